/*
 * Holds one page of a listing: end flag, last id, raw items and extras.
 */
package com.jalsaria.kongbase.data.response;

import com.google.gson.JsonElement;

import java.util.Map;

public class ListingResult {
    public boolean endFlag;
    public String lastId;
    public JsonElement items;
    public Map<String, Object> extra;

}
