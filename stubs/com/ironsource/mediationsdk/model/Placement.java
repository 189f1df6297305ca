// Stand-in for the IronSource SDK (an ad service, not rebuilt here): a placement's reward.
package com.ironsource.mediationsdk.model;

public class Placement {

	private final String rewardName;
	private final int rewardAmount;

	public Placement(String rewardName, int rewardAmount) {
		this.rewardName = rewardName;
		this.rewardAmount = rewardAmount;
	}

	public String getRewardName() {
		return rewardName;
	}

	public int getRewardAmount() {
		return rewardAmount;
	}
}
