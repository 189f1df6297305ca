// Stand-in for AerServ (an ad service, not rebuilt here).
package com.aerserv.sdk;

public interface AerServEventListener {

	void onAerServEvent(AerServEvent event);
}
