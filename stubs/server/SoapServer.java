// Stand-in for the club's squad web service, which can't be had here: a small SOAP server that
// answers Profils_Joueur with the players of its data file (one a line:
// param1;param2;param3;idJoueur;nomJoueur;nomPoste) whose three values match the request's, and
// anything else with a SOAP fault. Run: java stubs/server/SoapServer.java PORT DATAFILE
package server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapServer {
	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Paths.get(args[1]));
		System.out.println("Profils_Joueur served on http://127.0.0.1:" + args[0] + "/");
	}

	/** Serves the data file on this loopback port (0 for a free one) until stopped. */
	public static HttpServer start(int port, Path data) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			int status = 200;
			String body;
			try {
				body = "<Profils_JoueurResponse xmlns=\"http://galdero.example/\">" + answer(exchange.getRequestBody().readAllBytes(), data)
						+ "</Profils_JoueurResponse>";
			} catch (Exception e) {
				status = 500;
				body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
						+ "</faultstring></soap:Fault>";
			}
			byte[] bytes = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>" + body
					+ "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
			exchange.sendResponseHeaders(status, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(bytes);
			}
		});
		server.start();
		return server;
	}

	private static String answer(byte[] request, Path data) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Node call = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(request))
				.getElementsByTagNameNS(SOAP, "Body").item(0).getFirstChild();
		while (call != null && call.getNodeType() != Node.ELEMENT_NODE) {
			call = call.getNextSibling();
		}
		if (call == null || !"Profils_Joueur".equals(call.getLocalName())) {
			throw new IllegalArgumentException("Unknown operation: " + (call == null ? "none" : call.getLocalName()));
		}
		String wanted = param((Element) call, 1) + ";" + param((Element) call, 2) + ";" + param((Element) call, 3) + ";";
		StringBuilder players = new StringBuilder();
		for (String line : Files.readAllLines(data, StandardCharsets.UTF_8)) {
			String[] f = line.split(";", -1);
			if (f.length == 6 && line.startsWith(wanted)) {
				players.append("<Joueur><idJoueur>").append(escape(f[3])).append("</idJoueur><nomJoueur>").append(escape(f[4]))
						.append("</nomJoueur><nomPoste>").append(escape(f[5])).append("</nomPoste></Joueur>");
			}
		}
		return players.toString();
	}

	private static String param(Element call, int n) {
		Node node = call.getElementsByTagNameNS("*", "param" + n).item(0);
		if (node == null) {
			throw new IllegalArgumentException("Missing param" + n);
		}
		return node.getTextContent().trim();
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
