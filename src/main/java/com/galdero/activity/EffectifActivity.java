/*
 * Shows the squad as four three-column photo grids, one per playing position, filled first from
 * the local database and then refreshed by a background thread. onCreate shows the stored update
 * date (key 4) and, if the cached squad is not empty, builds the grids at once. The thread then
 * checks connectivity and fetches players through ClientSoap. It writes them and a new date to the
 * database, rereads the table, and posts onCreatePerso back to the main thread. onCreatePerso
 * splits the list into the static per-position lists, sizes each grid container from the screen
 * width, and wires an adapter and a click listener per grid.
 */
package com.galdero.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.galdero.objet.Joueur;
import com.galdero.webservice.ClientSoap;
import com.galdero.widget.BitmapManager;
import com.mopub.mobileads.MoPubView;

import java.util.ArrayList;

public class EffectifActivity extends Activity {
	private GridView defenseur;
	private GridView gardiens;
	private GridView milieu;
	private GridView attaquant;
	
	private LinearLayout lin_gardient;
	private LinearLayout lin_defenseur;
	private LinearLayout lin_milieu;
	private LinearLayout lin_attaquant;
	
	private TextView txtDateMaj;
	private String date;
	
	/**
	 * Read once in onCreate, before any grid is built. Both the container heights in onCreatePerso
	 * and the cell sizes in ImageAdapter derive from this width.
	 */
	public int mScreenWidth ;
	public int mScreenHeight;
	 
	/**
	 * These static lists are rebuilt on every onCreatePerso call. Each grid's click passes a poste
	 * code (G=0, D=1, M=2, A=3) and the clicked index into the matching list.
	 */
	public static ArrayList<Joueur> Gardients = null;
	public static ArrayList<Joueur> Defenseurs = null;
	public static ArrayList<Joueur> Milieu = null;
	
	public static ArrayList<Joueur> Attaquants = null;

	private String url;
	
	/**
	 * Starts as the cached database squad and is replaced on the main thread by the list the
	 * background thread rereads from the table.
	 */
	private ArrayList<Joueur> AllJoueur = null;
	
	private Context context;
	
	private ProgressBar prog;
	
	private MoPubView moPubView;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.effectif);
		context = this;
		defenseur = (GridView) findViewById(R.id.grid_defenseurs);
		gardiens = (GridView) findViewById(R.id.grid_gardients);
		milieu = (GridView) findViewById(R.id.grid_milieu);
		attaquant = (GridView) findViewById(R.id.grid_attaquant);
		
		lin_gardient = (LinearLayout)findViewById(R.id.lin_gardient);
		lin_defenseur = (LinearLayout)findViewById(R.id.lin_defenseur);
		lin_milieu = (LinearLayout)findViewById(R.id.lin_milieu);
		lin_attaquant = (LinearLayout)findViewById(R.id.lin_attaquant);
		
		mScreenWidth = getScreenWidth();
		mScreenHeight = getScreenHeight();

		// The placeholder is set before any adapter requests photos, so cells have an image while
		// downloads are pending.
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(getResources(), R.drawable.logo_est_gr));
		
		txtDateMaj = (TextView)findViewById(R.id.txtDateMajEffectif);
		
		prog = (ProgressBar)findViewById(R.id.progressEffectif);
		
		// Récupérer la dernière date de mise à jour
				date = Splashscreen.getDb((Activity)context).recupererDateMaj(4);
				// Vérifier si la date n'est pas nulle
				if (date != null) {
					txtDateMaj.setText("Dernière mise à jour : " + date);
				} else {
					txtDateMaj.setText("Dernière mise à jour : --/--/---- --:--");	
				}
		
		/* Gére la publication MoPub. */
		
		loadMoPubAd();
		
		// Récupérer tous les joueurs de la base de données
		AllJoueur = Splashscreen.getDb((Activity) context).recupererEffectif();
		
		// With an empty or null cache the loading layout stays visible until the background thread
		// posts its result.
		if(AllJoueur != null && AllJoueur.size() > 0){
			onCreatePerso();
		}
		
		// This Handler is created on the main thread, so Runnables posted to it from the worker
		// may touch views.
		final Handler uiThreadCallback  = new Handler();
			
		// Début du thread
	    final Thread threadChargement = new Thread(){
			@Override
			public void run()
			{
				try
				{
					super.run();
					// Vérifier la connexion Internet
					verifierConnexion();
					// When offline the fetch is skipped, but the table is still reread below, so
					// the grids show the cached squad.
					if(Splashscreen.connected){
						// Appel de la méthode qui permet de récupérer les joueurs de l'effectif
						final ClientSoap client = new ClientSoap();
						// The result goes into the shared Splashscreen.arrayJoueur, which is
						// overwritten again below with the database contents.
						Splashscreen.arrayJoueur = client.Profils_Joueur(6, Splashscreen.nomSaisonApplication, 1);
						
						// The table and the date are replaced only when the service returns at
						// least one player, so a null or empty response keeps the previous squad
						// and date.
						if(Splashscreen.arrayJoueur != null && Splashscreen.arrayJoueur.size() > 0){
							// Actualiser la table effectif avec les joueurs récupérés
							Splashscreen.getDb((Activity)context).actualiserEffectif(Splashscreen.arrayJoueur);
							// Actualiser la date de mise à jour des données
							date = Splashscreen.getDb((Activity)context).actualiserDateMaj(4);
						}
					}
				}

				catch (Exception e)
				{
					Log.e("Erreur EffectifActivity", "Exception e => " + e);
					e.printStackTrace();
				}
				
				// This sits outside the try, so even after an exception the grids are rebuilt from
				// whatever the table now holds.
				Splashscreen.arrayJoueur = Splashscreen.getDb((Activity)context).recupererEffectif();
				// Poster le résultat du chargement vers le thread main
				uiThreadCallback.post (new Runnable(){
					@Override
					public void run ()
					{
						prog.setVisibility(View.INVISIBLE);
						// The grids are rebound from the reread list, and the date field is
						// refreshed from the value set above or from the one read in onCreate.
						AllJoueur = Splashscreen.arrayJoueur;
						// Appel de la méthode onCreatePerso pour mettre la liste des joueur dans les différents grids view
						onCreatePerso();
						// Insérer la date de mise à jour des joueurs
						if(date != null){
							txtDateMaj.setText("Dernière mise à jour : " + date);
						}else{
							txtDateMaj.setText("Dernière mise à jour : --/--/---- --:--");	
						}
					}
				});
			}
		};
		// Démarrer le thread
		threadChargement.start();
	}
	
	
	private void onCreatePerso(){
		// The loading layout is hidden in both branches, so a failure shows the toast rather than
		// an endless spinner.
		findViewById(R.id.layoutProgressChargement).setVisibility(View.GONE);
		if(AllJoueur != null){
			findViewById(R.id.layoutEffectif).setVisibility(View.VISIBLE);
			
			Gardients = getJoueurByPoste('G',AllJoueur);
			Defenseurs = getJoueurByPoste('D',AllJoueur);
			Milieu = getJoueurByPoste('M',AllJoueur);
			Attaquants = getJoueurByPoste('A',AllJoueur);
			
			
			// Calcul de la hauteur des layout(conteneurs) de chaque grid view.
			int hauteur_gardient = 0;
			// Height = ceil(count/3) rows × (int)((width/3)×1.5) + 10. For example, width 720 with
			// 5 goalkeepers gives 240×1.5 = 360 per row, 5%3 > 0 so 2 rows, and 730 px. With 6
			// players it is also 2 rows and 730 px; with 0 players it is 10 px.
			if(Gardients.size() % 3 > 0){
				hauteur_gardient = ((((int)((mScreenWidth / 3) * 1.5))* ((Gardients.size()/3)+1))+10);
			}else{
				hauteur_gardient = ((((int)((mScreenWidth / 3) * 1.5))* (Gardients.size()/3))+10);
			}
			
			int hauteur_defenseur = 0;
			if(Defenseurs.size() % 3 > 0){
				hauteur_defenseur = ((((int)((mScreenWidth / 3) * 1.5))* ((Defenseurs.size()/3)+1))+10);
			}else{
				hauteur_defenseur = ((((int)((mScreenWidth / 3) * 1.5))* (Defenseurs.size()/3))+10);
			}
			
			int hauteur_mileu = 0;
			if(Milieu.size() % 3 > 0){
				hauteur_mileu = ((((int)((mScreenWidth / 3) * 1.5))* ((Milieu.size()/3)+1))+10);
			}else{
				hauteur_mileu = ((((int)((mScreenWidth / 3) * 1.5))* (Milieu.size()/3))+10);
			}
			
			int hauteur_attaquant = 0;
			if(Attaquants.size() % 3 > 0){
				hauteur_attaquant = ((((int)((mScreenWidth / 3) * 1.5))* ((Attaquants.size()/3)+1))+10);
			}else{
				hauteur_attaquant = ((((int)((mScreenWidth / 3) * 1.5))* (Attaquants.size()/3))+10);
			}
			
			// Each container is given an explicit full-screen width and computed height, so each
			// grid shows all of its rows without scrolling inside the container.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mScreenWidth, hauteur_gardient);
			lin_gardient.setLayoutParams(params);
			
			LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(mScreenWidth, hauteur_defenseur);
			lin_defenseur.setLayoutParams(params1);
	
			LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(mScreenWidth, hauteur_mileu);
			lin_milieu.setLayoutParams(params2);
			
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(mScreenWidth, hauteur_attaquant);
			lin_attaquant.setLayoutParams(params3);
	
			// Each grid gets its own adapter over its sublist; the click position therefore
			// indexes that sublist, not AllJoueur.
			defenseur.setAdapter(new ImageAdapter(this,Defenseurs));
			gardiens.setAdapter(new ImageAdapter(this,Gardients));
			milieu.setAdapter(new ImageAdapter(this,Milieu));
			attaquant.setAdapter(new ImageAdapter(this,Attaquants));
						
			defenseur.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long id) {
					Intent i = new Intent(EffectifActivity.this,DetailJoueurActivity.class);
					i.putExtra("poste", 1);
					i.putExtra("position", position);
					startActivity(i);
					
				}
			});
			
			gardiens.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long id) {
					Intent i = new Intent(EffectifActivity.this,DetailJoueurActivity.class);
					i.putExtra("poste", 0);
					i.putExtra("position", position);
					startActivity(i);
				}
			});
			
			milieu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long id) {
					Intent i = new Intent(EffectifActivity.this,DetailJoueurActivity.class);
					i.putExtra("poste", 2);
					i.putExtra("position", position);
					startActivity(i);
				}
			});
			
			attaquant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long id) {
					Intent i = new Intent(EffectifActivity.this,DetailJoueurActivity.class);
					i.putExtra("poste", 3);
					i.putExtra("position", position);
					startActivity(i);
				}
			});
			
		}else{
			// Reached only when the list handed over is null, which on first display can come only
			// from the background thread's reread.
			Toast.makeText(EffectifActivity.this, " Problème de chargement des données. ", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	//Cette méthode récupère la largeur de l'écran.
	public int getScreenWidth() 
    { 
        // Returns the default display's width in physical pixels, which is the unit the layout
        // params here use.
        Display display = getWindowManager().getDefaultDisplay(); 
        DisplayMetrics metrics = new DisplayMetrics(); 

        display.getMetrics(metrics); 

        return metrics.widthPixels; 
    }

	// Cette méthode récupère la hauteur de l'écran
	public int getScreenHeight() 
	{
		Display display = getWindowManager().getDefaultDisplay(); 
        DisplayMetrics metrics = new DisplayMetrics(); 

        display.getMetrics(metrics); 

        return metrics.heightPixels;
	}
	
	// Vérifier la connexion Internet
	private void verifierConnexion(){
		// The result is stored in the shared Splashscreen.connected, which the worker thread reads
		// right after this call.
		ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Only the CONNECTED state counts, so a network that is still connecting is treated as
		// offline and no fetch happens.
		if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED){
			Splashscreen.connected = true;
			return;
		}
		Splashscreen.connected = false;
	}
	
	/**
	 * Builds one cell per player, reusing recycled views through the ViewHolder kept in each
	 * view's tag.
	 */
	public class ImageAdapter extends BaseAdapter {
		ArrayList<Joueur> joueurs;
		private LayoutInflater inflater = null;

		public ImageAdapter(Context c,ArrayList<Joueur> Joueurs) {
			mContext = c;
			joueurs = Joueurs;
			inflater = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return joueurs.size();
		}

		@Override
		public Object getItem(int position) {
			return joueurs.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The position doubles as the id, since the cell is identified only by its index in
			// the sublist.
			return position;
		}

		// classe qui represente chaque cellule du menu
		public class ViewHolder {
			TextView titre;
			ImageView photo;
			LinearLayout l_joueur;
			LinearLayout frame;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			ViewHolder holder = null;

			// Inflating and sizing happen only for new views; recycled views keep their size and
			// get their holder back from the tag.
			if (rowView == null) // n'existe pas
			{
				rowView = inflater.inflate(R.layout.gridlayout, null);
				holder = new ViewHolder();
				
			// The cell is a third of the screen minus 5 px wide and 1.5 times as tall. Width 720
			// gives 235 × 352 (352.5 truncated), slightly under the 360 px per row reserved by
			// onCreatePerso.
			int taille = mScreenWidth/3 - 5;
				
		int hauteur = (int)(taille*1.5);		
	
				//Initialisation de la taille des layout (conteneurs) de chaque cellule du grid view.
				holder.frame = (LinearLayout)rowView.findViewById(R.id.layout_contenu);
				holder.l_joueur = (LinearLayout)rowView.findViewById(R.id.lin_joueur);
				holder.titre = (TextView) rowView.findViewById(R.id.nom_joueur);
				holder.photo = (ImageView) rowView.findViewById(R.id.image);
				
				holder.frame.setLayoutParams(new AbsListView.LayoutParams(taille,hauteur));

				holder.frame.setPadding(3,3,3,3);
						
				holder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
							
				rowView.setTag(holder);
			} else
				holder = (ViewHolder) rowView.getTag();
			
			// The photo URL is built from the player id and written to the activity's url field,
			// which all four adapters share.
			url="http://www.photos-effectif.example/site/images/joueur/"+joueurs.get(position).getIdJoueur()+".jpg";
			
			if (url != null ) 
			{
				// récuperer le titre et son icone
				holder.photo.setTag(url);
				holder.titre.setText(joueurs.get(position).getNomJoueur());
				// The image view is tagged with the same URL that is requested here.
				BitmapManager.INSTANCE.loadBitmap(url, holder.photo, 150, 150);
			}
			else
				holder.photo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.logo_est_gr));
				

			return rowView;
		}

		private Context mContext;
	}

	/**
	 * Keeps the input order and matches on the first character of the position name,
	 * case-sensitively. An empty position name makes charAt(0) throw.
	 */
	public ArrayList<Joueur> getJoueurByPoste(char poste, ArrayList<Joueur> joueurs){
		ArrayList<Joueur> js  = new ArrayList<Joueur>();	
		for(int i = 0; i<joueurs.size(); i++ ){
			Joueur joueur = joueurs.get(i);
			if(joueur.getNomPoste().charAt(0) == poste){
				js.add(joueur);
			}
		}
		return js;
	}
	/* Gére la publication MoPub */
	private void loadMoPubAd() {
		// The layout must contain the adview, and onDestroy relies on this field having been set
		// here.
		moPubView = (MoPubView) findViewById(R.id.adview);
		moPubView.setAdUnitId(getString(R.string.adunit_id));
		moPubView.loadAd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		moPubView.destroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AccueilActivity.sendAndSaveViewAnalytics(this, "Saison__Effectif");
		// The placeholder is reset on every resume because BitmapManager.INSTANCE is shared, and
		// other screens also set it.
		BitmapManager.INSTANCE.setPlaceholder(BitmapFactory.decodeResource(getResources(), R.drawable.logo_est_gr));
	}
}
