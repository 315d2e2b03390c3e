/*
 * Shows a one-time first-award notice when a dialog closes. If the activity holds a notifyAward,
 * its type picks the extras for a DialogActivity launch. The notice is then cleared, so later
 * dismissals show nothing.
 */
package com.dalvoza.lifevideo.activity;

import android.content.DialogInterface;
import android.content.Intent;

class VideoDetailActivity$2 implements DialogInterface.OnDismissListener {

    final VideoDetailActivity activity;

    VideoDetailActivity$2(VideoDetailActivity videoDetailActivity) {
        this.activity = videoDetailActivity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Nothing happens when no notice is pending; VideoDetailActivity$18$1 stores one only when
        // a successful claim reply carries it.
        if (activity.notifyAward != null) {
            Intent intent;
            // Types 0 and 3 to 5 send dialog type 12 with the name, award type and image. Type 1
            // sends type 13 and type 2 sends type 14, both titled with the price. Example: type 1
            // with price 5 gives the title "¥5", and type 2 gives "5积分".
            switch (activity.notifyAward.getType()) {
                case 0:
                    intent = new Intent(activity, DialogActivity.class);
                    intent.putExtra("flag", true);
                    intent.putExtra("isnew", true);
                    intent.putExtra("type", 12);
                    intent.putExtra("title", activity.notifyAward.getName());
                    intent.putExtra("awardtype", activity.notifyAward.getType());
                    intent.putExtra("content", "第一次领奖成功，恭喜您获得" + activity.notifyAward.getName());
                    intent.putExtra("img", activity.notifyAward.getImg());
                    activity.startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(activity, DialogActivity.class);
                    intent.putExtra("flag", true);
                    intent.putExtra("isnew", true);
                    intent.putExtra("type", 13);
                    // The price is concatenated as it is, so its string form decides the title
                    // text.
                    intent.putExtra("title", "¥" + activity.notifyAward.getPrice());
                    intent.putExtra("content", "第一次领奖成功，恭喜您获得¥" + activity.notifyAward.getPrice());
                    activity.startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(activity, DialogActivity.class);
                    intent.putExtra("flag", true);
                    intent.putExtra("isnew", true);
                    intent.putExtra("type", 14);
                    intent.putExtra("title", activity.notifyAward.getPrice() + "积分");
                    intent.putExtra("content", "第一次领奖成功，恭喜您获得" + activity.notifyAward.getPrice() + "积分");
                    activity.startActivity(intent);
                    break;
                case 3:
                case 4:
                case 5:
                    intent = new Intent(activity, DialogActivity.class);
                    intent.putExtra("flag", true);
                    intent.putExtra("isnew", true);
                    intent.putExtra("type", 12);
                    intent.putExtra("title", activity.notifyAward.getName());
                    intent.putExtra("awardtype", activity.notifyAward.getType());
                    intent.putExtra("content", "第一次领奖成功，恭喜您获得" + activity.notifyAward.getName());
                    intent.putExtra("img", activity.notifyAward.getImg());
                    activity.startActivity(intent);
                    break;
            }
            // Cleared for any type, including one the switch does not match, which starts no
            // activity.
            activity.notifyAward = null;
        }
    }
}
