package com.jalsaria.kongbase.data;

import java.io.Serializable;

/**
 * Serializable menu entry for a personal page: an action, a badge, an icon, a title, a superscript
 * and whether login is needed first. The fields are protected so subclasses can fill them; from
 * outside, only the icon can be changed.
 */
public class PersonalModel implements Serializable {
    protected String action;
    protected String badge;
    protected String icon;
    protected String title;
    protected String superscript;
    protected boolean needLogin;

    public String getAction() {
        return action;
    }

    public String getBadge() {
        return badge;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public String getSuperscript() {
        return superscript;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }
}
