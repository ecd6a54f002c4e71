/*
 * Reads a category configuration tree out of a JSON array: the root yields top-level entries, each
 * of which yields middle entries through its children field, which in turn yield tag entries
 * through theirs. Every getter re-reads the wrapped JSON on each call and nothing is kept in
 * fields.
 */
package com.norveno.domain.selector;

import com.google.gson.JsonElement;
import com.norveno.domain.selector.base.Selector;

import java.util.List;

// 货品分类配置
public class CateConfigSelector extends Selector {

    public CateConfigSelector(JsonElement result) {
        super(result);
    }

    /**
     * The wrapped element itself is the array of top-level entries, not an object holding one.
     */
    public List<CateConfigTopCateSelector> getResult() {
        return getAsSelectorList(getJson(), CateConfigTopCateSelector.class);
    }

    // 分类级别
    public static class CateConfigTopCateSelector extends Selector {

        public CateConfigTopCateSelector(JsonElement result) {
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
         * Looks up the children member first and converts that element, so each level reaches the
         * next only through this field.
         */
        public List<CateConfigMiddleCateSelector> getChildren() {
            return getAsSelectorList(getAsJsonElement(getJson(), "children"), CateConfigMiddleCateSelector.class);
        }

    }

    //子分类级别
    public static class CateConfigMiddleCateSelector extends Selector {

        public CateConfigMiddleCateSelector(JsonElement result) {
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

        public List<CateTagsSelector> getChildren() {
            return getAsSelectorList(getAsJsonElement(getJson(),"children"),CateTagsSelector.class);
        }
    }

    //标签级别
    public static class CateTagsSelector extends Selector {

        public CateTagsSelector(JsonElement result) {
            super(result);
        }

        /**
         * Tags end the tree: this class has no children getter, so any deeper data is not reached.
         */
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
