// Stand-in for the Baidu search service: the small place table (com/baidu/mapapi/places.tsv under
// stubs/resources) that geocoding, POI and route searches answer from, and their hand-off to the main thread.
package com.baidu.mapapi.search.core;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PlaceTable {
    public static final class Place {
        public final PoiInfo poi = new PoiInfo();
        public String province;
        public String district;
    }

    private static List<Place> places;

    public static synchronized List<Place> places() {
        if (places == null) {
            List<Place> list = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    PlaceTable.class.getResourceAsStream("/com/baidu/mapapi/places.tsv"), "UTF-8"))) {
                for (String line; (line = in.readLine()) != null; ) {
                    String[] f = line.split("\t");
                    if (line.startsWith("#") || f.length < 7) continue;
                    Place p = new Place();
                    p.poi.uid = "place-" + list.size();
                    p.poi.name = f[0];
                    p.poi.address = f[1];
                    p.province = f[2];
                    p.poi.city = f[3];
                    p.district = f[4];
                    p.poi.location = new LatLng(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
                    list.add(p);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            places = list;
        }
        return places;
    }

    /** Every place, the nearest to {@code point} first. */
    public static List<Place> byDistance(final LatLng point) {
        List<Place> list = new ArrayList<>(places());
        Collections.sort(list, new Comparator<Place>() {
            @Override
            public int compare(Place a, Place b) {
                return Double.compare(point.distanceTo(a.poi.location), point.distanceTo(b.poi.location));
            }
        });
        return list;
    }

    public static boolean sameCity(String a, String b) {
        return a != null && b != null && (a.contains(b) || b.contains(a));
    }

    /** Results reach their listener later, on the main thread, as the SDK's network answers do. */
    public static void answer(Runnable callback) {
        new Handler(Looper.getMainLooper()).post(callback);
    }
}
