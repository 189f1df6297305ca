/*
 * Hosts one Fyber video ad. It reads the ad config and network info from its launching intent and
 * starts the activity that FyberNetwork holds for that config. It turns the returned engagement
 * status into completed or skipped reports to AdManager. Every exit path clears the stored intent
 * with FyberNetwork.setIntent(null, adConfig), reports the ad closed and finishes, whether the
 * video played, failed or never started.
 */
package com.tellalin.thirdparty;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tellalin.sdk.AdConfig;
import com.tellalin.sdk.AdManager;
import com.tellalin.sdk.adnetworks.AdNetworkInfo;
import com.tellalin.sdk.debugging.Logger;

public class FyberActivity extends Activity{

    private static final String TAG = FyberActivity.class.getName();
    private AdConfig adConfig;
    private AdNetworkInfo adNetworkInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // A missing extra or one of the wrong type leads to the catch, which closes the ad and
            // finishes.
            this.adConfig = (AdConfig) getIntent().getSerializableExtra("adRequestInfo");
            this.adNetworkInfo = (AdNetworkInfo) getIntent().getSerializableExtra("network");
            // The request code 8796 must match the one checked in onActivityResult. A recreated
            // activity launches nothing: the video started before answers it.
            if (savedInstanceState == null) {
                startActivityForResult(FyberNetwork.getIntent(adConfig), 8796);
            }
        }catch (Exception e){
            Logger.printStackTrace(TAG, e);
            FyberNetwork.setIntent(null, adConfig);
            AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result, or another request code, skips status handling and goes to
        // the close path at the end.
        if(resultCode == RESULT_OK) {
            if (requestCode == 8796) {
                try {
                    // A null data intent throws here, and the finally block still clears, closes
                    // and finishes.
                    String videoStatus = data.getStringExtra("ENGAGEMENT_STATUS");
                    if ("CLOSE_FINISHED".equals(videoStatus)) {
                        // The video has finished after completing. You should reward the user
                        Logger.d(TAG + " The video has finished after completing. The user will be rewarded.");
                        AdManager.getInstance().adCompleted(adConfig, adNetworkInfo);
                    } else if ("CLOSE_ABORTED".equals(videoStatus)) {
                        // The user has skipped the engagement.
                        Logger.d(TAG + " Video has been skipped");
                        AdManager.getInstance().adSkipped(adConfig, adNetworkInfo);
                    } else if ("ERROR".equals(videoStatus)) {
                        // The video was interrupted or failed to play due to an error.
                        Logger.d(TAG + " The video was interrupted or failed to play due to an error.");
                    }

                } catch (Exception e) {
                    Logger.printStackTrace(TAG, e);
                } finally {
                    // Runs after every status, ERROR included, so the ad is reported closed even
                    // without a completion or skip.
                    FyberNetwork.setIntent(null, adConfig);
                    AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
                    finish();
                }
                // Returning keeps the shared close path below from running a second time.
                return;
            }
        }

        FyberNetwork.setIntent(null, adConfig);
        AdManager.getInstance().adClosed(adConfig, adNetworkInfo);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the stored intent again, covering a destroy that never passes through
        // onActivityResult.
        FyberNetwork.setIntent(null, adConfig);
    }
}
