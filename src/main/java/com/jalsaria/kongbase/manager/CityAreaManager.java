/*
 * Keeps a tree of city areas in memory. The tree is loaded first from a stored CityArea, or else
 * parsed from the raw region JSON resource, given parent links and saved back. The instance and
 * the static rootArea are shared across the process, so the static name lookups find nothing until
 * an instance has loaded the tree. findArea searches by id through the three levels below the
 * root, and the findAreaIdByNames methods walk the tree by name.
 */
package com.jalsaria.kongbase.manager;

import android.content.Context;
import android.text.TextUtils;

import com.base.tools.GsonHelper;
import com.jalsaria.kongbase.R;
import com.jalsaria.kongbase.data.CityArea;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public class CityAreaManager {
    /**
     * Created on the first getInstance call and then kept, so later calls ignore their context
     * argument.
     */
    private static CityAreaManager instance;
    /**
     * Static so that the static name lookups can read it. When it is null or has no id, the tree
     * counts as not loaded.
     */
    private static CityArea rootArea;
    private Context context;

    private CityAreaManager(Context context) {
        this.context = context;
        loadRootArea(context);
    }

    public static CityAreaManager getInstance(Context context) {
        if (instance == null) {
            instance = new CityAreaManager(context);
        }
        return instance;
    }

    public CityArea getRootArea(Context context) {
        // A missing id also counts as not loaded, so a failed load is retried on every call.
        if (rootArea == null || rootArea.getId() == null) {
            loadRootArea(context);
        }
        return rootArea;
    }

    private void loadRootArea(Context context) {
        // Any exception is swallowed. rootArea then keeps whatever was last assigned, which may be
        // null or lack an id, and getRootArea retries on its next call.
        try {
            // The bundled JSON is parsed only when no stored tree with an id exists.
            rootArea = new CityArea().load();
            if (rootArea == null || rootArea.getId() == null) {
                String json = readRegionFile(context);
                rootArea = GsonHelper.getGson().fromJson(json, CityArea.class);
                if (rootArea != null && rootArea.getId() != null) {
                    // Each child's parent is set before the tree is saved and used.
                    linkParents(rootArea);
                    rootArea.save();
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Checks each level-1 area before its descendants and returns the first area whose id matches,
     * searching at most three levels below the root. The root itself is never compared, and a null
     * or empty id returns null.
     */
    public CityArea findArea(String id) {
        if (TextUtils.isEmpty(id)) return null;
        CityArea root = getRootArea(context);
        if (root != null) {
            for (CityArea level1 : root.getChildren()) {
                if (level1 != null && id.equals(level1.getId())) {
                    return level1;
                }
                // Null entries and leaves are skipped instead of being descended into.
                if (level1 == null || level1.getChildren() == null) {
                    continue;
                }
                for (CityArea level2 : level1.getChildren()) {
                    if (level2 != null && id.equals(level2.getId())) {
                        return level2;
                    }
                    if (level2 == null || level2.getChildren() == null) {
                        continue;
                    }
                    for (CityArea level3 : level2.getChildren()) {
                        if (level3 != null && id.equals(level3.getId())) {
                            return level3;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Recurses depth-first through the whole tree, setting each child's parent to the node
     * directly above it.
     */
    private void linkParents(CityArea area) {
        if (area.getChildren() != null) {
            for (CityArea child : area.getChildren()) {
                child.setParent(area);
                linkParents(child);
            }
        }
    }

    /**
     * Reads the whole raw resource as UTF-8 in chunks of 1024 chars. On an IOException it returns
     * the text read so far.
     */
    private String readRegionFile(Context context) {
        InputStream is = context.getResources().openRawResource(R.raw.region);
        Writer writer = new StringWriter();
        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is, "UTF-8"));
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

    /**
     * Matches name1 among the root's children, name2 under that area and name3 under that one, and
     * returns the id of the first full match. If a deeper name fails, the search moves on to other
     * branches with the same name. Returns "" when rootArea is unset or nothing matches.
     */
    public static String findAreaIdByNames3(String name1, String name2, String name3) {
        if (rootArea != null) {
            for (CityArea level2 : rootArea.getChildren()) {
                if (level2.getName().equals(name1)) {
                    if (level2.getChildren() != null) {
                        for (CityArea level3 : level2.getChildren()) {
                            if (level3.getName().equals(name2)) {
                                if (level3.getChildren() != null) {
                                    for (CityArea level4 : level3.getChildren()) {
                                        if (level4.getName().equals(name3)) {
                                            return level4.getId();
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return "";
    }

    /**
     * Two-level form of the name lookup. Any exception during the walk, for example from a null
     * child list or a null name, also yields "".
     */
    public static String findAreaIdByNames2(String name1, String name2) {
        if (rootArea != null) {
            try {
                for (CityArea level2 : rootArea.getChildren()) {
                    if (level2.getName().equals(name1)) {
                        for (CityArea level3 : level2.getChildren()) {
                            if (level3.getName().equals(name2)) {
                                return level3.getId();
                            }
                        }
                    }
                }
            }catch (Exception e){
                return "";
            }
        }
        return "";
    }
}
