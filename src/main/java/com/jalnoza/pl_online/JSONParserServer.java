/*
 * Turns the score server's JSON reply into a ResponseServer.
 */
package com.jalnoza.pl_online;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the score server's answer, {"android_score": n, "ios_score": n}. An empty or broken
 * answer gives zeros.
 */
public class JSONParserServer {

    public ResponseServer ParseResponse(String json) {
        ResponseServer response = new ResponseServer();
        try {
            JSONObject object = new JSONObject(json);
            // A missing or non-numeric key gives 0 for that score alone, and the other score is
            // still read.
            response.scoreAndroid = object.optInt("android_score", 0);
            response.scoreIOS = object.optInt("ios_score", 0);
        } catch (JSONException e) {
            if (PluginOnline.ENABLE_DEBUG) {
                e.printStackTrace();
            }
        }
        return response;
    }
}
