/*
 * Treats the whole wrapped JSON as an array and exposes each element as a GeneralItemSelector,
 * re-reading it on every call.
 */
package com.norveno.domain.selector;

import com.google.gson.JsonElement;
import com.norveno.domain.selector.base.Selector;

import java.util.List;

public class GeneralItemListingSelector extends Selector {

    public GeneralItemListingSelector(JsonElement json) {
        super(json);
    }

    public List<GeneralItemSelector> getGeneralItemList() {
        return getAsSelectorList(getJson(), GeneralItemSelector.class);
    }

}
