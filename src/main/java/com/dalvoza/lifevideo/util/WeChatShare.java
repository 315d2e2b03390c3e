/*
 * Shows a bottom share sheet and sends web-page messages to WeChat chats or Moments through the
 * WeChat SDK. Both showSharePopup overloads create the static api object and then call
 * buildSharePopup. That method registers the app id and wires up three options: chat share,
 * Moments share and, for videos only, a comment dialog whose text is posted with
 * ApiClient.shareVideoRemark. shareToSession and shareToTimeline use the static api, so a popup
 * must be built first. Thumbnails come from the given bitmap, or from a drawable resource when it
 * is null, and are PNG-encoded into the message.
 */
package com.dalvoza.lifevideo.util;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.PlayComplete;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.dalvoza.lifevideo.view.SendCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;

@SuppressWarnings("deprecation")
public class WeChatShare{

   /**
    * The same id is given to createWXAPI and to registerApp.
    */
   private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";

   /**
    * Shared by all calls, replaced by each showSharePopup, and null until the first one runs.
    */
   static IWXAPI api;

   public static PopupWindow showSharePopup(final Context context, final String url, final String title,
                                   final String description, final int resId, final String type, final Bitmap bitmap, View v,
                                            boolean isVideo, VideoItem videoItem) {
       api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
       return buildSharePopup(context, url, title, description, resId, type, bitmap, v, isVideo, videoItem,
               null);
   }

    /**
     * Same as the other overload, except that it passes remark on to the comment dialog's request.
     */
    public static PopupWindow showSharePopup(final Context context, final String url, final String title,
                                             final String description, final int resId, final String type, final Bitmap bitmap, View v,
                                             boolean isVideo, VideoItem videoItem, String remark) {
        api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, true);
        return buildSharePopup(context, url, title, description, resId, type, bitmap, v, isVideo, videoItem,
                remark);
    }

    /**
     * Opens the comment dialog. On send, it disables the send view and posts the video id, the
     * typed comment and remark.
     */
    public static void showPaidPlayDialog(Context context, VideoItem videoItem, String remark) {
        DialogFactory.showPayDialog(context, videoItem, new SendCallback() {
            @Override
            public void onSend(Dialog dialog, String comment, final View v) {
                // Disabled to block repeat sends while the request runs; the failure, success and
                // token-removal callbacks each enable it again.
                v.setEnabled(false);
                ApiClient.getInstance().shareVideoRemark(videoItem.getVideoid(), comment, remark,
                        new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException e, String msg) {
                                ColorToast.showShort("服务器开小差，请稍后再试");
                                v.setEnabled(true);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                v.setEnabled(true);
                                Result<PlayComplete> result = new Gson().fromJson(responseInfo.result,
                                        new TypeToken<Result<PlayComplete>>() {
                                        }.getType());
                                // Only code 1 closes the dialog; any other code leaves it open for
                                // another try, and the server's msg is toasted either way.
                                if (result.getResult().getCode() == 1) {
                                    dialog.dismiss();
                                }
                                ColorToast.showShort(result.getMsg());
                            }

                            @Override
                            public void onTokenRemove() {
                                v.setEnabled(true);
                            }
                        });
            }
        });
    }

    /**
     * 分享到对话，一般用于对话框的事件回调
     */
    public static void shareToSession(final Context context, final String url, final String title,
                                      final String description, final int resId, final String type, final Bitmap bitmap) {
        // The message is a web-page card that links to url and shows title and description.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumbBitmap = bitmap;
        if (thumbBitmap == null) thumbBitmap = BitmapFactory.decodeResource(context.getResources(), resId);  //默认一个小图标
        // Only a thumbnail decoded here is recycled; a bitmap handed in by the caller stays usable.
        msg.thumbData = compressBitmap(thumbBitmap, bitmap == null);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type;
        req.message = msg;
        // WXSceneSession targets a chat; shareToTimeline differs only in using WXSceneTimeline.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        // Uses the api built by a showSharePopup call.
        api.sendReq(req);
    }

    /**
     * PNG-encodes the bitmap and recycles it only when asked. The quality of 100 is ignored
     * because PNG is lossless.
     */
    private static byte[] compressBitmap(Bitmap thumbBitmap, boolean recycle) {
       final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        thumbBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        // Recycling must come after compress; by then the bytes are already in baos, so the bitmap
        // is no longer needed.
        if (recycle) thumbBitmap.recycle();
        byte[] thumbArray = baos.toByteArray();
        try {
            baos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return thumbArray;
    }

    private static PopupWindow buildSharePopup(final Context context, final String url, final String title,
                                      final String description, final int resId, final String type, final Bitmap bitmap, final View v,
                                               boolean isVideo, final VideoItem videoItem, final String remark) {
        // Registers the app id with WeChat each time a sheet is built, before any share option can
        // be tapped.
        api.registerApp(WECHAT_APP_ID);
        View root = View.inflate(context, R.layout.newpop_share_jms, null);
        LinearLayout weixin = (LinearLayout) root.findViewById(R.id.ll_share_weixin);
        LinearLayout msg1 = (LinearLayout) root.findViewById(R.id.ll_share_pyq);
        LinearLayout msg2 = (LinearLayout) root.findViewById(R.id.ll_share_hfpyq);
        View view = (View) root.findViewById(R.id.view);
        final ImageView tips = (ImageView) root.findViewById(R.id.iv_tips);
        // The isfirstshowtips flag shows the tips image only the first time a video share sheet
        // opens; the flag is set to true as soon as the image is shown.
        boolean showtips = (boolean) PrefsUtil.get(context, "isfirstshowtips", false);
        if (isVideo) {
            if (!showtips) {
                tips.setVisibility(View.VISIBLE);
                PrefsUtil.put(context, "isfirstshowtips", true);
            }
            // The third option, the comment dialog, exists only for videos.
            msg2.setVisibility(View.VISIBLE);
        } else {
            msg2.setVisibility(View.GONE);
        }
        // -1 is MATCH_PARENT, so the sheet covers the screen, and the #66000000 background dims
        // what lies behind it with about 40% opaque black.
        final PopupWindow popupWindow = new PopupWindow(root, -1, -1, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        // Shown before the remaining options are set; update() then applies them to the window
        // already on screen.
        popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.update();
        // A tap on the dimmed area outside the option rows closes the sheet.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        final PopupWindow finalPopupWindow = popupWindow;
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the sheet first, shows a toast if WeChat is not installed, and then still
                // calls shareToSession.
                if (finalPopupWindow != null && finalPopupWindow.isShowing()) {
                    finalPopupWindow.dismiss();
                }
                if (!api.isWXAppInstalled()) {
                    ColorToast.showShort("没有安装微信，请安装微信后再试");
                }
                shareToSession(context, url, title, description, resId, type, bitmap);  //分享到微信
            }
        });
        msg1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (finalPopupWindow != null && finalPopupWindow.isShowing()) {
                    finalPopupWindow.dismiss();
                }
                if (!api.isWXAppInstalled()) {
                    ColorToast.showShort("没有安装微信，请安装微信后再试");
                }
                shareToTimeline(context, url, title, description, resId, type, bitmap);
            }
        });
        msg2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Passes on the video and remark given to showSharePopup; this row can only be
                // tapped when isVideo made it visible.
                showPaidPlayDialog(context, videoItem, remark);
            }
        });
        // With neither a permanent menu key nor a back key, the device is taken to have an
        // on-screen navigation bar. The spacer view then grows to that bar's height so the options
        // sit above it.
        boolean hasMenuKey = ViewConfiguration.get(context).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        if (!hasMenuKey && !hasBackKey) {//判断手机是否有虚拟按键
            Resources resources = context.getResources();
            // The system dimen navigation_bar_height is looked up by name; an id of 0 would make
            // getDimensionPixelSize throw Resources.NotFoundException.
            int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
            int height = resources.getDimensionPixelSize(resourceId);
            view.getLayoutParams().height = height;
        } else {

            // Hardware keys mean there is no navigation bar, so the spacer collapses.
            view.getLayoutParams().height = 0;
        }
        return popupWindow;
    }

    /**
     * 分享到微信朋友圈
     */
    public static void shareToTimeline(final Context context, final String url, final String title,
                                       final String description, final int resId, final String type, final Bitmap bitmap) {
        // Builds the same web-page message as shareToSession, with the same thumbnail fallback and
        // recycling, but sends it to WXSceneTimeline, which is Moments.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        Bitmap thumbBitmap = bitmap;
        if (thumbBitmap == null) thumbBitmap = BitmapFactory.decodeResource(context.getResources(), resId);
        msg.thumbData = compressBitmap(thumbBitmap, bitmap == null);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = type;
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneTimeline;
        // As in shareToSession, this needs the api from an earlier showSharePopup call.
        api.sendReq(req);
    }



}
