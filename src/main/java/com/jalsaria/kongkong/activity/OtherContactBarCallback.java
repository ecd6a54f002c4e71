/*
 * Same contact bar handling as MyContactBarCallback, with nothing overridden.
 */
package com.jalsaria.kongkong.activity;

class OtherContactBarCallback extends MyContactBarCallback {
    OtherContactBarCallback(ViewAdActivity activity) {
        super(activity);
    }
}
