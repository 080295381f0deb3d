package com.torbevo.data;

import com.google.gson.annotations.SerializedName;

/**
 * The common answer shape: {"version": "...", "data": ...}.
 */
public class Data<T> {
    /**
     * Gson reads the JSON key "data" into list.
     */
    @SerializedName("data")
    public T list;
    public String version;
    public Object other;
}
