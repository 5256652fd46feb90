/*
 * Wraps Gson to convert between JSON text, Gson tree elements, maps and objects. Every method but
 * escape logs failures under the common module and returns a fallback instead of throwing: null
 * for typed and tree results, an empty map for map results, and "{}" for serialization.
 * parseToMap(Object) serializes with toJsonStr and reparses through parseToMap(String), which
 * hands the parsed object to parseToMap(JsonObject).
 */
package com.ixriza.sdk.core.util;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.component.logger.IxriZaLogger;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class GsonUtil {

    public static String escape(String str) {
        if (null != str) {
            // The literals are two and four backslash characters, so each run of two backslashes
            // is doubled and a lone backslash is left alone.
            return str.replace("\\\\", "\\\\\\\\");
        } else {
            return str;
        }
    }

    public static <T> T fromJsonElement(JsonElement jsonElement, Class<T> typeOfT) {
        try {
            final Gson gson = new Gson();
            return gson.fromJson(jsonElement, typeOfT);
        } catch (Exception e) {
            IxriZaLogger.logError(LogReportConstants.MODULE_COMMON, e);
        }
        return null;
    }

    public static <T> T fromJsonStr(String jsonStr, Class<T> typeOfT) {
        try {
            final Gson gson = new Gson();
            return gson.fromJson(jsonStr, typeOfT);
        } catch (Exception e) {
            IxriZaLogger.logError(LogReportConstants.MODULE_COMMON, e);
        }
        return null;
    }

    public static JsonArray parseToJsonArray(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            final JsonParser jsonParser = new JsonParser();
            // getAsJsonArray throws IllegalStateException when the text parses to an object or
            // primitive, so "{}" yields null here.
            return jsonParser.parse(jsonStr).getAsJsonArray();
        } catch (Exception e) {
            IxriZaLogger.logError(LogReportConstants.MODULE_COMMON, e);
            return null;
        }
    }

    public static JsonObject parseToJsonObject(String jsonStr) {
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            final JsonParser jsonParser = new JsonParser();
            // Likewise "[1]" parses but is not an object, so null is returned.
            return jsonParser.parse(jsonStr).getAsJsonObject();
        } catch (Exception e) {
            IxriZaLogger.logError(LogReportConstants.MODULE_COMMON, e);
            return null;
        }
    }

    public static Map<String, Object> parseToMap(JsonObject jsonObject) {
        Map<String, Object> map = new HashMap<>();
        try {
            // A null jsonObject throws here and leaves the map empty. Values stay JsonElement
            // instances, so {"a":1} maps "a" to a JsonPrimitive, not an Integer.
            final Set<Map.Entry<String, JsonElement>> entrySet = jsonObject.entrySet();
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                map.put(entry.getKey(), entry.getValue());
            }
        } catch (Exception e) {
            IxriZaLogger.logError(LogReportConstants.MODULE_COMMON, e);
        }
        return map;
    }

    public static Map<String, Object> parseToMapWithTypeToken(String json) {
        if (TextUtils.isEmpty(json)) {
            return new HashMap<>();
        }
        try {
            Gson gson = new Gson();
            Type type = new TypeToken<Map<String, Object>>() {
            }.getType();
            // Unlike parseToMap, Gson builds plain Java values here, so {"a":1} maps "a" to the
            // Double 1.0.
            return gson.fromJson(json, type);
        } catch (Exception e) {
            IxriZaLogger.logError(LogReportConstants.MODULE_COMMON, e);
            return new HashMap<>();
        }
    }

    public static String toJsonStr(Object obj) {
        try {
            final Gson gson = new Gson();
            return gson.toJson(obj);
        } catch (Exception e) {
            IxriZaLogger.logError(LogReportConstants.MODULE_COMMON, e);
        }
        // Reached only after an exception, because Gson serializes a null obj as "null".
        return "{}";
    }


    /**
     * Chosen when the static type is Map<String, Object>; unlike the Object overload, it turns
     * null into "{}" rather than "null".
     */
    public static String toJsonStr(Map<String, Object> map) {
        if (null == map) {
            return "{}";
        }
        try {
            final Gson gson = new Gson();
            return gson.toJson(map);
        } catch (Exception e) {
            IxriZaLogger.logError(LogReportConstants.MODULE_COMMON, e);
        }
        return "{}";
    }

    public static JsonObject parseToJsonObject(Object obj) {
        if (obj == null) {
            return null;
        }
        try {
            // Going through text means a value that serializes to an array or primitive fails
            // getAsJsonObject and yields null, while a failed serialization gives "{}" and an
            // empty object.
            String jsonStr = toJsonStr(obj);
            final JsonParser jsonParser = new JsonParser();
            return jsonParser.parse(jsonStr).getAsJsonObject();
        } catch (Exception e) {
            IxriZaLogger.logError(LogReportConstants.MODULE_COMMON, e);
            return null;
        }
    }

    public static Map<String, Object> parseToMap(String jsonStr) {
        Map<String, Object> map;
        if (TextUtils.isEmpty(jsonStr)) {
            map = new HashMap<>();
        } else {
            try {
                final JsonParser jsonParser = new JsonParser();
                final JsonObject jsonObject = jsonParser.parse(jsonStr).getAsJsonObject();
                map = parseToMap(jsonObject);
            } catch (Exception e) {
                map = new HashMap<>();
                IxriZaLogger.logError(LogReportConstants.MODULE_COMMON, e);
            }
        }

        return map;
    }

    public static Map<String, Object> parseToMap(Object object) {
        // A null object serializes to "null", which is not an object, so the result is an empty
        // map.
        String jsonStr = toJsonStr(object);
        return parseToMap(jsonStr);
    }
}
