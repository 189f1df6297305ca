/*
 * Builds the landscape character list and wires each of its five buttons, by view id, to start the
 * matching dress-up activity; open gives each button its own listener, which holds the target
 * class.
 */
package com.brirovik.bheemdressup;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The character list: the app's start, and the screen every dress-up screen returns to. Picking a
 * character opens its dress-up screen.
 */
public class DisplayCharecters extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.displaycharecters);
		// Landscape is requested after the layout is set, and the same request is made for every
		// character button's target list screen on each creation.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		open(R.id.bheem, BheemDressUp.class);
		open(R.id.chutki, ChutkiDressUp.class);
		open(R.id.indumati, IndumatiDressUp.class);
		open(R.id.kalia, KaliaDressUp.class);
		open(R.id.raju, RajuDressUp.class);
	}

	/**
	 * Each view id must exist in the displaycharecters layout, or findViewById returns null and
	 * the setOnClickListener call throws.
	 */
	private void open(int buttonId, final Class<? extends Activity> dressUp) {
		findViewById(buttonId).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(DisplayCharecters.this, dressUp));
			}
		});
	}
}
