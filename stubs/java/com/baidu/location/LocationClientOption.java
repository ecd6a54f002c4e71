// Stand-in for the Baidu location SDK (not served by any registry): the request options.
package com.baidu.location;

public class LocationClientOption {
    boolean needAddress;

    /** The fix in the setting is taken as given in the asked type. */
    public void setCoorType(String coorType) {
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
