/*
 * Compares dotted numeric version strings field by field.
 */
package com.jalsaria.kongkong.util;

/**
 * Description: 版本之间比较大小的工具类
 */
public class VersionComparator {

    /**
     * 比较版本大小，version_1 较小返回 -1，较大返回 1，相等返回 0，格式不合法返回 -2
     *
     * @param version_1 待比较的版本号
     * @param version_2 待比较的版本号
     * @return 1,-1,0或者-2
     */
    public static int compareVersions(String version_1, String version_2) {
        int comparisonResult = 0;

        // Equal strings return 0 before validation, so identical malformed strings give 0, not -2.
        // A null argument throws.
        if (!version_1.equals(version_2)) {
            if (version_1.matches("[0-9]+(\\.[0-9]+)*") && version_2.matches("[0-9]+(\\.[0-9]+)*")) {
                String versions_1[] = version_1.split("\\.");
                String versions_2[] = version_2.split("\\.");
                int i = 0;
                boolean isBreak = false;
                // Missing fields count as 0, so "1.2" against "1.2.0" returns 0. "1.10" against
                // "1.9" compares 10 with 9 and returns 1. A field too large for int makes
                // Integer.valueOf throw.
                while (i < Math.max(versions_1.length, versions_2.length) && !isBreak) {
                    int v_1sub = versions_1.length > i ? Integer.valueOf(versions_1[i]) : 0;
                    int v_2sub = versions_2.length > i ? Integer.valueOf(versions_2[i]) : 0;
                    if (v_1sub != v_2sub) {
                        comparisonResult = (v_1sub < v_2sub) ? -1 : 1;
                        isBreak = true;
                    }
                    i++;
                }
            } else {
                comparisonResult = -2;
            }
        }

        return comparisonResult;
    }
}
