/*
 * Handles connectivity broadcasts for the plain video detail screen. It uses mobile (type 0) and
 * Wi-Fi (type 1) network info from ConnectivityManager. Losing both networks during playback
 * pauses the activity's videoView, shows its play button and opens a confirm dialog. Playing on
 * mobile only shows a long toast. Any other state, or no active playback, leaves the screen
 * unchanged.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.view.DialogActionListener;

public class VideoDetailNetworkReceiver extends BroadcastReceiver
{
  final VideoDetailActivity activity;

  public VideoDetailNetworkReceiver(VideoDetailActivity owner)
  {
    activity = owner;
  }

  public void onReceive(Context context, Intent intent)
  {
    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
    NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
    try
    {
      // Both networks are down; the player reacts only if it exists and is currently playing.
      if ((!mobileInfo.isConnected()) && (!wifiInfo.isConnected()))
      {
        if ((activity.videoView != null) && (activity.videoView.isPlaying()))
        {
          activity.videoView.pause();
          activity.playButton.setVisibility(View.VISIBLE);
          DialogFactory.showConfirmDialog(activity, "\u5F53\u524D\u7F51\u7EDC\u72B6\u51B5\u4E0D\u4F73\uFF0C\u8BF7\u68C0\u67E5\u7F51\u7EDC\u540E\u91CD\u8BD5\uFF1F", false, "\u786E\u5B9A", "\u53D6\u6D88", new DialogActionListener()
                  {
                    public void onDialogAction(Dialog dialog)
                    {
                      dialog.dismiss();
                    }
                  });
          return;
        }
      }
      else if ((mobileInfo.isConnected()) && (!wifiInfo.isConnected()))
        if ((activity.videoView != null) && (activity.videoView.isPlaying()))
        {
          ColorToast.showLong("\u5F53\u524D\u4F7F\u7528\u624B\u673A\u6D41\u91CF\u64AD\u653E");
          return;
        }
    }
    catch (Exception e)
    {
    }
  }
}
