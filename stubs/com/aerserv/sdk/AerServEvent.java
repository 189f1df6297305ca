// Stand-in for AerServ (an ad service, not rebuilt here): the events its ads report.
package com.aerserv.sdk;

public enum AerServEvent {
	PRELOAD_READY, AD_LOADED, AD_FAILED, AD_IMPRESSION, AD_DISMISSED
}
