/*
 * Contract for objects that carry a banned flag which can be read and changed.
 */
package com.jalsaria.kongbase.data;

public interface IBan {

    void setBanned(boolean banned);

    boolean isBanned();
}
