/*
 * Callback through which PluginOnline hands every event to its host.
 */
package com.jalnoza.pl_online;

public interface IPluginOnline {
    public void sendPluginMessage(int type, String message);
}
