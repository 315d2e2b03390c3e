/*
 * Handles broadcasts from the JPush SDK: it saves the registration ID, and for every other action
 * it first checks the "istuisong" preference, so disabled push stops everything after
 * registration. Each handler parses the JSON in EXTRA_EXTRA with default values and gives up
 * silently if it does not parse. Arrived notifications of types 15–17 are reported to the server
 * through ApiClient; opened notifications are routed to a screen chosen first by "relatedtype" and
 * then by "type"; custom messages only refresh an open DpOrderActivity. Login state, read as a
 * non-empty "userid" preference, gates the report and the type-based routing, and
 * DeliveryApplication's activity list and current activity decide whether MainActivity is started
 * first or an open page handles the push itself.
 */
package com.dalvoza.lifevideo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.text.TextUtils;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.activity.BannerActivity;
import com.dalvoza.lifevideo.activity.DialogActivity;
import com.dalvoza.lifevideo.activity.DialogActivityResultActivity;
import com.dalvoza.lifevideo.activity.DialogMessageActivity;
import com.dalvoza.lifevideo.activity.DpOrderActivity;
import com.dalvoza.lifevideo.activity.MainActivity;
import com.dalvoza.lifevideo.activity.MessageCentryActivity;
import com.dalvoza.lifevideo.activity.MessageFriendActivity;
import com.dalvoza.lifevideo.activity.MyFriendActivity;
import com.dalvoza.lifevideo.activity.OrderDetailActivity;
import com.dalvoza.lifevideo.activity.ProductDetailActivity;
import com.dalvoza.lifevideo.activity.VideoActivityDetailActivity;
import com.dalvoza.lifevideo.activity.VideoDetailActivity;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Message;
import com.dalvoza.lifevideo.bean.MessageFriend;
import com.dalvoza.lifevideo.bean.NotifyAward;
import com.dalvoza.lifevideo.util.PrefsUtil;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

import org.json.JSONObject;

/**
 * 极光推送接收器
 */
public class JpushReceiver extends BroadcastReceiver {
    /**
     * Holds the context of the latest broadcast; it is overwritten at the start of every
     * onReceive, while the helper methods use the context passed to them.
     */
    private Context context;

    /**
     * Dispatches on the intent action in a fixed order: the registration branch comes before the
     * "istuisong" check, so the ID is stored even with push turned off, while every later branch,
     * including the connection-change log, is skipped when that preference is false. The
     * preference defaults to true when never set.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        Bundle bundle = intent.getExtras();
        Log.d("JPush", "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            // The ID is kept under "registrationid" in PrefsUtil; a repeated registration
            // broadcast simply overwrites the stored value.
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            //保存极光推送的ID到本地值文件中
            PrefsUtil.put(context, "registrationid", regId);
            Log.d("JPush", "[MyReceiver] 接收Registration Id : " + regId);
        } else if (!(boolean) PrefsUtil.get(context, "istuisong", true)) {
            // 推送已关闭：除注册 ID 外不做任何处理
            return;
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleCustomMessage(context, bundle);
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知");
            // Read before the settings checks but used only in the log at the end of this branch.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);

            // When the user has turned notifications off for the app, or 通知 in the settings, the
            // arrival is ignored, including the report below.
            if (!NotificationManagerCompat.from(context).areNotificationsEnabled() || !(boolean) PrefsUtil.get(context, "istongzhi", true)) {
                return;
            }
            // Defaults used if the JSON lacks the keys: optInt gives -1 for a missing or
            // non-numeric "type" and optString gives an empty string for a missing "orderid", so
            // neither is null afterwards.
            int type = -1;
            String orderid = "";
            try {
                // A missing or malformed extra makes the JSONObject constructor throw, and the
                // catch ends the branch without reporting anything.
                JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                type = jsonObject.optInt("type", -1);
                orderid = jsonObject.optString("orderid");
            } catch (Exception e) {
                return;
            }
            // Logged-out users get no arrival report; since this runs after parsing, a bad payload
            // and a missing login both end the branch silently.
            if (TextUtils.isEmpty((String) PrefsUtil.get(context, "userid", ""))) {
                //账户未登录 不做任何处理
                return;
            }
            // Only push types 15, 16 and 17 are reported on arrival, passing the parsed "orderid";
            // a type 16 push without "orderid" still makes the call with an empty string. All
            // three callbacks are empty, so a failed or rejected report is neither retried nor
            // shown.
            if (type == 15 ||
                    type == 16 ||
                    type == 17) {
                ApiClient.getInstance().upActionWin(orderid, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                    }

                    @Override
                    public void onFailure(HttpException e, String msg) {
                    }

                    @Override
                    public void onTokenRemove() {
                    }
                });
            }
            Log.d("JPush", "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户点击打开了通知");
            handleOpenedNotification(context, bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d("JPush", "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // The connection flag reads as false when the extra is missing.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w("JPush", "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d("JPush", "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 将所有的 intent extra 数据拼成字符串
    private static String bundleToString(Bundle bundle) {
        // Each key is read with the getter matching its known type: the notification ID as int and
        // the connection flag as boolean; every other key goes through getString, which yields
        // null for values that are not strings, so such entries print as "value:null". Keys appear
        // one per line in the Bundle's iteration order.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    //点击通知的动作
    private void handleOpenedNotification(Context context, Bundle bundle) {
        // The whole notification payload lives in this JSON string; the locals below keep their
        // defaults until parsing succeeds.
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        int type = -1;
        // No initializer is needed: it is assigned inside the try, and the catch returns, so every
        // later read sees a parsed value.
        int relatedType ;
        String videoId = "";
        String orderid = "";
        String related = "";
        String content = "";
        String title = "";
        String actionTitle = "";
        int rankNum = 0;
        NotifyAward notifyAward = null;
        try {
            JSONObject jsonObject = new JSONObject(extra);
            type = jsonObject.optInt("type", -1);
            relatedType = jsonObject.optInt("relatedtype", -1);
            videoId = jsonObject.optString("videoid");
            orderid = jsonObject.optString("orderid");
            related = jsonObject.optString("related");
            content = jsonObject.optString("content");
            title = jsonObject.optString("title");
            // rank defaults to 0 and is passed on only for types 15–17.
            rankNum = jsonObject.optInt("rank",0);
            actionTitle = jsonObject.optString("actiontitle");
            // Since && binds tighter than ||, the test means 9–17 or 3–5; type 4 or 12 parses an
            // award, type 7 or 8 does not. These are exactly the types whose branches below read
            // notifyAward, so those branches never see null.
            if(type >8 && type < 18 || type > 2 && type < 6){
                // 只有这些类型的消息才解析奖励实体类
                String awardString = jsonObject.optString("award");
                Gson gson = new Gson();
                // A missing "award" key gives an empty string, for which Gson returns null, and
                // the check below then drops the click without opening anything; malformed award
                // JSON throws and is caught the same way.
                notifyAward = gson.fromJson(awardString,NotifyAward.class);
                if (notifyAward == null) {
                    return;
                }
            }
        } catch (Exception e) {
            return;
        }

        // 当前页面即为推送订单的详情页时，交由该页面处理
        if (DeliveryApplication.getInstance().getCurrentActivity() instanceof OrderDetailActivity && orderid != null && orderid.equals(((OrderDetailActivity) DeliveryApplication.getInstance().getCurrentActivity()).orderId)) {
            ((OrderDetailActivity) DeliveryApplication.getInstance().getCurrentActivity()).initListeners();
            // The open page re-runs initListeners instead of a second OrderDetailActivity being
            // started; the match compares the push "orderid" with that page's orderId field.
            return;
        }

        // relatedtype picks the destination first and overrides "type": any value from 1 to 6
        // opens its screen whatever the type, without the login check of the final branch.
        // Branches 1, 3, 5 and 6 start MainActivity first when DeliveryApplication's activity list
        // is empty, so the main screen is launched before the target screen.
        if (1 == relatedType){
            if (DeliveryApplication.getInstance().activities.isEmpty()) {
                Intent intent = new Intent(context, MainActivity.class);
                // A receiver's context is not an Activity, so every start here needs
                // FLAG_ACTIVITY_NEW_TASK.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            Intent intent  = new Intent(context,BannerActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For relatedtype 1, "related" holds the page URL.
            intent.putExtra("url",related);
            intent.putExtra("title",title);
            context.startActivity(intent);
        }else if (2 == relatedType){
            // relatedtype 2 goes to MainActivity, which receives the relatedtype as its "type"
            // extra together with "related".
            Intent intent = new Intent(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type",relatedType);
            intent.putExtra("related",related);
            context.startActivity(intent);
        }else if (3 == relatedType){
            if (DeliveryApplication.getInstance().activities.isEmpty()) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            Intent intent = new Intent(context,VideoDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For relatedtype 3 the video ID comes from "related", not from the "videoid" key.
            intent.putExtra("videoid",related);
            context.startActivity(intent);
        }else if (4 == relatedType){
            // relatedtype 4 goes to MainActivity with only the "type" extra.
            Intent intent  = new Intent(context,MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("type",relatedType);
            context.startActivity(intent);
        }else if (5 == relatedType){
            if (DeliveryApplication.getInstance().activities.isEmpty()) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            Intent intent = new Intent(context,ProductDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // For relatedtype 5 the product ID comes from "related".
            intent.putExtra("pid",related);
            context.startActivity(intent);
        }else if (6 == relatedType){// 给actionId赋值
            if (DeliveryApplication.getInstance().activities.isEmpty()) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            Intent intent = new Intent(context,VideoActivityDetailActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // relatedtype 6 is the only case needing two IDs: "related" becomes "actionid" and the
            // separate "videoid" key is passed too.
            intent.putExtra("actionid" , related);
            intent.putExtra("videoid" , videoId);
            context.startActivity(intent);
        }else if (relatedType == -1 && type == -1){
            //无跳转目标，以对话框展示通知内容
            if (DeliveryApplication.getInstance().activities.isEmpty()) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // Only a push with neither key lands here; its alert text, not the JSON "content",
            // becomes the dialog body. A push with relatedtype -1 but a valid type falls through
            // to the type branch instead.
            String alert = bundle.getString(JPushInterface.EXTRA_ALERT);
            Intent intent = new Intent(context, DialogMessageActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("content", alert);
            context.startActivity(intent);
        }else {
            // Type-based routing needs a logged-in user; nothing has been started before this
            // check, so a logged-out click does nothing at all.
            if (TextUtils.isEmpty((String) PrefsUtil.get(context, "userid", ""))) {

                //账户未登录 不做任何处理
                return;
            }
            if (DeliveryApplication.getInstance().activities.isEmpty()) {
                Intent intent = new Intent(context, MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
            // Types 0 and 1 open the order page with the push type and order ID. A type with no
            // case here, such as 2 or -1 with an unknown relatedtype, opens at most the
            // MainActivity started just above.
            if (type == 0 || type == 1) {
                Intent intent = new Intent(context, OrderDetailActivity.class);
                intent.putExtra("type", type);
                intent.putExtra("orderid", orderid);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            } else if (3 == type) {
                // Types 3 and 9 title the dialog with the award's name and pass its image
                // alongside the push content.
                context.startActivity(new Intent(context, DialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                        putExtra("type", type).
                        putExtra("title", notifyAward.getName()).
                        putExtra("content", content).
                        putExtra("img", notifyAward.getImg())
                );
            } else if (4 == type) {
                // Types 4, 10 and 13 title the dialog with the award price after the yuan sign, so
                // a price of 5 shows as "¥5".
                context.startActivity(new Intent(context, DialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                        putExtra("type", type).
                        putExtra("title", "¥" + notifyAward.getPrice()).
                        putExtra("content", content)
                );
            } else if (5 == type) {
                // Types 5, 11 and 14 show the price as points, so 20 becomes "20积分".
                context.startActivity(new Intent(context, DialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                        putExtra("type", type).
                        putExtra("title", notifyAward.getPrice()+"积分").
                        putExtra("content", content)
                );
            } else if (6 == type) {
                // startActivity only queues the launch, so the empty MessageFriend event on the
                // default EventBus reaches the subscribers registered at this moment.
                context.startActivity(new Intent(context, MessageFriendActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                EventBus.getDefault().post(new MessageFriend());
            } else if (7 == type) {
                context.startActivity(new Intent(context, MessageCentryActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                // The empty Message event follows the same rule as the friend-message case above.
                EventBus.getDefault().post(new Message());
            } else if (8 == type) {
                // *  我的好友
                context.startActivity(new Intent(context, MyFriendActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            } else if (9 == type) {
                context.startActivity(new Intent(context, DialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                        putExtra("type", type).
                        putExtra("title", notifyAward.getName()).
                        putExtra("content", content).
                        putExtra("img", notifyAward.getImg())
                );
            } else if (10 == type) {
                // addFlags on a fresh Intent gives the same flags as setFlags in the neighbouring
                // branches.
                context.startActivity(new Intent(context, DialogActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                                putExtra("type", type).
                                putExtra("title", "¥" + notifyAward.getPrice()).
                                putExtra("content", content));
            } else if (11 == type) {
                context.startActivity(new Intent(context, DialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                        putExtra("type", type).
                        putExtra("title", notifyAward.getPrice()+"积分").
                        putExtra("content", content)
                );
            } else if (12 == type) {
                // Types 12 to 14 add "flag" true; type 12 also passes the award's own type as
                // "awardtype".
                context.startActivity(new Intent(context, DialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                        putExtra("flag", true).
                        putExtra("type", type).
                        putExtra("awardtype", notifyAward.getType()).
                        putExtra("title", notifyAward.getName()).
                        putExtra("content", content).
                        putExtra("img", notifyAward.getImg())
                );
            } else if (13 == type) {
                context.startActivity(new Intent(context, DialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                        putExtra("flag", true).
                        putExtra("type", type).
                        putExtra("title", "¥" + notifyAward.getPrice()).
                        putExtra("content", content)
                );
            } else if (14 == type) {
                context.startActivity(new Intent(context, DialogActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK).
                        putExtra("flag", true).
                        putExtra("type", type).
                        putExtra("title", notifyAward.getPrice()+"积分").
                        putExtra("content", content)
                );
            } else if (15 == type) {
                // Types 15 to 17 open the result dialog with "isget" true; here "type" carries the
                // award's type rather than the push type, the whole award object is attached, and
                // the push "orderid" is sent as "actionid" with rank and activity name.
                Intent intent = new Intent(context, DialogActivityResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isget", true);
                intent.putExtra("type", notifyAward.getType());
                intent.putExtra("title", notifyAward.getName());
                intent.putExtra("content", content);
                intent.putExtra("img", notifyAward.getImg());
                intent.putExtra("award",notifyAward);
                intent.putExtra("actionid", orderid);
                intent.putExtra("rank", rankNum);
                intent.putExtra("activityname", actionTitle);
                context.startActivity(intent);
            } else if (16 == type) {
                // Same as type 15 but titled with the price in yuan and sent without an image.
                Intent intent = new Intent(context, DialogActivityResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isget", true);
                intent.putExtra("type", notifyAward.getType());
                intent.putExtra("title", "¥" + notifyAward.getPrice());
                intent.putExtra("content", content);
                intent.putExtra("award",notifyAward);
                intent.putExtra("actionid", orderid);
                intent.putExtra("rank", rankNum);
                intent.putExtra("activityname", actionTitle);
                context.startActivity(intent);
            } else if (17 == type) {
                // Same again, with the price shown as points.
                Intent intent = new Intent(context, DialogActivityResultActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("isget", true);
                intent.putExtra("type", notifyAward.getType());
                intent.putExtra("title", notifyAward.getPrice()+"积分");
                intent.putExtra("content", content);
                intent.putExtra("award",notifyAward);
                intent.putExtra("actionid", orderid);
                intent.putExtra("rank", rankNum);
                intent.putExtra("activityname", actionTitle);
                context.startActivity(intent);
            }
        }

    }

    //接受自定义消息
    private void handleCustomMessage(Context context, Bundle bundle) {
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        //信息接收类型
        int type = -1;
        String orderid = "";
        try {
            // Only the type matters here; a payload that fails to parse ends the handler with no
            // effect.
            JSONObject jsonObject = new JSONObject(extra);
            type = jsonObject.optInt("type", -1);
            orderid = jsonObject.optString("orderid");
        } catch (Exception e) {
            return;
        }
        // Custom messages of types 0, 1 and 2 refresh the delivery list only when DpOrderActivity
        // is DeliveryApplication's current activity; otherwise nothing happens. This path is not
        // subject to the "istongzhi" or login checks.
        if (DeliveryApplication.getInstance().getCurrentActivity() instanceof DpOrderActivity && (type == 0 || 1 == type || type == 2)) {
            ((DpOrderActivity) DeliveryApplication.getInstance().getCurrentActivity()).deliveryFragment.refresh(1);
        }
    }
}
