// Stand-in for the LoopMe SDK (an ad service, not rebuilt here): the view a banner plays in.
package com.loopme;

import android.content.Context;
import android.widget.FrameLayout;

public class LoopMeBannerView extends FrameLayout {

	public LoopMeBannerView(Context context) {
		super(context);
	}
}
