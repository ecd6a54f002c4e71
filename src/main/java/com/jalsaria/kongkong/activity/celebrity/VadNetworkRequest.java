/*
 * A Gson TypeToken for Celebrity. The subclass captures the generic type, and the constructor
 * ignores its activity.
 */
package com.jalsaria.kongkong.activity.celebrity;

import com.jalsaria.kongbase.data.Celebrity;
import com.google.gson.reflect.TypeToken;

/**
 * A celebrity's gift from a data source URL comes as Celebrity.item answers it.
 */
class VadNetworkRequest extends TypeToken<Celebrity> {
    VadNetworkRequest(CelebrityVADActivity activity) {
    }
}
