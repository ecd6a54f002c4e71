package com.jalsaria.kongkong.framework.view.delegate.base;

/**
 * A marker for the delegates of the framework.
 */
public interface DelegateMarker {
}
