/*
 * A mutable domain object filled through setters: action strings, source, tag, display, extra
 * values and tracking maps. Its nested children are of the same type, so items form a tree.
 * getDisplayData passes display's content map and the requested class to GeneralItem.readContent.
 */
package com.norveno.domain.model;

import com.jalsaria.kongbase.data.GeneralItem;
import com.norveno.domain.model.base.Model;

import java.util.List;
import java.util.Map;

/**
 * The domain copy of a server-laid-out item (see GeneralItemMapper).
 */
public class GeneralItemModel extends Model {
    private String action;
    private String secAction;
    private String source;
    private String tag;
    private Display display;
    private Map<String, Object> extra;
    private Map<String, Map<String, String>> track;
    /**
     * Children are of this same type, so items nest to any depth.
     */
    private List<GeneralItemModel> children;

    public void setAction(String action) {
        this.action = action;
    }

    public void setSecAction(String secAction) {
        this.secAction = secAction;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    public void setTrack(Map<String, Map<String, String>> track) {
        this.track = track;
    }

    public void setChildren(List<GeneralItemModel> children) {
        this.children = children;
    }

    /**
     * Reads the display content as the given type, null when there is none.
     */
    public <T> T getDisplayData(Class<T> cls) {
        // A missing display gives null without calling readContent; a display whose content was
        // never set passes null on.
        return display == null ? null : GeneralItem.readContent(display.content, cls);
    }

    /**
     * Style and content describing how the item is shown; the content is read only through
     * getDisplayData.
     */
    public static class Display {
        private String style;
        private Map<String, Object> content;

        public void setStyle(String style) {
            this.style = style;
        }

        public void setContent(Map<String, Object> content) {
            this.content = content;
        }
    }
}
