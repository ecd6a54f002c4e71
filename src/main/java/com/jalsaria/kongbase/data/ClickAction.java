/*
 * Serializable description of a tap: a type string, an untyped argument map and a fallback string,
 * each returned unchanged; only type and args can be replaced after creation.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;
import java.util.Map;

public class ClickAction implements Serializable {
    String type;
    Map args;
    String fallback;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Map getArgs() {
        return args;
    }

    public void setArgs(Map args) {
        this.args = args;
    }

    public String getFallback() {
        return fallback;
    }
}
