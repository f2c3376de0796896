/*
 * Callbacks by which the ads plug-in returns house-ad images and status codes.
 */
package com.jalnoza.pl_ads;

import android.graphics.Bitmap;

public interface IPluginAds {
    public void setWebImage(Bitmap icon);
    public void sendPluginMessage(int action, String value);
}
