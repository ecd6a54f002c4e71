/*
 * Two-way mapping between style names, view holder classes and integer view types. registerStyle
 * takes each type from the class name's hashCode and records name to class, name to type and type
 * to name. Adapters go from style to type and back to name, then createViewHolder instantiates the
 * class by reflection.
 */
package com.jalsaria.kongbase.list;

import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

public class StyleRegistry {
    private Map<String, Class<? extends BaseViewHolder>> styleClasses = null;
    private Map<String, Integer> styleHashes = null;
    private Map<Integer, String> hashStyles = null;
    private Class<? extends BaseViewHolder> defaultClass = null;

    public StyleRegistry() {
        super();
        this.styleClasses = new HashMap();
        this.styleHashes = new HashMap();
        this.hashStyles = new HashMap();
    }

    public void registerStyle(String styleName, Class<? extends BaseViewHolder> clazz) {
        // Styles registered with the same class share one type, and getStyleName then returns
        // whichever of them was registered last.
        int hash = clazz.getName().hashCode();
        this.styleClasses.put(styleName, clazz);
        this.styleHashes.put(styleName, hash);
        this.hashStyles.put(hash, styleName);
    }

    public String getStyleName(int hash) {
        return hashStyles.get(hash);
    }

    public int getStyleHash(String styleName) {
        Integer hash = this.styleHashes.get(styleName);
        // An unknown name gives type 0.
        return hash == null ? 0 : hash.intValue();
    }

    public BaseViewHolder createViewHolder(ViewGroup parent, String style) {
        BaseViewHolder createdHolder = null;

        Class<? extends BaseViewHolder> clazz = this.styleClasses.get(style);
        if (clazz == null) {
            clazz = this.defaultClass;
        }

        if (clazz != null) {
            try {
                // The class needs a public constructor taking a ViewGroup; any reflection failure
                // is printed and null is returned.
                Object instance = clazz.getConstructor(ViewGroup.class).newInstance(parent);
                if (instance instanceof BaseViewHolder) {
                    createdHolder = (BaseViewHolder) instance;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return createdHolder;
    }
}
