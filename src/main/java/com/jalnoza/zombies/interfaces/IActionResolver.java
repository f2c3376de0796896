/*
 * Platform services the game calls: progress dialogs, toasts, opening URLs, language, network
 * state, restart, analytics screen names and house-ad click events, plus registering an
 * IGlobalResolver.
 */
package com.jalnoza.zombies.interfaces;

public interface IActionResolver {
	public void showProgressDialog(String message);
	public void removeProgressDialog();
	public void showToast(String message);
	public void openUrl(String url);
	public String getLanguage();
	public void setLanguage(String language, String country);
	public boolean getNetworkState(boolean msg);
	public void setGlobal(IGlobalResolver global);
	public void restart();
	public void setAnalyticsScreen(String text);
	public void clickHouseAdsEvent(String text);
}
