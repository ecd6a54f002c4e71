/*
 * Serializable holder for one suggestion label, which callers can read and replace.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class SearchSuggestion implements Serializable {
    String label;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
