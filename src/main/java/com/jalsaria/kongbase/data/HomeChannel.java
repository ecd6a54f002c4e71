/*
 * Plain record for one home channel with public fields and no accessors; the three TYPE_ constants
 * give the known type strings.
 */
package com.jalsaria.kongbase.data;

public class HomeChannel {

    public static final String TYPE_ALL = "quanbu";
    public static final String TYPE_LOCALS = "tongcheng";
    public static final String TYPE_FOLLOWINGS = "guanzhu";

    public String type;
    public String name;
    public String dataSourceUrl;
    public boolean needLogin;
    public boolean needNum;
    public String numRequest;
}
