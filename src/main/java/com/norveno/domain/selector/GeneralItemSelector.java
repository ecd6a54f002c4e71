/*
 * Wraps one display item whose object holds a display block with a style and a content object,
 * plus children. Style and content getters drill down through display, getFromContent pulls one
 * named content member as a requested type, and type builds the generic type the second
 * getFromContent overload needs. Nothing is cached: every call walks the JSON from the wrapped
 * element again.
 */
package com.norveno.domain.selector;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.norveno.domain.model.GeneralItemModel;
import com.norveno.domain.selector.base.Selector;
import com.norveno.domain.json.GsonProvider;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 通用类型的显示
 */
//'code': 'SUCCESS',
//        'data': [
//        {
//            'id': 1,
//                'display': {
//            'style': 'image_title_region',
//                    'content': {
//                'title': '这里添加一个title显示',
//                        'image': '图片地址',
//            }
//        },
//            'children': [],
//                'action': ' // 搜索条件，或者跳转的activity'
//        },
//        ]
public class GeneralItemSelector extends Selector {

    public GeneralItemSelector(JsonElement item) {
        super(item);
    }

    public String getStyle() {
        return getAsString(getDisplay(), "style");
    }

    public JsonObject getDisplay() {
        return getAsJsonObject(getJson(), "display");
    }

    public JsonObject getChildren() {
        return getAsJsonObject(getJson(), "children");
    }

    /**
     * Converts each element of the children array to a GeneralItemModel through getAsClass,
     * keeping array order; a new list is built on every call.
     */
    public List<GeneralItemModel> getChildrens() {
        List<GeneralItemModel> list = new ArrayList();
        for (JsonElement element : getAsJsonArray(getJson(), "children")) {
            list.add(getAsClass(element, GeneralItemModel.class));
        }
        return list;
    }

    /**
     * Maps the whole item, not only its content, onto a GeneralItemModel.
     */
    public GeneralItemModel getGeneralItemModel() {
        return getAsClass(getJson(), GeneralItemModel.class);
    }

    public JsonObject getContent() {
        return getAsJsonObject(getDisplay(), "content");
    }

    /**
     * Looks up name inside display.content and returns null if content or that member is absent.
     * Scalar targets go straight to the shared Gson; isAssignableFrom also matches supertypes, so
     * Object, Number or Comparable take that branch too. For content {"title":"abc"}, asking for
     * title as String yields "abc". If Gson throws JsonSyntaxException, the trace is printed and
     * the same element falls through to getAsClass as a second attempt.
     */
    @SuppressWarnings("unchecked")
    public <T> T getFromContent(String name, Class<T> clazz) {
        T val = null;
        JsonObject content = getContent();
        if (content != null) {
            JsonElement ele = content.get(name);
            if (ele != null) {
                // 基本类型，直接转化
                if (clazz.isPrimitive()
                        || clazz.isAssignableFrom(Integer.class)
                        || clazz.isAssignableFrom(Long.class)
                        || clazz.isAssignableFrom(Double.class)
                        || clazz.isAssignableFrom(Float.class)
                        || clazz.isAssignableFrom(String.class)
                        || clazz.isAssignableFrom(Boolean.class)) {
                    Gson gson = GsonProvider.getGson();
                    try {
                        return gson.fromJson(ele, clazz);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // 其它类型
                T model = (T) getAsClass(ele, clazz);
                val = model;
            }
        }
        return val;
    }

    /**
     * Same lookup as above, but the non-scalar path converts to clazz parameterized by arg, so
     * List.class with Foo.class asks getAsClass for List<Foo>. The scalar test still uses the raw
     * clazz, and the parameterized type is built even when content is missing.
     */
    @SuppressWarnings("unchecked")
    public <T> T getFromContent(String name, Class<T> clazz, Type arg) {
        T val = null;
        ParameterizedType clazz0 = type(clazz, arg);
        JsonObject content = getContent();
        if (content != null) {
            JsonElement ele = content.get(name);
            if (ele != null) {
                // 基本类型，直接转化
                if (clazz.isPrimitive()
                        || clazz.isAssignableFrom(Integer.class)
                        || clazz.isAssignableFrom(Long.class)
                        || clazz.isAssignableFrom(Double.class)
                        || clazz.isAssignableFrom(Float.class)
                        || clazz.isAssignableFrom(String.class)
                        || clazz.isAssignableFrom(Boolean.class)) {
                    Gson gson = GsonProvider.getGson();
                    try {
                        return gson.fromJson(ele, clazz);
                    } catch (JsonSyntaxException e) {
                        e.printStackTrace();
                    }
                }
                // 其它类型
                T model = (T) getAsClass(ele, clazz0);
                val = model;
            }
        }
        return val;
    }


    /**
     * Builds a minimal ParameterizedType with the given raw class and arguments and no owner, so
     * generic targets can be described at run time without a type token.
     */
    protected ParameterizedType type(final Class raw, final Type... args) {
        return new ParameterizedType() {
            public Type getRawType() {
                return raw;
            }

            public Type[] getActualTypeArguments() {
                return args;
            }

            public Type getOwnerType() {
                return null;
            }

            @Override
            public int hashCode() {
                return getRawType().hashCode();
            }

            @Override
            public boolean equals(Object o) {
                return hashCode() == o.hashCode();
            }

        };
    }
}
