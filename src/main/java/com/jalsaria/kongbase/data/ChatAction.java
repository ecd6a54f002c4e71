/*
 * Describes the action entry shown in a chat: which ActionEnum it triggers, the button title, and
 * whether a main button and a drop-down of extra options are shown.
 */
package com.jalsaria.kongbase.data;

import java.util.List;

public class ChatAction {
    /**
     * Public and unguarded, so it stays null until assigned.
     */
    public ActionEnum action;
    private boolean isShowActionBtn;//展示行动入口
    private boolean isShowActionMoreBtn;//展示行动下拉入口
    private String actionTitle;//button title
    /**
     * Entries listed in the drop-down opened by the more button.
     */
    private List<String> actionMoreData;//下拉数据

    public boolean isShowActionBtn() {
        return isShowActionBtn;
    }

    public void setShowActionBtn(boolean showActionBtn) {
        isShowActionBtn = showActionBtn;
    }

    public boolean isShowActionMoreBtn() {
        return isShowActionMoreBtn;
    }

    public void setShowActionMoreBtn(boolean showActionMoreBtn) {
        isShowActionMoreBtn = showActionMoreBtn;
    }

    public String getActionTitle() {
        return actionTitle;
    }

    public void setActionTitle(String actionTitle) {
        this.actionTitle = actionTitle;
    }

    public List<String> getActionMoreData() {
        return actionMoreData;
    }

    public void setActionMoreData(List<String> actionMoreData) {
        this.actionMoreData = actionMoreData;
    }
}
