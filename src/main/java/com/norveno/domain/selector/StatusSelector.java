/*
 * Reads a numeric status field and maps it to a three-valued success flag.
 */
package com.norveno.domain.selector;

import com.google.gson.JsonElement;
import com.norveno.domain.selector.base.Selector;

public class StatusSelector extends Selector {
    public StatusSelector(JsonElement result) {
        super(result);
    }

    // 状态，0表示成功
    public Integer getStatus() {
        Integer val = getAsInt(getJson(),"status");
        return val == null ? null : val;
    }

    // 返回true表示成功，false表示失败
    public Boolean isSuccess() {
        // A missing status gives null rather than false, so unboxing the result without a check
        // throws.
        Integer val = getStatus();
        return val == null ? null : val == 0;
    }
}
