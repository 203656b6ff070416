/*
 * Lets an object give its state as a JSON object.
 */
package com.aldenor.lockScreen.terms;

import org.json.JSONException;
import org.json.JSONObject;

public interface ISaveToJSON {

    public JSONObject getJSONData() throws JSONException;

}
