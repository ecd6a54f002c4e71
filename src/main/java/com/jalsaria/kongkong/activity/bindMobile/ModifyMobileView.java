/*
 * UI operations the bindMobile presenters call back on; ModifyMobileActivity implements them, and
 * it gets startActivity from Activity.
 */
package com.jalsaria.kongkong.activity.bindMobile;

import android.app.Activity;
import android.content.Intent;

public interface ModifyMobileView {
    Activity getActivity();

    void setupBindMode();
    void resetCountdown();

    void showLoading();
    void dismissProgress();

    void startActivity(Intent intent);
}
