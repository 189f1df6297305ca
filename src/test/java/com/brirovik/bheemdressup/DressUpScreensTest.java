/*
 * Drives each of the five dress-up activities through Robolectric the way a user reaches them: the
 * character list is built, the character's name is clicked, and the intent that click starts is
 * used to build the dress-up screen. Each parameter row gives the expected activity class, the
 * layer and drawable the screen must open with, the drawable name prefixes of items and thumbnails
 * per category, and how many tiles each category shows. The tests then check the tile panel,
 * saving and sharing the figure, the music service, the ways back to the list, and the ad and
 * analytics log lines. Every test calls open() first, so each one starts from a newly built list
 * and screen.
 */
package com.brirovik.bheemdressup;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProgressDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The five dress-up screens, each opened from the character list as the user does. */
@RunWith(ParameterizedRobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class DressUpScreensTest {

	/**
	 * CATEGORIES and LAYERS are parallel by index: tapping CATEGORIES[c] and then a tile must
	 * dress the view LAYERS[c]. Each row's items, thumbs and tilesShown arrays use the same order:
	 * pants, hair, shirts, shoes.
	 */
	private static final int[] CATEGORIES = {R.id.pants, R.id.hairs, R.id.shirts, R.id.shoe};
	private static final int[] LAYERS = {R.id.pant_full, R.id.hair_full, R.id.shirt_full, R.id.shoe_full};

	/**
	 * The run name is the character name, which is also the exact text open() clicks on the list.
	 * Each row's column order must match the constructor's parameters.
	 */
	@ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
	public static Collection<Object[]> screens() {
		// Raju's row is the only one whose opening layer is hair_full rather than pant_full. A
		// thumbnail prefix that names no drawable makes getIdentifier return 0, and the tile check
		// then skips the comparison. An item prefix that names nothing fails instead, inside
		// sameDrawable.
		return Arrays.asList(new Object[][] {
				{"Bheem", BheemDressUp.class, R.id.pant_full, R.drawable.bheem_dress_1,
						new String[] {"bheem_dress_", "bheem_hair_", "bheem_shirts_", "bheem_shoe_"}, new int[] {14, 15, 15, 11},
						new String[] {"bheem_pant_thumb_", "bheem_hair_thumb_", "bheem_shirts_thumb_", "bheem_shoe_thum_"}},
				{"Chutki", ChutkiDressUp.class, R.id.pant_full, R.drawable.chutki_dress_1,
						new String[] {"chutki_dress_", "chutki_hair_", "chukti_shirt_", "chutki_shoe_"}, new int[] {13, 14, 15, 10},
						new String[] {"chutki_paint_thumb_", "chukti_hair_thumb_", "chutki_shirt_thumb_", "chutki_shoe_thumb_"}},
				{"Indumati", IndumatiDressUp.class, R.id.pant_full, R.drawable.indu_bottom_1,
						new String[] {"indu_bottom_", "indu_hair_", "indu_top_", "indu_shoe_"}, new int[] {14, 9, 15, 9},
						new String[] {"indu_pant_thumb_", "indu_hair_thumb_", "indu_top_thumb_", "indu_shoe_thumb_"}},
				{"Kalia", KaliaDressUp.class, R.id.pant_full, R.drawable.kalia_bottom_3,
						new String[] {"kalia_bottom_", "kalia_hair_", "kalia_top_", "kalia_shoe_"}, new int[] {14, 12, 15, 10},
						new String[] {"kalia_pant_thumb_", "kalia_hair_thumb_", "kalia_shirts_thumb_", "kalia_shoe_thumb_"}},
				{"Raju", RajuDressUp.class, R.id.hair_full, R.drawable.raju_head,
						new String[] {"raju_bottom_", "raju_hair_", "raju_top_", "raju_shoe_"}, new int[] {14, 11, 15, 10},
						new String[] {"raju_bottom_thumb_", "raju_hair_thumb_", "raju_top_thumb_", "raju_shoe_thumb_"}},
		});
	}

	private final String name;
	private final Class<? extends Activity> screenClass;
	/**
	 * Id of the layer view whose background must be firstOutfit right after the screen opens.
	 */
	private final int firstLayer;
	private final int firstOutfit;
	private final String[] items;
	/**
	 * Expected number of visible tiles among dress_1 to dress_15, indexed like CATEGORIES.
	 */
	private final int[] tilesShown;
	private final String[] thumbs;
	/**
	 * Set again before every test. Resource lookups and the started and stopped service checks all
	 * go through it.
	 */
	private Application app;

	public DressUpScreensTest(String name, Class<? extends Activity> screenClass, int firstLayer,
			int firstOutfit, String[] items, int[] tilesShown, String[] thumbs) {
		this.name = name;
		this.screenClass = screenClass;
		this.firstLayer = firstLayer;
		this.firstOutfit = firstOutfit;
		this.items = items;
		this.tilesShown = tilesShown;
		this.thumbs = thumbs;
	}

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// Clearing the log keeps lines from an earlier test from satisfying logged() in
		// bannerInterstitialAndAnalytics.
		ShadowLog.clear();
	}

	/** Picks the character on the list, as the user does, and opens the screen that asks for. */
	private ActivityController<? extends Activity> open() {
		Activity list = Robolectric.buildActivity(DisplayCharecters.class).setup().get();
		// LaunchApp.find searches the list for a TextView whose text equals the name. If no entry
		// matches, it returns null and this line throws a NullPointerException.
		LaunchApp.find(list.getWindow().getDecorView(), name).performClick();
		Intent started = shadowOf(list).getNextStartedActivity();
		// Fails early if the list sends this name to a different activity class.
		assertEquals(screenClass.getName(), started.getComponent().getClassName());
		// Building from the started intent hands the screen that intent through getIntent(), just
		// as a real launch would.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(screenClass, started).setup();
		// Runs the tasks the screen posted during setup, so the views reflect them before any
		// assertion.
		ShadowLooper.idleMainLooper();
		return controller;
	}

	@Test
	public void openFromTheListWearingTheFirstOutfit() {
		Activity screen = open().get();
		// Only the opening layer is checked here. The tile panel menu_2 must stay hidden until a
		// category is tapped.
		assertTrue(sameDrawable(screen.findViewById(firstLayer).getBackground(), firstOutfit));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.menu_2).getVisibility());
	}

	@Test
	public void eachCategoryFillsThePanelAndATileDressesItsLayer() {
		Activity screen = open().get();
		View panel = screen.findViewById(R.id.menu_2);
		// Pants once more after shoes, which hide the most tiles.
		for (int c : new int[] {0, 1, 2, 3, 0}) {
			// Each category tap must show the panel with an animation attached and make exactly
			// tilesShown[c] of the fifteen tiles visible. For Bheem's shoes (c = 3) that is 11, so
			// dress_12 to dress_15 must be hidden. The final return to pants expects 14 again,
			// which shows that hidden tiles are made visible once more.
			screen.findViewById(CATEGORIES[c]).performClick();
			assertEquals(View.VISIBLE, panel.getVisibility());
			assertNotNull(panel.getAnimation());
			int shown = 0;
			for (int n = 1; n <= 15; n++) {
				// Tiles are found by the resource names dress_1 to dress_15. If a name is missing,
				// findViewById returns null and getVisibility throws.
				ImageView each = screen.findViewById(app.getResources().getIdentifier("dress_" + n, "id", app.getPackageName()));
				shown += each.getVisibility() == View.VISIBLE ? 1 : 0;
				// A tile shows the thumbnail of the item it applies, where that item has one.
				int thumb = app.getResources().getIdentifier(thumbs[c] + n, "drawable", app.getPackageName());
				// Passes when the tile is hidden, when no thumbnail of that number exists (thumb
				// is 0), or when the tile shows that thumbnail. The message names the resource, so
				// a failure points at the exact tile.
				assertTrue(thumbs[c] + n, each.getVisibility() != View.VISIBLE || thumb == 0 || sameDrawable(each.getDrawable(), thumb));
			}
			assertEquals(tilesShown[c], shown);
			// dress_2 is visible in every category, so tapping it must put item 2 of that category
			// on its layer. For Kalia's pants, for example, that is kalia_bottom_2 on pant_full.
			ImageView tile = screen.findViewById(R.id.dress_2);
			assertEquals(View.VISIBLE, tile.getVisibility());
			assertNotNull(tile.getDrawable());
			tile.performClick();
			int item = app.getResources().getIdentifier(items[c] + "2", "drawable", app.getPackageName());
			assertTrue(items[c] + "2", sameDrawable(screen.findViewById(LAYERS[c]).getBackground(), item));
		}
		// Closing must leave the panel INVISIBLE, the same state it had on opening.
		screen.findViewById(R.id.close).performClick();
		assertEquals(View.INVISIBLE, panel.getVisibility());
	}

	@Test
	public void saveWritesTheFigureThenToasts() {
		// The storage state is set before open() so the screen already sees mounted storage. For
		// Chutki the save must land in "Bheem_DressUp App/Chutki_DressUp" under the external
		// storage directory.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity screen = open().get();
		screen.findViewById(R.id.save).performClick();
		File folder = new File(Environment.getExternalStorageDirectory(), "Bheem_DressUp App/" + name + "_DressUp");
		File[] saved = folder.listFiles();
		// One save must write exactly one file, and that file must decode as a bitmap.
		assertEquals(1, saved.length);
		assertNotNull(BitmapFactory.decodeFile(saved[0].getPath()));
		// The progress dialog is still up right after the click. Advancing the main looper by six
		// seconds must be enough for the toast naming the folder to appear and for the dialog to
		// close.
		assertTrue(ShadowProgressDialog.getLatestDialog().isShowing());
		ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(ShadowToast.getTextOfLatestToast().contains(name + "_DressUp"));
		assertFalse(ShadowProgressDialog.getLatestDialog().isShowing());
	}

	@Test
	public void saveWithoutStorageSaysImageNotSaved() {
		// With storage removed, the same six-second advance must produce exactly one toast with
		// this fixed text.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Activity screen = open().get();
		screen.findViewById(R.id.save).performClick();
		ShadowLooper.idleMainLooper(6, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals("Image not Saved", ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void shareSavesThenOffersTheImage() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Activity screen = open().get();
		// ShareImage is called by reflection because screenClass is only typed as Activity. Every
		// screen class needs a public no-argument ShareImage, or getMethod throws
		// NoSuchMethodException.
		screen.getClass().getMethod("ShareImage").invoke(screen);
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the send intent in EXTRA_INTENT. The send intent's EXTRA_STREAM uri
		// must point at an existing file, which shows the image was saved before it was offered.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertTrue(new File(image.getPath()).isFile());
	}

	@Test
	public void musicPlaysUntilMutedOrLeft() {
		ActivityController<? extends Activity> controller = open();
		Activity screen = controller.get();
		// Opening the screen must start MyService. getNextStartedService consumes that entry, so
		// later checks see only new starts.
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		View volume = screen.findViewById(R.id.music);
		View mute = screen.findViewById(R.id.music_mute);
		// Tapping the volume icon must stop the service and show the mute icon.
		volume.performClick();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		assertEquals(View.VISIBLE, mute.getVisibility());
		// Muted stays muted after the screen is left and resumed.
		shadowOf(app).clearStartedServices();
		// clearStartedServices drops any leftover starts. The null check after pause and resume
		// then proves that resuming did not restart the music while muted.
		controller.pause().resume();
		assertNull(shadowOf(app).getNextStartedService());
		// Tapping mute must start the service again, and pausing afterwards must stop it.
		mute.performClick();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		controller.pause();
		assertEquals(MyService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void backHomeAndTheBackKeyReturnToTheList() {
		// Each icon gets its own freshly opened screen, because the first click finishes the
		// screen it was made on.
		for (int icon : new int[] {R.id.back, R.id.home}) {
			Activity screen = open().get();
			screen.findViewById(icon).performClick();
			assertEquals(DisplayCharecters.class.getName(),
					shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
			assertTrue(screen.isFinishing());
		}
		Activity screen = open().get();
		// The back key does not leave at once; it asks for confirmation. The negative button must
		// keep the screen, and this is checked after idling so that any posted finish would
		// already have run.
		screen.onBackPressed();
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals("Do you want to exit ?", shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(screen.isFinishing());
		screen.onBackPressed();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// Confirming must start the list and finish the screen.
		assertEquals(DisplayCharecters.class.getName(),
				shadowOf(app).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void bannerInterstitialAndAnalytics() {
		Activity screen = open().get();
		ViewGroup container = screen.findViewById(R.id.ad_view_container);
		// The container's first child must be exactly AdView, not a subclass, and it must hold a
		// single child view.
		assertSame(AdView.class, container.getChildAt(0).getClass());
		assertEquals(1, ((ViewGroup) container.getChildAt(0)).getChildCount());
		// Opening must log select_content under the analytics tag. setUp cleared the log, so this
		// line comes from this test.
		assertTrue(logged(FirebaseAnalytics.TAG, "select_content"));
		// Leaving by the back icon, after idling, must log that the interstitial was shown.
		screen.findViewById(R.id.back).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(logged(InterstitialAd.TAG, "Interstitial shown"));
	}

	private static boolean logged(String tag, String text) {
		// Matches a substring of any message under the tag. Returns false when the tag logged
		// nothing.
		return ShadowLog.getLogsForTag(tag).stream().anyMatch(log -> log.msg.contains(text));
	}

	private boolean sameDrawable(android.graphics.drawable.Drawable shown, int id) {
		// Two drawables count as the same resource when they share one ConstantState, and a null
		// drawable never matches. app.getDrawable throws for id 0, which is why the thumbnail
		// check tests for 0 first.
		return shown != null && shown.getConstantState() == app.getDrawable(id).getConstantState();
	}
}
