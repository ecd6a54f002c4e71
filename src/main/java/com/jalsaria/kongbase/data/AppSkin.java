/*
 * Describes a UI skin: one ConfingInfo per skinned area, covering the search bar, the header and
 * channel header, the refresh background, the five bottom tabs and the tab bar background. Each
 * ConfingInfo holds selected and unselected images, a label, text colors, a background image and
 * color, and start and end times, all as unparsed strings. The class only stores these values, and
 * any slot left unset stays null.
 */
package com.jalsaria.kongbase.data;

import java.io.Serializable;

/**
 * 皮肤model
 */
public class AppSkin implements Serializable {

    /**
     * Every slot is independent and may be null, so readers must check each one before use.
     */
    private ConfingInfo search_bar;
    private ConfingInfo header;
    private ConfingInfo header_channel;
    private ConfingInfo refresh_bg;
    /**
     * The five tab slots correspond to the home, find, post, chat and me tabs.
     */
    private ConfingInfo tab_home;
    private ConfingInfo tab_find;
    private ConfingInfo tab_post;
    private ConfingInfo tab_chat;
    private ConfingInfo tab_me;
    private ConfingInfo tabbar_bg;

    public ConfingInfo getSearch_bar() {
        return search_bar;
    }

    public void setSearch_bar(ConfingInfo search_bar) {
        this.search_bar = search_bar;
    }
    public ConfingInfo getHeader(){return header;}

    public void setHeader(ConfingInfo header){this.header = header;}

    public ConfingInfo getHeader_channel() {
        return header_channel;
    }

    public void setHeader_channel(ConfingInfo header_channel) {
        this.header_channel = header_channel;
    }

    public ConfingInfo getRefresh_bg() {
        return refresh_bg;
    }

    public void setRefresh_bg(ConfingInfo refresh_bg) {
        this.refresh_bg = refresh_bg;
    }

    public ConfingInfo getTab_home() {
        return tab_home;
    }

    public void setTab_home(ConfingInfo tab_home) {
        this.tab_home = tab_home;
    }

    public ConfingInfo getTab_find() {
        return tab_find;
    }

    public void setTab_find(ConfingInfo tab_find) {
        this.tab_find = tab_find;
    }

    public ConfingInfo getTab_post() {
        return tab_post;
    }

    public void setTab_post(ConfingInfo tab_post) {
        this.tab_post = tab_post;
    }

    public ConfingInfo getTab_chat() {
        return tab_chat;
    }

    public void setTab_chat(ConfingInfo tab_chat) {
        this.tab_chat = tab_chat;
    }

    public ConfingInfo getTab_me() {
        return tab_me;
    }

    public void setTab_me(ConfingInfo tab_me) {
        this.tab_me = tab_me;
    }

    public ConfingInfo getTabbar_bg() {
        return tabbar_bg;
    }

    public void setTabbar_bg(ConfingInfo tabbar_bg) {
        this.tabbar_bg = tabbar_bg;
    }


    /**
     * A non-static inner class, so each instance holds a reference to its enclosing AppSkin and
     * must be created as skin.new ConfingInfo() when built by hand.
     */
    public class ConfingInfo implements Serializable {

        /**
         * imgSelected and imgUnSelected pair with textSelectedColor and textUnSelectedColor to
         * give the look of an entry in its two states.
         */
        private String imgSelected;
        private String imgUnSelected;
        private String text;
        private String textSelectedColor;
        /**
         * Colors are kept as strings; nothing here parses or checks their format.
         */
        private String textUnSelectedColor;
        private String bgImgUrl;
        private String bgColor;
        /**
         * startTime and endTime are raw strings; no code in this class compares them with the
         * current time, so any time window must be applied by the caller.
         */
        private String startTime;
        private String endTime;

        public String getImgSelected() {
            return imgSelected;
        }

        public void setImgSelected(String imgSelected) {
            this.imgSelected = imgSelected;
        }

        public String getImgUnSelected() {
            return imgUnSelected;
        }

        public void setImgUnSelected(String imgUnSelected) {
            this.imgUnSelected = imgUnSelected;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getTextSelectedColor() {
            return textSelectedColor;
        }

        public void setTextSelectedColor(String textSelectedColor) {
            this.textSelectedColor = textSelectedColor;
        }

        public String getTextUnSelectedColor() {
            return textUnSelectedColor;
        }

        public void setTextUnSelectedColor(String textUnSelectedColor) {
            this.textUnSelectedColor = textUnSelectedColor;
        }

        public String getBgImgUrl() {
            return bgImgUrl;
        }

        public void setBgImgUrl(String bgImgUrl) {
            this.bgImgUrl = bgImgUrl;
        }

        public String getBgColor() {
            return bgColor;
        }

        public void setBgColor(String bgColor) {
            this.bgColor = bgColor;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
