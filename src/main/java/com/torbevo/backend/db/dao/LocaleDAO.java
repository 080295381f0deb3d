package com.torbevo.backend.db.dao;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The locale table: the app's texts by key.
 */
public class LocaleDAO extends BaseDAO {
    private LocaleDAO(Context context) {
        super(context);
    }

    public static LocaleDAO getInstance(Context context) {
        return new LocaleDAO(context);
    }

    /**
     * Replaces all texts with those of json, a JSON object of key to text.
     */
    public void insertData(String json) {
        JSONObject object;
        try {
            // On malformed JSON the stored texts stay untouched.
            object = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // object::keys gives a fresh iterator for each iteration. optString turns non-string
        // values into text, e.g. 5 becomes "5".
        replaceAll("locale", object::keys, key -> values("key", key, "value", object.optString(key)));
    }

    /**
     * The text of key; "" when absent.
     */
    public String getValue(String key) {
        return text("locale", "value", "key = ?", new String[]{key});
    }
}
