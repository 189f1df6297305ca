// Stand-in for the LoopMe SDK (an ad service, not rebuilt here): why a load failed.
package com.loopme;

public class LoopMeError {

	private final String message;

	public LoopMeError(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
