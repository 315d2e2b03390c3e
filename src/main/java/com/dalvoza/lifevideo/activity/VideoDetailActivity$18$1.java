/*
 * Handles the server reply to a reward claim sent from VideoDetailActivity$18, and every handler
 * dismisses the activity's loading dialog first. A code-1 reply resets the cached play, closes the
 * award dialog and then branches on the goods type: payment, a second award request, or an
 * in-place refresh. It then shows a review dialog and keeps any first-award notice on the
 * activity. Codes 108, 888 and 111 each get their own prompt or marking; any other code closes the
 * award dialog and toasts the server message.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Award;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.NotifyAward;
import com.dalvoza.lifevideo.bean.PlayComplete;
import com.dalvoza.lifevideo.bean.RefreashVideo;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.view.ReviewDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import de.greenrobot.event.EventBus;

class VideoDetailActivity$18$1 extends RequestCallBack<String> {

    /**
     * The location listener that sent the claim; through it the callback reaches the activity, the
     * chosen goods and the award dialog.
     */
    final VideoDetailActivity$18 locationListener;
    final VideoDetailActivity$18 outer;
    final Award award;

    VideoDetailActivity$18$1(VideoDetailActivity$18 vd18, Award award1) {
        this.locationListener = vd18;
        this.outer = vd18;
        this.award = award1;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        locationListener.activity.loadingDialog.dismiss();
        ColorToast.showLong("领奖失败。请重新领取");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        locationListener.activity.loadingDialog.dismiss();
        Gson gson = new Gson();
        // Gson needs the TypeToken subclass to recover the generic Result<PlayComplete> type; the
        // body must parse into a Result with an inner result, since every branch reads its code.
        Result<PlayComplete> result = gson.fromJson(responseInfo.result, new VideoDetailActivity$18$1$1(this).getType());
        if (result.getResult().getCode() == 1) {
            // The cached play is set to status 0 and only that column is written; a database
            // failure is swallowed so the claim flow goes on.
            if (locationListener.activity.playCache != null) {
                locationListener.activity.playCache.setStatus(0);
                try {
                    locationListener.activity.dbUtils.update(locationListener.activity.playCache, "status");
                } catch (Exception ex) {
                }
            }
            locationListener.dialog.dismiss();
            // Type 3 hands the award to AwardPayActivity with the reply's order id and available
            // account. Type 5 reopens the loading dialog and sends a follow-up award request with
            // the cached phone. Any other type posts refresh events and reloads the page.
            if (locationListener.goods.getType() == 3) {
                award.setAward(locationListener.goods);
                award.setTaketype(locationListener.goods.getType());
                Intent intent = new Intent(locationListener.activity, AwardPayActivity.class);
                intent.putExtra("award", award);
                intent.putExtra("orderid", result.getResult().getOrderid());
                intent.putExtra("avaiaccount", result.getResult().getAvaiaccount());
                locationListener.activity.startActivity(intent);
            } else if (locationListener.goods.getType() == 5) {
                String cachedPhone = ResponseUtils.getCachedPhone();
                locationListener.activity.loadingDialog.show();
                ApiClient.getInstance().getUrlAward(1, locationListener.goods.getAwardid(), cachedPhone, new VideoDetailActivity$18$1$2(this));
            } else {
                EventBus.getDefault().post(new FirstEvent("login"));
                EventBus.getDefault().post(new RefreashVideo(locationListener.activity.videoId));
                ColorToast.showLong("恭喜您，领奖成功！");
                locationListener.activity.reloadVideoDetail();
            }
            // The review dialog is shown for every code-1 reply, whichever goods branch ran above.
            ReviewDialog reviewDialog = new ReviewDialog(locationListener.activity, locationListener.activity.videoId);
            reviewDialog.show();
            reviewDialog.setReviewListener(new VideoDetailActivity$18$1$3(this));
            reviewDialog.setOnDismissListener(new VideoDetailActivity$18$1$4(this));
            NotifyAward notifyAward = result.getResult().getNotifyaward();
            // A null notice keeps any earlier value; the stored notice is read and cleared by the
            // dismiss handler in VideoDetailActivity$2.
            if (notifyAward != null) {
                locationListener.activity.notifyAward = notifyAward;
            }
        } else if (result.getResult().getCode() == 108) {
            DialogFactory.showConfirmDialog(locationListener.activity, "很遗憾，奖励已被领取完毕，请选择其他视频观看", false, "好的", "", new VideoDetailActivity$18$1$5(this));
        } else if (result.getResult().getCode() == 888) {
            ColorToast.showLong(result.getMsg());
            // The goods item is disabled and the award dialog redraws its checkmarks, so the
            // dialog stays open for another choice.
            locationListener.goods.setDisable(true);
            locationListener.dialog.updateCheckmarks();
        } else if (result.getResult().getCode() == 111) {
            //需要绑定手机号
            DialogFactory.showConfirmDialog(locationListener.activity, "绑定手机号之后才能领奖", true, "去绑定", "取消", new VideoDetailActivity$18$1$6(this))
                    .setCancelListener(new VideoDetailActivity$18$1$7(this));
        } else {
            locationListener.dialog.dismiss();
            ColorToast.showLong(result.getMsg());
        }
    }

    @Override
    public void onTokenRemove() {
        locationListener.activity.loadingDialog.dismiss();
    }
}
