// Stand-in for the ad-mediation SDK that loads the adapters (it cannot be had here).
package com.tellalin.sdk.listeners;

public final class Callbacks {

	private Callbacks() {
	}

	public interface WithSuccessAndFailure<S, F> {
		void onSuccess(S success);

		void onFailure(F failure);
	}

	public interface WithOnlyFailure<F> {
		void onFailure(F failure);
	}
}
