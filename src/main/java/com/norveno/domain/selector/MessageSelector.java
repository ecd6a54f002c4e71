/*
 * Converts the whole wrapped element to a string with no member lookup, so callers pass the
 * message value itself.
 */
package com.norveno.domain.selector;

import com.google.gson.JsonElement;
import com.norveno.domain.selector.base.Selector;

public class MessageSelector extends Selector {

    public MessageSelector(JsonElement result) {
        super(result);
    }

    // 返回原始报文中的自定义message字段
    public String getMessage() {
        String val = getAsString(getJson());
        return val == null ? null : val;
    }

}
