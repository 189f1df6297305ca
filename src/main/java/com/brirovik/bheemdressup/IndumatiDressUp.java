/*
 * Runs one dress-up screen where four ImageViews (hair_full, shirt_full, pant_full, shoe_full)
 * show the current outfit, and a pop-up grid of fifteen slots lets the user replace one piece at a
 * time. Four category buttons set the shared category field (1 pants, 2 hair, 3 tops, 4 shoes),
 * load that category's thumbnails into the grid and hide the slots it has no item for. Each slot's
 * listener then reads category to pick which view gets which full-size drawable, so a slot's
 * meaning depends on the last category button pressed. Save writes a drawing-cache capture of the
 * fullimages_dummy layout to external storage as a JPEG, and share reuses save before sending that
 * file. Lifecycle callbacks and the mute toggle start and stop MyService, navigation and saving
 * each request an interstitial ad, and a width-adaptive banner loads once the layout has been
 * measured.
 */
package com.brirovik.bheemdressup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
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

public class IndumatiDressUp extends Activity {

    /**
     * Fifteen grid slots whose images and click meaning change with category; slots past a
     * category's item count are set INVISIBLE.
     */
    ImageView dress_1,dress_2,dress_3,dress_4,dress_5,dress_6,dress_7,dress_8,dress_9,dress_10,dress_11,dress_12,dress_13,dress_14,dress_15 ;
    /**
     * Pop-up panel holding the fifteen slots; a category button shows it and the close label hides
     * it.
     */
    RelativeLayout menu2 ;
    TextView close;
    android.view.animation.Animation animationFadeIn;
    android.view.animation.Animation animationFadeOut;
    /**
     * Full-size layers of the outfit; each slot click replaces the background of exactly one of
     * these, chosen by category.
     */
    ImageView hair_full,shirt_full,pant_full;
    ImageView shoe_full;
    ImageView back_button,home, volume,mute,info;
    /**
     * The share button is hidden in onCreate, so its listener is wired but the button does not
     * show unless something makes it visible.
     */
    Button save,share;
    Button thumb_left1,thumb_left2,thumb_left3,thumb_left4;
    /**
     * Dialog and timer created by the save listener; onDestroy cancels the timer if one was ever
     * created.
     */
    ProgressDialog ringProgressDialog;
    CountDownTimer timer;
    /**
     * f is the output file of the latest imgSave call and file is its folder; ShareImage reads f
     * right after triggering a save.
     */
    File f, file;
    Uri uri;
    /**
     * Selected category shared by the category buttons, which write it, and all fifteen slot
     * listeners, which read it; 1 pants, 2 hair, 3 tops, 4 shoes.
     */
    int category=1;
    /**
     * Replaced by a new instance on every showInterstitial call; displayInterstitial reads it when
     * that load finishes.
     */
    private InterstitialAd interstitial;
    FirebaseAnalytics firebaseAnalytics;

    /**
     * Passed to the banner AdView in loadBanner.
     */
    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    /**
     * Holder for the banner; loadBanner empties it before adding a new AdView, so repeated loads
     * never stack banners.
     */
    private FrameLayout adContainerView;
    private AdView adView;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since every findViewById below looks up views in it.
        setContentView(R.layout.indumatidressup);

        // The screen stays in landscape whatever the device orientation.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "BheemDressUp");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "IndumatiDress");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        // Logs one SELECT_CONTENT event to Firebase Analytics each time the screen is created,
        // tagging which dress-up item was opened.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);


        hair_full =(ImageView)findViewById(R.id.hair_full);
        shirt_full =(ImageView)findViewById(R.id.shirt_full);
        pant_full =(ImageView)findViewById(R.id.pant_full);
        shoe_full =(ImageView)findViewById(R.id.shoe_full);
        volume= (ImageView) findViewById(R.id.music);
        mute= (ImageView) findViewById(R.id.music_mute);
        save=(Button)findViewById(R.id.save);
        share=(Button)findViewById(R.id.share);
        // Hidden from the start, so sharing is not offered on this screen.
        share.setVisibility(View.GONE);

        thumb_left1 =(Button)findViewById(R.id.pants);
        thumb_left2 =(Button)findViewById(R.id.hairs);
        thumb_left3 =(Button)findViewById(R.id.shirts);
        thumb_left4 =(Button)findViewById(R.id.shoe);

        // Each category button shows a sample thumbnail from its own category as its background.
        thumb_left1 .setBackgroundResource(R.drawable.indu_pant_thumb_3);
        thumb_left2 .setBackgroundResource(R.drawable.indu_hair_thumb_3);
        thumb_left3 .setBackgroundResource(R.drawable.indu_top_thumb_5);
        thumb_left4 .setBackgroundResource(R.drawable.indu_shoe_thumb_6);

        back_button=(ImageView)findViewById(R.id.back);
        home=(ImageView)findViewById(R.id.home);
        // The starting outfit uses item 1 of each category, the same drawables slot dress_1
        // applies in each category.
        hair_full.setBackgroundResource(R.drawable.indu_hair_1);
        pant_full.setBackgroundResource(R.drawable.indu_bottom_1);
        shirt_full.setBackgroundResource(R.drawable.indu_top_1);
        shoe_full.setBackgroundResource(R.drawable.indu_shoe_1);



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

        menu2=(RelativeLayout)findViewById(R.id.menu_2);
        // The slot grid stays hidden until a category button is pressed.
        menu2.setVisibility(View.INVISIBLE);

        close= (TextView) findViewById(R.id.close);
        close.setTextColor(Color.parseColor("#0000FF"));
        close.setText("\uf36e");

        // Only the fade-in is started in the listeners below; the close label hides the panel at
        // once with no animation.
        animationFadeIn=AnimationUtils.loadAnimation(this,R.anim.fadein);
        animationFadeOut=AnimationUtils.loadAnimation(this,R.anim.fadeout);
        // Starts MyService as the screen opens; onResume may start it again, and starting a
        // running service does not create a second instance.
        startService(new Intent(IndumatiDressUp.this,MyService.class));
        // category is still 1 here, so the grid opens on the pants thumbnails, matching what
        // thumb_left1 loads.
        if (category==1 )
        {
            dress_1.setImageResource(R.drawable.indu_pant_thumb_1);
            dress_2.setImageResource(R.drawable.indu_pant_thumb_2);
            dress_3.setImageResource(R.drawable.indu_pant_thumb_3);
            dress_4.setImageResource(R.drawable.indu_pant_thumb_4);
            dress_5.setImageResource(R.drawable.indu_pant_thumb_5);
            dress_6.setImageResource(R.drawable.indu_pant_thumb_6);
            dress_7.setImageResource(R.drawable.indu_pant_thumb_7);
            dress_8.setImageResource(R.drawable.indu_pant_thumb_8);
            dress_9.setImageResource(R.drawable.indu_pant_thumb_9);
            dress_10.setImageResource(R.drawable.indu_pant_thumb_10);
            dress_11.setImageResource(R.drawable.indu_pant_thumb_11);
            dress_12.setImageResource(R.drawable.indu_pant_thumb_12);
            dress_13.setImageResource(R.drawable.indu_pant_thumb_13);
            dress_14.setImageResource(R.drawable.indu_pant_thumb_14);
            // Pants have only fourteen items, so the fifteenth slot is hidden.
            dress_15.setVisibility(View.INVISIBLE);

        }

        // The volume and mute icons swap visibility, and mute's visibility is the state onResume
        // reads to decide whether to restart the service.
        volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the mute icon records that the user turned the service off.
                volume.setVisibility(View.INVISIBLE);
                mute.setVisibility(View.VISIBLE);
                stopService(new Intent(IndumatiDressUp.this, MyService.class));
            }
        });
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the mute icon again lets onResume restart the service later.
                volume.setVisibility(View.VISIBLE);
                mute.setVisibility(View.INVISIBLE);
                startService(new Intent(IndumatiDressUp.this, MyService.class));
            }
        });

        thumb_left1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each category button follows the same steps: reveal the panel with the fade-in,
                // set category, reload the slot images and fix which slots are visible.
                menu2.setVisibility(View.VISIBLE);
                menu2.startAnimation(animationFadeIn);
                // Slots 10 to 14 must be made visible again here, because the hair and shoe
                // buttons hide them; without this the pants grid would show only nine items after
                // either was pressed.
                dress_10.setVisibility(View.VISIBLE);
                dress_11.setVisibility(View.VISIBLE);
                dress_12.setVisibility(View.VISIBLE);
                dress_13.setVisibility(View.VISIBLE);
                dress_14.setVisibility(View.VISIBLE);
                // Set before any slot can be tapped, so slot listeners now change pant_full.
                category=1;


                dress_1.setImageResource(R.drawable.indu_pant_thumb_1);
                dress_2.setImageResource(R.drawable.indu_pant_thumb_2);
                dress_3.setImageResource(R.drawable.indu_pant_thumb_3);
                dress_4.setImageResource(R.drawable.indu_pant_thumb_4);
                dress_5.setImageResource(R.drawable.indu_pant_thumb_5);
                dress_6.setImageResource(R.drawable.indu_pant_thumb_6);
                dress_7.setImageResource(R.drawable.indu_pant_thumb_7);
                dress_8.setImageResource(R.drawable.indu_pant_thumb_8);
                dress_9.setImageResource(R.drawable.indu_pant_thumb_9);
                dress_10.setImageResource(R.drawable.indu_pant_thumb_10);
                dress_11.setImageResource(R.drawable.indu_pant_thumb_11);
                dress_12.setImageResource(R.drawable.indu_pant_thumb_12);
                dress_13.setImageResource(R.drawable.indu_pant_thumb_13);
                dress_14.setImageResource(R.drawable.indu_pant_thumb_14);
                // Stays hidden for pants, including after the tops button showed it.
                dress_15.setVisibility(View.INVISIBLE);

            }
        });
        thumb_left2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu2.setVisibility(View.VISIBLE);
                menu2.startAnimation(animationFadeIn);
                // Category 2 sends slot clicks to hair_full; only nine hair items exist, so slots
                // 10 to 15 are hidden below.
                category=2;
                dress_1.setImageResource(R.drawable.indu_hair_thumb_1);
                dress_2.setImageResource(R.drawable.indu_hair_thumb_2);
                dress_3.setImageResource(R.drawable.indu_hair_thumb_3);
                dress_4.setImageResource(R.drawable.indu_hair_thumb_4);
                dress_5.setImageResource(R.drawable.indu_hair_thumb_5);
                dress_6.setImageResource(R.drawable.indu_hair_thumb_6);
                dress_7.setImageResource(R.drawable.indu_hair_thumb_7);
                dress_8.setImageResource(R.drawable.indu_hair_thumb_8);
                dress_9.setImageResource(R.drawable.indu_hair_thumb_9);
                dress_10.setVisibility(View.INVISIBLE);
                dress_11.setVisibility(View.INVISIBLE);
                dress_12.setVisibility(View.INVISIBLE);
                dress_13.setVisibility(View.INVISIBLE);
                dress_14.setVisibility(View.INVISIBLE);
                dress_15.setVisibility(View.INVISIBLE);
            }
        });
        thumb_left3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu2.setVisibility(View.VISIBLE);
                menu2.startAnimation(animationFadeIn);
                // Tops use all fifteen slots, so every slot from 10 to 15 is made visible before
                // the images are set.
                category=3;
                dress_10.setVisibility(View.VISIBLE);
                dress_11.setVisibility(View.VISIBLE);
                dress_12.setVisibility(View.VISIBLE);
                dress_13.setVisibility(View.VISIBLE);
                dress_14.setVisibility(View.VISIBLE);
                dress_15.setVisibility(View.VISIBLE);

                dress_1.setImageResource(R.drawable.indu_top_thumb_1);
                dress_2.setImageResource(R.drawable.indu_top_thumb_2);
                dress_3.setImageResource(R.drawable.indu_top_thumb_3);
                dress_4.setImageResource(R.drawable.indu_top_thumb_4);
                dress_5.setImageResource(R.drawable.indu_top_thumb_5);
                dress_6.setImageResource(R.drawable.indu_top_thumb_6);
                dress_7.setImageResource(R.drawable.indu_top_thumb_7);
                dress_8.setImageResource(R.drawable.indu_top_thumb_8);
                dress_9.setImageResource(R.drawable.indu_top_thumb_9);
                dress_10.setImageResource(R.drawable.indu_top_thumb_10);
                dress_11.setImageResource(R.drawable.indu_top_thumb_11);
                dress_12.setImageResource(R.drawable.indu_top_thumb_12);
                dress_13.setImageResource(R.drawable.indu_top_thumb_13);
                dress_14.setImageResource(R.drawable.indu_top_thumb_14);
                dress_15.setImageResource(R.drawable.indu_top_thumb_15);

            }
        });
        thumb_left4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu2.setVisibility(View.VISIBLE);
                menu2.startAnimation(animationFadeIn);
                // Category 4 sends slot clicks to shoe_full; like hair it has nine items, so slots
                // 10 to 15 are hidden.
                category=4;
                dress_1.setImageResource(R.drawable.indu_shoe_thumb_1);
                dress_2.setImageResource(R.drawable.indu_shoe_thumb_2);
                dress_3.setImageResource(R.drawable.indu_shoe_thumb_3);
                dress_4.setImageResource(R.drawable.indu_shoe_thumb_4);
                dress_5.setImageResource(R.drawable.indu_shoe_thumb_5);
                dress_6.setImageResource(R.drawable.indu_shoe_thumb_6);
                dress_7.setImageResource(R.drawable.indu_shoe_thumb_7);
                dress_8.setImageResource(R.drawable.indu_shoe_thumb_8);
                dress_9.setImageResource(R.drawable.indu_shoe_thumb_9);
                dress_10.setVisibility(View.INVISIBLE);
                dress_11.setVisibility(View.INVISIBLE);
                dress_12.setVisibility(View.INVISIBLE);
                dress_13.setVisibility(View.INVISIBLE);
                dress_14.setVisibility(View.INVISIBLE);
                dress_15.setVisibility(View.INVISIBLE);
            }
        });

        // Slot listeners all follow one pattern: the if-chain on category picks the target layer,
        // and the slot number picks the item, so tapping dress_1 under category 3 sets shirt_full
        // to indu_top_1.
        dress_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If category held any value other than 1 to 4, no branch would match and the tap
                // would change nothing.
                if(category==1)
                {
                    pant_full.setBackgroundResource(R.drawable.indu_bottom_1);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(R.drawable.indu_hair_1);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_1);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(R.drawable.indu_shoe_1);
                }

            }
        });

        dress_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(category==1)
                {
                    pant_full.setBackgroundResource(R.drawable.indu_bottom_2);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(R.drawable.indu_hair_2);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_2);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(R.drawable.indu_shoe_2);
                }

            }
        });
        dress_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(category==1)
                {
                    pant_full.setBackgroundResource(R.drawable.indu_bottom_3);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(R.drawable.indu_hair_3);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_3);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(R.drawable.indu_shoe_3);
                }
            }
        });
        dress_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(category==1)
                {
                    pant_full.setBackgroundResource(R.drawable.indu_bottom_4);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(R.drawable.indu_hair_4);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_4);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(R.drawable.indu_shoe_4);
                }

            }
        });
        dress_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(category==1)
                {
                    pant_full.setBackgroundResource(R.drawable.indu_bottom_5);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(R.drawable.indu_hair_5);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_5);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(R.drawable.indu_shoe_5);
                }

            }
        });
        dress_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(category==1)
                {
                    pant_full.setBackgroundResource(R.drawable.indu_bottom_6);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(R.drawable.indu_hair_6);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_6);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(R.drawable.indu_shoe_6);
                }

            }
        });
        dress_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(category==1)
                {
                    pant_full.setBackgroundResource(R.drawable.indu_bottom_7);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(R.drawable.indu_hair_7);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_7);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(R.drawable.indu_shoe_7);
                }

            }
        });
        dress_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(category==1)
                {
                    pant_full.setBackgroundResource(R.drawable.indu_bottom_8);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(R.drawable.indu_hair_8);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_8);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(R.drawable.indu_shoe_8);
                }

            }
        });
        dress_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(category==1)
                {
                    pant_full.setBackgroundResource(R.drawable.indu_bottom_9);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(R.drawable.indu_hair_9);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_9);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(R.drawable.indu_shoe_9);
                }

            }
        });
        dress_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From slot 10 on, the hair and shoe branches pass 0, which removes that layer's
                // background so it shows no image.
                if(category==1)
                {
                    pant_full.setBackgroundResource(R.drawable.indu_bottom_10);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(0);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_10);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(0);
                }

            }
        });
        dress_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(category==1)
                {
                    pant_full.setBackgroundResource(R.drawable.indu_bottom_11);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(0);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_11);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(0);
                }
            }
        });
        dress_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(category==1)
                {
                    pant_full.setBackgroundResource(R.drawable.indu_bottom_12);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(0);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_12);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(0);
                }

            }
        });
        dress_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(category==1)
                {
                    pant_full.setBackgroundResource(R.drawable.indu_bottom_13);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(0);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_13);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(0);
                }

            }

        });
        dress_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(category==1)
                {
                    pant_full.setBackgroundResource(R.drawable.indu_bottom_14);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(0);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_14);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(0);
                }
            }
        });
        dress_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Slot 15 has a top item only; for pants, hair and shoes it removes the layer's
                // image.
                if(category==1)
                {
                    pant_full.setBackgroundResource(0);
                }
                else if(category==2)
                {
                    hair_full.setBackgroundResource(0);
                }

                else if(category==3)
                {
                    shirt_full.setBackgroundResource(R.drawable.indu_top_15);
                }
                else if(category==4)
                {
                    shoe_full.setBackgroundResource(0);
                }
                else
                {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);
                }
            }
        });

        // Back requests an interstitial, opens DisplayCharecters and finishes this screen, so
        // returning from there does not come back here.
        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial();
                Intent intent = new Intent(IndumatiDressUp.this, DisplayCharecters.class);
                startActivity(intent);
                finish();
            }
        });

        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as back except FLAG_ACTIVITY_CLEAR_TOP: if a DisplayCharecters instance is
                // already on the task stack, the activities above it are cleared and it comes to
                // the front.
                showInterstitial();
                Intent intent = new Intent(IndumatiDressUp.this, DisplayCharecters.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the panel without changing category, so the outfit and the current grid
                // stay as they were.
                menu2.setVisibility(View.INVISIBLE);
            }
        });


        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The capture runs before the ad request, so the saved image is the outfit as it
                // stands at the tap.
                boolean saved = imgSave();
                showInterstitial();
                // On a failed save imgSave has already shown its error toast, so no progress
                // dialog or success message follows.
                if (!saved)
                    return;
                ringProgressDialog = ProgressDialog.show(IndumatiDressUp.this, "", "Saving Image ...", true);
                ringProgressDialog.setIcon(R.drawable.ic_launcher);
                // The dialog cannot be dismissed by the user; only the timer's onFinish closes it.
                ringProgressDialog.setCancelable(false);


                // imgSave has already returned before the dialog opens, and a failed save has shown
                // its own toast and returned above. The dialog stays up for a fixed 6000 ms. The
                // 1500 ms ticks do nothing, and only onFinish matters.
                timer = new CountDownTimer(6000, 1500) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        // This toast shows after the dialog's fixed delay, not when the file write
                        // ends, which happened before the dialog opened.
                        Toast.makeText(IndumatiDressUp.this, "Successfully Image Saved in /sdcard/Bheem_DressUp App/Indumati_DressUp folder", Toast.LENGTH_SHORT).show();
                        ringProgressDialog.dismiss();
                        timer.cancel();
                    }
                }.start();


            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShareImage saves first, so the save listener's dialog, timer and ad request run
                // as part of each share as well.
                ShareImage();
                showInterstitial();

            }
        });

        adContainerView = findViewById(R.id.ad_view_container);
        // Posting defers loadBanner until the container has gone through layout, so getAdSize can
        // usually read its real width rather than 0.
        adContainerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });
    }
    /**
     * Builds a new banner each time it is called, sized from getAdSize, and starts an asynchronous
     * load; the container is cleared first so it holds only this AdView.
     */
    private void loadBanner() {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        // Get the ad size with screen width.
        AdSize adSize = getAdSize();

        // Set the adaptive ad size to the ad view.
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    /**
     * Converts the banner container's width from pixels to density-independent units and asks the
     * ads library for an anchored adaptive banner size for that width in the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            // Example: a container still 0 wide on a 1920-pixel screen with density 3.0 gives 1920
            // / 3.0 = 640 dp below.
            adWidthPixels = outMetrics.widthPixels;
        }

        // The cast drops any fraction, so 1000 px at density 3.0 gives 333 dp rather than 333.33.
        int adWidth = (int) (adWidthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Captures the composed outfit layout and writes it under the app's folder on external
     * storage. Any failure, including a missing bitmap, ends in the "Image not Saved" toast.
     * Returns whether the image was written.
     */
    public boolean imgSave() {

        // The name is built from year, month, day, 24-hour hour, minute and second.
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date());

        // Any exception thrown below, from the view lookup to the file write, lands in the single
        // catch at the end, which shows the failure toast and returns false.
        try {
            RelativeLayout relLayout = (RelativeLayout) findViewById(R.id.fullimages_dummy);

            // Enabling the drawing cache lets getDrawingCache return a bitmap of the layout as
            // drawn on screen, including every child view.
            relLayout.setDrawingCacheEnabled(true);
            Bitmap screenShot = relLayout.getDrawingCache();

            // app name folder create
            if (Environment.getExternalStorageState()
                    .equals(Environment.MEDIA_MOUNTED)) {
                file = new File(Environment.getExternalStorageDirectory(),
                        "Bheem_DressUp App/Indumati_DressUp");
                if (!file.exists()) {
                    // mkdirs creates any missing parent folders along the path, not only the last
                    // one.
                    file.mkdirs();
                }
                String file_path = file.getAbsolutePath()
                        + File.separator + "Indumati_dress_" + timeStamp + ".jpg";
                f = new File(file_path);
            }

            FileOutputStream fOut = new FileOutputStream(f);
            // Writes the capture as a JPEG at quality 85 on a 0 to 100 scale.
            screenShot.compress(Bitmap.CompressFormat.JPEG, 85, fOut);
            // Flush and close each have their own try, so a failed flush still lets close run, and
            // neither failure makes the method return false.
            try {
                fOut.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            // Turning the cache off again lets the next save build a fresh capture instead of
            // reusing this bitmap.
            relLayout.setDrawingCacheEnabled(false);
            return true;

        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(IndumatiDressUp.this, "Image not Saved", Toast.LENGTH_SHORT).show();
            return false;
        }

    }
    /**
     * Builds an ACTION_SEND intent for the JPEG that the triggered save writes and lets the user
     * pick a target app from a chooser; any exception is only printed.
     */
    public void ShareImage() {
        try {

            // performClick runs the save listener synchronously on this thread, so imgSave has set
            // f before the URI is built on the next line.
            save.performClick();
            uri = Uri.fromFile(f);
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("image/*");
            // These empty extras are overwritten by the second puts below with the same keys, so
            // only the later subject and text reach the receiving app.
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, "");
            intent.putExtra(Intent.EXTRA_SUBJECT, "DressUp ChhotaBheem App");
            intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Hi.. I am sending DressUp ChhotaBheem App Image ..\nPlease Visit for More ChhotaBheem Apps  : \nhttps://moreapps.example/"));
            // The image travels as a file URI in EXTRA_STREAM, pointing at the path imgSave just
            // wrote.
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            startActivity(Intent.createChooser(intent, "Share App Using .."));


        } catch (Exception e) {

            e.printStackTrace();
        }

    }
    /**
     * Music runs only while this screen is in the foreground. onResume restarts the service unless
     * the mute button stopped it.
     */
    @Override
    public void onPause() {
        super.onPause();
        // Stops the service each time the screen leaves the foreground, whatever the mute state.
        stopService(new Intent(IndumatiDressUp.this,MyService.class));


    }
    @Override
    public void onResume() {
        super.onResume();
        // A visible mute icon means the user silenced the service, so it stays stopped when the
        // screen returns.
        if (mute.getVisibility() != View.VISIBLE)
            startService(new Intent(IndumatiDressUp.this,MyService.class));

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the service again in case the screen is destroyed without a preceding pause having
        // stopped it.
        stopService(new Intent(IndumatiDressUp.this,MyService.class));
        if (timer!=null)
        {
            // Cancelling the timer keeps onFinish from running after the screen is gone, where it
            // would show a toast and dismiss a dialog tied to a destroyed activity.
            timer.cancel();
        }
        // Walks the whole view tree from main_relative so drawable callbacks stop pointing back at
        // these views.
        unbindDrawables(findViewById(R.id.main_relative));
        // System.gc only asks the runtime to collect; it does not guarantee a collection runs.
        System.gc();
        finish();
    }
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Detaches each view's background callback, depth first, then empties every ViewGroup.
     * Children are visited before their parent's removeAllViews, since removal would make them
     * unreachable.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            // Drawables hold their view through the callback; clearing it drops that link.
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            // getChildCount is read on each pass, but nothing is removed until the loop ends, so
            // every child is visited.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
    @Override
    public void onBackPressed() {
        // The ad request goes out before the dialog opens, and the ad shows whenever it finishes
        // loading, regardless of the answer.
        showInterstitial();
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        // The dialog cannot be closed by back or an outside tap; only Yes or No closes it.
        dialog.setCancelable(false);
        dialog.setMessage("Do you want to exit ?");
        dialog.setPositiveButton("Yes ", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                // Yes opens DisplayCharecters and finishes this screen; unlike home it sets no
                // intent flags.
                Intent intent = new Intent(getApplicationContext(), DisplayCharecters.class);
                startActivity(intent);
                finish();
            }
        });
        dialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

            // No does nothing beyond the dialog closing itself, so the user stays on this screen.
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();


    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    /**
     * Each call creates and loads a new interstitial and shows it from onAdLoaded, because a
     * freshly created ad cannot be shown right away; the previous instance is simply replaced in
     * the field.
     */
    private void showInterstitial() {
        // Load a fresh interstitial and show it as soon as it has loaded.
        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        interstitial.loadAd(adRequest);
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }

    public void displayInterstitial() {
        // The isLoaded check means nothing is shown if the ad is not ready; the method does not
        // retry or queue a later show.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

}
