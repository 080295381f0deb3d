/*
 * Builds a keyword search request for events; the first argument is URL-encoded as the keyword, so
 * "tech conf" becomes "keyword=tech+conf", and a null keyword sends an empty one.
 */
package com.torbevo.backend.apis;

import android.content.Context;

import com.torbevo.backend.core.api_core.APICall;
import com.torbevo.data.EventData;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class EventListAPI extends APICall<String, List<EventData>> {

    public EventListAPI(Context context) {
        super(context);
    }

    @Override
    public String getType() {
        return "GET";
    }

    @Override
    public String getUrl(String... objects) {
        String keyword="";
        try {
            keyword = objects[0] != null ? URLEncoder.encode(objects[0], "UTF-8") : "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String param = "?keyword=" + keyword + "&orgid=&format=json";
        return "/search.php" + param;
    }
}
