/*
 * Runs a dress-up screen in which four stacked image layers (hair, shirt, pants, shoes) inside the
 * fullimages_dummy layout form one figure, and each layer's background resource is the item worn.
 * The four category buttons store a number in category and refill a grid of up to 15 slot images
 * in the menu2 panel; a slot tap then reads category to decide which layer gets which item. Save
 * draws the composed layout into a JPEG on external storage, and share first clicks save, then
 * sends the file that imgSave last set through a chooser. Background music is MyService, started
 * and stopped by the lifecycle and by the volume and mute icons; a banner ad loads once the layout
 * has a width, and an interstitial is requested on save, back and home.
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

public class ChutkiDressUp extends Activity {
    // Adaptive banner ad unit id.
  private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
 
   /**
    * Used only in onCreate, to log one select-content event each time this screen is created.
    */
   FirebaseAnalytics firebaseAnalytics;
    /**
     * Built fresh in loadBanner and placed as the only child of adContainerView, whose laid-out
     * width sets the banner width.
     */
    private AdView adView;
    private FrameLayout adContainerView;
    /**
     * Replaced by a new instance on every showInterstitial call; displayInterstitial reads
     * whichever instance was assigned last.
     */
    private InterstitialAd interstitial;
    private InterstitialAd mInterstitialAd;
    /**
     * The click handlers keep one of the two icons visible at a time, and onResume reads mute's
     * visibility to decide whether to restart the music.
     */
    ImageView volume, mute;
    /**
     * Panel holding the slot grid: invisible at start, shown by any category button and hidden
     * again by close.
     */
    RelativeLayout menu2;
    TextView close;
 
    /**
     * Stacked layers of the figure; the current outfit is their background resources, and a
     * background of 0 removes that layer from the picture and from saved images.
     */
    ImageView hair_full, shirt_full, pant_full, shoe_full;

    /**
     * Category buttons: thumb_left1 sets category 1 (pants), thumb_left2 sets 2 (hair),
     * thumb_left3 sets 3 (shirts) and thumb_left4 sets 4 (shoes).
     */
    Button thumb_left1, thumb_left2, thumb_left3, thumb_left4;
    ImageView  home, back_button, info;
    Button save, share;
    /**
     * Created on each successful save click; its own onFinish dismisses the progress dialog and
     * cancels it.
     */
    CountDownTimer timer;
    android.view.animation.Animation animationFadeIn,animationFadeOut;

    /**
     * Grid slots whose pictures and visibility depend on category: pants show slots 1 to 13, hair
     * 1 to 14, shirts all 15 and shoes 1 to 10.
     */
    ImageView dress_1, dress_2, dress_3, dress_4, dress_5, dress_6, dress_7, dress_8, dress_9, dress_10, dress_11, dress_12, dress_13, dress_14, dress_15;
    /**
     * Chooses the layer that slot taps change: 1 pants, 2 hair, 3 shirts, 4 shoes; a value outside
     * 1 to 4 falls to the else branch of each slot handler. It starts at 1 to match the grid
     * filled in onCreate.
     */
    int category = 1;
    RelativeLayout save_image;

    /**
     * file is the output directory and f the image file; imgSave assigns f and ShareImage reads it
     * afterwards.
     */
    File file, f;
    Uri uri;
    /**
     * Shown only after imgSave reports success and dismissed by the timer six seconds later.
     */
    ProgressDialog ringProgressDialog;
    /**
     * Finds every view, sets the starting outfit and grid, starts the music and attaches all
     * listeners; the views must be found before any listener or the initial grid uses them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chutkidressup);
        // The screen is held in landscape, so the ad width computed in getAdSize is a landscape
        // width.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
         
         firebaseAnalytics = FirebaseAnalytics.getInstance(this);
         Bundle params = new Bundle();
         params.putString(FirebaseAnalytics.Param.ITEM_ID, "ChutkiDressUp"); 
         params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ChutkiDress");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, params);

         menu2 = (RelativeLayout) findViewById(R.id.menu_2);
        // Hidden until a category button opens it.
        menu2.setVisibility(View.INVISIBLE);
        save_image = (RelativeLayout) findViewById(R.id.fullimages_dummy);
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

        // Each category button shows one item of its category as its picture.
        thumb_left1.setBackgroundResource(R.drawable.chutki_paint_thumb_6);
        thumb_left2.setBackgroundResource(R.drawable.chukti_hair_thumb_1);
        thumb_left3.setBackgroundResource(R.drawable.chutki_shirt_thumb_8);
        thumb_left4.setBackgroundResource(R.drawable.chutki_shoe_thumb_2);

        save = (Button) findViewById(R.id.save);
        share = (Button) findViewById(R.id.share);
        // GONE takes share out of the layout, so its listener has no visible button to receive
        // taps.
        share.setVisibility(View.GONE);

        home = (ImageView) findViewById(R.id.home);
        back_button = (ImageView) findViewById(R.id.back);


        // Starting outfit: pants item 1, shirt item 1, hair item 14 and shoe item 1, the same
        // items slot 1 of pants, shirts and shoes and slot 14 of hair would set.
        pant_full.setBackgroundResource(R.drawable.chutki_dress_1);
        shirt_full.setBackgroundResource(R.drawable.chukti_shirt_1);
        hair_full.setBackgroundResource(R.drawable.chutki_hair_14);
        shoe_full.setBackgroundResource(R.drawable.chutki_shoe_1);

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

        // The fade-in is replayed on menu2 by every category button.
        animationFadeIn = AnimationUtils.loadAnimation(this,R.anim.fadein);
        animationFadeOut = AnimationUtils.loadAnimation(this,R.anim.fadeout);

        close = (TextView) findViewById(R.id.close);
        close.setTextColor(Color.parseColor("#0000FF"));
        close.setText("\uf36e");


        

        // Starts the music when the screen is created; onResume starts it again unless muted.
        startService(new Intent(this, MyService.class));

        // category is still 1 at this point, so this always fills the grid as the pants category,
        // matching the pants button handler.
        if(category==1) {
            dress_1.setImageResource(R.drawable.chutki_paint_thumb_1);
            dress_2.setImageResource(R.drawable.chutki_paint_thumb_2);
            dress_3.setImageResource(R.drawable.chutki_paint_thumb_3);
            dress_4.setImageResource(R.drawable.chutki_paint_thumb_4);
            dress_5.setImageResource(R.drawable.chutki_paint_thumb_5);
            dress_6.setImageResource(R.drawable.chutki_paint_thumb_6);
            dress_7.setImageResource(R.drawable.chutki_paint_thumb_7);
            dress_8.setImageResource(R.drawable.chutki_paint_thumb_8);
            dress_9.setImageResource(R.drawable.chutki_paint_thumb_9);
            dress_10.setImageResource(R.drawable.chutki_paint_thumb_10);
            dress_11.setImageResource(R.drawable.chutki_paint_thumb_11);
            dress_12.setImageResource(R.drawable.chutki_paint_thumb_12);
            dress_13.setImageResource(R.drawable.chutki_paint_thumb_13);
            // Pants have 13 items, so the last two slots are hidden.
            dress_14.setVisibility(View.INVISIBLE);
            dress_15.setVisibility(View.INVISIBLE);
        }

        // Only hides the panel; category and the grid stay as they were, and reopening goes
        // through a category button that refills the grid.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu2.setVisibility(View.INVISIBLE);
            }
        });

        // Volume tap: stops the music and swaps to the mute icon, which onResume later reads to
        // keep the music off.
        volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volume.setVisibility(View.INVISIBLE);
                mute.setVisibility(View.VISIBLE);
                stopService(new Intent(ChutkiDressUp.this, MyService.class));

            }
        });

        // Mute tap: restarts the music and swaps back, so onResume will restart it again after a
        // pause.
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                volume.setVisibility(View.VISIBLE);
                mute.setVisibility(View.INVISIBLE);
                startService(new Intent(ChutkiDressUp.this, MyService.class));

            }
        });

        thumb_left1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every category button shows the panel, replays the fade, sets category and
                // rewrites the slot pictures.
                menu2.setVisibility(View.VISIBLE);
                menu2.startAnimation(animationFadeIn);
                // Slots 11 to 13 may have been hidden by the shoes button, so they are made
                // visible again before 14 and 15 are hidden.
                dress_11.setVisibility(View.VISIBLE);
                dress_12.setVisibility(View.VISIBLE);
                dress_13.setVisibility(View.VISIBLE);
                category = 1;
                dress_1.setImageResource(R.drawable.chutki_paint_thumb_1);
                dress_2.setImageResource(R.drawable.chutki_paint_thumb_2);
                dress_3.setImageResource(R.drawable.chutki_paint_thumb_3);
                dress_4.setImageResource(R.drawable.chutki_paint_thumb_4);
                dress_5.setImageResource(R.drawable.chutki_paint_thumb_5);
                dress_6.setImageResource(R.drawable.chutki_paint_thumb_6);
                dress_7.setImageResource(R.drawable.chutki_paint_thumb_7);
                dress_8.setImageResource(R.drawable.chutki_paint_thumb_8);
                dress_9.setImageResource(R.drawable.chutki_paint_thumb_9);
                dress_10.setImageResource(R.drawable.chutki_paint_thumb_10);
                dress_11.setImageResource(R.drawable.chutki_paint_thumb_11);
                dress_12.setImageResource(R.drawable.chutki_paint_thumb_12);
                dress_13.setImageResource(R.drawable.chutki_paint_thumb_13);
                dress_14.setVisibility(View.INVISIBLE);
                dress_15.setVisibility(View.INVISIBLE);
            }
        });
        thumb_left2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu2.setVisibility(View.VISIBLE);
                menu2.startAnimation(animationFadeIn);
                category = 2;
                // All five tail slots are shown first because other categories may have hidden
                // them; slot 15 is hidden again below, leaving 14 hair items.
                dress_11.setVisibility(View.VISIBLE);
                dress_12.setVisibility(View.VISIBLE);
                dress_13.setVisibility(View.VISIBLE);
                dress_14.setVisibility(View.VISIBLE);
                dress_15.setVisibility(View.VISIBLE);
                dress_1.setImageResource(R.drawable.chukti_hair_thumb_1);
                dress_2.setImageResource(R.drawable.chukti_hair_thumb_2);
                dress_3.setImageResource(R.drawable.chukti_hair_thumb_3);
                dress_4.setImageResource(R.drawable.chukti_hair_thumb_4);
                dress_5.setImageResource(R.drawable.chukti_hair_thumb_5);
                dress_6.setImageResource(R.drawable.chukti_hair_thumb_6);
                dress_7.setImageResource(R.drawable.chukti_hair_thumb_7);
                dress_8.setImageResource(R.drawable.chukti_hair_thumb_8);
                dress_9.setImageResource(R.drawable.chukti_hair_thumb_9);
                dress_10.setImageResource(R.drawable.chukti_hair_thumb_10);
                dress_11.setImageResource(R.drawable.chukti_hair_thumb_11);
                dress_12.setImageResource(R.drawable.chukti_hair_thumb_12);
                dress_13.setImageResource(R.drawable.chukti_hair_thumb_13);
                dress_14.setImageResource(R.drawable.chukti_hair_thumb_14);
                dress_15.setVisibility(View.INVISIBLE);
            }
        });
        thumb_left3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu2.setVisibility(View.VISIBLE);
                menu2.startAnimation(animationFadeIn);
                category = 3;
                // Shirts use all 15 slots, so every tail slot is made visible.
                dress_11.setVisibility(View.VISIBLE);
                dress_12.setVisibility(View.VISIBLE);
                dress_13.setVisibility(View.VISIBLE);
                dress_14.setVisibility(View.VISIBLE);
                dress_15.setVisibility(View.VISIBLE);
                dress_1.setImageResource(R.drawable.chutki_shirt_thumb_1);
                dress_2.setImageResource(R.drawable.chutki_shirt_thumb_2);
                dress_3.setImageResource(R.drawable.chutki_shirt_thumb_3);
                dress_4.setImageResource(R.drawable.chutki_shirt_thumb_4);
                dress_5.setImageResource(R.drawable.chutki_shirt_thumb_5);
                dress_6.setImageResource(R.drawable.chutki_shirt_thumb_6);
                dress_7.setImageResource(R.drawable.chutki_shirt_thumb_7);
                dress_8.setImageResource(R.drawable.chutki_shirt_thumb_8);
                dress_9.setImageResource(R.drawable.chutki_shirt_thumb_9);
                dress_10.setImageResource(R.drawable.chutki_shirt_thumb_10);
                dress_11.setImageResource(R.drawable.chutki_shirt_thumb_11);
                dress_12.setImageResource(R.drawable.chutki_shirt_thumb_12);
                dress_13.setImageResource(R.drawable.chutki_shirt_thumb_13);
                dress_14.setImageResource(R.drawable.chutki_shirt_thumb_14);
                dress_15.setImageResource(R.drawable.chutki_shirt_thumb_15);
            }
        });
        thumb_left4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                menu2.setVisibility(View.VISIBLE);
                menu2.startAnimation(animationFadeIn);
                // No category button hides slots 1 to 10, so only the tail slots need changing;
                // shoes use 10 of them.
                category = 4;
                dress_1.setImageResource(R.drawable.chutki_shoe_thumb_1);
                dress_2.setImageResource(R.drawable.chutki_shoe_thumb_2);
                dress_3.setImageResource(R.drawable.chutki_shoe_thumb_3);
                dress_4.setImageResource(R.drawable.chutki_shoe_thumb_4);
                dress_5.setImageResource(R.drawable.chutki_shoe_thumb_5);
                dress_6.setImageResource(R.drawable.chutki_shoe_thumb_6);
                dress_7.setImageResource(R.drawable.chutki_shoe_thumb_7);
                dress_8.setImageResource(R.drawable.chutki_shoe_thumb_8);
                dress_9.setImageResource(R.drawable.chutki_shoe_thumb_9);
                dress_10.setImageResource(R.drawable.chutki_shoe_thumb_10);
                // Slots 11 to 15 are hidden for shoes; their handlers, for category 4, would set
                // the shoe layer to 0 and remove it.
                dress_11.setVisibility(View.INVISIBLE);
                dress_12.setVisibility(View.INVISIBLE);
                dress_13.setVisibility(View.INVISIBLE);
                dress_14.setVisibility(View.INVISIBLE);
                dress_15.setVisibility(View.INVISIBLE);
            }
        });


        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showInterstitial only starts an ad request; the ad appears later from its load
                // callback, if it loads at all.
                showInterstitial();
                Intent i = new Intent(ChutkiDressUp.this, DisplayCharecters.class);
                startActivity(i);
                // finish takes this screen off the back stack, so going back from
                // DisplayCharecters does not return here.
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showInterstitial();
                Intent myIntent = new Intent(ChutkiDressUp.this, DisplayCharecters.class);
                // Unlike back, home sets FLAG_ACTIVITY_CLEAR_TOP: if a DisplayCharecters instance
                // already sits in the task, activities above it are cleared and that instance is
                // brought up.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(myIntent);
                finish();


                
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The image is written synchronously, before the progress dialog appears. The
                // dialog and timer only pace the message and do not wait for the write. A failed
                // save has shown its own toast, and gets neither.
                boolean saved = imgSave();
                // The interstitial is requested after the save attempt, whether or not it
                // succeeded.
                showInterstitial();
                if (!saved)
                    return;
                ringProgressDialog = ProgressDialog.show(ChutkiDressUp.this, "", "Saving Image ...", true);
                ringProgressDialog.setIcon(R.drawable.ic_launcher);
                ringProgressDialog.setCancelable(false);
                // Runs 6000 ms with a 1500 ms tick; onTick does nothing, so the dialog stays up
                // for about six seconds and onFinish then shows the toast and closes the dialog.
                timer = new CountDownTimer(6000, 1500) {

                    public void onTick(long millisUntilFinished) {


                    }

                    public void onFinish() {

                        // The folder in the message is the directory imgSave writes under the
                        // external storage root.
                        Toast.makeText(ChutkiDressUp.this, "Successfully Image Saved in /sdcard/Bheem_DressUp App/Chutki_DressUp folder", Toast.LENGTH_SHORT).show();

                        ringProgressDialog.dismiss();
                        timer.cancel();
                    }

                }.start();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ShareImage clicks save first, so this runs a full save, with its dialog and ad
                // request, before sharing.
                ShareImage();
            }
        });


        // Slot handlers all follow the same pattern. The branch picked by category decides which
        // layer changes, and slot n sets item n of that category.
        dress_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: after thumb_left3 sets category to 3, a tap here puts shirt item 1 on
                // shirt_full and leaves the other layers as they are.
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.chutki_dress_1);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.chutki_hair_1);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_1);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.chutki_shoe_1);
                } else {
                    // Reached only if category is outside 1 to 4, which none of the shown handlers
                    // set.
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);

                }
            }
        });
        dress_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.chutki_dress_2);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.chutki_hair_2);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_2);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.chutki_shoe_2);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_2);

                }
            }
        });
        dress_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.chutki_dress_3);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.chukti_hair_3);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_3);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.chutki_shoe_3);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_3);

                }
            }
        });
        dress_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.chutki_dress_4);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.chukti_hair_4);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_4);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.chutki_shoe_4);
                } else {
                    // From this slot on, the else branch sets the pants layer to bheem_dress_1
                    // whatever the slot number.
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);

                }
            }
        });
        dress_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.chutki_dress_5);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.chukti_hair_5);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_5);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.chutki_shoe_5);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);

                }
            }
        });
        dress_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.chutki_dress_6);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.chukti_hair_6);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_6);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.chutki_shoe_6);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);

                }
            }
        });
        dress_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.chutki_dress_7);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.chutki_hair_7);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_7);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.chutki_shoe_7);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);

                }
            }
        });
        dress_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.chutki_dress_8);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.chutki_hair_8);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_8);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.chutki_shoe_8);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);

                }
            }
        });
        dress_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.chutki_dress_9);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.chutki_hair_9);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_9);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.chutki_shoe_9);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);

                }
            }
        });
        dress_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.chutki_dress_10);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.chutki_hair_10);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_10);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(R.drawable.chutki_shoe_10);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);

                }
            }
        });
        dress_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.chutki_dress_11);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.chutki_hair_11);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_11);
                } else if (category == 4) {
                    // Slot 11 is hidden while category is 4, so this clear is reached only if the
                    // slot is visible with category 4.
                    shoe_full.setBackgroundResource(0);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);

                }
            }
        });
        dress_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.chutki_dress_12);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.chutki_hair_12);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_12);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(0);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);

                }
            }
        });
        dress_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.chutki_dress_13);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.chutki_hair_13);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_13);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(0);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);

                }
            }
        });
        dress_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category == 1) {
                    // Slot 14 is hidden for pants, so with category 1 this clear of the pants
                    // layer is reached only if the slot is visible.
                    pant_full.setBackgroundResource(0);
                } else if (category == 2) {
                    hair_full.setBackgroundResource(R.drawable.chutki_hair_14);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_14);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(0);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);

                }
            }
        });
        dress_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (category == 1) {
                    pant_full.setBackgroundResource(0);
                } else if (category == 2) {
                    // Slot 15 is hidden for pants, hair and shoes, so of its branches only the
                    // shirt branch can be reached from a visible slot.
                    hair_full.setBackgroundResource(0);
                } else if (category == 3) {
                    shirt_full.setBackgroundResource(R.drawable.chukti_shirt_15);
                } else if (category == 4) {
                    shoe_full.setBackgroundResource(0);
                } else {
                    pant_full.setBackgroundResource(R.drawable.bheem_dress_1);

                }
            }
        });

    // Holds the banner; loadBanner replaces whatever it contains.
    adContainerView = findViewById(R.id.ad_view_container);

    // Since we're loading the banner based on the adContainerView size, we need to wait until this
    // view is laid out before we can get the width.
    adContainerView.post(
        new Runnable() {
          @Override
          public void run() {
            loadBanner();
          }
        });
  }

  /**
   * Builds a new banner view, makes it the container's only child, sizes it with getAdSize and
   * starts loading it.
   */
  private void loadBanner() {

    adView = new AdView(this);
    adView.setAdUnitId(AD_UNIT_ID);
    // Clearing first keeps a single banner in the container if this method runs again.
    adContainerView.removeAllViews();
    adContainerView.addView(adView);

    // The size has to be set before loadAd; it depends on the container width, which is why
    // loading waits for layout.
    AdSize adSize = getAdSize();
    // Set the adaptive ad size on the ad view.
    adView.setAdSize(adSize);

    AdRequest adRequest = new AdRequest.Builder()
            .build();

    // Start loading the ad in the background.
    adView.loadAd(adRequest);
  }

  /**
   * Converts the available width from pixels to density-independent units and asks the ads library
   * for an anchored adaptive banner of that width in the current orientation.
   */
  private AdSize getAdSize() {
    // Determine the screen width (less decorations) to use for the ad width.
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;

    // A width of 0 means the container has not been laid out yet; the full display width is used
    // then.
    if (adContainerView.getWidth() != 0) {
      widthPixels = adContainerView.getWidth();
    }

    // Example: a container 1920 px wide at density 3.0 gives 640; the cast truncates, so 1000 px
    // at 3.0 gives 333.
    int adWidth = (int) (widthPixels / density);

    // Get adaptive ad size and return for setting on the ad view.
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
  }
    /**
     * Shows a loading dialog, then on a new thread runs imgSave and sleeps ten seconds before
     * dismissing it; any exception in that block, including an interrupted sleep, is dropped and
     * the dismiss still runs.
     */
    private void progressdialogCall() {
        final ProgressDialog dialog = ProgressDialog.show(ChutkiDressUp.this, "", "Please Wait \nLoading...");


        new Thread() {
            public void run() {
                try {
                    imgSave();


                    sleep(10000);

                } catch (Exception e) {
                }
                dialog.dismiss();
            }
        }.start();
    }
    /**
     * Writes the composed figure from the fullimages_dummy layout to external storage. Any failure
     * lands in the outer catch and shows "Image not Saved". Returns whether the image was written.
     */
    public boolean imgSave(){

      

        try{

            RelativeLayout get_screen = (RelativeLayout)findViewById(R.id.fullimages_dummy);
            // With the drawing cache on, getDrawingCache returns a bitmap of the layout as
            // currently drawn, which is the composed figure; the cache is turned off again after a
            // successful write.
            get_screen.setDrawingCacheEnabled(true);
            Bitmap screenshot = get_screen.getDrawingCache();
            // Gives a 14-digit year-to-second stamp, so saves made in different seconds get
            // different file names.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            String date = dateFormat.format(new Date());

            // f is assigned only when storage is mounted; before any earlier save it is still null
            // then, and the stream constructor below throws into the catch.
            if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                file = new File(Environment.getExternalStorageDirectory(), "Bheem_DressUp App/Chutki_DressUp");
                if(!file.exists()) {
                    // The result of mkdirs is not checked; a directory that could not be made
                    // shows up as a failure when the stream opens.
                    file.mkdirs();
                }
                // The bitmap is compressed as JPEG at quality 85 below, so the name ends in .jpg.
                f = new File(file.getAbsolutePath() + File.separator + "Bheem_dress_"+date+".jpg");
            }

            // Opening the stream creates the file or truncates an existing one of the same name.
            FileOutputStream mFileOutputStream = new FileOutputStream(f);
            screenshot.compress(Bitmap.CompressFormat.JPEG, 85, mFileOutputStream);

            // flush and close each have their own catch, so a failure in either is only logged and
            // the method still returns true.
            try {
                mFileOutputStream.flush();
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                mFileOutputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            get_screen.setDrawingCacheEnabled(false);
            return true;

        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(ChutkiDressUp.this,"Image not Saved",Toast.LENGTH_SHORT).show();
            return false;
        }

    }
    /**
     * performClick runs the save listener at once on this thread, so imgSave has written the image
     * and set f before the URI is built.
     */
    public void ShareImage(){
        save.performClick();
        uri = Uri.fromFile(f);
        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.setType("image/*");
        // The empty subject and text are replaced by the second put of each key below; the later
        // values are what the chooser receives.
        share.putExtra(Intent.EXTRA_SUBJECT,"");
        share.putExtra(Intent.EXTRA_TEXT,"");
        share.putExtra(Intent.EXTRA_SUBJECT, "DressUp ChhotaBheem App");
        // Html.fromHtml treats the newline characters as ordinary whitespace, so the text reaches
        // the receiving app as one line.
        share.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Hi.. I am sending DressUp ChhotaBheem App Image ..\nPlease Visit for More ChhotaBheem Apps  : \nhttps://more-apps.example/"));
        share.putExtra(Intent.EXTRA_STREAM,uri);
        // The chooser lets the user pick any app that accepts an image send.
        startActivity(Intent.createChooser(share, "Share App Using .."));
    }
    /**
     * Stops the music whenever the screen leaves the foreground; onResume decides whether it comes
     * back.
     */
    @Override
    public void onPause () {
        super.onPause ();
        stopService(new Intent(this, MyService.class));

    }


    @Override
    public void onResume() {
        super.onResume();
        // The music stays off while the user has muted it.
        if (mute.getVisibility() != View.VISIBLE)
            startService(new Intent(this, MyService.class));
    }

    /**
     * Only calls the superclass; leaving the app is handled by onPause stopping the music.
     */
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }
    /**
     * Detaches background drawables from the whole main_relative tree before asking the runtime
     * for a garbage collection.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        unbindDrawables(findViewById(R.id.main_relative));
        System.gc();
    }
    /**
     * Walks the view tree depth first: each background drawable has its callback cleared so it
     * stops referring to the view, every child is visited, and then the group's children are
     * removed.
     */
    private void unbindDrawables(View view) {

        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {

            // The child count does not change during the loop, because removeAllViews is called
            // only after all children have been visited.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {

                unbindDrawables(((ViewGroup) view).getChildAt(i));

            }

            ((ViewGroup) view).removeAllViews();

        }
    }
    /**
     * Back shows a confirmation instead of leaving: the superclass is not called, so the screen
     * stays until Yes is chosen.
     */
    public void onBackPressed() {
        showInterstitial();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Not cancelable, so the dialog closes only through Yes or No, never by back or an outside
        // tap.
        builder.setCancelable(false);
        builder.setMessage("Do you want to exit ?");
        builder.setPositiveButton("Yes ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                // Yes opens DisplayCharecters without clear-top and finishes this screen; No only
                // closes the dialog.
                Intent i = new Intent(getApplicationContext(), DisplayCharecters.class);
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

    /**
     * Creates and loads a new interstitial on every call and shows it from onAdLoaded, so the ad
     * appears once loading ends, which may be after this screen has finished.
     */
    private void showInterstitial() {

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId("ca-app-pub-0000000000000000/1111111111");
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);

        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
                displayInterstitial();
            }
        });

    }

    /**
     * Does nothing when the current instance has not finished loading; it is called from the load
     * callback, where the ad has loaded.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
