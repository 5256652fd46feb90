package com.ixriza.sdk.core.http;

import com.ixriza.sdk.core.util.GsonUtil;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;
import okio.Buffer;

/** Helpers for the SDK's requests and answers. */
public class SdkHttpUtil {

    /** The header that marks an answer whose body is an encrypted packet. */
    static final String DECRYPT_PACKET_HEADER = "X-Encrypt-Packet";

    public static String mapToJsonStr(Map<String, Object> map) {
        return GsonUtil.toJsonStr(map);
    }

    public static boolean isResponseDecryptPacket(Response response) {
        return "1".equals(response.header(DECRYPT_PACKET_HEADER));
    }

    /** The value of one parameter of the request's JSON body, or "" if it has none. */
    public static String getRequestParamByJson(Request request, String name) {
        try {
            Buffer buffer = new Buffer();
            request.body().writeTo(buffer);
            Object value = GsonUtil.parseToMap(buffer.readUtf8()).get(name);
            return value == null ? "" : String.valueOf(value);
        } catch (Exception e) {
            return "";
        }
    }
}
