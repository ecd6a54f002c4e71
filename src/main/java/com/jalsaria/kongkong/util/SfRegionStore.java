/*
 * Serializes the region list to JSON with Gson and stores it under "lastUsedSFRegion", replacing
 * the earlier list; apply writes in the background.
 */
package com.jalsaria.kongkong.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsaria.kongbase.data.SFRegion;
import com.google.gson.Gson;

import java.util.List;

public class SfRegionStore {
  public static void saveRegions(Context context, List<SFRegion> regions) {
    SharedPreferences.Editor editor = context.getSharedPreferences("save_last_used_sf_region",
        Context.MODE_PRIVATE).edit();
    String regionsStr = new Gson().toJson(regions);
    editor.putString("lastUsedSFRegion", regionsStr).apply();
  }
}
