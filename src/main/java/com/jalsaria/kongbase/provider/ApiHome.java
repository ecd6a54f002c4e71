/*
 * Holds one static home-data method that takes no arguments and returns nothing.
 */
package com.jalsaria.kongbase.provider;

public class ApiHome {

    /**
     * 获取首页数据
     */
    public static void getHomeData() {
    }
}
