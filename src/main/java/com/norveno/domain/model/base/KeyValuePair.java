/*
 * Serializable contract for objects that expose a string key and value.
 */
package com.norveno.domain.model.base;

import java.io.Serializable;

public interface KeyValuePair extends Serializable {

    public String getKey();

    public String getValue();
}
