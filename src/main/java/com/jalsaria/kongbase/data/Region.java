/*
 * Serializable region with an id, a name, a full path string and the list of level names that
 * getNamesWithSeparator joins.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;
import java.util.List;

public class Region implements Serializable {
    String id;
    String name;
    String fullPath;
    List<String> names;

    /**
     * Joins the level names with the separator; no names give "".
     */
    public String getNamesWithSeparator(String separator) {
        // An empty list also gives "", and a single name comes back with no separator; names [A,
        // B] with separator " " give "A B".
        return names == null ? "" : android.text.TextUtils.join(separator, names);
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getFullPath() {
        return fullPath;
    }

    public List<String> getNames() {
        return names;
    }
}
