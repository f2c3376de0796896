/*
 * Advertising operations: setup with a width, loading and showing interstitial and house ads,
 * banner position and visibility, opening the app URL, and fetching or closing ads.
 */
package com.jalnoza.zombies.interfaces;

public interface IAdsResolver {
	public void initAdvt(int width);
	public void showInterstitialAd();
	public void getInterstitialAd();
	public void setPositionAdvt(int position);
	public void setVisibleAdvt(boolean visible);
	public void showHouseAds();
	public void getHouseAds();
	public void openAppUrl();
	public void getAdvt();
	public void closeAdvt();
}
