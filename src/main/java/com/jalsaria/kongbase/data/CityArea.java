/*
 * Holds one node of a region tree: an id, a name, child nodes and a parent link that callers fill
 * in through setParent. It gives multi-style lists the fixed style key "CityArea", and isLastLevel
 * tells a picker where the drill-down ends.
 */
package com.jalsaria.kongbase.data;

import com.base.tools.LocalData;

import java.util.List;

/**
 * A node of the region tree (country, province, city, district), read from res/raw/region.
 */
public class CityArea extends LocalData<CityArea> implements MultiStyleItem {
    private String id;
    private String name;
    private List<CityArea> children;
    private CityArea parent;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<CityArea> getChildren() {
        return children;
    }

    public CityArea getParent() {
        return parent;
    }

    public void setParent(CityArea parent) {
        this.parent = parent;
    }

    @Override
    public String getStyle() {
        return "CityArea";
    }

    public boolean isLastLevel() {
        // A null list and an empty list both count as a leaf, so a node with children [] ends the
        // drill-down just like one with no children.
        return children == null || children.isEmpty();
    }
}
