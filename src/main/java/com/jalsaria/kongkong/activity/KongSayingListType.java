/*
 * Gives Gson the generic type List of GeneralItem, which it reads from this subclass's superclass
 * signature.
 */
package com.jalsaria.kongkong.activity;

import com.google.gson.reflect.TypeToken;
import com.jalsaria.kongbase.data.GeneralItem;

import java.util.List;

/**
 * The sayings list: display items of KongDynamicData.
 */
class KongSayingListType extends TypeToken<List<GeneralItem>> {

    KongSayingListType(KongSayingActivity activity) {
    }
}
