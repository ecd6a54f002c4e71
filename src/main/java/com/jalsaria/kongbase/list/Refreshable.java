package com.jalsaria.kongbase.list;

public interface Refreshable {
    /**
     * Implemented by lists or presenters that can reload content.
     */
    void refresh2();
}
