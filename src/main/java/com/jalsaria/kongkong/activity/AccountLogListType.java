/*
 * Carries the generic type ArrayList of trade records so Gson can parse the account log into that
 * list.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.PersonalAccountTradeDataModel;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class AccountLogListType extends TypeToken<ArrayList<PersonalAccountTradeDataModel>> {
    AccountLogListType(PersonalAccountActivity activity) {
    }
}
