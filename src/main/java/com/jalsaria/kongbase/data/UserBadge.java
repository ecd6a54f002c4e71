/*
 * Serializable set of four read-only counters: apply, given, give and appreciated; each stays 0
 * when the data leaves it out.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

public class UserBadge implements Serializable {
    int applyCount;
    int givenCount;
    int giveCount;
    int appreciatedCount;

    public int getApplyCount() {
        return applyCount;
    }

    public int getGivenCount() {
        return givenCount;
    }

    public int getGiveCount() {
        return giveCount;
    }

    public int getAppreciatedCount() {
        return appreciatedCount;
    }
}
