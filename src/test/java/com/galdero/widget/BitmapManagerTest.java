/*
 * Runs BitmapManager against a loopback HTTP server whose only handler serves an 8 by 8 PNG at
 * /photo.png. Three image views take part: one whose tag changes after its request, one asking for
 * a path with no handler, and one that keeps its tag. Once the last view shows the photo scaled to
 * 40 by 30, the other two must still show the placeholder.
 */
package com.galdero.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class BitmapManagerTest {

	private static ImageView vue(String tag) {
		ImageView vue = new ImageView(RuntimeEnvironment.getApplication());
		vue.setTag(tag);
		return vue;
	}

	private static Bitmap affiche(ImageView vue) {
		return ((BitmapDrawable) vue.getDrawable()).getBitmap();
	}

	@Test
	public void thePhotoReplacesThePlaceholderOnlyWhereTheTagStillNamesIt() throws Exception {
		final ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", png);
		// Port 0 lets the system choose a free loopback port.
		HttpServer serveur = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		serveur.createContext("/photo.png", echange -> {
			echange.sendResponseHeaders(200, png.size());
			echange.getResponseBody().write(png.toByteArray());
			echange.close();
		});
		serveur.start();
		String adresse = "http://127.0.0.1:" + serveur.getAddress().getPort();
		// The placeholder is compared by identity with assertSame, so any other bitmap counts as a
		// change.
		Bitmap placeholder = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
		BitmapManager.INSTANCE.setPlaceholder(placeholder);

		ImageView recyclee = vue(adresse + "/photo.png");
		ImageView absente = vue(adresse + "/absente.png");
		ImageView cellule = vue(adresse + "/photo.png");
		BitmapManager.INSTANCE.loadBitmap(adresse + "/photo.png", recyclee, 40, 30);
		assertSame(placeholder, affiche(recyclee));
		// Retagging before the download finishes acts like a cell recycled for another player; its
		// photo must then never be shown.
		recyclee.setTag(adresse + "/autre.png");
		BitmapManager.INSTANCE.loadBitmap(adresse + "/absente.png", absente, 40, 30);
		BitmapManager.INSTANCE.loadBitmap(adresse + "/photo.png", cellule, 40, 30);

		// The pool has one thread and runs requests in order, so by the time cellule shows its
		// photo, the two earlier requests have finished and their outcome is final.
		long fin = System.currentTimeMillis() + 10000;
		while (affiche(cellule) == placeholder) {
			assertTrue(System.currentTimeMillis() < fin);
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		// The 8 by 8 source is scaled to exactly the requested 40 by 30; the aspect ratio is not
		// kept.
		assertEquals(40, affiche(cellule).getWidth());
		assertEquals(30, affiche(cellule).getHeight());
		assertSame(placeholder, affiche(recyclee));
		// A failed download posts nothing, so the placeholder stays.
		assertSame(placeholder, affiche(absente));
		serveur.stop(0);
	}
}
