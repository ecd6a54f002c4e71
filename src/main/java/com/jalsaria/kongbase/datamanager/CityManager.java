/*
 * Provides a tree of city areas, taken from local storage when present and otherwise parsed from a
 * bundled JSON resource, linked child to parent, and saved for later runs. The instance and the
 * root are static, so all callers share one tree. A root without an id counts as absent and
 * triggers a new load.
 */
package com.jalsaria.kongbase.datamanager;

import android.content.Context;

import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.data.CityArea;
import com.base.tools.GsonHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class CityManager {
    private static CityArea cityRoot;
    private static CityManager instance;

    private CityManager(Context context) {
        initData(context);
    }

    public static CityManager getInstance(Context context) {
        if (instance == null) {
            instance = new CityManager(context);
        }
        return instance;
    }

    public CityArea getCityRoot(Context context) {
        if (cityRoot == null || cityRoot.getId() == null) {
            initData(context);
        }
        return cityRoot;
    }

    private void initData(Context context) {
        // Storage is tried first; the resource is read only when nothing with an id was saved.
        cityRoot = new CityArea().load();
        if (cityRoot == null || cityRoot.getId() == null) {
            String cityJsonString = loadJSONFromResource(context);
            cityRoot = GsonHelper.getGson().fromJson(cityJsonString, CityArea.class);
            if (cityRoot != null && cityRoot.getId() != null) {
                // Parent links are set before saving so the stored tree keeps them.
                generateCityParent(cityRoot);
                cityRoot.save();
            }
        }
    }

    /**
     * Depth first: each child gets its parent, then its own children are handled the same way.
     */
    private void generateCityParent(CityArea parent) {
        if (parent.getChildren() != null) {
            for (CityArea city : parent.getChildren()) {
                city.setParent(parent);
                generateCityParent(city);
            }
        }
    }

    private String loadJSONFromResource(Context context) {
        InputStream is = context.getResources().openRawResource(R.raw.region);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return writer.toString();
    }
}
