/*
 * Runs a landscape dress-up screen that builds a character's outfit from four stacked image
 * layers: hair, shirt, bottoms and shoes. Four category buttons share one int field, category,
 * which decides both which thumbnails the fifteen picker slots show and which layer a slot click
 * replaces. A slot's effect therefore depends on the last category button pressed. Background
 * music is a service started and stopped around the lifecycle and by the volume and mute toggles,
 * and the mute view's visibility doubles as the stored mute state. Save captures the layered
 * layout as a JPEG on external storage, and navigation, save and back each request an interstitial
 * ad, while a banner loads once its container is laid out.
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

/**
 * Every listener is wired once in onCreate and reads the shared fields at click time, so the order
 * in which the user presses buttons, not the order of wiring, decides what a slot click changes.
 */
public class KaliaDressUp extends Activity {

    /**
     * The four *_full views are the outfit layers, and dress_1 to dress_15 are the picker slots
     * inside menu2. volume and mute are toggled as a pair: each click hides the view that was
     * clicked and shows the other one.
     */
    ImageView hair_full,shirt_full,pant_full,shoe_full,home,back_button,volume,mute,dress_1,dress_2,dress_3,dress_4,dress_5,dress_6,dress_7,dress_8,dress_9,dress_10,dress_11,dress_12,dress_13,dress_14,dress_15,info;
    RelativeLayout menu2;
    TextView close;
   Button thumb_left1,thumb_left2,thumb_left3,thumb_left4,save,share;
    /**
     * Selected category: 1 pants, 2 hair, 3 shirts, 4 shoes. Every slot listener reads it at click
     * time. Any other value matches none of their branches, so a slot click would change nothing.
     */
    int category=1;
    ProgressDialog ringProgressDialog;
    /**
     * f is the file most recently assigned by imgSave and is the file ShareImage attaches. file is
     * the folder that f is placed in.
     */
    File f;
    File file;
    /**
     * Held in a field so onDestroy can cancel a save countdown that is still pending.
     */
    CountDownTimer timer;
    Uri uri;
    android.view.animation.Animation animationFadeIn,animationFadeOut;
    /**
     * Replaced by each showInterstitial call. displayInterstitial reads whichever instance was
     * assigned last.
     */
    private InterstitialAd interstitial;
    FirebaseAnalytics firebaseAnalytics;
    /**
     * Banner unit id used by loadBanner. The interstitial passes its own id inside
     * showInterstitial.
     */
    private static final String AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    private FrameLayout adContainerView;
    private AdView adView;
    private InterstitialAd mInterstitialAd;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kaliadressup);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
       // A select_content analytics event is logged every time this activity is created, so each
       // visit to the screen counts once.
       firebaseAnalytics=FirebaseAnalytics.getInstance(this);
        Bundle params=new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID,"BheemDressUp");
        params.putString(FirebaseAnalytics.Param.ITEM_NAME,"KaliaDress");
        params.putString(FirebaseAnalytics.Param.CONTENT_TYPE,"image");
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT,params);
        hair_full = (ImageView) findViewById(R.id.hair_full);
        shirt_full = (ImageView) findViewById(R.id.shirt_full);
        pant_full = (ImageView) findViewById(R.id.pant_full);
        shoe_full=(ImageView)findViewById(R.id.shoe_full);

        volume = (ImageView) findViewById(R.id.music);
        mute = (ImageView) findViewById(R.id.music_mute);

        thumb_left1=(Button)findViewById(R.id.pants);
        thumb_left2=(Button)findViewById(R.id.hairs);
        thumb_left3=(Button)findViewById(R.id.shirts);
        thumb_left4=(Button)findViewById(R.id.shoe);

        // Each category button shows one sample thumbnail as its face. These backgrounds are set
        // only here and never change afterwards.
        thumb_left1.setBackgroundResource(R.drawable.kalia_pant_thumb_5);
        thumb_left2.setBackgroundResource(R.drawable.kalia_hair_thumb_3);
        thumb_left3.setBackgroundResource(R.drawable.kalia_shirts_thumb_6);
        thumb_left4.setBackgroundResource(R.drawable.kalia_shoe_thumb_3);
        save=(Button)findViewById(R.id.save);
        share=(Button)findViewById(R.id.share);
        share.setVisibility(View.GONE);
        home = (ImageView) findViewById(R.id.home);
        back_button = (ImageView) findViewById(R.id.back);

        // Starting outfit is hair 11, bottoms 3 and shoes 1. No shirt is set here, so shirt_full
        // shows whatever the layout gives it until a shirt slot is tapped.
        hair_full.setBackgroundResource(R.drawable.kalia_hair_11);
        pant_full.setBackgroundResource(R.drawable.kalia_bottom_3);
        shoe_full.setBackgroundResource(R.drawable.kalia_shoe_1);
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

        // The picker starts hidden. Only a category button shows it, and close hides it again.
        menu2 = (RelativeLayout) findViewById(R.id.menu_2);
        menu2.setVisibility(View.INVISIBLE);
        // Both animations are loaded once here and reused on every press rather than reloaded per
        // click.
        animationFadeIn = AnimationUtils.loadAnimation(this, R.anim.fadein);
        animationFadeOut=AnimationUtils.loadAnimation(this, R.anim.fadeout);
        close=(TextView) findViewById(R.id.close);
        close.setTextColor(Color.parseColor("#0000FF"));
        close.setText("\uf36e");
        // Music starts as soon as the screen is created. The later startService from onResume is
        // delivered to the already running service rather than creating a second one.
        startService(new Intent(KaliaDressUp.this, MyService.class));
        // category is still its initial 1 here, so this always fills the pants thumbnails. menu2
        // stays hidden until a category button opens it.
        if(category==1){
            dress_1.setImageResource(R.drawable.kalia_pant_thumb_1);
            dress_2.setImageResource(R.drawable.kalia_pant_thumb_2);
            dress_3.setImageResource(R.drawable.kalia_pant_thumb_3);
            dress_4.setImageResource(R.drawable.kalia_pant_thumb_4);
            dress_5.setImageResource(R.drawable.kalia_pant_thumb_5);
            dress_6.setImageResource(R.drawable.kalia_pant_thumb_6);
            dress_7.setImageResource(R.drawable.kalia_pant_thumb_7);
            dress_8.setImageResource(R.drawable.kalia_pant_thumb_8);
            dress_9.setImageResource(R.drawable.kalia_pant_thumb_9);
            dress_10.setImageResource(R.drawable.kalia_pant_thumb_10);
            dress_11.setImageResource(R.drawable.kalia_pant_thumb_11);
            dress_12.setImageResource(R.drawable.kalia_pant_thumb_12);
            dress_13.setImageResource(R.drawable.kalia_pant_thumb_13);
            dress_14.setImageResource(R.drawable.kalia_pant_thumb_14);
        }
        // Muting swaps the two icons and stops the service. Because onResume checks mute's
        // visibility, the choice survives a pause and resume.
        volume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volume.setVisibility(View.INVISIBLE);
                mute.setVisibility(View.VISIBLE);
                stopService(new Intent(KaliaDressUp.this, MyService.class));
            }

        });

        // Unmuting reverses the swap and starts the service again. A second startService while it
        // runs reaches the same service instance.
        mute.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volume.setVisibility(View.VISIBLE);
                mute.setVisibility(View.INVISIBLE);
                startService(new Intent(KaliaDressUp.this, MyService.class));
            }
        });

        // Each category button sets category, refills the slot images and adjusts visibility for
        // its item count: pants 14, hair 12, shirts 15, shoes 10. Slots must be re-shown because an
        // earlier category may have hidden them. For example, after shoes, slots 11 to 15 are
        // invisible.
        thumb_left1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu2.setVisibility(View.VISIBLE);
                // The fade-in replays on every press, including when the picker is already open
                // and only the category changes.
                menu2.startAnimation(animationFadeIn);
                category=1;
                dress_11.setVisibility(View.VISIBLE);
                dress_12.setVisibility(View.VISIBLE);
                dress_13.setVisibility(View.VISIBLE);
                dress_14.setVisibility(View.VISIBLE);
                dress_1.setImageResource(R.drawable.kalia_pant_thumb_1);
                dress_2.setImageResource(R.drawable.kalia_pant_thumb_2);
                dress_3.setImageResource(R.drawable.kalia_pant_thumb_3);
                dress_4.setImageResource(R.drawable.kalia_pant_thumb_4);
                dress_5.setImageResource(R.drawable.kalia_pant_thumb_5);
                dress_6.setImageResource(R.drawable.kalia_pant_thumb_6);
                dress_7.setImageResource(R.drawable.kalia_pant_thumb_7);
                dress_8.setImageResource(R.drawable.kalia_pant_thumb_8);
                dress_9.setImageResource(R.drawable.kalia_pant_thumb_9);
                dress_10.setImageResource(R.drawable.kalia_pant_thumb_10);
                dress_11.setImageResource(R.drawable.kalia_pant_thumb_11);
                dress_12.setImageResource(R.drawable.kalia_pant_thumb_12);
                dress_13.setImageResource(R.drawable.kalia_pant_thumb_13);
                dress_14.setImageResource(R.drawable.kalia_pant_thumb_14);
                // Pants use 14 slots, so slot 15 is hidden. If it stayed visible after shirts, a
                // tap on it would clear the bottoms layer.
                dress_15.setVisibility(View.INVISIBLE);
            }
        });

        // Hair re-shows only slots 11 and 12 and hides 13 to 15, whatever state those three were
        // left in by the previous category.
        thumb_left2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu2.setVisibility(View.VISIBLE);
                menu2.startAnimation(animationFadeIn);
                dress_11.setVisibility(View.VISIBLE);
                dress_12.setVisibility(View.VISIBLE);
                category=2;
                dress_1.setImageResource(R.drawable.kalia_hair_thumb_1);
                dress_2.setImageResource(R.drawable.kalia_hair_thumb_2);
                dress_3.setImageResource(R.drawable.kalia_hair_thumb_3);
                dress_4.setImageResource(R.drawable.kalia_hair_thumb_4);
                dress_5.setImageResource(R.drawable.kalia_hair_thumb_5);
                dress_6.setImageResource(R.drawable.kalia_hair_thumb_6);
                dress_7.setImageResource(R.drawable.kalia_hair_thumb_7);
                dress_8.setImageResource(R.drawable.kalia_hair_thumb_8);
                dress_9.setImageResource(R.drawable.kalia_hair_thumb_9);
                dress_10.setImageResource(R.drawable.kalia_hair_thumb_10);
                dress_11.setImageResource(R.drawable.kalia_hair_thumb_11);
                dress_12.setImageResource(R.drawable.kalia_hair_thumb_12);
                dress_13.setVisibility(View.INVISIBLE);
                dress_14.setVisibility(View.INVISIBLE);
                dress_15.setVisibility(View.INVISIBLE);
            }
        });

        // Shirts are the only category that fills all fifteen slots, so every slot is made visible
        // before the images are set.
        thumb_left3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu2.setVisibility(View.VISIBLE);
                menu2.startAnimation(animationFadeIn);
                dress_11.setVisibility(View.VISIBLE);
                dress_12.setVisibility(View.VISIBLE);
                dress_13.setVisibility(View.VISIBLE);
                dress_14.setVisibility(View.VISIBLE);
                dress_15.setVisibility(View.VISIBLE);
                category=3;
                dress_1.setImageResource(R.drawable.kalia_shirts_thumb_1);
                dress_2.setImageResource(R.drawable.kalia_shirts_thumb_2);
                dress_3.setImageResource(R.drawable.kalia_shirts_thumb_3);
                dress_4.setImageResource(R.drawable.kalia_shirts_thumb_4);
                dress_5.setImageResource(R.drawable.kalia_shirts_thumb_5);
                dress_6.setImageResource(R.drawable.kalia_shirts_thumb_6);
                dress_7.setImageResource(R.drawable.kalia_shirts_thumb_7);
                dress_8.setImageResource(R.drawable.kalia_shirts_thumb_8);
                dress_9.setImageResource(R.drawable.kalia_shirts_thumb_9);
                dress_10.setImageResource(R.drawable.kalia_shirts_thumb_10);
                dress_11.setImageResource(R.drawable.kalia_shirts_thumb_11);
                dress_12.setImageResource(R.drawable.kalia_shirts_thumb_12);
                dress_13.setImageResource(R.drawable.kalia_shirts_thumb_13);
                dress_14.setImageResource(R.drawable.kalia_shirts_thumb_14);
                dress_15.setImageResource(R.drawable.kalia_shirts_thumb_15);
            }
        });

        // Slots 1 to 10 are never hidden by any category, so shoes only need to refill them and
        // hide 11 to 15.
        thumb_left4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu2.setVisibility(View.VISIBLE);
                menu2.startAnimation(animationFadeIn);
                category=4;
                dress_1.setImageResource(R.drawable.kalia_shoe_thumb_1);
                dress_2.setImageResource(R.drawable.kalia_shoe_thumb_2);
                dress_3.setImageResource(R.drawable.kalia_shoe_thumb_3);
                dress_4.setImageResource(R.drawable.kalia_shoe_thumb_4);
                dress_5.setImageResource(R.drawable.kalia_shoe_thumb_5);
                dress_6.setImageResource(R.drawable.kalia_shoe_thumb_6);
                dress_7.setImageResource(R.drawable.kalia_shoe_thumb_7);
                dress_8.setImageResource(R.drawable.kalia_shoe_thumb_8);
                dress_9.setImageResource(R.drawable.kalia_shoe_thumb_9);
                dress_10.setImageResource(R.drawable.kalia_shoe_thumb_10);
                dress_11.setVisibility(View.INVISIBLE);
                dress_12.setVisibility(View.INVISIBLE);
                dress_13.setVisibility(View.INVISIBLE);
                dress_14.setVisibility(View.INVISIBLE);
                dress_15.setVisibility(View.INVISIBLE);

            }
        });

        // Slot n puts asset n of the current category on its layer and leaves the other three
        // layers untouched. For example, category 3 and slot 7 put kalia_top_7 on shirt_full,
        // while hair, bottoms and shoes keep their images.
        dress_1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.kalia_bottom_1);
                }
                else if(category==2){
                    hair_full.setBackgroundResource(R.drawable.kalia_hair_1);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_1);
                }
                else if(category==4){
                    // This is the same shoe image onCreate starts with, so tapping it right after
                    // opening shoes shows no change.
                    shoe_full.setBackgroundResource(R.drawable.kalia_shoe_1);
                }
            }

        });
        dress_2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.kalia_bottom_2);
                }
                else if(category==2){
                    hair_full.setBackgroundResource(R.drawable.kalia_hair_2);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_2);
                }
                else if(category==4){
                    shoe_full.setBackgroundResource(R.drawable.kalia_shoe_2);
                }
            }

        });
        dress_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.kalia_bottom_3);
                }
                else if(category==2){
                    hair_full.setBackgroundResource(R.drawable.kalia_hair_3);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_3);
                }
                else if(category==4){
                    shoe_full.setBackgroundResource(R.drawable.kalia_shoe_3);
                }
            }

        });
        dress_4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.kalia_bottom_4);
                }
                else if(category==2){
                    hair_full.setBackgroundResource(R.drawable.kalia_hair_4);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_4);
                }
                else if(category==4){
                    shoe_full.setBackgroundResource(R.drawable.kalia_shoe_4);
                }
            }

        });
        dress_5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.kalia_bottom_5);
                }
                else if(category==2){
                    hair_full.setBackgroundResource(R.drawable.kalia_hair_5);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_5);
                }
                else if(category==4){
                    shoe_full.setBackgroundResource(R.drawable.kalia_shoe_5);
                }
            }

        });
        dress_6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.kalia_bottom_6);
                }
                else if(category==2){
                    hair_full.setBackgroundResource(R.drawable.kalia_hair_6);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_6);
                }
                else if(category==4){
                    shoe_full.setBackgroundResource(R.drawable.kalia_shoe_6);
                }
            }
        });
        dress_7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.kalia_bottom_7);
                }
                else if(category==2){
                    hair_full.setBackgroundResource(R.drawable.kalia_hair_7);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_7);
                }
                else if(category==4){
                    shoe_full.setBackgroundResource(R.drawable.kalia_shoe_7);
                }
            }

        });

        dress_8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.kalia_bottom_8);
                }
                else if(category==2){
                    hair_full.setBackgroundResource(R.drawable.kalia_hair_8);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_8);
                }
                else if(category==4){
                    shoe_full.setBackgroundResource(R.drawable.kalia_shoe_8);
                }
            }

        });
        dress_9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.kalia_bottom_9);
                }
                else if(category==2){
                    hair_full.setBackgroundResource(R.drawable.kalia_hair_9);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_9);
                }
                else if(category==4){
                    shoe_full.setBackgroundResource(R.drawable.kalia_shoe_9);
                }
            }

        });
        dress_10.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.kalia_bottom_10);
                }
                else if(category==2){
                    hair_full.setBackgroundResource(R.drawable.kalia_hair_10);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_10);
                }
                else if(category==4){
                    shoe_full.setBackgroundResource(R.drawable.kalia_shoe_10);
                }
            }

        });
        dress_11.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.kalia_bottom_11);
                }
                else if(category==2){
                    hair_full.setBackgroundResource(R.drawable.kalia_hair_11);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_11);
                }
                else if(category==4){
                    // A resource id of 0 removes the layer's background, so with category 4 this
                    // branch would clear the shoes. The shoes button hides slots 11 to 15, and
                    // invisible views receive no taps, so this branch is not reached from the
                    // picker.
                    shoe_full.setBackgroundResource(0);
                }
            }

        });
        dress_12.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.kalia_bottom_12);
                }
                else if(category==2){
                    hair_full.setBackgroundResource(R.drawable.kalia_hair_12);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_12);
                }
                else if(category==4){
                    shoe_full.setBackgroundResource(0);
                }
            }

        });
        dress_13.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.kalia_bottom_13);
                }
                else if(category==2){
                    // Hair has 12 items, so slot 13 clears the hair layer instead of choosing an
                    // image. The hair button hides this slot while hair is the category.
                    hair_full.setBackgroundResource(0);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_13);
                }
                else if(category==4){
                    shoe_full.setBackgroundResource(0);
                }
            }

        });dress_14.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    pant_full.setBackgroundResource(R.drawable.kalia_bottom_14);
                }
                else if(category==2){
                    hair_full.setBackgroundResource(0);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_14);
                }
                else if(category==4){
                    shoe_full.setBackgroundResource(0);
                }
            }

        });
        dress_15.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (category == 1) {
                    // Pants have 14 items, so slot 15 only clears the bottoms layer. It is the
                    // only slot whose shirts branch sets an image while the other three branches
                    // clear their layers.
                    pant_full.setBackgroundResource(0);
                }
                else if(category==2){
                    hair_full.setBackgroundResource(0);
                }
                else if(category==3){
                    shirt_full.setBackgroundResource(R.drawable.kalia_top_15);
                }
                else if(category==4){
                    shoe_full.setBackgroundResource(0);
                }
            }

        });

        back_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The interstitial is only requested here. It appears later from its load
                // callback, while this screen is already finishing.
                showInterstitial();
                // No flags are set, so DisplayCharecters is started as a new entry. This screen
                // then finishes, so going back from there does not return here.
                Intent go=new Intent(KaliaDressUp.this,DisplayCharecters.class);
                startActivity(go);
                finish();
            }
        });
        home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInterstitial();
                Intent go1=new Intent(KaliaDressUp.this,DisplayCharecters.class);
                // With CLEAR_TOP, if DisplayCharecters is already in the task, the activities
                // above it are removed and it is brought forward instead of a new copy being
                // stacked on top.
                go1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(go1);
                finish();
            }
        });

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the picker at once without the fade-out animation. category keeps its
                // value.
                menu2.setVisibility(View.INVISIBLE);
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // imgSave runs synchronously on the UI thread, so the file is written before the
                // dialog appears. The interstitial is requested whether or not the save succeeded.
                boolean saved = imgSave();
                showInterstitial();
                if (!saved)
                    return;
                // The dialog is indeterminate and can't be cancelled, so only the timer's onFinish
                // dismisses it.
                ringProgressDialog = ProgressDialog.show( KaliaDressUp.this, "", "Saving Image ...", true);
                ringProgressDialog.setIcon(R.drawable.ic_launcher);
                ringProgressDialog.setCancelable(false);
                // The 6000 ms countdown only delays the toast and dialog dismissal. imgSave has
                // already finished by now, and a failed save returned above with its own toast.
                // The 1500 ms ticks do nothing.
                timer = new CountDownTimer(6000, 1500) {

                    public void onTick(long millisUntilFinished) {
                    }

                    public void onFinish() {
                        Toast.makeText(KaliaDressUp.this,"Successfully Image Saved in /sdcard/Bheem_DressUp App/Kalia_DressUp folder", Toast.LENGTH_SHORT).show();
                        ringProgressDialog.dismiss();
                        timer.cancel();
                    }
                }.start();
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ShareImage saves first and then opens the share chooser for the new file.
                ShareImage();
            }
        });
        adContainerView = findViewById(R.id.ad_view_container);

        // Since we're loading the banner based on the adContainerView size, we need
        // to wait until this view is laid out before we can get the width.
        adContainerView.post(new Runnable() {
            @Override
            public void run() {
                loadBanner();
            }
        });
    }
    /**
     * Builds a fresh AdView on each call and empties the container before adding it, so a repeated
     * call replaces the banner instead of stacking a second one. The size is set before loadAd, as
     * the ads library requires.
     */
    private void loadBanner() {
        // Create a new ad view.
        adView = new AdView(this);
        adView.setAdUnitId(AD_UNIT_ID);
        adContainerView.removeAllViews();
        adContainerView.addView(adView);
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }
    /**
     * Returns an adaptive anchored banner size whose width is the container's width in
     * density-independent pixels.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        float adWidthPixels = adContainerView.getWidth();

        // If the ad hasn't been laid out, default to the full screen width.
        if (adWidthPixels == 0) {
            adWidthPixels = widthPixels;
        }

        // For example, a container 1080 px wide at density 2.625 gives 411.43, and the int cast
        // truncates that to 411 dp.
        int adWidth = (int) (adWidthPixels / density);
        // The banner height is derived from that width and the current orientation, which onCreate
        // fixes to landscape.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }
    /**
     * Saves a snapshot of the composed outfit under the app folder on external storage. Any
     * exception is caught here and reported with a toast rather than propagated. Returns whether
     * the image was written.
     */
    public boolean imgSave() {

        try {
            // fullimages_dummy is the layout whose drawing is captured, so the saved picture is
            // exactly what that layout shows at this moment.
            RelativeLayout imagesdummy = (RelativeLayout) findViewById(R.id.fullimages_dummy);
            imagesdummy.setDrawingCacheEnabled(true);
            // If the cache cannot be built, b is null and compress below throws. That exception is
            // caught, shows the failure toast and returns false.
            Bitmap b = imagesdummy.getDrawingCache();
            // The stamp has one-second resolution, so two saves within the same second produce the
            // same name and the second save overwrites the first.
            String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {
                 file = new File(Environment.getExternalStorageDirectory(), "Bheem_DressUp App/Kalia_DressUp");
                if (!file.exists())
                {
                    // mkdirs also creates missing parent folders. Its result is not checked, so a
                    // folder that could not be made shows up as an exception when the stream is
                    // opened.
                    file.mkdirs();
                }
                f = new File(file.getAbsolutePath() + File.separator + "Kalia_dress_" + timeStamp + ".jpg");
            }
            // Opening the stream creates the file or truncates an existing one with the same name.
            FileOutputStream fos = new FileOutputStream(f);

            // The drawing cache is written as JPEG at quality 85 on the 0 to 100 scale.
            b.compress(Bitmap.CompressFormat.JPEG, 85, fos);
            // Flush and close failures are only logged, and the method still returns true after
            // them.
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
            // Turning the cache off discards the captured bitmap, so it is not kept in memory
            // after the save.
            imagesdummy.setDrawingCacheEnabled(false);
            return true;

        } catch (Exception e) {

            e.printStackTrace();
            Toast.makeText(KaliaDressUp.this, "Image not Saved", Toast.LENGTH_SHORT).show();
            return false;
        }
    }
    public void ShareImage() {
        // performClick runs the save listener synchronously, so imgSave has finished and assigned
        // f before the URI is built. Going through the listener also shows the save progress
        // dialog and requests an interstitial.
        save.performClick();
        // The URI is a plain file URI of the saved JPEG, built from f.
        uri = Uri.fromFile(f);
        Log.d("uri", "uri" + uri);
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_SUBJECT, "");
        intent.putExtra(Intent.EXTRA_TEXT, "");
        // These puts reuse the keys set just above, so only this subject and the text below are
        // sent.
        intent.putExtra(Intent.EXTRA_SUBJECT, "DressUp ChhotaBheem App");
        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml("Hi.. I am sending DressUp ChhotaBheem App Image ..\nPlease Visit for More ChhotaBheem Apps  : \nhttps://more-apps.example/"));
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // The chooser lets the user pick the target app each time, even if a default app for
        // sending images exists.
        startActivity(Intent.createChooser(intent, "Share App Using .."));

    }

    @Override
    public void onPause() {
        super.onPause();
        // Music runs only while this screen is in the foreground. onResume starts it again, unless
        // the user muted it.
        stopService(new Intent(KaliaDressUp.this, MyService.class));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Mute's visibility is the only stored mute state, so both toggles must keep it in step
        // with the service.
        if (mute.getVisibility() != View.VISIBLE)
            startService(new Intent(KaliaDressUp.this, MyService.class));
    }

    // Stopping Sevice On Destroy of the Application
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The service is stopped here as well, so music does not outlive the screen even if the
        // activity is destroyed without passing through onPause first.
        stopService(new Intent(KaliaDressUp.this, MyService.class));
        // Cancelling stops a pending onFinish from showing the toast and dismissing the dialog
        // after the screen is gone.
        if(timer!=null)
        timer.cancel();
        // Drawable callbacks are cleared and views removed so the layout's drawables no longer
        // point at this activity's views.
        unbindDrawables(findViewById(R.id.main_relative));
        System.gc();
        finish();
    }
    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();

    }
    /**
     * Walks the view tree depth first. Each child is handled before its parent's removeAllViews,
     * because the child list is empty afterwards. A null view throws at the first getBackground,
     * so main_relative must exist in the layout.
     */
    private void unbindDrawables(View view) {
        if (view.getBackground() != null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }
    @Override
    public void onBackPressed() {
        // super is not called, so back never leaves on its own. Only Yes leaves, by starting
        // DisplayCharecters and finishing this screen.
        showInterstitial();
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        // The dialog can't be cancelled, so back or an outside tap won't dismiss it. One of the
        // two buttons must be chosen, and No only closes the dialog.
        alertDialog.setCancelable(false);
        alertDialog.setMessage("Do you want to exit ?");
        alertDialog.setPositiveButton("Yes ", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Intent go1 = new Intent(getApplicationContext(), DisplayCharecters.class);
                startActivity(go1);
                finish();
            }
        });
        alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        alertDialog.create().show();
    }
    /**
     * Creates and loads a new interstitial on every call. The listener shows it as soon as it
     * loads, so the ad appears after the network delay rather than at the call site.
     */
    private void showInterstitial() {
        interstitial = new InterstitialAd(KaliaDressUp.this);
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
     * Shows the current interstitial only if it has loaded. When called from the load callback,
     * that check passes.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

}
