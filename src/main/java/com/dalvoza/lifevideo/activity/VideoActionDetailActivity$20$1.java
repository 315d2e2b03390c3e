/*
 * Handles the server's answer to an award claim sent from a location fix. The body is parsed as
 * Result<PlayComplete>, and the payload's code selects the outcome. On code 1, the cached play is
 * updated, the award dialog closes, and the goods type picks a payment screen, a second URL
 * request or an immediate refresh, after which a rank message appears. Other codes show a closing
 * notice, disable one goods entry, toast the message, or ask for phone binding. The dialog
 * callbacks created here reach the activity, the goods and the award dialog through
 * locationListener.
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
import com.dalvoza.lifevideo.view.InvitationDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.lang.reflect.Type;

class VideoActionDetailActivity$20$1 extends RequestCallBack<String> {
    /**
     * The claim request body as it was sent. On the payment path it is reused and gains the goods
     * and its type.
     */
    final Award award;
    final VideoActionDetailActivity$20 locationListener;

    VideoActionDetailActivity$20$1(VideoActionDetailActivity$20 locationListener, Award award) {
        this.locationListener = locationListener;
        this.award = award;
    }

    @Override
    public void onFailure(HttpException e, String str) {
        this.locationListener.activity.loadingDialog.dismiss();
        ColorToast.showLong("领奖失败。请重新领取");
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        // The loading dialog is dismissed before parsing, so it closes whatever code comes back.
        this.locationListener.activity.loadingDialog.dismiss();
        Type type = new VideoActionDetailActivity$20$1$1(this).getType();
        Result result = (Result) new Gson().fromJson(responseInfo.result, type);
        // Code 1 is the only branch that treats the claim as completed.
        if (((PlayComplete) result.getResult()).getCode() == 1) {
            Intent intent;
            // When a play cache record exists, its status becomes 0 and only that column is
            // written back. A failed database write is swallowed and the claim flow continues.
            if (this.locationListener.activity.playCache != null) {
                this.locationListener.activity.playCache.setStatus(0);
                try {
                    this.locationListener.activity.dbUtils.update(this.locationListener.activity.playCache, "status");
                } catch (Exception e) {
                }
            }
            this.locationListener.awardDialog.dismiss();
            // Goods type 3 passes the saved award, the server's order id and its avaiaccount value
            // to AwardPayActivity.
            if (this.locationListener.goods.getType() == 3) {
                this.award.setAward(this.locationListener.goods);
                this.award.setTaketype(this.locationListener.goods.getType());
                intent = new Intent(this.locationListener.activity, AwardPayActivity.class);
                intent.putExtra("award", this.award);
                intent.putExtra("orderid", ((PlayComplete) result.getResult()).getOrderid());
                intent.putExtra("avaiaccount", ((PlayComplete) result.getResult()).getAvaiaccount());
                this.locationListener.activity.startActivity(intent);
            } else if (this.locationListener.goods.getType() == 5) {
                String param = ResponseUtils.createParam();
                this.locationListener.activity.loadingDialog.show();
                ApiClient.getInstance().getUrlAward(1, this.locationListener.goods.getAwardid(), param, new VideoActionDetailActivity$20$1$2(this));
            } else {
                de.greenrobot.event.EventBus.getDefault().post(new FirstEvent("login"));
                de.greenrobot.event.EventBus.getDefault().post(new RefreashVideo(this.locationListener.activity.videoId));
                ColorToast.showLong("恭喜您，领奖成功！");
                this.locationListener.activity.loadActionDetail();
            }
            // The rank message dialog opens on every code-1 path, including those that start
            // another screen. Its confirm action opens sharing, and its cancel action opens a
            // review.
            InvitationDialog rankDialog = DialogFactory.showMessageDialog(this.locationListener.activity, ((PlayComplete) result.getResult()).getRankmsg(), new VideoActionDetailActivity$20$1$3(this));
            de.greenrobot.event.EventBus.getDefault().post(rankDialog);
            rankDialog.setCancelCallback(new VideoActionDetailActivity$20$1$4(this));
            // A notify award is stored only when one is present, so an absent one does not
            // overwrite a notice already held by the activity. It is shown when the review dialog
            // closes.
            NotifyAward notifyaward = ((PlayComplete) result.getResult()).getNotifyaward();
            if (notifyaward != null) {
                this.locationListener.activity.notifyAward = notifyaward;
            }
        } else if (((PlayComplete) result.getResult()).getCode() == 108) {
            de.greenrobot.event.EventBus.getDefault().post(new InvitationDialog(this.locationListener.activity));
            DialogFactory.showConfirmDialog(this.locationListener.activity, "很遗憾，奖励已领取完毕，请等候补充奖励", false, "好的", "", new VideoActionDetailActivity$20$1$5(this));
        } else if (((PlayComplete) result.getResult()).getCode() == 888) {
            ColorToast.showLong(result.getMsg());
            this.locationListener.goods.setDisable(true);
            this.locationListener.awardDialog.updateCheckmarks();
        } else if (((PlayComplete) result.getResult()).getCode() == 109 || ((PlayComplete) result.getResult()).getCode() != 111) {
            this.locationListener.awardDialog.dismiss();
            ColorToast.showLong(result.getMsg());
        } else {
            // 111: a phone number has to be bound before the award can be claimed
            DialogFactory.showConfirmDialog(this.locationListener.activity, "绑定手机号之后才能领奖", true, "去绑定", "取消", new VideoActionDetailActivity$20$1$6(this)).setCancelListener(new VideoActionDetailActivity$20$1$7(this));
        }
    }

    @Override
    public void onTokenRemove() {
        this.locationListener.activity.loadingDialog.dismiss();
    }
}
