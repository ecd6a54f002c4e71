/*
 * Keeps a lazily created, synchronized singleton that runs one-time upgrade steps, each tracked by
 * a boolean flag in the private "upgrade" preferences.
 */
package com.jalsaria.kongkong.upgrade;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalsaria.kongbase.manager.UserSession;

/**
 * Manage upgrades and version updates within app.
 */
public class UpgradeMigrator {

    private static UpgradeMigrator instance;

    private UpgradeMigrator() {
    }

    public static synchronized UpgradeMigrator getInstance() {
        if (instance == null) {
            instance = new UpgradeMigrator();
        }
        return instance;
    }

    /**
     * Clear user info once for the 1.4.1 upgrade.
     *
     * @param context Context.
     */
    public void clearLegacyAvatar(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("upgrade", Context.MODE_PRIVATE);
        boolean hasClearUserLoginInfo = sharedPreferences.getBoolean("upgrade_141_clear_user_avatar", false);
        // The flag is set only after logout returns, so a failure in between repeats the logout on
        // the next call. apply writes the flag asynchronously.
        if (!hasClearUserLoginInfo) {
            UserSession.getInstance().logout();
            sharedPreferences.edit().putBoolean("upgrade_141_clear_user_avatar", true).apply();
        }
    }
}
