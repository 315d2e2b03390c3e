/*
 * Takes the loaded share icon and opens the share popup with the share link and the video's title
 * and subtitle, anchored to shareFullButton. It dismisses the loading dialog when the load
 * completes or fails.
 */
package com.dalvoza.lifevideo.activity;

import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.View;
import android.widget.PopupWindow;

import com.dalvoza.lifevideo.util.WeChatShare;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class VideoDetailActivity$20$8$1$2
        implements ImageLoadingListener {
    final VideoDetailActivity$20$8$1 outer;
    /**
     * Share link from the server reply. It is kept here because the image load finishes later, on
     * this listener.
     */
    final String url;

    VideoDetailActivity$20$8$1$2(VideoDetailActivity$20$8$1 outer, String url) {
        this.outer = outer;
        this.url = url;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {}

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
    {
        // The loading dialog is closed before the popup opens, so the two are never shown
        // together.
        this.outer.outer.outer.activity.loadingDialog.dismiss();
        // SystemClock.currentThreadTimeMillis is the calling thread's running time in
        // milliseconds, not wall-clock time, and it is passed as a string alongside the bitmap,
        // the anchor button and the video.
        PopupWindow popupWindow = WeChatShare.showSharePopup(this.outer.outer.outer.activity, this.url, this.outer.outer.outer.activity.videoDetail.getVideo().getVideotitle(), this.outer.outer.outer.activity.videoDetail.getVideo().getVideosubtitle(), -1, SystemClock.currentThreadTimeMillis() + "", bitmap, this.outer.outer.outer.activity.shareFullButton, true, this.outer.outer.outer.activity.videoDetail.getVideo());
        // showSharePopup can return null, and then no dismiss listener is set.
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(new VideoDetailActivity$20$8$1$2$1(this));
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
        // A failed icon load only closes the dialog: no popup and no message.
        this.outer.outer.outer.activity.loadingDialog.dismiss();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {}
}
