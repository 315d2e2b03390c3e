/*
 * When the dialog it listens to is dismissed and the activity holds a pending notifyAward,
 * launches DialogActivity with extras chosen by award type, then clears the award. Types 1 and 2
 * send the price, formatted with a leading currency sign or a trailing suffix. Types 0 and 3 to 5
 * send the name, type and image, and other types launch nothing. The logic matches the review
 * dialog's dismiss listener.
 */
package com.dalvoza.lifevideo.activity;

import android.content.DialogInterface;
import android.content.Intent;

class VideoActionDetailActivity$5 implements DialogInterface.OnDismissListener {
    final VideoActionDetailActivity activity;

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(activity.notifyAward !=null){

            switch (activity.notifyAward.getType()){
                case 1:
                    Intent intent=new Intent(activity, DialogActivity.class);
                    intent.putExtra("flag",true);
                    intent.putExtra("isnew",true);
                    intent.putExtra("type",13);
                    // String concatenation turns the price into text, so a price of 12 gives
                    // "¥12".
                    intent.putExtra("title","¥"+ activity.notifyAward.getPrice());
                    intent.putExtra("content","第一次领奖成功，恭喜您获得¥"+ activity.notifyAward.getPrice());
                    activity.startActivity(intent);
                    break;
                case 2:
                    Intent intent1=new Intent(activity, DialogActivity.class);
                    intent1.putExtra("flag",true);
                    intent1.putExtra("isnew",true);
                    intent1.putExtra("type",14);
                    intent1.putExtra("title", activity.notifyAward.getPrice()+"积分");
                    intent1.putExtra("content","第一次领奖成功，恭喜您获得"+ activity.notifyAward.getPrice()+"积分");
                    activity.startActivity(intent1);
                    break;
                case 3:
                case 4:
                case 5:
                case 0:
                    Intent intent2=new Intent(activity, DialogActivity.class);
                    intent2.putExtra("flag",true);
                    intent2.putExtra("isnew",true);
                    intent2.putExtra("type",12);
                    intent2.putExtra("title", activity.notifyAward.getName());
                    // Only the name-based branch passes awardtype and img along with the title.
                    intent2.putExtra("awardtype", activity.notifyAward.getType());
                    intent2.putExtra("content","第一次领奖成功，恭喜您获得"+ activity.notifyAward.getName());
                    intent2.putExtra("img", activity.notifyAward.getImg());
                    activity.startActivity(intent2);
                    break;
            }
            // Cleared after every type, including unmatched ones, so the same award is not shown
            // again on a later dismissal.
            activity.notifyAward =null;
        }
    }

    VideoActionDetailActivity$5(VideoActionDetailActivity detailActivity) {
        super();
        activity = detailActivity;
    }
}
