/*
 * When the post-claim review dialog closes, this shows a one-time award notice stored on the
 * activity, if there is one. The notice's type selects the DialogActivity layout and the title and
 * content it shows. The stored notice is then cleared.
 */
package com.dalvoza.lifevideo.activity;

import android.content.DialogInterface;
import android.content.Intent;

class VideoActionDetailActivity$20$1$4$2 implements DialogInterface.OnDismissListener {
    final VideoActionDetailActivity$20$1$4 dialogCallback;

    VideoActionDetailActivity$20$1$4$2(VideoActionDetailActivity$20$1$4 dialogCallback) {
        this.dialogCallback = dialogCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Intent intent;
        String str;
        // notifyAward is set by the claim callback only when the server returned one. When it is
        // null, nothing opens.
        if (this.dialogCallback.callback.locationListener.activity.notifyAward != null) {
            // Types 0, 3, 4 and 5 share one layout, while types 1 and 2 each get their own. Any
            // other type opens nothing but still clears the notice below.
            switch (this.dialogCallback.callback.locationListener.activity.notifyAward.getType()) {
                case 0:
                case 3:
                case 4:
                case 5:
                    intent = new Intent(this.dialogCallback.callback.locationListener.activity, DialogActivity.class);
                    intent.putExtra("flag", true);
                    intent.putExtra("isnew", true);
                    // These four types pass layout type 12, the award name as the title, the award
                    // type as awardtype and the award image as img.
                    intent.putExtra("type", 12);
                    intent.putExtra("title", this.dialogCallback.callback.locationListener.activity.notifyAward.getName());
                    intent.putExtra("awardtype", this.dialogCallback.callback.locationListener.activity.notifyAward.getType());
                    intent.putExtra("content", "第一次领奖成功，恭喜您获得" + this.dialogCallback.callback.locationListener.activity.notifyAward.getName());
                    str = "img";
                    intent.putExtra(str, this.dialogCallback.callback.locationListener.activity.notifyAward.getImg());
                    this.dialogCallback.callback.locationListener.activity.startActivity(intent);
                    break;
                case 1:
                    intent = new Intent(this.dialogCallback.callback.locationListener.activity, DialogActivity.class);
                    intent.putExtra("flag", true);
                    intent.putExtra("isnew", true);
                    intent.putExtra("type", 13);
                    // Type 1 passes layout type 13 and shows the price after a ¥ sign, so a price
                    // of 5 gives the title ¥5.
                    intent.putExtra("title", "¥" + this.dialogCallback.callback.locationListener.activity.notifyAward.getPrice());
                    str = "content";
                    intent.putExtra(str, "第一次领奖成功，恭喜您获得¥" + this.dialogCallback.callback.locationListener.activity.notifyAward.getPrice());
                    this.dialogCallback.callback.locationListener.activity.startActivity(intent);
                    break;
                case 2:
                    intent = new Intent(this.dialogCallback.callback.locationListener.activity, DialogActivity.class);
                    intent.putExtra("flag", true);
                    intent.putExtra("isnew", true);
                    intent.putExtra("type", 14);
                    // Type 2 passes layout type 14 and puts the points suffix after the price, so
                    // a price of 100 gives 100积分.
                    intent.putExtra("title", this.dialogCallback.callback.locationListener.activity.notifyAward.getPrice() + "积分");
                    str = "content";
                    intent.putExtra(str, "第一次领奖成功，恭喜您获得" + this.dialogCallback.callback.locationListener.activity.notifyAward.getPrice() + "积分");
                    this.dialogCallback.callback.locationListener.activity.startActivity(intent);
                    break;
            }
            // The notice is cleared whether or not a dialog opened, so a later dismissal does not
            // show it again.
            this.dialogCallback.callback.locationListener.activity.notifyAward = null;
        }
    }
}
