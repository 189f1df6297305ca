/*
 * The activity is a dress-up screen in which a figure built from four ImageView layers (hair, top,
 * bottom, shoes) changes as the user picks thumbnails. Four category buttons fill one shared grid
 * of fifteen tiles with the thumbnails of a single category and record that choice in category.
 * Each tile's listener then reads category to decide which layer to change and which drawable to
 * put on it. Save renders the layout that holds the figure into a JPEG on external storage, and
 * share saves first and then sends that file. A background music service follows the activity
 * lifecycle and the volume and mute icons, and banner and interstitial ads are loaded through the
 * Google Mobile Ads SDK.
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
import android.util.Log;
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

public class RajuDressUp extends Activity {

	/**
	 * The selected category, read by all fifteen tile listeners: 1 puts bottoms on pant_full, 2
	 * hair on hair_full, 3 tops on shirt_full and 4 shoes on shoe_full. It starts at 1, but the
	 * grid stays hidden until a category button sets it again.
	 */
	int category = 1;
    TextView close;
    Button save, share;
    /**
     * Kept in a field so that onFinish can cancel it and onDestroy can stop it if the screen
     * closes during the delay after a save.
     */
    CountDownTimer timer;
    ImageView home, back_button;
    ImageView volume, mute;
    /**
     * The four layers of the figure. Tile clicks change each layer by replacing its background
     * drawable, and resource 0 leaves a layer empty.
     */
    ImageView hair_full, shirt_full, pant_full, shoe_full;
    /**
     * The fifteen tiles of the picking grid inside menu2. Each category button rewrites their
     * images and visibility, and what a tile click does depends on category.
     */
    ImageView dress_1, dress_2, dress_3, dress_4, dress_5,
            dress_6, dress_7, dress_8, dress_9, dress_10,
            dress_11, dress_12, dress_13, dress_14, dress_15;
    /**
     * The category buttons. The thumbnail set on each in onCreate only serves as its icon.
     */
    Button thumb_left1, thumb_left2, thumb_left3, thumb_left4;
    RelativeLayout menu2;
    android.view.animation.Animation animationFadeIn, animationFadeOut;
    private InterstitialAd mInterstitialAd;

    /**
     * file is the output folder and f is the last output file chosen by imgSave. ShareImage reads
     * f straight after a save.
     */
    File file,f;
    /**
     * Shown only during the fixed delay that follows a successful save.
     */
    ProgressDialog ringProgressDialog;

    FirebaseAnalytics firebaseAnalytics;

    private static final String AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
    private AdView adView;
    private FrameLayout adContainerView;

    private InterstitialAd interstitial;
    /**
     * The Uri of f that ShareImage hands to the receiving app.
     */
    Uri uri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.rajudressup);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, "BheemDressUp");
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "RajuDress");
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");

        // One select_content analytics event with a fixed item id, name and type is logged each
        // time the activity is created.
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);

        hair_full = (ImageView) findViewById(R.id.hair_full);
        shirt_full = (ImageView) findViewById(R.id.shirt_full);
        pant_full = (ImageView) findViewById(R.id.pant_full);
        shoe_full = (ImageView) findViewById(R.id.shoe_full);
        volume = (ImageView) findViewById(R.id.music);
        mute = (ImageView) findViewById(R.id.music_mute);

        thumb_left1 = (Button) findViewById(R.id.pants);
        thumb_left2 = (Button) findViewById(R.id.hairs);
        thumb_left3 = (Button) findViewById(R.id.shirts);
        thumb_left4 = (Button) findViewById(R.id.shoe);
        // Each category button shows one sample thumbnail of its own category.
        thumb_left1.setBackgroundResource(R.drawable.raju_bottom_thumb_9);
        thumb_left2.setBackgroundResource(R.drawable.raju_hair_thumb_6);
        thumb_left3.setBackgroundResource(R.drawable.raju_top_thumb_7);
        thumb_left4.setBackgroundResource(R.drawable.raju_shoe_thumb_2);

        save = (Button) findViewById(R.id.save);
        share = (Button) findViewById(R.id.share);
        share.setVisibility(View.GONE);
        home = (ImageView) findViewById(R.id.home);
        back_button = (ImageView) findViewById(R.id.back);

        // The plain head the figure starts with. In the hair category, tile 11 puts it back.
        hair_full.setBackgroundResource(R.drawable.raju_head);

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
        // The grid stays hidden until a category button is pressed, and the close label hides it
        // again.
        menu2.setVisibility(View.INVISIBLE);
        animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
        animationFadeOut = AnimationUtils.loadAnimation(this, R.anim.fadeout);

        close = (TextView) findViewById(R.id.close);
        close.setTextColor(Color.parseColor("#0000FF"));
        close.setText("\uf36e");


        //Background Sound on
        Intent intent = new Intent(RajuDressUp.this, MyService.class);
        // Music starts when the screen opens. onResume starts it too unless the mute icon is
        // showing.
        startService(intent);
        volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Which of the two icons is visible is the only record of the mute choice, and
                // onResume reads it.
                volume.setVisibility(View.INVISIBLE);
                mute.setVisibility(View.VISIBLE);
                //Background Sound off
                stopService(new Intent(RajuDressUp.this,
                        MyService.class));
            }
        });

        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volume.setVisibility(View.VISIBLE);
                mute.setVisibility(View.INVISIBLE);
                //Background Sound on
                startService(new Intent(RajuDressUp.this,
                        MyService.class));
            }
        });

        thumb_left1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each category button shows the grid, replays the fade-in, sets category and
                // refills the tiles. Bottoms use tiles 1 to 14, so 11 to 14 are shown again in
                // case another category hid them, and 15 is hidden.
                menu2.setVisibility(View.VISIBLE);
                menu2.startAnimation(animationFadeIn);
                category = 1;
                dress_11.setVisibility(View.VISIBLE);
                dress_12.setVisibility(View.VISIBLE);
                dress_13.setVisibility(View.VISIBLE);
                dress_14.setVisibility(View.VISIBLE);
                dress_1.setImageResource(R.drawable.raju_bottom_thumb_1);
                dress_2.setImageResource(R.drawable.raju_bottom_thumb_2);
                dress_3.setImageResource(R.drawable.raju_bottom_thumb_3);
                dress_4.setImageResource(R.drawable.raju_bottom_thumb_4);
                dress_5.setImageResource(R.drawable.raju_bottom_thumb_5);
                dress_6.setImageResource(R.drawable.raju_bottom_thumb_6);
                dress_7.setImageResource(R.drawable.raju_bottom_thumb_7);
                dress_8.setImageResource(R.drawable.raju_bottom_thumb_8);
                dress_9.setImageResource(R.drawable.raju_bottom_thumb_9);
                dress_10.setImageResource(R.drawable.raju_bottom_thumb_10);
                dress_11.setImageResource(R.drawable.raju_bottom_thumb_11);
                dress_12.setImageResource(R.drawable.raju_bottom_thumb_12);
                dress_13.setImageResource(R.drawable.raju_bottom_thumb_13);
                dress_14.setImageResource(R.drawable.raju_bottom_thumb_14);
                dress_15.setVisibility(View.INVISIBLE);

            }
        });

        thumb_left2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu2.setVisibility(View.VISIBLE);
                menu2.startAnimation(animationFadeIn);
                // Hair uses tiles 1 to 11, with tile 11 showing the head thumbnail, and hides 12
                // to 15.
                dress_11.setVisibility(View.VISIBLE);
                category = 2;
                dress_1.setImageResource(R.drawable.raju_hair_thumb_1);
                dress_2.setImageResource(R.drawable.raju_hair_thumb_2);
                dress_3.setImageResource(R.drawable.raju_hair_thumb_3);
                dress_4.setImageResource(R.drawable.raju_hair_thumb_4);
                dress_5.setImageResource(R.drawable.raju_hair_thumb_5);
                dress_6.setImageResource(R.drawable.raju_hair_thumb_6);
                dress_7.setImageResource(R.drawable.raju_hair_thumb_7);
                dress_8.setImageResource(R.drawable.raju_hair_thumb_8);
                dress_9.setImageResource(R.drawable.raju_hair_thumb_9);
                dress_10.setImageResource(R.drawable.raju_hair_thumb_10);
                dress_11.setImageResource(R.drawable.raju_head_thumb);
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
                category = 3;
                // Tops use all fifteen tiles, so every tile another category hid is shown again.
                dress_11.setVisibility(View.VISIBLE);
                dress_12.setVisibility(View.VISIBLE);
                dress_13.setVisibility(View.VISIBLE);
                dress_14.setVisibility(View.VISIBLE);
                dress_15.setVisibility(View.VISIBLE);
                dress_1.setImageResource(R.drawable.raju_top_thumb_1);
                dress_2.setImageResource(R.drawable.raju_top_thumb_2);
                dress_3.setImageResource(R.drawable.raju_top_thumb_3);
                dress_4.setImageResource(R.drawable.raju_top_thumb_4);
                dress_5.setImageResource(R.drawable.raju_top_thumb_5);
                dress_6.setImageResource(R.drawable.raju_top_thumb_6);
                dress_7.setImageResource(R.drawable.raju_top_thumb_7);
                dress_8.setImageResource(R.drawable.raju_top_thumb_8);
                dress_9.setImageResource(R.drawable.raju_top_thumb_9);
                dress_10.setImageResource(R.drawable.raju_top_thumb_10);
                dress_11.setImageResource(R.drawable.raju_top_thumb_11);
                dress_12.setImageResource(R.drawable.raju_top_thumb_12);
                dress_13.setImageResource(R.drawable.raju_top_thumb_13);
                dress_14.setImageResource(R.drawable.raju_top_thumb_14);
                dress_15.setImageResource(R.drawable.raju_top_thumb_15);
            }
        });

        thumb_left4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu2.setVisibility(View.VISIBLE);
                menu2.startAnimation(animationFadeIn);
                // Shoes use only tiles 1 to 10, and tiles 11 to 15 are hidden.
                category = 4;
                dress_1.setImageResource(R.drawable.raju_shoe_thumb_1);
                dress_2.setImageResource(R.drawable.raju_shoe_thumb_2);
                dress_3.setImageResource(R.drawable.raju_shoe_thumb_3);
                dress_4.setImageResource(R.drawable.raju_shoe_thumb_4);
                dress_5.setImageResource(R.drawable.raju_shoe_thumb_5);
                dress_6.setImageResource(R.drawable.raju_shoe_thumb_6);
                dress_7.setImageResource(R.drawable.raju_shoe_thumb_7);
                dress_8.setImageResource(R.drawable.raju_shoe_thumb_8);
                dress_9.setImageResource(R.drawable.raju_shoe_thumb_9);
                dress_10.setImageResource(R.drawable.raju_shoe_thumb_10);
                dress_11.setVisibility(View.INVISIBLE);
                dress_12.setVisibility(View.INVISIBLE);
                dress_13.setVisibility(View.INVISIBLE);
                dress_14.setVisibility(View.INVISIBLE);
                dress_15.setVisibility(View.INVISIBLE);


            }
        });
        dress_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tile 1 applies the first item of the current category to that category's layer.
                // Tiles 2 to 15 follow the same pattern with their own index.
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.raju_bottom_1);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.raju_hair_1);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_1);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.raju_shoe_1);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);
                }
            }
        });
        dress_2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.raju_bottom_2);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.raju_hair_2);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_2);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.raju_shoe_2);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_2);
                }
            }
        });
        dress_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.raju_bottom_3);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.raju_hair_3);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_3);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.raju_shoe_3);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_3);
                }
            }
        });
        dress_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.raju_bottom_4);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.raju_hair_4);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_4);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.raju_shoe_4);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_4);
                }
            }
        });
        dress_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.raju_bottom_5);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.raju_hair_5);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_5);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.raju_shoe_5);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_5);
                }
            }
        });
        dress_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.raju_bottom_6);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.raju_hair_6);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_6);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.raju_shoe_6);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_6);
                }
            }
        });
        dress_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.raju_bottom_7);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.raju_hair_7);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_7);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.raju_shoe_7);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_7);
                }
            }
        });
        dress_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.raju_bottom_8);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.raju_hair_8);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_8);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.raju_shoe_8);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_8);
                }
            }
        });
        dress_9.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (category == 1) {
                    // Tiles 9 and 10 change a layer only for categories 1 to 4.
                    pant_full.setBackgroundResource(R.drawable.raju_bottom_9);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.raju_hair_9);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_9);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.raju_shoe_9);
                }
            }
        });
        dress_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.raju_bottom_10);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.raju_hair_10);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_10);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.raju_shoe_10);
                }
            }
        });
        dress_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.raju_bottom_11);
                } else if (category == 2) {
                    // Restores the plain head that onCreate set, so the hair layer returns to its
                    // starting look.
                    hair_full.setBackgroundResource(R.drawable.raju_head);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_11);
                } else if (category == 4) {
                    // Resource 0 removes the layer's background, so the figure shows no shoes.
                    shoe_full.setBackgroundResource(0);
                }
            }
        });
        dress_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.raju_bottom_12);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(0);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_12);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(0);
                }
            }
        });
        dress_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.raju_bottom_13);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(0);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_13);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(0);
                }
            }
        });
        dress_14.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.raju_bottom_14);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(0);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_14);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(0);
                }
            }
        });
        dress_15.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (category == 1) {
                    // Resource 0 clears the bottom layer.
                    pant_full.setBackgroundResource(0);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(0);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.raju_top_15);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(0);
                }
            }
        });

        back_button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Loading the Interstitial Method
                showInterstitial();

                // The back icon opens the character list and finishes this screen. The
                // interstitial requested just before it loads on its own and shows when it is
                // ready.
                Intent i = new Intent(RajuDressUp.this,
                        DisplayCharecters.class);
                startActivity(i);
                RajuDressUp.this.finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // Loading the Interstitial Method
                showInterstitial();

                Intent i = new Intent(RajuDressUp.this,
                        DisplayCharecters.class);
                // Unlike the back icon, home adds FLAG_ACTIVITY_CLEAR_TOP, so activities above an
                // existing list in the task are closed instead of a new copy being stacked on top.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                RajuDressUp.this.finish();
            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the grid at once with no animation. category keeps its value until another
                // category button is pressed.
                menu2.setVisibility(View.INVISIBLE);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // The file is written before the ad request and before the dialog, so the dialog
                // below only delays the success toast.
                boolean saved = imgSave();

                // Loading the Interstitial Method
                showInterstitial();
                // A failed save has shown its own toast, and gets no dialog or success toast.
                if (!saved)
                    return;

                // A non-cancelable dialog stays up for a fixed 6000 ms. The tick every 1500 ms
                // does nothing, and onFinish shows the toast and dismisses the dialog.
                ringProgressDialog = ProgressDialog.show(RajuDressUp.this, "", "Saving Image ...", true);
                ringProgressDialog.setIcon(R.drawable.ic_launcher);
                ringProgressDialog.setCancelable(false);
                timer = new CountDownTimer(6000, 1500) {

                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        Toast.makeText(RajuDressUp.this, "Successfully " +
                                "Image Saved in /sdcard/Bheem_DressUp App/Raju_DressUp " +
                                "folder", Toast.LENGTH_SHORT).show();
                        ringProgressDialog.dismiss();
                        timer.cancel();
                    }
                }.start();
            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareImage();
            }
        });

        // Loading Ad
        adContainerView = findViewById(R.id.ad_view_container);

        // Posting defers loadBanner until after the container's first layout pass, so getAdSize
        // can usually read a real width instead of 0.
        adContainerView.post(
                new Runnable() {
                    @Override
                    public void run() {
                        loadBanner();
                    }
                });
    }
    // Creating Banner Ad
    private void loadBanner() {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID);

        // Clearing the container first keeps a single AdView in it if loadBanner runs again.
        adContainerView.removeAllViews();
        adContainerView.addView(adView);

        // Request an anchored adaptive banner sized to the available width.
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);

        // Start loading the ad in the background.
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Adaptive banners take their width in dp, so the pixel width is divided by density. For
     * example, a 1080 px container at density 2.625 gives 1080 / 2.625 = 411.4, which is truncated
     * to 411 dp. The SDK picks the height for that width and the current orientation.
     */
    private AdSize getAdSize() {
        // Use the container width for the ad, or the screen width if it is not laid out yet.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adContainerView.getWidth();
        // A width of 0 means the container has not been laid out yet, so the full screen width in
        // pixels is used instead.
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
                this, adWidth);

    }

    /**
     * Saves the character as currently dressed into the app folder on external storage. Any
     * failure ends in the "Image not Saved" toast instead of being thrown. Returns whether the
     * image was written.
     */
    public boolean imgSave() {
        try {

            // The saved picture is the drawing cache of fullimages_dummy, which is whatever that
            // layout and its children show at the moment of the call, including the current
            // layers.
            RelativeLayout screen = (RelativeLayout) findViewById(R.id.fullimages_dummy);
            screen.setDrawingCacheEnabled(true);
            Bitmap bitmap = screen.getDrawingCache();

            // The timestamp only has one-second resolution, so two saves in the same second get
            // the same name, and the second write replaces the first file.
            String dateToStr = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

            // When storage is not mounted, f is not reassigned and keeps whatever an earlier call
            // left in it. If that is still null, the stream constructor below throws and the catch
            // reports the failure.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = new File(Environment.getExternalStorageDirectory(), "Bheem_DressUp App/Raju_DressUp");
                if (!file.exists()) {
                    // If the folder cannot be created, the failure shows up when the stream is
                    // opened below and ends in the catch.
                    file.mkdirs();
                }
                f = new File(file.getAbsolutePath() + File.separator + "Raju_dress_" + dateToStr + ".jpg");

            }

            FileOutputStream fos = new FileOutputStream(f);
            // The image is written as a JPEG at quality 85 out of 100. A null cache bitmap throws
            // here and is caught below.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            // Errors from flush or close are only printed, and the method still returns true.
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
            screen.setDrawingCacheEnabled(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            // Every exception in the block, including a null file or bitmap, ends in this toast
            // and a false result, so the save listener skips its dialog.
            Toast.makeText(RajuDressUp.this, "Image not Saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public void ShareImage() {
        // performClick runs the save listener synchronously, so imgSave has already written the
        // file and set f before the Uri is built. The chooser opens while the save dialog's delay
        // is still running.
        save.performClick();
        uri = Uri.fromFile(f);
        Log.d("uri", "uri" + uri);

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Extras with the same key replace earlier ones, so only the second EXTRA_SUBJECT and the
        // second EXTRA_TEXT values are sent.
        intent.putExtra(Intent.EXTRA_SUBJECT,
                "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        intent.putExtra(Intent.EXTRA_SUBJECT,
                "DressUp ChhotaBheem App");
        // Html.fromHtml treats the newline characters as ordinary HTML whitespace, so the message
        // text is collapsed onto one line.
        intent.putExtra(Intent.EXTRA_TEXT, Html
                .fromHtml("Hi.. I am sending DressUp ChhotaBheem App Image .."
                        + "\nPlease Visit for More ChhotaBheem Apps" + " : "
                        + "\n" + "https://more-apps.example/"));

        // The receiving app reads the saved JPEG through this stream Uri.
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(intent, "Share App Using .."));
    }

    /**
     * The music service runs only while this screen is in the foreground: it is stopped on pause
     * and started again on resume, unless the user muted it.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopService(new Intent(RajuDressUp.this,
                MyService.class));

    }

    @Override
    public void onResume() {
        super.onResume();
        // A visible mute icon means the user muted the music, so it stays off. Otherwise the music
        // starts again.
        if (mute.getVisibility() != View.VISIBLE)
            startService(new Intent(RajuDressUp.this,
                    MyService.class));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The music is stopped, and a running save timer is cancelled so its onFinish cannot touch
        // the dialog after the screen is gone.
        stopService(new Intent(RajuDressUp.this,
                MyService.class));
        if (timer != null) {
            timer.cancel();
        }
        // Drawables are detached from the whole view tree of main_relative before garbage
        // collection is requested.
        unbindDrawables(findViewById(R.id.main_relative));
        System.gc();
    }


    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    /**
     * Works depth-first: a view's background is detached first, then each child is handled in
     * turn, and only then are the children removed. If the children were removed before the loop,
     * getChildCount would be 0 and no child would be visited.
     */
    private void unbindDrawables(View view) {

        /** Setting callback to null */
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }

        /** Unlinking its children */
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    @Override
    public void onBackPressed() {

        // The interstitial is requested before the dialog appears, so the ad may show whether the
        // user answers Yes or No.
        showInterstitial();

        AlertDialog.Builder backpress = new AlertDialog.Builder(RajuDressUp.this);
        // Because super is not called, back never finishes the activity directly. The
        // non-cancelable dialog closes only through its two buttons.
        backpress.setCancelable(false);
        backpress.setMessage("Do you want to exit ?");
        backpress.setPositiveButton("Yes ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Yes opens the character list without the CLEAR_TOP flag that the home icon uses,
                // then finishes this screen. No just closes the dialog.
                Intent i = new Intent(getApplicationContext(), DisplayCharecters.class);
                startActivity(i);
                finish();
            }
        });
        backpress.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        backpress.create().show();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    private void showInterstitial() {

        // Each call builds and loads a new interstitial and replaces the field, so
        // displayInterstitial always acts on the most recent one.
        interstitial = new InterstitialAd(this);

        // Insert the Ad Unit ID
        interstitial.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder().build();

        // Load ads into Interstitial Ads
        interstitial.loadAd(adRequest);

        // Loading finishes after loadAd returns, so a listener set right afterwards still receives
        // the result. The ad is shown as soon as it has loaded.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });
    }
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
