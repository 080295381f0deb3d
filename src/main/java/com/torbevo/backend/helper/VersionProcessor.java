/*
 * Turns the answer's "data" object into one VersionData per key, pairing the section name with its
 * version string.
 */
package com.torbevo.backend.helper;

import com.torbevo.data.VersionData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Reads the section versions out of a getversions.php answer.
 */
public class VersionProcessor {

    public List<VersionData> parseResult(String body) {
        List<VersionData> list = new ArrayList<>();
        try {
            // Malformed JSON, or a "data" entry that is missing or not an object, is logged and
            // yields an empty list. For example, {"data":{"menus":"3"}} gives one
            // VersionData("menus", "3").
            JSONObject data = new JSONObject(body).getJSONObject("data");
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                list.add(new VersionData(key, data.getString(key)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }
}
