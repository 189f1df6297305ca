// Stand-in for AerServ (an ad service, not rebuilt here): only probed by name.
package com.aerserv.sdk;

public final class AerServSdk {

	private AerServSdk() {
	}
}
