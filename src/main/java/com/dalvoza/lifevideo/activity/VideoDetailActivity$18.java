/*
 * Receives the location fix requested for a reward claim and turns it into the claim request. With
 * error code 0 it builds an Award from the activity's current play id and video id, the chosen
 * goods' award id, and the province, city and coordinates. It stores the location on ApiClient,
 * then sends the award as Gson JSON through claimReward, with VideoDetailActivity$18$1 as the
 * callback. Code 12 dismisses the loading dialog and asks the user to turn on GPS.
 */
package com.dalvoza.lifevideo.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Award;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.view.AwardDialog;

class VideoDetailActivity$18 implements AMapLocationListener {

    /**
     * Shared with every nested callback, which reach the activity, the goods and the award dialog
     * only through these three fields.
     */
    final VideoDetailActivity activity;
    final Goods goods;
    final AwardDialog dialog;


    VideoDetailActivity$18(VideoDetailActivity videoDetailActivity, Goods goods1, AwardDialog awardDialog) {
        this.activity = videoDetailActivity;
        this.goods = goods1;
        this.dialog = awardDialog;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {

        // A null location sends nothing and leaves the loading dialog showing.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                // 定位成功回调信息，设置相关消息
                double lat = amapLocation.getLatitude();// 获取纬度
                double lng = amapLocation.getLongitude();// 获取经度
                Award award = new Award();
                Gson gson = new Gson();
                award.setPlayid(activity.currentPlayId);
                // Both play id setters receive the same current play id.
                award.setPlayId(activity.currentPlayId);
                award.setVideoid(activity.videoId);
                award.setAwardid(goods.getAwardid());
                award.setCityname(amapLocation.getCity());
                award.setProvincename(amapLocation.getProvince());
                // Recorded on ApiClient before the claim request goes out.
                ApiClient.getInstance().setLocation(lng, lat, amapLocation.getProvince(), amapLocation.getCity());
                Award.Gps gps = award.new Gps();
                gps.setLatitude(lat);
                gps.setLongitude(lng);
                award.setGps(gps);
                final String $$json = gson.toJson(award);
                ApiClient.getInstance().claimReward($$json, new VideoDetailActivity$18$1(this, award));
            } else if (amapLocation.getErrorCode() == 12) {
                activity.loadingDialog.dismiss();
                DialogFactory.showConfirmDialog(activity, "开启GPS定位服务才能领奖噢~", true, "去设置", "取消",  new VideoDetailActivity$18$2(this))
                        .setCancelListener(new VideoDetailActivity$18$3(this));
            } else {
                // Code 13 gets a permission hint and every other error a generic retry message;
                // the loading dialog is dismissed first in both cases.
                activity.loadingDialog.dismiss();
                if (amapLocation.getErrorCode() == 13) {
                    ColorToast.showLong("领奖失败，请检查定位权限");
                } else {
                    ColorToast.showLong("领奖失败，请重试");
                }
            }
        }
    }
}
