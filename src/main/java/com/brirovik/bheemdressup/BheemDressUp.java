/*
 * Runs a landscape dress-up screen where the user layers pants, hair, shirt and shoe images on a
 * figure. Four left buttons set the shared category field and refill the fifteen tiles in menu2,
 * and each tile's click handler reads category to choose which full-size layer gets which drawable
 * as its background. Save renders the fullimages_dummy layout to a timestamped JPEG on external
 * storage and then holds a progress dialog for six seconds; share triggers that save and sends the
 * file through a chooser. A music service follows the activity lifecycle and the volume and mute
 * icons, and banner ads, interstitial ads and one analytics event are requested along the way.
 */
package com.brirovik.bheemdressup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BheemDressUp extends Activity {
	/**
	 * volume is shown while music is on and mute while it is muted; onResume reads which one is
	 * visible.
	 */
	ImageView volume, mute,info;
	
	// animation
	android.view.animation.Animation animationFadeIn,animationFadeOut;
	
	/**
	 * Panel holding the fifteen dress_ tiles; it starts hidden, any of the four left buttons shows
	 * it with a fade-in, and close hides it again.
	 */
	RelativeLayout menu2;
	
	TextView close;
	
	ImageView home,back_button;
	
	private FrameLayout adContainerView;
	private AdView adView;
	/**
	 * Replaced by a fresh instance on each showInterstitial call; displayInterstitial reads
	 * whichever instance is current.
	 */
	private InterstitialAd interstitial;
	private static final String AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	
	
	// selected category: 1 pants, 2 hair, 3 shirts, 4 shoes
	int category = 1;
	/**
	 * Set only by the save handler; onDestroy cancels it when it is non-null.
	 */
	CountDownTimer timer;

	/**
	 * Full-size layers of the figure; a tile click replaces the background of one of them
	 * according to category.
	 */
	ImageView hair_full, shirt_full, pant_full,shoe_full;

	/**
	 * The fifteen selectable tiles. Their images and visibility are rewritten per category: pants
	 * use tiles 1 to 14, hair and shirts all 15, shoes tiles 1 to 11.
	 */
	ImageView dress_1, dress_2, dress_3, dress_4, dress_5, dress_6, dress_7,
			dress_8, dress_9, dress_10, dress_11, dress_12, dress_13, dress_14,
			dress_15;

	Button save, share;

	/**
	 * In order these select category 1 (pants), 2 (hair), 3 (shirts) and 4 (shoes).
	 */
	Button thumb_left1, thumb_left2, thumb_left3,thumb_left4;

	ProgressDialog ringProgressDialog;
	/**
	 * file is the output folder and f the JPEG path chosen by the latest imgSave; ShareImage reads
	 * f right after triggering a save.
	 */
	File file, f;

	Uri uri;
	
	
	//Firebase Analytics
	FirebaseAnalytics firebaseAnalytics;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bheemdressup);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		
		
		//Analytics
		// Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // Log that this screen's content was selected.
        Bundle bundle = new Bundle();
        // The event is logged each time onCreate runs, so a recreated activity logs it again.
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "BheemDressUp");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "BhemmDress");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
		
		
		hair_full = (ImageView) findViewById(R.id.hair_full);
		shirt_full = (ImageView) findViewById(R.id.shirt_full);
		pant_full = (ImageView) findViewById(R.id.pant_full);
		shoe_full = (ImageView) findViewById(R.id.shoe_full);
		
		volume = (ImageView) findViewById(R.id.music);
		mute = (ImageView) findViewById(R.id.music_mute);
		
		// left menus
		thumb_left1 = (Button) findViewById(R.id.pants);
		thumb_left2 = (Button) findViewById(R.id.hairs);
		thumb_left3 = (Button) findViewById(R.id.shirts);
		thumb_left4 = (Button) findViewById(R.id.shoe);
		
		// Each left button shows a sample thumbnail of its category as its background.
		thumb_left1.setBackgroundResource(R.drawable.bheem_pant_thumb_1);
		thumb_left2.setBackgroundResource(R.drawable.bheem_hair_thumb_1);
		thumb_left3.setBackgroundResource(R.drawable.bheem_shirts_thumb_1);
		thumb_left4.setBackgroundResource(R.drawable.raju_shoe_thumb_6);
		
		
		
		save = (Button) findViewById(R.id.save);
		
		share = (Button) findViewById(R.id.share);
		share.setVisibility(View.GONE);
		
		
		home=(ImageView) findViewById(R.id.home);
		back_button=(ImageView) findViewById(R.id.back);
		
		// Starting outfit: hair, pants and shoe item 1, the same items tile 1 picks in those
		// categories. shirt_full gets no background here and keeps whatever the layout gives it
		// until a shirt tile is picked.
		hair_full.setBackgroundResource(R.drawable.bheem_hair_1);
		pant_full.setBackgroundResource(R.drawable.bheem_dress_1);
		shoe_full.setBackgroundResource(R.drawable.bheem_shoe_1);
		
		dress_1 = (ImageView) findViewById(R.id.dress_1);
		dress_2 = (ImageView) findViewById(R.id.dress_2);
		dress_3 = (ImageView) findViewById(R.id.dress_3);
		dress_4 = (ImageView) findViewById(R.id.dress_4);
		dress_5 = (ImageView) findViewById(R.id.dress_5);
		dress_6 = (ImageView) findViewById(R.id.dress_6);
		dress_7 = (ImageView) findViewById(R.id.dress_7);
		dress_8 = (ImageView) findViewById(R.id.dress_8);
		dress_9 = (ImageView) findViewById(R.id.dress_9);
		dress_10 = (ImageView) findViewById(R.id.dress_10);
		dress_11 = (ImageView) findViewById(R.id.dress_11);
		dress_12 = (ImageView) findViewById(R.id.dress_12);
		dress_13 = (ImageView) findViewById(R.id.dress_13);
		dress_14 = (ImageView) findViewById(R.id.dress_14);
		dress_15 = (ImageView) findViewById(R.id.dress_15);

		menu2 = (RelativeLayout) findViewById(R.id.menu_2);
		// INVISIBLE keeps the panel's space in the layout, unlike GONE, while it neither draws nor
		// takes touches.
		menu2.setVisibility(View.INVISIBLE);

		// load animations
		animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
		// Both animations are loaded once and reused; only the fade-in is started, by the left
		// buttons.
		animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);

		

		// onResume, which follows onCreate, calls startService again; a second start on a running
		// service delivers another start command and does not create a second instance.
		startService(new Intent(BheemDressUp.this, MyService.class));

		close = (TextView) findViewById(R.id.close);
		close.setTextColor(Color.parseColor("#0000FF"));
		close.setText("\uf36e");

		// category still holds its initial 1 here, so the pants thumbnails are always the first set
		// shown.
		if (category == 1) {
			dress_1.setImageResource(R.drawable.bheem_pant_thumb_1);
			dress_2.setImageResource(R.drawable.bheem_pant_thumb_2);
			dress_3.setImageResource(R.drawable.bheem_pant_thumb_3);
			dress_4.setImageResource(R.drawable.bheem_pant_thumb_4);
			dress_5.setImageResource(R.drawable.bheem_pant_thumb_5);
			dress_6.setImageResource(R.drawable.bheem_pant_thumb_6);
			dress_7.setImageResource(R.drawable.bheem_pant_thumb_7);
			dress_8.setImageResource(R.drawable.bheem_pant_thumb_8);
			dress_9.setImageResource(R.drawable.bheem_pant_thumb_9);
			dress_10.setImageResource(R.drawable.bheem_pant_thumb_10);
			dress_11.setImageResource(R.drawable.bheem_pant_thumb_11);
			dress_12.setImageResource(R.drawable.bheem_pant_thumb_12);
			dress_13.setImageResource(R.drawable.bheem_pant_thumb_13);
			dress_14.setImageResource(R.drawable.bheem_pant_thumb_14);
			dress_15.setVisibility(View.INVISIBLE);
		}
		
		
		
		// Back and home do the same thing: request an interstitial, open DisplayCharecters and
		// finish this activity.
		back_button.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				showInterstitial();
				Intent i = new Intent(BheemDressUp.this,
						DisplayCharecters.class);
				startActivity(i);
				finish();
			}
		});
		
		
		home.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				showInterstitial();
				Intent i = new Intent(BheemDressUp.this,
						DisplayCharecters.class);
				startActivity(i);
				
				finish();
			}
		});
		
		
		
		// Muting hides volume, shows mute and stops the service; unmuting reverses all three,
		// leaving one icon visible after either click.
		volume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				volume.setVisibility(View.INVISIBLE);
				mute.setVisibility(View.VISIBLE);
				stopService(new Intent(BheemDressUp.this, MyService.class));
			}

		});

		mute.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				volume.setVisibility(View.VISIBLE);
				mute.setVisibility(View.INVISIBLE);
				startService(new Intent(BheemDressUp.this, MyService.class));

			}

		});

		thumb_left1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each left button shows and fades in the panel, sets category and refills the
				// tiles. category must change together with the thumbnails so a tile pick lands on
				// the layer whose thumbnails are shown.
				menu2.setVisibility(View.VISIBLE);
				menu2.startAnimation(animationFadeIn);
				category = 1;
				// Tiles 12 to 14 are made visible again because the shoe button hides them; tile
				// 15 stays hidden since pants have 14 items.
				dress_12.setVisibility(View.VISIBLE);
				dress_13.setVisibility(View.VISIBLE);
				dress_14.setVisibility(View.VISIBLE);
				dress_1.setImageResource(R.drawable.bheem_pant_thumb_1);
				dress_2.setImageResource(R.drawable.bheem_pant_thumb_2);
				dress_3.setImageResource(R.drawable.bheem_pant_thumb_3);
				dress_4.setImageResource(R.drawable.bheem_pant_thumb_4);
				dress_5.setImageResource(R.drawable.bheem_pant_thumb_5);
				dress_6.setImageResource(R.drawable.bheem_pant_thumb_6);
				dress_7.setImageResource(R.drawable.bheem_pant_thumb_7);
				dress_8.setImageResource(R.drawable.bheem_pant_thumb_8);
				dress_9.setImageResource(R.drawable.bheem_pant_thumb_9);
				dress_10.setImageResource(R.drawable.bheem_pant_thumb_10);
				dress_11.setImageResource(R.drawable.bheem_pant_thumb_11);
				dress_12.setImageResource(R.drawable.bheem_pant_thumb_12);
				dress_13.setImageResource(R.drawable.bheem_pant_thumb_13);
				dress_14.setImageResource(R.drawable.bheem_pant_thumb_14);
				dress_15.setVisibility(View.INVISIBLE);

			}
		});

		thumb_left2.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				menu2.setVisibility(View.VISIBLE);
				menu2.startAnimation(animationFadeIn);
				category = 2;
				// Hair uses all 15 tiles, so every tile hidden by the pants or shoe buttons is
				// shown again.
				dress_12.setVisibility(View.VISIBLE);
				dress_13.setVisibility(View.VISIBLE);
				dress_14.setVisibility(View.VISIBLE);
				dress_15.setVisibility(View.VISIBLE);
				dress_1.setImageResource(R.drawable.bheem_hair_thumb_1);
				dress_2.setImageResource(R.drawable.bheem_hair_thumb_2);
				dress_3.setImageResource(R.drawable.bheem_hair_thumb_3);
				dress_4.setImageResource(R.drawable.bheem_hair_thumb_4);
				dress_5.setImageResource(R.drawable.bheem_hair_thumb_5);
				dress_6.setImageResource(R.drawable.bheem_hair_thumb_6);
				dress_7.setImageResource(R.drawable.bheem_hair_thumb_7);
				dress_8.setImageResource(R.drawable.bheem_hair_thumb_8);
				dress_9.setImageResource(R.drawable.bheem_hair_thumb_9);
				dress_10.setImageResource(R.drawable.bheem_hair_thumb_10);
				dress_11.setImageResource(R.drawable.raju_hair_thumb_6);
				dress_12.setImageResource(R.drawable.bheem_hair_thumb_12);
				dress_13.setImageResource(R.drawable.bheem_hair_thumb_13);
				dress_14.setImageResource(R.drawable.bheem_hair_thumb_14);
				dress_15.setImageResource(R.drawable.bheem_hair_thumb_1);

			}
		});

		thumb_left3.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				menu2.setVisibility(View.VISIBLE);
				menu2.startAnimation(animationFadeIn);
				category = 3;
				// Shirts also use all 15 tiles, so the same four tiles are made visible again.
				dress_12.setVisibility(View.VISIBLE);
				dress_13.setVisibility(View.VISIBLE);
				dress_14.setVisibility(View.VISIBLE);
				dress_15.setVisibility(View.VISIBLE);
				dress_1.setImageResource(R.drawable.bheem_shirts_thumb_1);
				dress_2.setImageResource(R.drawable.bheem_shirts_thumb_2);
				dress_3.setImageResource(R.drawable.bheem_shirts_thumb_3);
				dress_4.setImageResource(R.drawable.bheem_shirts_thumb_4);
				dress_5.setImageResource(R.drawable.bheem_shirts_thumb_5);
				dress_6.setImageResource(R.drawable.bheem_shirts_thumb_6);
				dress_7.setImageResource(R.drawable.bheem_shirts_thumb_7);
				dress_8.setImageResource(R.drawable.bheem_shirts_thumb_8);
				dress_9.setImageResource(R.drawable.bheem_shirts_thumb_9);
				dress_10.setImageResource(R.drawable.bheem_shirts_thumb_10);
				dress_11.setImageResource(R.drawable.bheem_shirts_thumb_11);
				dress_12.setImageResource(R.drawable.bheem_shirts_thumb_12);
				dress_13.setImageResource(R.drawable.bheem_shirts_thumb_13);
				dress_14.setImageResource(R.drawable.bheem_shirts_thumb_14);
				dress_15.setImageResource(R.drawable.bheem_shirts_thumb_15);
			}
		});

		
		thumb_left4.setOnClickListener(new View.OnClickListener(){
		public void onClick(View v){
			menu2.setVisibility(View.VISIBLE);
			menu2.startAnimation(animationFadeIn);
			category = 4;
	
			// Shoes have 11 thumbnails; tiles 12 to 15 are hidden below so they are neither drawn
			// nor clickable while this category is active.
			dress_1.setImageResource(R.drawable.bheem_shoe_thum_1);
			dress_2.setImageResource(R.drawable.bheem_shoe_thum_2);
			dress_3.setImageResource(R.drawable.bheem_shoe_thum_3);
			dress_4.setImageResource(R.drawable.bheem_shoe_thum_4);
			dress_5.setImageResource(R.drawable.bheem_shoe_thum_5);
			dress_6.setImageResource(R.drawable.bheem_shoe_thum_6);
			dress_7.setImageResource(R.drawable.bheem_shoe_thum_7);
			dress_8.setImageResource(R.drawable.bheem_shoe_thum_8);
			dress_9.setImageResource(R.drawable.bheem_shoe_thum_9);
			dress_10.setImageResource(R.drawable.bheem_shoe_thum_10);
			dress_11.setImageResource(R.drawable.bheem_shoe_thum_11);
			dress_12.setVisibility(View.INVISIBLE);
			dress_13.setVisibility(View.INVISIBLE);
			dress_14.setVisibility(View.INVISIBLE);
			dress_15.setVisibility(View.INVISIBLE);
		}	
		
		});
		
		
		close.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Only the panel is hidden; category and the tile images stay as they were, so a
				// tile pick after reopening still goes to the same layer.
				menu2.setVisibility(View.INVISIBLE);
			}
		});

		
		

		dress_1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every tile handler dispatches on category, which is only ever set to 1 to 4 in this
				// class, so the final else branches never run.
				if (category == 1)
					pant_full.setBackgroundResource(R.drawable.bheem_dress_1);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_1);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_1);
				else if(category==4)
					shoe_full.setBackgroundResource(R.drawable.bheem_shoe_1);
				else
					pant_full.setBackgroundResource(R.drawable.bheem_dress_1);
			}
		});

		dress_2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tile n maps to item n of the current category. For example, category 3 with tile
				// 2 sets shirt_full to bheem_shirts_2, and the other three layers keep their
				// backgrounds.
				if (category == 1)
					pant_full.setBackgroundResource(R.drawable.bheem_dress_2);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_2);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_2);
				else if(category==4)
					shoe_full.setBackgroundResource(R.drawable.bheem_shoe_2);
				else
					pant_full.setBackgroundResource(R.drawable.bheem_dress_2);
			}
		});

		dress_3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (category == 1)
					pant_full.setBackgroundResource(R.drawable.bheem_dress_3);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_3);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_3);
				else if(category==4)
					shoe_full.setBackgroundResource(R.drawable.bheem_shoe_3);
				else
					pant_full.setBackgroundResource(R.drawable.bheem_dress_3);
			}
		});

		dress_4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (category == 1)
					pant_full.setBackgroundResource(R.drawable.bheem_dress_4);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_4);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_4);
				else if(category==4)
					shoe_full.setBackgroundResource(R.drawable.bheem_shoe_4);
				else
					pant_full.setBackgroundResource(R.drawable.bheem_dress_1);
			}
		});

		dress_5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (category == 1)
					pant_full.setBackgroundResource(R.drawable.bheem_dress_5);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_5);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_5);
				else if(category==4)
					shoe_full.setBackgroundResource(R.drawable.bheem_shoe_5);
				else
					
					pant_full.setBackgroundResource(R.drawable.bheem_dress_1);
			}
		});

		dress_6.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (category == 1)
					pant_full.setBackgroundResource(R.drawable.bheem_dress_6);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_6);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_6);
				else if(category==4)
					shoe_full.setBackgroundResource(R.drawable.bheem_shoe_6);
				else
					pant_full.setBackgroundResource(R.drawable.bheem_dress_1);
			}
		});

		dress_7.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (category == 1)
					pant_full.setBackgroundResource(R.drawable.bheem_dress_7);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_7);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_7);
				else if(category==4)
					shoe_full.setBackgroundResource(R.drawable.bheem_shoe_7);
				else
					pant_full.setBackgroundResource(R.drawable.bheem_dress_1);
			}
		});

		dress_8.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (category == 1)
					pant_full.setBackgroundResource(R.drawable.bheem_dress_8);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_8);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_8);
				else if(category==4)
					shoe_full.setBackgroundResource(R.drawable.bheem_shoe_8);
				else
					pant_full.setBackgroundResource(R.drawable.bheem_dress_1);
			}
		});

		dress_9.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (category == 1)
					pant_full.setBackgroundResource(R.drawable.bheem_dress_9);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_9);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_9);
				else if(category==4)
					shoe_full.setBackgroundResource(R.drawable.bheem_shoe_9);					
			}
		});

		dress_10.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (category == 1)
					pant_full.setBackgroundResource(R.drawable.bheem_dress_10);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_10);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_10);
				else if(category==4)
					shoe_full.setBackgroundResource(R.drawable.bheem_shoe_10);
			}
		});

		dress_11.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (category == 1)
					pant_full.setBackgroundResource(R.drawable.bheem_dress_11);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_11);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_11);
				else if(category==4)
					shoe_full.setBackgroundResource(R.drawable.bheem_shoe_11);
			}
		});

		dress_12.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// In category 4, tiles 12 to 14 pass 0, which removes shoe_full's background;
				// these tiles are hidden while shoes are selected.
				if (category == 1)
					pant_full.setBackgroundResource(R.drawable.bheem_dress_12);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_12);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_12);
				else if(category==4)
					shoe_full.setBackgroundResource(0);
			}
		});

		dress_13.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (category == 1)
					pant_full.setBackgroundResource(R.drawable.bheem_dress_13);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_13);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_13);
				else if(category==4)
					shoe_full.setBackgroundResource(0);
			}
		});

		dress_14.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (category == 1)
					pant_full.setBackgroundResource(R.drawable.bheem_dress_14);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_14);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_14);
				else if(category==4)
					shoe_full.setBackgroundResource(0);
			}
		});

		dress_15.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// Pants and shoes have no 15th item and 0 clears the layer; tile 15 is hidden in
				// both of those categories, so only hair_15 and shirts_15 are reachable from it.
				if (category == 1)
					pant_full.setBackgroundResource(0);
				else if (category == 2)
					hair_full.setBackgroundResource(R.drawable.bheem_hair_15);
				else if (category == 3)
					shirt_full.setBackgroundResource(R.drawable.bheem_shirts_15);
				else if(category==4)
					shoe_full.setBackgroundResource(0);
			}
		});

		

		save.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// imgSave finishes before the dialog appears, so the dialog and timer only hold
				// the screen. CountDownTimer(6000, 1500) ends after 6 s with ticks every 1.5 s
				// that onTick ignores; the dialog stays up 6 s, then the toast shows. A failed
				// save has shown its own toast, and gets neither.
				if (!imgSave())
					return;
				// Indeterminate dialog with an empty title; being non-cancelable, back cannot
				// close it before the timer does.
				ringProgressDialog = ProgressDialog.show(
						BheemDressUp.this, "",
						"Saving Image ...", true);
				ringProgressDialog.setIcon(R.drawable.ic_launcher);
				ringProgressDialog.setCancelable(false);
				timer = new CountDownTimer(6000, 1500) {
					public void onTick(long millisUntilFinished) {
					}

					public void onFinish() {
						Toast.makeText(
								BheemDressUp.this,
								"Successfully Image Saved in /sdcard/Bheem_DressUp App/Bheem_DressUp folder",
								Toast.LENGTH_SHORT).show();
						// Since the dialog is not cancelable, this dismiss is where it closes.
						ringProgressDialog.dismiss();
						timer.cancel();
					}
				};
				timer.start();
			}
		});
		
		
		share.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The interstitial request goes out first, then the share flow saves the image and
				// opens the chooser.
				showInterstitial();
				ShareImage();
			}
		});
		
		
		
		//start admob
				adContainerView = findViewById(R.id.ad_view_container);
				// Posting defers loadBanner until after layout, so getAdSize can usually read a
				// real container width instead of the zero it would see during onCreate.
				adContainerView.post(new Runnable() {
					@Override
					public void run() {
						loadBanner();
					}
				});
				
				

	}
	
	/**
	 * Replaces any earlier ad view in the container with a new one, sizes it to the container
	 * width and starts an asynchronous load.
	 */
	private void loadBanner() {
		// Create a new ad view.
		adView = new AdView(this);
		adView.setAdUnitId(AD_UNIT_ID);
		// Clearing first keeps a repeated call from stacking ad views in the container.
		adContainerView.removeAllViews();
		adContainerView.addView(adView);
		AdSize adSize = getAdSize();
		// Set the adaptive ad size on the ad view.
		adView.setAdSize(adSize);
		
		AdRequest adRequest = new AdRequest.Builder().build();
		
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}
	
	/**
	 * Converts the container width from pixels to density-independent pixels, the unit the
	 * adaptive size call takes. Example: a 1920 px container at density 3.0 gives 1920 / 3.0 = 640
	 * dp; a width of 0 falls back to the screen's pixel width.
	 */
	private AdSize getAdSize() {
		// Determine the width to use for the ad width.
		Display display = getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		float density = outMetrics.density;
		float adWidthPixels = adContainerView.getWidth();
		if (adWidthPixels == 0f) {
			// The view is not laid out yet - fall back to the screen width.
			adWidthPixels = outMetrics.widthPixels;
		}
		// The cast truncates: 1000 px at density 2.625 is 380.95, passed on as 380.
		int adWidth = (int) (adWidthPixels / density);
		// Get adaptive ad size and return for setting on the ad view.
		return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize( this, adWidth);
	}

	/**
	 * Shows a loading dialog, then on a worker thread calls imgSave and waits 10 s before
	 * dismissing; an exception from either step is swallowed, so the dismiss call is still
	 * reached.
	 */
	private void progressdialogCall() {
		final ProgressDialog progressDialog = ProgressDialog.show(
				BheemDressUp.this, "", "Please Wait \nLoading...");
		new Thread() {
			public void run() {
				try {
					imgSave();
					sleep(10 * 1000);
				} catch (Exception e) {
				}
				progressDialog.dismiss();
			}
		}.start();
	}

	/**
	 * Captures the fullimages_dummy layout as currently shown and writes it under Bheem_DressUp
	 * App/Bheem_DressUp on external storage. It runs on the calling thread and returns whether
	 * the image was written.
	 */
	public boolean imgSave() {
		try {

			RelativeLayout screen = (RelativeLayout) findViewById(R.id.fullimages_dummy);
			// With the drawing cache on, getDrawingCache renders the layout as it currently looks
			// into a bitmap.
			screen.setDrawingCacheEnabled(true);
			Bitmap bitmap = screen.getDrawingCache();
			
			// The pattern gives a 14-digit timestamp to the second, so two saves within one second
			// share a file name and the later one overwrites the earlier.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			
			String date = sdf.format(new Date());
			
			// If storage is not mounted, f is not reassigned here; while it is still null, the
			// FileOutputStream constructor throws and the outer catch reports failure.
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				file = new File(
						Environment.getExternalStorageDirectory(),
						"Bheem_DressUp App/Bheem_DressUp");
				if (!file.exists()) {
					// If the folder cannot be created, opening the stream below throws and the
					// outer catch returns false.
					file.mkdirs();
				}
				
				f = new File(file.getAbsolutePath()+ File.separator +"Bheem_dress_" + date+ ".jpg");
			}
			FileOutputStream fos = new FileOutputStream(f);
			// JPEG at quality 85 out of 100; compress writes the whole image to the stream before
			// returning.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
			// Flush and close failures are only logged, so the method still returns true once
			// compress has run.
			try {
				fos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// The cache is released only after the write, because the bitmap being compressed
			// comes from that cache.
			screen.setDrawingCacheEnabled(false);
			return true;

		} catch (Exception e) {
			e.printStackTrace();
			// Callers get false after this toast, and the save handler then skips its dialog and
			// success toast.
			Toast.makeText(this, "Image not Saved", Toast.LENGTH_SHORT).show();
			return false;
		}
	}

	/**
	 * performClick runs the save handler synchronously, so after a successful save f already names
	 * the new file when the URI is built; the chooser opens while the six-second saving dialog is
	 * still showing.
	 */
	public void ShareImage() {
		save.performClick();
		uri = Uri.fromFile(f);
		Intent sharingIntent = new Intent();
		sharingIntent.setAction(Intent.ACTION_SEND);
		sharingIntent.setType("image/*");
		// These empty extras are overwritten by the puts that follow, since a later putExtra with
		// the same key replaces the earlier value.
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, "");
		sharingIntent
				.putExtra(Intent.EXTRA_SUBJECT, "DressUp ChhotaBheem App");
		sharingIntent
				.putExtra(
						Intent.EXTRA_TEXT,
						Html.fromHtml("Hi.. I am sending DressUp ChhotaBheem App Image ..\n"
								+ "Please Visit for More ChhotaBheem Apps  : "
								+ "\nhttps://more-apps.example/"));
		// The image travels as a file URI built by Uri.fromFile from f.
		sharingIntent.putExtra(Intent.EXTRA_STREAM, uri);
		startActivity(Intent.createChooser(sharingIntent, "Share App Using .."));
	}

	@Override
	public void onPause() {
		super.onPause();
		// Music follows the activity's foreground state: it is stopped here and started again in
		// onResume, unless the user muted it.
		stopService(new Intent(BheemDressUp.this, MyService.class));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The icon's visibility is read directly, because the icons are the only record of the
		// muted state.
		if (mute.getVisibility() != View.VISIBLE)
			startService(new Intent(BheemDressUp.this, MyService.class));
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		stopService(new Intent(BheemDressUp.this, MyService.class));

		// timer stays null unless a save was started; cancelling stops a pending onFinish from
		// running after destroy.
		if (timer != null) {
			timer.cancel();
		}

		// Clears drawable callbacks and removes every view under main_relative so the view tree
		// and its drawables stop referencing each other.
		unbindDrawables(findViewById(R.id.main_relative));
		System.gc();
	}

	@Override
	public void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	/**
	 * Recursively detaches each view's background drawable from its callback, which is the view,
	 * so the drawable no longer points back at it, then empties every ViewGroup it reaches.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			// Children are visited before the removeAllViews call below, because removing them
			// first would leave a child count of zero and skip them.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	@Override
	public void onBackPressed() {
		// The interstitial is requested before the confirmation dialog appears, whichever button
		// the user then picks.
		showInterstitial();
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		// Non-cancelable, so back or an outside touch leaves the dialog open and only Yes or No
		// closes it.
		builder.setCancelable(false);

		builder.setMessage("Do you want to exit ?");
		builder.setPositiveButton("Yes ",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						// Yes opens DisplayCharecters and finishes this activity; No does nothing
						// beyond the dialog closing on the button press.
						Intent i = new Intent(getApplicationContext(),
								DisplayCharecters.class);
						startActivity(i);
						finish();
					}
				});

		builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
			}
		});

		AlertDialog alert = builder.create();
		alert.show();
	}
	
	
	private void showInterstitial() {
		// Each call builds and loads a new InterstitialAd and shows it from the listener once
		// loaded.
		interstitial = new InterstitialAd(BheemDressUp.this);
		interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY");
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest);
		// The listener is attached after loadAd; loading is asynchronous and this runs on the main
		// thread, so the load cannot complete before the listener is set.
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				displayInterstitial();
			}
		});
	}

	public void displayInterstitial() {
		// isLoaded guards against showing an ad that has not finished loading; when called from
		// onAdLoaded it is already true.
		if (interstitial.isLoaded()) {
			interstitial.show();
		}
	}
	
}
