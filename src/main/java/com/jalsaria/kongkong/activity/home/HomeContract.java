/*
 * Declares the home screen's view and presenter contracts. The presenter adds nothing beyond
 * Refreshable, while the view exposes ad display, visibility, keyboard, push-setting and prompt
 * operations.
 */
package com.jalsaria.kongkong.activity.home;

import android.content.Context;

import com.jalsaria.kongbase.data.AdConfig;
import com.jalsaria.kongkong.activity.BxMainActivity.Refreshable;

public interface HomeContract {
    interface View2 {
        /**
         * get current active activity
         */
        Context clearCurrentActivity();

        void showAdConfig(AdConfig config);

        /**
         * determine whether current activity page is visible
         */
        boolean isActive();

        void hideSoftInput();

        void setPushEnabled(boolean enabled);

        void showPrompt(String content);
    }

    interface Presenter extends Refreshable {
    }
}
