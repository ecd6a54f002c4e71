/*
 * Reads the whole wrapped element as a Long id, so callers pass the bare value, not an object.
 */
package com.norveno.domain.selector;

import com.google.gson.JsonElement;
import com.norveno.domain.selector.base.Selector;

public class MyDonateSelector extends Selector {

    public MyDonateSelector(JsonElement item) {
        super(item);
    }

    public Long getDonateId() {
        return getAsLong(getJson());
    }
}
