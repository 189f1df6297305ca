// Stand-in for AdColony (an ad service, not rebuilt here).
package com.adcolony.sdk;

public class AdColonyAppOptions {

	private String userID;

	public AdColonyAppOptions setUserID(String userID) {
		this.userID = userID;
		return this;
	}

	public String getUserID() {
		return userID;
	}
}
