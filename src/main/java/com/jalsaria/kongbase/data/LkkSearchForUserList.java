/*
 * GeneralItem carrying UserProfile results under the fixed style SearchUserList.
 */
package com.jalsaria.kongbase.data;

import java.util.ArrayList;
import java.util.List;

public class LkkSearchForUserList extends GeneralItem {

    /**
     * Starts as an empty list, but setUserItems may replace it with null.
     */
    List<UserProfile> userItems = new ArrayList<>();

    public List<UserProfile> getUserItems() {
        return userItems;
    }

    public void setUserItems(List<UserProfile> userItems) {
        this.userItems = userItems;
    }

    @Override
    public String getStyle() {
        return "SearchUserList";
    }


}
