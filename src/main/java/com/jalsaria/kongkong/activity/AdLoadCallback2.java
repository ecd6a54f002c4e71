/*
 * Carries the GeneralItem type so Gson can parse a response into one display item.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.GeneralItem;
import com.google.gson.reflect.TypeToken;

/**
 * A gift from a data source URL comes as a display item, as Gift.item answers it.
 */
class AdLoadCallback2 extends TypeToken<GeneralItem> {
    AdLoadCallback2(ViewAdActivity activity) {
    }
}
