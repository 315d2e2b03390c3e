/*
 * Parses a server response string into JSON on every call and answers questions about it. Empty or
 * malformed text parses to null. That makes every check false, makes every message fall back to
 * the default text, and makes decodeResponse return null. The class also hands out the persisted
 * device id and fresh random request ids.
 */
package com.dalvoza.lifevideo.util;

import android.content.Context;
import android.text.TextUtils;

import com.dalvoza.lifevideo.application.DeliveryApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * 读取服务器的返回：{"succ":"0","msg":"…","result":{"code":"1",…}}。
 * succ 为 "0" 表示请求已处理，result.code 为 1 表示成功。
 */
public class ResponseUtils {

    private static final String DEFAULT_MESSAGE = "请求失败，请稍后再试";

    private static JSONObject parse(String response) {
        if (TextUtils.isEmpty(response)) {
            return null;
        }
        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * succ 为 "0"，并且 result.code 为 1 或没有 code
     */
    public static boolean isSuccess(String response) {
        JSONObject object = parse(response);
        if (object == null || !"0".equals(object.optString("succ"))) {
            return false;
        }
        JSONObject result = object.optJSONObject("result");
        // Examples: a result of {"code":"2"} fails. A result of {"code":1} passes, because
        // optString turns the number into "1". An array result passes, because optJSONObject
        // returns null for it.
        return result == null || !result.has("code") || "1".equals(result.optString("code"));
    }

    public static boolean hasSucc(String response) {
        return isSuccess(response);
    }

    /**
     * 只看 succ 是否为 "0"，result.code 由调用方判断
     */
    public static boolean isOk(String response) {
        JSONObject object = parse(response);
        return object != null && "0".equals(object.optString("succ"));
    }

    public static boolean isSuccessful(String response) {
        return isOk(response);
    }

    public static boolean hasResultField(String response) {
        JSONObject object = parse(response);
        return object != null && object.has("result") && !object.isNull("result");
    }

    /**
     * result 中除 code 以外还有内容
     */
    public static boolean hasData(String response) {
        JSONObject object = parse(response);
        if (object == null || object.isNull("result")) {
            return false;
        }
        Object result = object.opt("result");
        if (result instanceof JSONObject) {
            JSONObject json = (JSONObject) result;
            // The code entry is not counted: {"code":"1"} has no data, while
            // {"code":"1","list":[]} does.
            return json.length() > (json.has("code") ? 1 : 0);
        }
        if (result instanceof JSONArray) {
            return ((JSONArray) result).length() > 0;
        }
        // Any other result, such as a string or a number, counts when its text is non-empty.
        return result != null && result.toString().length() > 0;
    }

    public static String getMessage(String response) {
        JSONObject object = parse(response);
        String msg = object == null ? null : object.optString("msg");
        return TextUtils.isEmpty(msg) ? DEFAULT_MESSAGE : msg;
    }

    public static String getErrorMessage(String response) {
        return getMessage(response);
    }

    /**
     * 成功且有数据时返回 result 的文本，否则返回 msg
     */
    public static String extractPayload(String response) {
        if (isSuccess(response) && hasData(response)) {
            // This parses the response a third time; the result text is JSON when the result is an
            // object or an array.
            return parse(response).opt("result").toString();
        }
        return getMessage(response);
    }

    /**
     * succ 为 "0" 时返回 result 的文本，否则返回 null
     */
    public static String decodeResponse(String response, Context context) {
        JSONObject object = parse(response);
        // isNull is also true when result is missing. result.code is not checked here.
        if (object == null || !"0".equals(object.optString("succ")) || object.isNull("result")) {
            return null;
        }
        return object.opt("result").toString();
    }

    /**
     * 本机的设备 id，第一次使用时生成并保存
     */
    public static synchronized String getUuid() {
        // The method is synchronized so two first calls cannot each create and store a different
        // id. The id lives under "uuid" in PrefsUtil's file.
        Context context = DeliveryApplication.getInstance();
        String uuid = (String) PrefsUtil.get(context, "uuid", "");
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PrefsUtil.put(context, "uuid", uuid);
        }
        return uuid;
    }

    public static String getDeviceId() {
        return getUuid();
    }

    /**
     * 每次领奖请求的唯一编号
     */
    public static String newRequestId() {
        // Dropping the dashes leaves 32 hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String createRequestId() {
        return newRequestId();
    }

    public static String getSignature() {
        return newRequestId();
    }

    public static String getDeviceInfo() {
        return newRequestId();
    }

    public static String getCachedPhone() {
        return newRequestId();
    }

    public static String createParam() {
        return newRequestId();
    }
}
