/*
 * Fills the account screen's two amount fields once the account request succeeds, formatting each
 * amount with two decimals; the owner and the activity are passed in separately.
 */
package com.jalsaria.kongkong.activity;

import com.jalsaria.kongbase.data.PersonalAccountDataModel;
import com.jalsaria.network.callback.LifecycleCallback;

import java.util.Locale;

/**
 * Shows the balance and the deposit, in yuan.
 */
class AccountInfoCallback extends LifecycleCallback<PersonalAccountDataModel> {
    private final PersonalAccountActivity activity;

    AccountInfoCallback(Object owner, PersonalAccountActivity activity) {
        super(owner);
        this.activity = activity;
    }

    @Override
    public void success(PersonalAccountDataModel info) {
        // Dividing by 100f and formatting with %.2f turns 12345 into "123.45"; Locale.CHINA keeps
        // a dot as the decimal separator.
        activity.dollarCountText.setText(String.format(Locale.CHINA, "%.2f", info.getAccount() / 100f));
        activity.countNumberText.setText(String.format(Locale.CHINA, "%.2f", info.getVouch() / 100f));
    }
}
