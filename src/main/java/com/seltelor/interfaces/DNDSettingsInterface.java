package com.seltelor.interfaces;

import org.json.JSONObject;

/**
 * Updating the DND value
 */
public interface DNDSettingsInterface {
    /**
     * The whole JSON object is handed over; implementers read the keys they need.
     */
    void updateDNDSettings(JSONObject isDNDJsonObject);
}
