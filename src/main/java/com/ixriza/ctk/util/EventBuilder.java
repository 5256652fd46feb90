/*
 * Shapes analytics events into maps and JSON for storage and upload. buildEventModel serializes
 * one event together with the full device map and the library's fixed params under "whom".
 * buildUploadPayload later decodes stored events and removes "whom" from each one. It keeps a
 * filtered copy taken from the first event whose "whom" is a map, so every event in a batch shares
 * that device block. buildLogPayload builds the same upload shape directly for a single event.
 */
package com.ixriza.ctk.util;

import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.ixriza.ctk.CTKLibrary;
import com.ixriza.ctk.core.CoreInitializer;
import com.ixriza.ctk.core.GsonHelper;
import com.ixriza.ctk.model.DeviceModel;
import com.ixriza.ctk.model.EventModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventBuilder {

    /**
     * The fixed set of device keys sent in upload payloads; a key absent from the source map is
     * sent as an empty string.
     */
    private static final String[] DEVICE_INFO_KEYS = new String[]{
            "uuid",
            "ltid",
            "cache_ad_id",
            "sdid",
            "gla",
            "dla",
            "apv",
            "cv",
            "gv",
            "sv",
            "ad_id",
            "batsts",
            "batlvl",
            "bbv",
            "kid",
            "uid",
            "ifid",
            "ssid",
            "dfp"
    };

    public static EventModel buildEventModel(String eventName, Map<String, Object> customDataObj) {

        long timeMillis = System.currentTimeMillis();

        Map<String, Object> data = buildEventMap(eventName, customDataObj, timeMillis);

        // Fixed params are added to the device map, and same-named device keys are overwritten by
        // them; entries with a null key are skipped.
        Map<String, Object> whomObj = DeviceModel.getInstance().getDeviceModelMap();
        Map<String, Object> fixedParams = CTKLibrary.getInstance().getLogReportFixedParams();
        if (null != fixedParams && fixedParams.size()> 0) {
            for (Map.Entry<String, Object> entry : fixedParams.entrySet()) {
                if (null != entry.getKey()) {
                    whomObj.put(entry.getKey(), entry.getValue());
                }
            }
        }
        data.put ("whom", whomObj);

        // Only the serialized JSON is stored, and the model's timestamp is the same reading used
        // for when, tt and trace_time.
        String json = GsonHelper.getInstance().toJson(data);

        EventModel eventModel = new EventModel();
        eventModel.setTimeMillis(timeMillis);
        eventModel.setData(json);
        eventModel.setStatus(0);

        return eventModel;
    }

    /**
     * 构造直接以字典形式上报的payload
     * {
     *     "loglist": [
     *          {
     *              "cxt" : {...},
     *              "what" : "vip_start",
     *              "when" : 1418206847,
     *              "tt" : 1408028400,
     *              "trace_time" :1418206847725
     *          }
     *     ],
     *     "whom": {
     *          "uuid" : "",
     *          "ltid" : "",
     *          "cache_ad_id" : "",
     *          "sdid": "",
     *          "gla": "",
     *          "dla": "",
     *          "apv": "",
     *          "cv": "",
     *          "gv": "",
     *          "sv": "",
     *          "ad_id": "",
     *          "batsts": "",
     *          "batlvl": "",
     *          "bbv": "",
     *          "kid": "",
     *          "uid": "",
     *          "ifid": "",
     *          "ssid":"",
     *          "dfp": ""
     *     }
     * }
     */
    public static Map<String, Object> buildLogPayload(String eventName, Map<String, Object> customDataObj) {
        List<Map<String , Object>> logList = new ArrayList<>();
        Map<String, Object> data = new HashMap<>();
        long traceTimeMillis = System.currentTimeMillis();
        Map<String, Object> logObj = buildEventMap(eventName, customDataObj, traceTimeMillis);
        logList.add(logObj);

        Map<String, Object> deviceInfo = DeviceModel.getInstance().getDeviceModelMap();
        Map<String, Object> whom = new HashMap<>();
        // Only DEVICE_INFO_KEYS are copied, so fixed params and other device fields are left out
        // of this payload.
        for (String key : DEVICE_INFO_KEYS) {
            Object value = deviceInfo.get(key);
            whom.put(key, nullToEmpty(value));
        }

        data.put("loglist", logList);
        data.put("whom", whom);
        return data;
    }

    private static Object nullToEmpty(Object value) {
        return value == null ? "" : value;
    }
    /**
     * 把已经构造好的日志列表再次组装成上报的数据，单个事件可能是直接以字典形式保存的
     * @param entities
     * @return
     */
    public static Map<String, Object> buildUploadPayload(List<EventModel> entities) {
        Map<String, Object> payload = new HashMap<>();
        List<Object> logList = new ArrayList<>();
        Map<String, Object> whom = null;
        if (null != entities && !entities.isEmpty()) {
            for (EventModel entity : entities) {
                try {
                    // Gson decodes numbers in an untyped map as Double, so when, tt and trace_time
                    // come back as doubles. An event whose data fails to parse is logged and
                    // skipped.
                    Map<String, Object> item = GsonHelper.getInstance().getGson().fromJson(entity.getData(), new TypeToken<Map<String, Object>>() {}.getType());
                    if (item.containsKey("whom")) {
                        // "whom" is removed from every item, even after one has been taken, so no
                        // log entry carries its own copy.
                        Object object = item.remove("whom");
                        //取第一条数据中的信息
                        if (null == whom) {
                            if (object instanceof Map) {
                                Map<String, Object> oldWhom = (Map<String, Object>) object;
                                whom = new HashMap<>();
                                for (String key : DEVICE_INFO_KEYS) {
                                    Object value = oldWhom.get(key);
                                    whom.put(key, nullToEmpty(value));
                                }
                            }

                        }
                    }
                    logList.add(item);
                } catch (Exception ex) {
                    CTKLogUtil.logError(Log.getStackTraceString(ex));
                }
            }

            // If no event parsed, the result is an empty map. whom can still be null here if no
            // parsed event had a map-valued "whom".
            if (!logList.isEmpty()) {
                payload.put("loglist", logList);
                payload.put("whom", whom);
            }
        }

        return payload;
    }

    private static Map<String, Object> buildEventMap(String eventName, Map<String, Object> customDataObj, long timeMillis) {

        Map<String, Object> data = new HashMap<>();

        data.put("what", eventName);
        // A null custom map is replaced with an empty one, so cxt always serializes as an object.
        if (customDataObj == null) {
            customDataObj = new HashMap<>();
        }
        data.put("cxt", customDataObj);
        // when holds Unix seconds, and tt adds the core time offset to it. For example,
        // 1418206847725 ms with an offset of 3600 gives when 1418206847 and tt 1418210447, while
        // trace_time keeps the milliseconds.
        long seconds = TimeUtil.toSeconds(timeMillis);
        data.put("when", seconds);
        long timeOffset = CoreInitializer.getInstance().getTimeOffset();
        data.put("tt", seconds + timeOffset);
        data.put("trace_time", timeMillis);

        return data;
    }
}
