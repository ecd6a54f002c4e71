/*
 * Carries the generic type List<Applications> for Gson, which cannot read it from a plain class
 * literal.
 */
package com.jalsaria.kongkong.fragment.vad;

import com.jalsaria.kongbase.data.Applications;
import com.google.gson.reflect.TypeToken;

import java.util.List;

class ApplicationsTypeToken extends TypeToken<List<Applications>> {
    ApplicationsTypeToken(VadApplicantsFragment fragment) {
    }
}
