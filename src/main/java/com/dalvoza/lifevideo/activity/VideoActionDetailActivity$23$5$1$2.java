/*
 * Receives the outcome of loading the share icon image and, once the bitmap arrives, opens the
 * share popup for the current video. The loading dialog shown by the click handler is closed when
 * loading fails or completes, but not when it is cancelled. A dismiss listener is then chained
 * onto the popup to restore the fullscreen flags.
 */
package com.dalvoza.lifevideo.activity;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.widget.PopupWindow;

import com.dalvoza.lifevideo.util.WeChatShare;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class VideoActionDetailActivity$23$5$1$2 implements ImageLoadingListener {
    final VideoActionDetailActivity$23$5$1 callback;
    /**
     * Share link from the server reply, handed to the popup together with the video's title and
     * subtitle.
     */
    final String url;

    VideoActionDetailActivity$23$5$1$2(VideoActionDetailActivity$23$5$1 callback, String str) {
        this.callback = callback;
        this.url = str;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        this.callback.clickListener.owner.activity.loadingDialog.dismiss();
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.callback.clickListener.owner.activity.loadingDialog.dismiss();
        // The loaded bitmap goes in as the share image. SystemClock.currentThreadTimeMillis() is
        // the thread's running time, not wall-clock time, and is passed as a string.
        PopupWindow popupWindow = WeChatShare.showSharePopup(this.callback.clickListener.owner.activity, this.url, this.callback.clickListener.owner.activity.activityDetail.getVideo().getVideotitle(), this.callback.clickListener.owner.activity.activityDetail.getVideo().getVideosubtitle(), -1, "" + SystemClock.currentThreadTimeMillis(), loadedImage, this.callback.clickListener.owner.activity.shareIcon, true, this.callback.clickListener.owner.activity.activityDetail.getVideo(), this.callback.clickListener.owner.activity.actionId);
        // showSharePopup may return null; in that case no dismiss listener is attached and the
        // flags are not restored.
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new VideoActionDetailActivity$23$5$1$2$1(this));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
