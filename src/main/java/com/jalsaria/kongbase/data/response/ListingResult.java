package com.jalsaria.kongbase.data.response;

import com.google.gson.k;

import java.util.Map;

/**
 * Response holder with public fields and no constructor or checks; any field may be left unset.
 */
public class ListingResult {
    public boolean endFlag;
    public String lastId;
    public k items;
    public Map<String, Object> extra;

}
