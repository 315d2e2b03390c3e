/*
 * Receives a location fix from the AMap client and turns it into an award claim for one goods of
 * the award dialog. On success it builds an Award from the activity's last play id and video id,
 * the goods award id, and the fix's city, province and coordinates. It then stores the location in
 * ApiClient and sends the award as JSON, and the response goes to the claim callback along with
 * the same award object. Error codes close the loading dialog and end with a prompt or a toast.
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

class VideoActionDetailActivity$20 implements AMapLocationListener {
    final VideoActionDetailActivity activity;
    final Goods goods;
    final AwardDialog awardDialog;

    VideoActionDetailActivity$20(VideoActionDetailActivity activity, Goods goods, AwardDialog awardDialog) {
        this.activity = activity;
        this.goods = goods;
        this.awardDialog = awardDialog;
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        if (aMapLocation != null) {
            if (aMapLocation.getErrorCode() == 0) {
                double latitude = aMapLocation.getLatitude();
                double longitude = aMapLocation.getLongitude();
                Award award = new Award();
                Gson gson = new Gson();
                award.setPlayid(this.activity.lastPlayId);
                award.setPlayId(this.activity.lastPlayId);
                award.setVideoid(this.activity.videoId);
                award.setAwardid(this.goods.getAwardid());
                award.setCityname(aMapLocation.getCity());
                award.setProvincename(aMapLocation.getProvince());
                // The location is stored in ApiClient before the claim is sent, separately from
                // the gps object embedded in the award.
                ApiClient.getInstance().setLocation(longitude, latitude, aMapLocation.getProvince(), aMapLocation.getCity());
                Award.Gps gps = award.new Gps();
                gps.setLatitude(latitude);
                gps.setLongitude(longitude);
                award.setGps(gps);
                ApiClient.getInstance().claimReward(gson.toJson(award), new VideoActionDetailActivity$20$1(this, award));
            } else if (aMapLocation.getErrorCode() == 12) {
                this.activity.loadingDialog.dismiss();
                DialogFactory.showConfirmDialog(this.activity, "开启GPS定位服务才能领奖噢~", true, "去设置", "取消", new VideoActionDetailActivity$20$2(this)).setCancelListener(new VideoActionDetailActivity$20$3(this));
            } else if (aMapLocation.getErrorCode() == 13) {
                this.activity.loadingDialog.dismiss();
                ColorToast.showLong("领奖失败，请检查定位权限");
            } else {
                this.activity.loadingDialog.dismiss();
                ColorToast.showLong("领奖失败，请重试");
            }
        }
    }
}
