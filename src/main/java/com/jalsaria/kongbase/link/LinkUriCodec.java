package com.jalsaria.kongbase.link;

import android.net.Uri;
import android.text.TextUtils;

import com.base.tools.GsonHelper;
import com.jalsaria.router.UriHandler;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

public abstract class LinkUriCodec implements UriHandler {
    /**
     * Converts between types by writing JSON and reading it back as cls, so fields match by their
     * JSON names and unmatched ones keep their defaults.
     */
    protected static <T> T convertObject(Object object, Class<T> cls) {
        Gson gson = GsonHelper.getGson();
        return gson.fromJson(gson.toJson(object), cls);
    }

    protected static <T> T fromUri(Uri uri, Class<T> cls) {
        T instance = null;
        if (uri != null) {
            try {
                // Needs a no-argument constructor, which may be private; if construction fails the
                // exception is swallowed and instance stays null.
                Constructor<T> declaredConstructor = cls.getDeclaredConstructor(new Class[0]);
                declaredConstructor.setAccessible(true);
                instance = declaredConstructor.newInstance(new Object[0]);
            } catch (Exception e) {
            }
            // walk the class hierarchy up to Object, filling non-final fields from query parameters
            Class<?> current = cls;
            do {
                for (Field field : current.getDeclaredFields()) {
                    if (!Modifier.isFinal(field.getModifiers())) {
                        try {
                            field.setAccessible(true);
                            SerializedName serializedName = field.getAnnotation(SerializedName.class);
                            // The field name is tried first; the @SerializedName value is used
                            // only when that parameter is missing or empty.
                            String queryParameter = uri.getQueryParameter(field.getName());
                            if (TextUtils.isEmpty(queryParameter) && serializedName != null) {
                                queryParameter = uri.getQueryParameter(serializedName.value());
                            }
                            // Primitive and String fields go through parseValue; other types are
                            // decoded from JSON using the generic type, so a List<String> field
                            // accepts a parameter like ["a","b"]. Any failure, such as an unparsed
                            // string put into an int field, is ignored and the field keeps its
                            // previous value.
                            field.set(instance, (field.getType().isPrimitive() || String.class == field.getType()) ? parseValue(field.getType(), queryParameter) : GsonHelper.getGson().fromJson(queryParameter, field.getGenericType()));
                        } catch (Exception ignored) {
                        }
                    }
                }
                current = current.getSuperclass();
            } while (current != null && !current.equals(Object.class));
        }
        return instance;
    }

    /**
     * Converts the text to the wrapper of the requested numeric or boolean type, for example "42"
     * with int.class gives Integer 42. Booleans become true only for "true" in any case, so a
     * missing value gives false. A malformed number caught as NumberFormatException leaves the raw
     * string as the result, and for String and other types the text is returned unchanged.
     */
    private static Object parseValue(Class cls, String value) {
        Object result = value;
        try {
            if (Boolean.class != cls) {
                if (boolean.class != cls) {
                    if (Byte.class != cls) {
                        if (byte.class != cls) {
                            if (Short.class != cls) {
                                if (short.class != cls) {
                                    if (Integer.class != cls) {
                                        if (int.class != cls) {
                                            if (Long.class != cls) {
                                                if (long.class != cls) {
                                                    if (Float.class != cls) {
                                                        if (float.class != cls) {
                                                            if (Double.class == cls || double.class == cls) {
                                                                result = Double.valueOf(Double.parseDouble(value));
                                                            }
                                                        } else {
                                                            result = Float.valueOf(Float.parseFloat(value));
                                                        }
                                                    } else {
                                                        result = Float.valueOf(Float.parseFloat(value));
                                                    }
                                                } else {
                                                    result = Long.valueOf(Long.parseLong(value));
                                                }
                                            } else {
                                                result = Long.valueOf(Long.parseLong(value));
                                            }
                                        } else {
                                            result = Integer.valueOf(Integer.parseInt(value));
                                        }
                                    } else {
                                        result = Integer.valueOf(Integer.parseInt(value));
                                    }
                                } else {
                                    result = Short.valueOf(Short.parseShort(value));
                                }
                            } else {
                                result = Short.valueOf(Short.parseShort(value));
                            }
                        } else {
                            result = Byte.valueOf(Byte.parseByte(value));
                        }
                    } else {
                        result = Byte.valueOf(Byte.parseByte(value));
                    }
                } else {
                    result = Boolean.valueOf(Boolean.parseBoolean(value));
                }
            } else {
                result = Boolean.valueOf(Boolean.parseBoolean(value));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Shorthand for a URI with no parameters and no fallback.
     */
    public static Uri buildUri(String host) {
        return buildUri(host, (Map<String, ?>) null);
    }

    public static Uri buildUri(String host, Map<String, ?> map) {
        return buildUri(host, map, (String) null);
    }

    public static Uri buildUri(String host, Map<String, ?> map, String fallback) {
        Uri.Builder authority = new Uri.Builder().scheme("lkk").authority(host);
        if (map != null) {
            for (String key : map.keySet()) {
                Object value = map.get(key);
                Object plainFlag = null;
                if (value != null) {
                    Class cls = value.getClass();
                    // getClass on a value never returns a primitive class, so boxed numbers and
                    // booleans also take the JSON path and only String values are written with
                    // toString.
                    if (cls.isPrimitive() || String.class == cls) {
                        plainFlag = 1;
                    }
                    if (plainFlag != null) {
                        authority.appendQueryParameter(key, value.toString());
                    } else {
                        authority.appendQueryParameter(key, GsonHelper.getGson().toJson(value));
                    }
                }
            }
        }
        if (fallback != null) {
            authority.appendQueryParameter("fallback", fallback);
        }
        return authority.build();
    }
}
