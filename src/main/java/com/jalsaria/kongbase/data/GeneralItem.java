/*
 * Models an item whose look is chosen by the server: a Display holding a style key and a free-form
 * content map, plus action strings, tracking maps, extra data and nested children. getStyle gives
 * the display's style to multi-style lists. getDisplayData turns the untyped content map into a
 * typed object by writing the map to a JSON tree with CONTENT_GSON and reading that tree back with
 * GsonHelper's Gson. DefaultContent is the typed form used when no class is given.
 */
package com.jalsaria.kongbase.data;

import com.base.tools.GsonHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * One server-laid-out item: its display (style and content), actions, tracking and children.
 */
public class GeneralItem implements MultiStyleItem, Serializable {
    /**
     * JSON numbers in a content map are Doubles; whole ones go back as whole numbers, so an id 12
     * reads as "12", not "12.0".
     */
    private static final Gson CONTENT_GSON = new GsonBuilder().registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
        @Override
        public JsonElement serialize(Double value, Type type, JsonSerializationContext context) {
            // Math.rint equals the value only for whole numbers, and the isInfinite check keeps
            // infinities as doubles because rint leaves them unchanged. For example, 12.0 becomes
            // the long 12, 12.5 stays 12.5, and NaN fails the equality and stays a double.
            return new JsonPrimitive(value == Math.rint(value) && !value.isInfinite() ? (Number) value.longValue() : value);
        }
    }).create();

    private String id;
    private String action;
    private String secAction;
    private String source;
    private String tag;
    private Display display;
    private Map<String, Object> extra;
    private Map<String, Map<String, String>> track;
    private List<GeneralItem> children;

    /**
     * The style of the display, null without one.
     */
    @Override
    public String getStyle() {
        return display == null ? null : display.getStyle();
    }

    public String getId() {
        return id;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getSecAction() {
        return secAction;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public Display getDisplay() {
        return display;
    }

    public void setDisplay(Display display) {
        this.display = display;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    public Map<String, Map<String, String>> getTrack() {
        return track;
    }

    public void setTrack(Map<String, Map<String, String>> track) {
        this.track = track;
    }

    public List<GeneralItem> getChildren() {
        return children;
    }

    public void setChildren(List<GeneralItem> children) {
        this.children = children;
    }

    public DefaultContent getDisplayData() {
        // Reads the content as DefaultContent, which keeps only image, title and description; Gson
        // drops any other keys in the map.
        return getDisplayData(DefaultContent.class);
    }

    /**
     * Reads the display content as the given type, null when there is none.
     */
    public <T> T getDisplayData(Class<T> cls) {
        // Converts afresh on every call, so callers that read the content often should keep the
        // result.
        return display == null ? null : readContent(display.getContent(), cls);
    }

    /**
     * Reads a display content map as the given type, null for no content.
     */
    public static <T> T readContent(Map<String, Object> content, Class<T> cls) {
        // CONTENT_GSON writes the tree so the whole-number rule applies, and the shared GsonHelper
        // instance reads it into cls. For content {"id": 12.0}, a String id field in cls receives
        // "12".
        return content == null ? null : GsonHelper.getGson().fromJson(CONTENT_GSON.toJsonTree(content), cls);
    }

    public static class Display implements Serializable {
        /**
         * The style decides which layout shows the item; the content stays an untyped map until
         * getDisplayData reads it.
         */
        private String style;
        private Map<String, Object> content;

        public String getStyle() {
            return style;
        }

        public Map<String, Object> getContent() {
            return content;
        }
    }

    public static class DefaultContent implements Serializable {
        private String image;
        private String title;
        private String description;

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }
    }
}
