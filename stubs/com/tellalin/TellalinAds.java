// Stand-in for the ad-mediation SDK that loads the adapters (it cannot be had here).
package com.tellalin;

public final class TellalinAds {

	private TellalinAds() {
	}

	public static final class Debugging {

		private static boolean enabled;

		private Debugging() {
		}

		public static boolean isEnabled() {
			return enabled;
		}

		public static void setEnabled(boolean isEnabled) {
			enabled = isEnabled;
		}
	}
}
