// Stand-in for the ad-mediation SDK that loads the adapters (it cannot be had here). Third-party
// adapters answer with no campaign of their own.
package com.tellalin.sdk.models.adcampaign;

public class AdCampaign {
}
