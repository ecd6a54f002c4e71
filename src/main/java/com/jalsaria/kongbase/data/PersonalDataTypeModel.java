/*
 * Extends PersonalModel with an int type tag and a local icon resource id. The copy constructor
 * copies six fields from a PersonalModel through its getters; type keeps its default
 * PERSONAL_NORMAL_TYPE and iconResId stays 0, so callers set these afterwards.
 */
package com.jalsaria.kongbase.data;

public class PersonalDataTypeModel extends PersonalModel {
    public static final int PERSONAL_NORMAL_TYPE = 0;
    public static final int PERSONAL_SPE_TYPE = 1;

    private int type = PERSONAL_NORMAL_TYPE;

    public PersonalDataTypeModel() {
    }

    public PersonalDataTypeModel(PersonalModel model) {
        this.action = model.getAction();
        this.badge = model.getBadge();
        this.icon = model.getIcon();
        this.title = model.getTitle();
        this.superscript = model.getSuperscript();
        this.needLogin = model.isNeedLogin();
    }

    /**
     * A local icon, shown when the row has no icon url.
     */
    private int iconResId;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAction(String action) {
        this.action = action;
    }

    /**
     * Despite its name, this stores a resource id in iconResId and leaves the inherited icon field
     * untouched.
     */
    public void setIcon(int resId) {
        this.iconResId = resId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
