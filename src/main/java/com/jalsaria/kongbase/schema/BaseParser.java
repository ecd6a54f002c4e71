/*
 * Builds and reads "lkk" URIs. makeUri puts the type in the authority and each argument in a query
 * parameter, and getArgs does the reverse by creating an instance of a class through reflection
 * and filling its non-final fields, including inherited ones, from parameters of the same name.
 * getFallback reads back the "fallback" parameter that makeUri appends last.
 */
package com.jalsaria.kongbase.schema;

import android.net.Uri;
import android.text.TextUtils;

import com.jalsaria.schema.SchemaParser;
import com.base.tools.GsonHelper;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public abstract class BaseParser implements SchemaParser {

    /**
     * Returns null when the URI has no fallback parameter.
     */
    protected static String getFallback(Uri uri) {
        return uri.getQueryParameter("fallback");
    }

    /**
     * Converts by writing extra to JSON and parsing that as clz, so a Map with matching keys
     * becomes a clz instance; a null extra gives null.
     */
    protected static <T> T getExtra(Object extra, Class<T> clz) {
        Gson gson = GsonHelper.getGson();
        return gson.fromJson(gson.toJson(extra), clz);
    }

    /**
     * Returns null for a null URI. If clz has no usable no-argument constructor, object stays
     * null, so no instance field can be set and null is returned.
     */
    @SuppressWarnings("unchecked")
    protected static <T> T getArgs(Uri uri, Class<T> clz) {
        if (uri != null) {
            Object object = null;
            try {
                Constructor<T> constructor = clz.getDeclaredConstructor();
                constructor.setAccessible(true);
                object = constructor.newInstance();
            } catch (Exception ignore) {
            }

            Class curClass = clz;
            do {
                Field[] fields = curClass.getDeclaredFields();
                for (Field f : fields) {
                    final boolean isFinal = Modifier.isFinal(f.getModifiers());
                    try {
                        if (!isFinal) {
                            f.setAccessible(true);
                            SerializedName property = f.getAnnotation(SerializedName.class);
                            String value = uri.getQueryParameter(f.getName());
                            // The key named after the field comes first. The SerializedName value
                            // is tried only when that key is missing or empty: a field userId
                            // annotated "uid" with ?uid=7 reads 7.
                            if (TextUtils.isEmpty(value) && property != null) {
                                value = uri.getQueryParameter(property.value());
                            }
                            Object fieldObj;
                            // Boxed numbers are parsed as JSON too, using the generic type, so a
                            // List<String> field accepts ["a","b"].
                            if (!f.getType().isPrimitive() && String.class != f.getType()){
                                fieldObj = GsonHelper.getGson().fromJson(value, f.getGenericType());
                            } else {
                                fieldObj = toObject(f.getType(), value);
                            }
                            // A failure on one field, such as a number that won't parse, is
                            // swallowed and leaves that field at its default.
                            f.set(object, fieldObj);
                        }
                    } catch (Exception ignore) {
                    }
                }
                curClass = curClass.getSuperclass();
            }while (curClass != null && !curClass.equals(Object.class));
            return (T) object;
        }
        return null;
    }

    /**
     * Returns the string itself for unlisted types; Integer.TYPE with "42" gives a boxed 42, which
     * Field.set unboxes.
     */
    private static Object toObject(Class clazz, String value) {
        Object obj = value;
        if (Boolean.class == clazz || Boolean.TYPE == clazz) {
            obj = Boolean.parseBoolean(value);
        }
        else if (Byte.class == clazz || Byte.TYPE == clazz) {
            obj = Byte.parseByte(value);
        }
        else if (Short.class == clazz || Short.TYPE == clazz) {
            obj = Short.parseShort(value);
        }
        else if (Integer.class == clazz || Integer.TYPE == clazz) {
            obj = Integer.parseInt(value);
        }
        else if (Long.class == clazz || Long.TYPE == clazz) {
            obj = Long.parseLong(value);
        }
        else if (Float.class == clazz || Float.TYPE == clazz) {
            obj = Float.parseFloat(value);
        }
        else if (Double.class == clazz || Double.TYPE == clazz) {
            obj = Double.parseDouble(value);
        }
        return obj;
    }

    public static Uri makeUri(String type) {
        return makeUri(type, null);
    }

    public static Uri makeUri(String type, Map<String, ?> args) {
        return makeUri(type, args, null);
    }

    public static Uri makeUri(String type, Map<String, ?> args, String fallback) {
        Uri.Builder builder = new Uri.Builder().scheme("lkk").authority(type);
        if (args != null) {
            for(String key : args.keySet()) {
                Object value = args.get(key);
                if (value != null) {
                    // Only String values go in as-is. Others, boxed numbers included, are written
                    // as Gson JSON, which getArgs parses back by field type.
                    if (value.getClass().isPrimitive() || String.class == value.getClass()) {
                        builder.appendQueryParameter(key, value.toString());
                    } else {
                        // use gson for non-primitive
                        builder.appendQueryParameter(key, GsonHelper.getGson().toJson(value));
                    }
                }
            }
        }
        if (fallback != null) {
            builder.appendQueryParameter("fallback", fallback);
        }
        return builder.build();
    }

}
