/*
 * Reads a two-level size configuration from a JSON array: each top entry gives an id, a name and
 * its tag entries through the children field, and tags end the tree. Every getter re-reads the
 * JSON on each call.
 */
package com.norveno.domain.selector;

import com.google.gson.JsonElement;
import com.norveno.domain.selector.base.Selector;

import java.util.List;

// 尺寸
public class SizeConfigSelector extends Selector {
    public SizeConfigSelector(JsonElement result) {
        super(result);
    }

    /**
     * The wrapped element itself is the array of entries, not an object holding one.
     */
    public List<SizeConfigItemSelector> getResult() {
        return getAsSelectorList(getJson(), SizeConfigItemSelector.class);
    }

    //分类级别
    public static class SizeConfigItemSelector extends Selector {

        public SizeConfigItemSelector(JsonElement result) {
            super(result);
        }

        public Long getId() {
            Long val = getAsLong(getJson(), "id");
            return val == null ? null : val;
        }

        public String getName() {
            String val = getAsString(getJson(), "name");
            return val == null ? null : val;
        }

        /**
         * Looks up children first, then converts that element into tag selectors.
         */
        public List<SizeTagsSelector> getChildren() {
            return getAsSelectorList(getAsJsonElement(getJson(), "children"), SizeTagsSelector.class);
        }

    }

    //标签级别
    public static class SizeTagsSelector extends Selector {

        public SizeTagsSelector(JsonElement result) {
            super(result);
        }

        public Long getId() {
            Long val = getAsLong(getJson(), "id");
            return val == null ? null : val;
        }

        public String getName() {
            String val = getAsString(getJson(), "name");
            return val == null ? null : val;
        }
    }
}
