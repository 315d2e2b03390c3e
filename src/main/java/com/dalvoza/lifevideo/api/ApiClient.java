/*
 * Singleton client that sends each call as a POST of a JSON body to api_base_url plus a path,
 * through one shared HttpUtils. Each call builds its body with params or with. post wraps every
 * callback in Guard, which turns a 401 into a cleared session. Typed and Text sit inside Guard and
 * parse the reply for ResponseCallback and StringAsyncHttpResponseHandler users. Headers are
 * rebuilt from prefs on every request, so saving or clearing userid and token takes effect on the
 * next call, and location headers appear only after setLocation.
 */
package com.dalvoza.lifevideo.api;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.CommentLable;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.Friend;
import com.dalvoza.lifevideo.bean.VideoDetail;
import com.dalvoza.lifevideo.util.HashUtils;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import de.greenrobot.event.EventBus;

/**
 * 服务器接口：每个方法把参数以 JSON 提交到 api_base_url 下的一个路径，结果在主线程回调。
 * HTTP 401 表示登录已失效：清除 token 和 userid，发出 "nologintoken" 事件并回调 onTokenRemove()。
 */
public class ApiClient {

    /**
     * Created lazily by getInstance and never replaced, so every caller shares one HttpUtils, one
     * Gson and the location given to setLocation.
     */
    private static ApiClient instance;

    private final HttpUtils http = new HttpUtils();
    private final Gson gson = new Gson();

    /**
     * False until setLocation first runs and never reset. From then on every request carries the
     * latest location.
     */
    private boolean located;
    private double longitude;
    private double latitude;
    private String province;
    private String city;

    private ApiClient() {
    }

    /**
     * The lock keeps two threads racing on the first call from building two clients with separate
     * location state.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Uses the application context, so resources resolve without any activity and no activity is
     * kept alive by the client.
     */
    private static Context context() {
        return DeliveryApplication.getInstance();
    }

    /**
     * 记下当前位置，之后的请求都带上
     */
    public void setLocation(double longitude, double latitude, String province, String city) {
        // Nothing is sent here; headers() reads these values when each later request is built.
        // Province and city are URL-encoded there, and a null one goes out as an empty header.
        this.longitude = longitude;
        this.latitude = latitude;
        this.province = province;
        this.city = city;
        located = true;
    }

    // ---------------------------------------------------------------- 账号

    public void login(String json, RequestCallBack<String> callBack) {
        post("user/login", json, callBack);
    }

    public void register(String json, RequestCallBack<String> callBack) {
        post("user/register", json, callBack);
    }

    public void getAuthCode(String json, RequestCallBack<String> callBack) {
        post("user/authcode", json, callBack);
    }

    public void checkAuthCode(String json, RequestCallBack<String> callBack) {
        post("user/authcode/check", json, callBack);
    }

    public void getEmailAuthCode(String json, RequestCallBack<String> callBack) {
        post("user/mailcode", json, callBack);
    }

    public void checkMailAuthCode(String json, RequestCallBack<String> callBack) {
        post("user/mailcode/check", json, callBack);
    }

    public void resetPassword(String json, RequestCallBack<String> callBack) {
        post("user/password/reset", json, callBack);
    }

    public void resetPasswordByMail(String json, RequestCallBack<String> callBack) {
        post("user/password/resetByMail", json, callBack);
    }

    public void setOrModifyPassword(int type, String json, RequestCallBack<String> callBack) {
        // with adds type to the caller's object, replacing any type already there: a body {"a":1}
        // with type 2 goes out as {"a":1,"type":2}.
        post("user/password", with(json, "type", type), callBack);
    }

    public void changeOrBindPhone(String json, boolean isChange, RequestCallBack<String> callBack) {
        // ischange goes out as a JSON boolean beside the caller's keys.
        post("user/phone/bind", with(json, "ischange", isChange), callBack);
    }

    public void getTelecc(String json, RequestCallBack<String> callBack) {
        post("user/phone/verifyOld", json, callBack);
    }

    public void submitRequest(int adid, String phone, String area, String describe, RequestCallBack<String> callBack) {
        // params drops null values, so a request without area or describe sends only the keys that
        // are set.
        post("user/profile", params("adid", adid, "phone", phone, "area", area, "describe", describe), callBack);
    }

    public void getPersonalData(String json, RequestCallBack<String> callBack) {
        post("user/info", json, callBack);
    }

    public void pushRegistration(String registrationId, RequestCallBack<String> callBack) {
        // The headers are taken when the request is built, so the id is tied to an account only if
        // userid and token are already saved; CodeLoginActivity stores them first for that reason.
        post("user/pushid", params("registrationid", registrationId), callBack);
    }

    /**
     * 通知服务器退出登录，不回调；登录信息由调用方清除
     */
    public void logout() {
        // headers() runs while this call builds the request, so the session is still attached;
        // callers must clear the token after calling, not before. No Guard wraps this callback, so
        // a 401 here clears nothing.
        http.send("POST", url("user/logout"), headers(), "{}", new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
            }

            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onTokenRemove() {
            }
        });
    }

    /**
     * 微信登录接口的 GET 请求，返回原文；微信的地址由 wechat_base_url 替换
     */
    public void initRequest(String url, RequestCallBack<String> callBack) {
        String base = context().getString(R.string.wechat_base_url);
        // A plain GET with no headers and no Guard, so a failure reaches the callback unchanged
        // and never touches the saved session. Only the WeChat API host is swapped; any other url
        // passes through as given.
        http.send("GET", url.replace("https://api.weixin.qq.com", base), null, null, callBack);
    }

    public void wechatLogin(String tempUserId, String openid, String unionid, String nickname, String avatarPath,
                            RequestCallBack<String> callBack) {
        // readBase64 yields null for a null or unreadable path, and params then leaves out
        // headimgdata, so the login is still sent, just without an avatar.
        post("user/wechat", params("temporaryid", tempUserId, "openid", openid, "unionid", unionid,
                "nickname", nickname, "headimgdata", readBase64(avatarPath)), callBack);
    }

    public void withdrawWechat(String openid, String mode, String money, RequestCallBack<String> callBack) {
        post("user/withdraw", params("openid", openid, "mode", mode, "money", money), callBack);
    }

    // ---------------------------------------------------------------- 设置、消息、积分

    public void checkVersion(String json, RequestCallBack<String> callBack) {
        post("app/version", json, callBack);
    }

    public void sendFeedback(String content, RequestCallBack<String> callBack) {
        post("app/feedback", params("content", content), callBack);
    }

    public void getEdm(String json, RequestCallBack<String> callBack) {
        post("app/edm", json, callBack);
    }

    public void findHotCity(RequestCallBack<String> callBack) {
        // Calls with no arguments still post an empty JSON object rather than an empty body.
        post("app/hotcity", "{}", callBack);
    }

    public void getMessageCenter(int page, RequestCallBack<String> callBack) {
        post("msg/list", params("pageno", page), callBack);
    }

    public void getRatio(String json, RequestCallBack<String> callBack) {
        post("points/ratio", json, callBack);
    }

    public void convertIntegral(String score, String money, RequestCallBack<String> callBack) {
        post("points/convert", params("score", score, "money", money), callBack);
    }

    public void getIntegralDetail(int page, RequestCallBack<String> callBack) {
        post("points/history", params("pageno", page), callBack);
    }

    public void getAccountDetail(int page, RequestCallBack<String> callBack) {
        post("account/history", params("pageno", page), callBack);
    }

    // ---------------------------------------------------------------- 视频、播放、答题

    public void getHomeData(String json, RequestCallBack<String> callBack) {
        post("video/home", json, callBack);
    }

    public void getChannelData(String cityName, String provinceName, RequestCallBack<String> callBack) {
        post("video/channels", params("cityname", cityName, "provincename", provinceName), callBack);
    }

    public void getVideosList(String json, RequestCallBack<String> callBack) {
        post("video/list", json, callBack);
    }

    public void searchVideo(String json, RequestCallBack<String> callBack) {
        post("video/search", json, callBack);
    }

    public void getVideoDetail(String videoId, ResponseCallback<VideoDetail> callback) {
        // This overload parses the reply. On success the decoded result becomes a VideoDetail;
        // otherwise read returns null and Typed reports an ApiException with result.code and the
        // server message. The overload below returns the raw text from the same path.
        post("video/detail", params("videoid", videoId), new Typed<VideoDetail>(callback) {
            @Override
            VideoDetail read(String body) {
                return ResponseUtils.isSuccess(body)
                        ? gson.fromJson(ResponseUtils.decodeResponse(body, null), VideoDetail.class) : null;
            }
        });
    }

    public void getVideoDetail(String videoId, RequestCallBack<String> callBack) {
        post("video/detail", params("videoid", videoId), callBack);
    }

    public void playNormal(String videoId, String circleId, ResponseCallback<String> callback) {
        // The callback gets the url chosen by playUrl. When the result code is neither 1 nor 101,
        // or no url field is filled, it gets a failure instead.
        post("video/play/normal", params("videoid", videoId, "circleid", circleId), new Typed<String>(callback) {
            @Override
            String read(String body) throws JSONException {
                return playUrl(body);
            }
        });
    }

    public void playVideoInCircle(String videoId, String lastPlayId, String circleId, RequestCallBack<String> callBack) {
        post("video/play/start", params("videoid", videoId, "playid", lastPlayId, "circleid", circleId), callBack);
    }

    public void playComplete(String videoId, String playId, RequestCallBack<String> callBack) {
        post("video/play/complete", params("videoid", videoId, "playid", playId), callBack);
    }

    public void submitAnswers(String videoId, String playId, int status, List<String> qids, List<String> answerIds,
                              List<Integer> types, RequestCallBack<String> callBack) {
        // Each list becomes a JSON array in list order; an empty list is still sent as [].
        post("video/answer", params("videoid", videoId, "playid", playId, "status", status,
                "qids", new JSONArray(qids), "answerids", new JSONArray(answerIds), "types", new JSONArray(types)),
                callBack);
    }

    public void answerVideo(String videoId, String playId, RequestCallBack<String> callBack) {
        post("video/answer/continue", params("videoid", videoId, "playid", playId), callBack);
    }

    public void abandonPlay(String playId, RequestCallBack<String> callBack) {
        post("video/play/abandon", params("playid", playId), callBack);
    }

    public void claimReward(String awardJson, RequestCallBack<String> callBack) {
        post("video/award/claim", awardJson, callBack);
    }

    public void getUrlAward(int type, String id, String requestId, RequestCallBack<String> callBack) {
        post("award/url", params("type", type, "id", id, "requestid", requestId), callBack);
    }

    public void shareVideo(String videoId, RequestCallBack<String> callBack) {
        post("video/share", params("videoid", videoId), callBack);
    }

    public void shareVideoAction(String videoId, String actionId, RequestCallBack<String> callBack) {
        post("action/share", params("videoid", videoId, "actionid", actionId), callBack);
    }

    public void shareVideoRemark(String videoId, String comment, String actionId, RequestCallBack<String> callBack) {
        post("circle/post", params("videoid", videoId, "comment", comment, "actionid", actionId), callBack);
    }

    public void collectVideo(String videoId, RequestCallBack<String> callBack) {
        post("video/collect", params("videoid", videoId), callBack);
    }

    public void collectVideo(String videoId, String actionId, RequestCallBack<String> callBack) {
        post("video/collect", params("videoid", videoId, "actionid", actionId), callBack);
    }

    public void uncollectVideo(String videoId, RequestCallBack<String> callBack) {
        post("video/uncollect", params("videoid", videoId), callBack);
    }

    public void cancelCollectVideo(String videoId, String actionId, RequestCallBack<String> callBack) {
        post("video/uncollect", params("videoid", videoId, "actionid", actionId), callBack);
    }

    public void getCollectList(int page, RequestCallBack<String> callBack) {
        post("video/collect/list", params("pageno", page), callBack);
    }

    public void cancelCollect(String json, RequestCallBack<String> callBack) {
        post("video/collect/cancel", json, callBack);
    }

    public void getPlayRecord(String json, RequestCallBack<String> callBack) {
        post("video/history", json, callBack);
    }

    public void deletePlay(String json, RequestCallBack<String> callBack) {
        post("video/history/delete", json, callBack);
    }

    public void getCommentLabels(RequestCallBack<String> callBack) {
        post("video/comment/labels", "{}", callBack);
    }

    public void submitVideoComment(String videoId, int star, List<CommentLable.Lable> labels,
                                   RequestCallBack<String> callBack) {
        // Only the label ids are sent, in list order; an empty list posts an empty lableids array.
        JSONArray lableids = new JSONArray();
        for (CommentLable.Lable lable : labels) {
            lableids.put(lable.getLableid());
        }
        post("video/comment", params("videoid", videoId, "star", star, "lableids", lableids), callBack);
    }

    // ---------------------------------------------------------------- 活动、奖品

    public void getActionHomeData(String json, RequestCallBack<String> callBack) {
        post("action/list", json, callBack);
    }

    public void requestActionDetail(String actionId, RequestCallBack<String> callBack) {
        post("action/detail", params("actionid", actionId), callBack);
    }

    public void requestActionCharts(String actionId, RequestCallBack<String> callBack) {
        post("action/charts", params("actionid", actionId), callBack);
    }

    public void getCharts(int type, String actionId, RequestCallBack<String> callBack) {
        post("action/rank", params("type", type, "actionid", actionId), callBack);
    }

    public void getActionIntegralDetail(String actionId, RequestCallBack<String> callBack) {
        post("action/integral", params("actionid", actionId), callBack);
    }

    /**
     * 成功时 content 为 result 对象的文本
     */
    public void getActionVideoDetail(String actionId, String videoId, final StringAsyncHttpResponseHandler handler) {
        post("action/video/detail", params("actionid", actionId, "videoid", videoId), new Text(handler) {
            @Override
            void read(String body) {
                if (ResponseUtils.isSuccessful(body)) {
                    // Success here is judged by ResponseUtils.isSuccessful, and the handler is
                    // given status 200 on this path whatever the HTTP status was.
                    handler.onSuccess(200, ResponseUtils.decodeResponse(body, null), ResponseUtils.getMessage(body));
                } else {
                    // code(body) is result.code, or 0 when the body holds no readable result, and
                    // the raw body is passed as content.
                    handler.onFailure(code(body), body, ResponseUtils.getMessage(body));
                }
            }
        });
    }

    /**
     * 可以播放时回调 onSuccess(200, 播放地址)，否则 onSuccess(业务码, result)
     */
    public void playVideo(String videoId, String playId, String circleId, String actionId,
                          final StringAsyncHttpResponseHandler handler) {
        post("action/video/play", params("videoid", videoId, "playid", playId, "circleid", circleId,
                "actionid", actionId), new Text(handler) {
            @Override
            void read(String body) throws JSONException {
                // Worked cases: code 101 with a url gives onSuccess(200, url); code 3 gives
                // onSuccess(3, decoded result); code 1 with every url field empty gives
                // onSuccess(1, decoded result). Callers must check the status before treating
                // content as a url.
                String url = playUrl(body);
                if (url != null) {
                    handler.onSuccess(200, url, ResponseUtils.getMessage(body));
                } else {
                    handler.onSuccess(code(body), ResponseUtils.decodeResponse(body, null), ResponseUtils.getMessage(body));
                }
            }
        });
    }

    public void getActionAward(String actionId, RequestCallBack<String> callBack) {
        post("action/award", params("actionid", actionId), callBack);
    }

    public void getActionWins(RequestCallBack<String> callBack) {
        post("action/wins", "{}", callBack);
    }

    public void upActionWin(String orderId, RequestCallBack<String> callBack) {
        post("action/wins/seen", params("orderid", orderId), callBack);
    }

    public void getUserAward(String json, RequestCallBack<String> callBack) {
        post("award/list", json, callBack);
    }

    public void saveAwardOrder(String playId, String addressId, String comment, RequestCallBack<String> callBack) {
        post("award/order", params("playid", playId, "addressid", addressId, "comment", comment), callBack);
    }

    // ---------------------------------------------------------------- 商城、订单

    public void getPointsProduct(String json, RequestCallBack<String> callBack) {
        post("shop/home", json, callBack);
    }

    public void getProductByTag(String json, RequestCallBack<String> callBack) {
        post("shop/tag", json, callBack);
    }

    public void searchGoods(String json, RequestCallBack<String> callBack) {
        post("shop/search", json, callBack);
    }

    public void getProductDetail(String pid, RequestCallBack<String> callBack) {
        post("shop/product", params("pid", pid), callBack);
    }

    public void saveOrder(String json, RequestCallBack<String> callBack) {
        post("order/create", json, callBack);
    }

    public void payOrder(String json, RequestCallBack<String> callBack) {
        post("order/pay", json, callBack);
    }

    public void payAgain(String orderId, int type, RequestCallBack<String> callBack) {
        post("order/payAgain", params("orderid", orderId, "type", type), callBack);
    }

    public void payOrderByAward(String json, RequestCallBack<String> callBack) {
        post("order/award/pay", json, callBack);
    }

    public void getUnderwayOrders(String json, int orderType, RequestCallBack<String> callBack) {
        // The order type is merged into the caller's JSON the same way as the password type.
        post("order/list", with(json, "ordertype", orderType), callBack);
    }

    public void getOrderDetail(String orderId, int type, RequestCallBack<String> callBack) {
        post("order/detail", params("orderid", orderId, "type", type), callBack);
    }

    public void getOrderParticulars(String orderId, RequestCallBack<String> callBack) {
        // Same path as getOrderDetail but without type, so no type key is sent.
        post("order/detail", params("orderid", orderId), callBack);
    }

    public void confirmOrder(String json, int type, RequestCallBack<String> callBack) {
        post("order/confirm", with(json, "type", type), callBack);
    }

    public void cancelOrder(String orderId, int type, RequestCallBack<String> callBack) {
        post("order/cancel", params("orderid", orderId, "type", type), callBack);
    }

    public void deleteOrder(String orderId, int type, RequestCallBack<String> callBack) {
        post("order/delete", params("orderid", orderId, "type", type), callBack);
    }

    // ---------------------------------------------------------------- 收货地址

    public void getAddressList(String json, RequestCallBack<String> callBack) {
        post("address/list", json, callBack);
    }

    public void addAddress(String json, RequestCallBack<String> callBack) {
        post("address/add", json, callBack);
    }

    public void insertAddress(String json, RequestCallBack<String> callBack) {
        post("address/add", json, callBack);
    }

    public void updateAddress(String json, RequestCallBack<String> callBack) {
        post("address/update", json, callBack);
    }

    public void deleteAddress(String json, RequestCallBack<String> callBack) {
        post("address/delete", json, callBack);
    }

    public void getDefaultAddress(String json, RequestCallBack<String> callBack) {
        post("address/setDefault", json, callBack);
    }

    // ---------------------------------------------------------------- 好友、朋友圈

    public void searchAddFriend(String phone, RequestCallBack<String> callBack) {
        post("friend/search", params("phonenumber", phone), callBack);
    }

    public void addFriendsFromAddressBook(List<Friend> contacts, RequestCallBack<String> callBack) {
        // Each contact becomes an object of name and phone, with a null field left out by params;
        // an empty list posts an empty contacts array.
        JSONArray list = new JSONArray();
        for (Friend friend : contacts) {
            list.put(params("name", friend.getName(), "phone", friend.getPhone()));
        }
        post("friend/contacts", params("contacts", list), callBack);
    }

    public void addFriend(String userId, RequestCallBack<String> callBack) {
        post("friend/add", params("userid", userId), callBack);
    }

    public void agreeFriend(String userId, RequestCallBack<String> callBack) {
        post("friend/agree", params("userid", userId), callBack);
    }

    public void refuseFriend(String userId, RequestCallBack<String> callBack) {
        post("friend/refuse", params("userid", userId), callBack);
    }

    public void deleteFriend(String userId, RequestCallBack<String> callBack) {
        post("friend/delete", params("userid", userId), callBack);
    }

    public void getFriends(int friendLastTime, RequestCallBack<String> callBack) {
        post("friend/list", params("time", friendLastTime), callBack);
    }

    public void getCenterVerify(RequestCallBack<String> callBack) {
        post("friend/requests", "{}", callBack);
    }

    public void getCircleList(int listType, int page, String userId, RequestCallBack<String> callBack) {
        // A null userId is left out of the body.
        post("circle/list", params("type", listType, "pageno", page, "userid", userId), callBack);
    }

    // ---------------------------------------------------------------- 请求与结果

    private void post(String path, JSONObject body, RequestCallBack<String> callBack) {
        // A JSONObject body is serialised once here and then follows the string path.
        post(path, body.toString(), callBack);
    }

    private void post(String path, String json, RequestCallBack<String> callBack) {
        // A null or empty json becomes "{}". Every callback is wrapped in Guard, Typed and Text
        // included, so 401 handling always runs before any parsing.
        http.send("POST", url(path), headers(), TextUtils.isEmpty(json) ? "{}" : json, new Guard(callBack));
    }

    /**
     * Plain concatenation with no separator: api_base_url must end with a slash, or the path would
     * be glued onto its last segment.
     */
    private static String url(String path) {
        return context().getString(R.string.api_base_url) + path;
    }

    /**
     * 登录后带 token 和 userid，未登录时带游客 id（第一次用到时生成并保存为 tempuserid）
     */
    private Map<String, String> headers() {
        // A fresh map per request, so a login or logout between calls changes the identity on the
        // very next request. X-Device-Id is sent whether or not anyone is logged in.
        Context ctx = context();
        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Content-Type", "application/json; charset=utf-8");
        headers.put("X-Device-Id", ResponseUtils.getUuid());
        String userId = (String) PrefsUtil.get(ctx, "userid", "");
        if (!TextUtils.isEmpty(userId)) {
            headers.put("X-User-Id", userId);
            // The token defaults to an empty string when only userid is stored.
            headers.put("X-Token", (String) PrefsUtil.get(ctx, "token", ""));
        } else {
            String tempUserId = (String) PrefsUtil.get(ctx, "tempuserid", "");
            if (TextUtils.isEmpty(tempUserId)) {
                // Derived once from the device id and saved, so later guest requests and the
                // temporaryid sent at login use the same value until login removes it.
                tempUserId = "temp_" + HashUtils.md5(ResponseUtils.getUuid());
                PrefsUtil.put(ctx, "tempuserid", tempUserId);
            }
            headers.put("X-Temp-User-Id", tempUserId);
        }
        // Coordinates go out as Java's decimal text. Province and city pass through encode, so
        // non-ASCII names become percent-escapes.
        if (located) {
            headers.put("X-Longitude", String.valueOf(longitude));
            headers.put("X-Latitude", String.valueOf(latitude));
            headers.put("X-Province", encode(province));
            headers.put("X-City", encode(city));
        }
        return headers;
    }

    /**
     * UnsupportedEncodingException is an IOException, hence the catch; UTF-8 is always supported,
     * so that branch is not reached. A space becomes + and each non-ASCII character becomes its
     * UTF-8 bytes as %XX escapes.
     */
    private static String encode(String value) {
        try {
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * 由键值对组成请求体，值为 null 的键不发送
     */
    private static JSONObject params(Object... keyValues) {
        JSONObject object = new JSONObject();
        try {
            // Keys and values alternate: params("a", 1, "b", null) gives {"a":1}. An odd count
            // throws ArrayIndexOutOfBoundsException and a non-String key throws
            // ClassCastException. Only JSONException, such as for a NaN value, is caught, and then
            // the object built so far is returned.
            for (int i = 0; i < keyValues.length; i += 2) {
                object.putOpt((String) keyValues[i], keyValues[i + 1]);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * 在调用方的 JSON 中加上一个键
     */
    private static JSONObject with(String json, String key, Object value) {
        try {
            // An empty json starts a new object; a key already present is overwritten.
            JSONObject object = TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
            object.put(key, value);
            return object;
        } catch (JSONException e) {
            // Unparsable input is dropped entirely: with("oops", "type", 2) sends just {"type":2}.
            return params(key, value);
        }
    }

    /**
     * Reads the whole file into memory in 8 KB chunks; the Base64 text is about four thirds of the
     * file size and goes into one request body.
     */
    private static String readBase64(String path) {
        if (path == null) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(path);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            in.close();
            // NO_WRAP keeps the Base64 text on one line, with no newlines inside the JSON string.
            return android.util.Base64.encodeToString(out.toByteArray(), android.util.Base64.NO_WRAP);
        } catch (IOException e) {
            return null;
        }
    }

    private static int code(String body) {
        try {
            // optInt takes a number or a numeric string, so "101" and 101 both give 101. A missing
            // code, a missing result object or a body that is not JSON all give 0.
            return new JSONObject(body).getJSONObject("result").optInt("code");
        } catch (JSONException e) {
            return 0;
        }
    }

    /**
     * 播放接口的结果码为 1（新播放）或 101（继续播放）时返回播放地址：result.url，
     * 没有时按设置的清晰度 clarity（0 流畅 1 标清 2 高清 3 自动）取，否则返回 null
     */
    private static String playUrl(String body) throws JSONException {
        // A body that is not JSON throws here; Typed turns that into a failure, and Text into a
        // parse-error callback.
        JSONObject object = new JSONObject(body);
        JSONObject result = object.optJSONObject("result");
        if (!"0".equals(object.optString("succ")) || result == null) {
            return null;
        }
        String code = result.optString("code");
        if (!"1".equals(code) && !"101".equals(code)) {
            return null;
        }
        String[] keys;
        // The stored clarity must be an Integer or the cast throws. Values 1, 3 and any unknown
        // number share the normal-first order.
        switch ((Integer) PrefsUtil.get(context(), "clarity", 3)) {
            case 0:
                keys = new String[]{"url", "videolower", "videonormal", "videohigher"};
                break;
            case 2:
                keys = new String[]{"url", "videohigher", "videonormal", "videolower"};
                break;
            default:
                keys = new String[]{"url", "videonormal", "videohigher", "videolower"};
                break;
        }
        // Worked case: clarity 2, url empty, videohigher missing, videonormal set, so the loop
        // skips two keys and returns videonormal. With all four empty the result is null, even for
        // code 1 or 101.
        for (String key : keys) {
            String url = result.optString(key);
            if (!TextUtils.isEmpty(url)) {
                return url;
            }
        }
        return null;
    }

    /**
     * 登录失效：清除登录信息并通知用户中心
     */
    private static void tokenLost() {
        // Only token and userid are removed; account, type and other keys stay. With userid gone,
        // the next headers() call takes the guest path and creates a tempuserid if none is saved.
        PrefsUtil.remove(context(), "token");
        PrefsUtil.remove(context(), "userid");
        EventBus.getDefault().post(new FirstEvent("nologintoken"));
    }

    /**
     * 转交回调；HTTP 401 时按登录失效处理，其它失败带上服务器的 msg
     */
    private static class Guard extends RequestCallBack<String> {

        /**
         * One Guard is made per request in post, so it wraps exactly one caller callback.
         */
        private final RequestCallBack<String> target;

        Guard(RequestCallBack<String> target) {
            this.target = target;
        }

        @Override
        public void onStart() {
            target.onStart();
        }

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            target.onSuccess(responseInfo);
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // A 401 never reaches target.onFailure: the session is cleared first, so
            // target.onTokenRemove already sees empty prefs.
            if (error.getExceptionCode() == 401) {
                tokenLost();
                target.onTokenRemove();
            } else if (error.getExceptionCode() == 0) {
                // Code 0 is the no-response case, and msg is passed on as it came.
                target.onFailure(error, msg);
            } else {
                target.onFailure(error, ResponseUtils.getMessage(msg));
            }
        }

        @Override
        public void onTokenRemove() {
            target.onTokenRemove();
        }
    }

    /**
     * 把结果解析为 T 交给 ResponseCallback；read 返回 null 时为失败
     */
    private abstract static class Typed<T> extends RequestCallBack<String> {

        private final ResponseCallback<T> callback;

        Typed(ResponseCallback<T> callback) {
            this.callback = callback;
        }

        abstract T read(String body) throws JSONException;

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            T value = null;
            try {
                // Any exception from read, not only JSONException, is printed and becomes a null
                // value, so a parse error ends in onFailure instead of escaping the callback.
                value = read(responseInfo.result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (value != null) {
                callback.onSuccess(value);
            } else {
                // Even though the HTTP call succeeded, the failure carries result.code from the
                // body (0 when absent) and the server message.
                callback.onFailure(new ApiException(code(responseInfo.result), ResponseUtils.getMessage(responseInfo.result)));
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // Transport failures keep the HTTP exception code; msg has already been through Guard.
            callback.onFailure(new ApiException(error.getExceptionCode(), msg));
        }

        @Override
        public void onTokenRemove() {
            // Reached only through Guard's 401 path, so the session is already cleared when the
            // caller sees code 401.
            callback.onFailure(new ApiException(401, "登录已失效，请重新登录"));
        }
    }

    /**
     * StringAsyncHttpResponseHandler 的转接；失败时 content 为服务器返回的原文
     */
    private abstract static class Text extends RequestCallBack<String> {

        private final StringAsyncHttpResponseHandler handler;

        Text(StringAsyncHttpResponseHandler handler) {
            this.handler = handler;
        }

        abstract void read(String body) throws JSONException;

        @Override
        public void onSuccess(ResponseInfo<String> responseInfo) {
            try {
                read(responseInfo.result);
            } catch (JSONException e) {
                // Only JSONException is caught here; the handler gets the real HTTP status, the
                // raw body and a fixed parse-error message.
                handler.onFailure(responseInfo.statusCode, responseInfo.result, "数据解析失败");
            }
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            // The status is the exception code, so 0 tells the handler that no response arrived.
            handler.onFailure(error.getExceptionCode(), error.getMessage(), msg);
        }

        @Override
        public void onTokenRemove() {
            // Reached only after Guard has cleared the session; content is null on this path.
            handler.onFailure(401, null, "登录已失效，请重新登录");
        }
    }
}
