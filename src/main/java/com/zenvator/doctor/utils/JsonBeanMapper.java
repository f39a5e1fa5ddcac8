/*
 * Builds beans from JSON by reflection: a new instance is made through its no-argument
 * constructor, then every field of the class and its superclasses takes the value stored under the
 * field's name. Only String, int, long, double, float and boolean fields (boxed or primitive) are
 * set; fields of other types keep their defaults. jsonToList maps each array entry through
 * jsonToObject, which turns any failure into null.
 */
package com.zenvator.doctor.utils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fills a new bean from a JSON object: each field takes the value stored under its own name.
 */
public class JsonBeanMapper {

    /** Null when the bean cannot be made or a value does not fit its field. */
    public static <T> T jsonToObject(JSONObject json, Class<T> clazz) {
        try {
            // Any exception from fill, such as a missing no-argument constructor or a value
            // rejected by Field.set, is logged with the class name and gives null.
            return clazz.cast(fill(json, clazz));
        } catch (Exception e) {
            Logger.logError("JsonBeanMapper", clazz.getName() + ": " + e);
            return null;
        }
    }

    /** One bean per object of the array (none for a null array). */
    public static <T> java.util.List<T> jsonToList(JSONArray array, Class<T> clazz) {
        java.util.List<T> list = new java.util.ArrayList<T>();
        // A null array stops the loop at once and yields an empty list.
        for (int i = 0; array != null && i < array.length(); i++) {
            // optJSONObject gives null for an entry that is not an object, and fill then returns a
            // bean with default values, so the list always has as many items as the array.
            list.add(jsonToObject(array.optJSONObject(i), clazz));
        }
        return list;
    }

    private static Object fill(JSONObject json, Class clazz) throws Exception {
        Object bean = clazz.newInstance();
        if (json == null) {
            return bean;
        }
        // Walks up from the class itself to just below Object, so inherited fields are filled too.
        for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                // Static and final fields are skipped, as are keys that are absent or JSON null;
                // those fields keep the values the constructor gave them.
                if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !json.has(field.getName())
                        || json.isNull(field.getName())) {
                    continue;
                }
                // Needed so private fields can be set.
                field.setAccessible(true);
                String name = field.getName();
                Class type = field.getType();
                if (type == String.class) {
                    // optString converts other JSON values to text, so a number 12 is stored as
                    // "12".
                    field.set(bean, json.optString(name));
                } else if (type == int.class || type == Integer.class) {
                    // A value that cannot be read as a number, such as "abc", gives 0 rather than
                    // an error.
                    field.set(bean, json.optInt(name));
                } else if (type == long.class || type == Long.class) {
                    field.set(bean, json.optLong(name));
                } else if (type == double.class || type == Double.class) {
                    field.set(bean, json.optDouble(name));
                } else if (type == float.class || type == Float.class) {
                    field.set(bean, (float) json.optDouble(name));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(bean, json.optBoolean(name));
                }
            }
        }
        return bean;
    }
}
