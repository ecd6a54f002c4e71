/*
 * Wraps a Gson JsonElement and gives subclasses null-tolerant helpers for reading fields, lists
 * and typed objects from it, reached through getJson. The lookups return null instead of throwing
 * when the input is null, not an object, or lacks the key, and the scalar getters also turn
 * conversion failures into null after printing a stack trace. Typed conversion through
 * GsonProvider is memoized per instance in a small LRU cache. Java serialization writes the JSON
 * as text and rebuilds both it and a fresh cache on read.
 */
package com.norveno.domain.selector.base;

import com.bumptech.glide.util.LruCache;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.norveno.domain.json.GsonProvider;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Selector implements Serializable {
    /**
     * Holds up to 10 converted objects keyed by JSON hash and type hash; transient, so readObject
     * must recreate it.
     */
    private transient LruCache<String, Object> cache = new LruCache<>(10);

    /**
     * Transient because writeObject stores it by hand as a JSON string.
     */
    private transient JsonElement mJson;
    /**
     * Serialized by the default mechanism, so every stored value must itself be serializable or
     * writing the selector fails.
     */
    private Map<String, Object> extra = new HashMap<>();
    public Selector(JsonElement json) {
        mJson = json;
    }
    protected JsonElement getJson() {
        return mJson;
    }
    public void addExtraData(String key, Object value) {
        extra.put(key, value);
    }
    public Object getExtraData(String key) {
        return extra.get(key);
    }
    /**
     * Writes the default fields (extra) first and then the JSON text or null; readObject must read
     * them back in this same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(mJson == null ? null : mJson.toString());
    }
    /**
     * Field initializers do not run on deserialization, so the cache would stay null without the
     * reassignment below; the JSON is reparsed with a plain Gson, not GsonProvider.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String json = (String) in.readObject();
        mJson = json == null ? null : new Gson().fromJson(json, JsonElement.class);
        cache = new LruCache<>(10);
    }
    /**
     * An explicit JSON null member comes back as JsonNull, whose getAsString throws; the catch
     * turns that, and arrays or objects, into a null result.
     */
    protected static String getAsString(JsonElement json, String name) {
        String result = null;
        JsonElement jsonElement = getJsonElement(json, name);
        if (jsonElement != null) {
            try {
                result = jsonElement.getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    protected static String getAsString(JsonElement json) {
        String result = null;
        if (json != null) {
            try {
                result = json.getAsString();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * A non-numeric value such as "abc" makes getAsInt throw NumberFormatException, which becomes
     * null; "12" yields 12.
     */
    protected static Integer getAsInt(JsonElement json) {
        Integer result = null;
        if (json != null) {
            try {
                result = json.getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    protected static Long getAsLong(JsonElement json) {
        Long result = null;
        if (json != null) {
            try {
                result = json.getAsLong();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    protected static Long getAsLong(JsonElement json, String name) {
        Long result = null;
        JsonElement jsonElement = getJsonElement(json, name);
        if (jsonElement != null) {
            try {
                result = jsonElement.getAsLong();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Same null rules as the other named getters; a member such as "1.5" yields 1.5.
     */
    protected static Double getAsDouble(JsonElement json, String name) {
        Double result = null;
        JsonElement jsonElement = getJsonElement(json, name);
        if (jsonElement != null) {
            try {
                result = jsonElement.getAsDouble();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    protected static Integer getAsInt(JsonElement json, String name) {
        Integer result = null;
        JsonElement jsonElement = getJsonElement(json, name);
        if (jsonElement != null) {
            try {
                result = jsonElement.getAsInt();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns null when the member is absent; no exception is caught here, so a member that is not
     * an object makes the cast inside getAsJsonObject fail up to the caller.
     */
    protected static JsonObject getAsJsonObject(JsonElement json, String name) {
        JsonObject result =  null;
        if (json != null && json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if(jsonObject != null) {
                result = jsonObject.getAsJsonObject(name);
            }
        }
        return result;
    }

    /**
     * Same rules as getAsJsonObject, applied to an array member.
     */
    protected static JsonArray getAsJsonArray(JsonElement json, String name) {
        JsonArray result =  null;
        if (json != null && json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if(jsonObject != null) {
                result = jsonObject.getAsJsonArray(name);
            }
        }
        return result;
    }

    protected static JsonElement getAsJsonElement(JsonElement json, String name) {
        return getJsonElement(json, name);
    }

    /**
     * Null or non-array input gives null, since getAsJsonArray throws and is caught; an empty
     * array gives an empty list, not null.
     */
    protected static List<JsonElement> getAsJsonElementList(JsonElement json) {
        try {
            JsonArray jsonArray = null == json ? null :json.getAsJsonArray();
            List<JsonElement> jsonElementList = new ArrayList<>();
            if (jsonArray != null) {
                for (JsonElement o : jsonArray) {
                    jsonElementList.add(o);
                }
                return jsonElementList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Each element is wrapped in a plain Selector, without subclass accessors.
     */
    protected static List<Selector> getAsSelectorList(JsonElement json) {
        List<JsonElement> jsonElementList = getAsJsonElementList(json);
        if(jsonElementList == null) {
            return null;
        }
        List<Selector> result = new ArrayList<>();
        for(JsonElement e : jsonElementList) {
            result.add(new Selector(e));
        }
        return result;
    }
    /**
     * Needs a public constructor taking a JsonElement; elements whose construction fails are
     * skipped, so the list can be shorter than the array.
     */
    protected static <T extends Selector> List<T> getAsSelectorList(JsonElement json, Class<T> clz) {
        List<JsonElement> jsonElementList = getAsJsonElementList(json);
        if(jsonElementList == null) {
            return null;
        }
        List<T> result = new ArrayList<>();
        for(JsonElement e : jsonElementList) {
            try {
                T selector = clz.getConstructor(JsonElement.class).newInstance(e);
                result.add(selector);
            } catch (NoSuchMethodException e1) {
                e1.printStackTrace();
            } catch (InstantiationException e1) {
                e1.printStackTrace();
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Shared by the named getters; a key that is present with JSON null yields JsonNull rather
     * than null.
     */
    private static JsonElement getJsonElement(JsonElement json, String name) {
        JsonElement result = null;
        if (json != null && json.isJsonObject()) {
            JsonObject jsonObject = json.getAsJsonObject();
            if (jsonObject != null) {
                result = jsonObject.get(name);
            }
        }
        return result;
    }
    /**
     * JsonElement hashCode depends on content, so equal JSON read as the same class returns the
     * same cached instance, and changes made to it show up in later calls. A null json throws
     * inside the try and, like parse errors, silently yields null.
     */
    protected <T> T getAsClass(JsonElement json, Class<T> classOfT) {
        T t = null;
        try {
            Object cacheTarget = cache.get(json.hashCode() + "|" + classOfT.hashCode());
            if(null == cacheTarget) {
                Gson gson = GsonProvider.getGson();
                cacheTarget = gson.fromJson(json, classOfT);
                cache.put(json.hashCode() + "|" + classOfT.hashCode(), cacheTarget);
            }
            t = (T)cacheTarget;
        } catch (Exception e) {}
        return t;
    }
    /**
     * For generic targets such as a TypeToken's type; shares the cache with the Class overload,
     * keyed by the Type's hashCode.
     */
    protected <T> T getAsClass(JsonElement json, Type classOfT) {
        T t = null;
        try {
            Object cacheTarget = cache.get(json.hashCode() + "|" + classOfT.hashCode());
            if(null == cacheTarget) {
                Gson gson = GsonProvider.getGson();
                cacheTarget = gson.fromJson(json, classOfT);
                cache.put(json.hashCode() + "|" + classOfT.hashCode(), cacheTarget);
            }
            t = (T)cacheTarget;
        } catch (Exception e) {}
        return t;
    }
}
