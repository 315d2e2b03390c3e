/*
 * When the review dialog closes, turns the activity's pending notifyAward, if there is one, into a
 * DialogActivity launch, then clears it. The award type picks one of three sets of extras. Type 1
 * sends the price after a currency sign. Type 2 sends the price followed by a suffix. Types 0 and
 * 3 to 5 send the award name, type and image. Any other type launches nothing but still clears the
 * award. The listener reads and writes notifyAward only through the activity held by its callback.
 */
package com.dalvoza.lifevideo.activity;

import android.content.DialogInterface;
import android.content.Intent;

class VideoActionDetailActivity$3$2 implements DialogInterface.OnDismissListener {
    /**
     * Reaches the activity through the callback's activity field rather than holding it directly.
     */
    final VideoActionDetailActivity$3 callback;

    VideoActionDetailActivity$3$2(VideoActionDetailActivity$3 dialogCallback) {
        super();
        callback = dialogCallback;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if(callback.activity.notifyAward != null) {
            switch(callback.activity.notifyAward.getType()) {
            default:
                break;

            case 1: {
                Intent i = new Intent(callback.activity, DialogActivity.class);
                i.putExtra("flag", true);
                i.putExtra("isnew", true);
                i.putExtra("type", 13);
                // The title is a currency sign followed by the price, so a price of 5 gives "¥5".
                i.putExtra("title", (new StringBuilder()).append("\u00A5").append(callback.activity.notifyAward.getPrice()).toString());
                i.putExtra("content", (new StringBuilder()).append("\u7B2C\u4E00\u6B21\u9886\u5956\u6210\u529F\uFF0C\u606D\u559C\u60A8\u83B7\u5F97\u00A5").append(callback.activity.notifyAward.getPrice()).toString());
                callback.activity.startActivity(i);
                break;
            }

            case 2: {
                Intent i = new Intent(callback.activity, DialogActivity.class);
                i.putExtra("flag", true);
                i.putExtra("isnew", true);
                i.putExtra("type", 14);
                i.putExtra("title", (new StringBuilder()).append(callback.activity.notifyAward.getPrice()).append("\u79EF\u5206").toString());
                i.putExtra("content", (new StringBuilder()).append("\u7B2C\u4E00\u6B21\u9886\u5956\u6210\u529F\uFF0C\u606D\u559C\u60A8\u83B7\u5F97").append(callback.activity.notifyAward.getPrice()).append("\u79EF\u5206").toString());
                callback.activity.startActivity(i);
                break;
            }

            case 0:
            case 3:
            case 4:
            case 5: {
                Intent i = new Intent(callback.activity, DialogActivity.class);
                i.putExtra("flag", true);
                i.putExtra("isnew", true);
                i.putExtra("type", 12);
                i.putExtra("title", callback.activity.notifyAward.getName());
                // Only this branch adds the awardtype and img extras.
                i.putExtra("awardtype", callback.activity.notifyAward.getType());
                i.putExtra("content", (new StringBuilder()).append("\u7B2C\u4E00\u6B21\u9886\u5956\u6210\u529F\uFF0C\u606D\u559C\u60A8\u83B7\u5F97").append(callback.activity.notifyAward.getName()).toString());
                i.putExtra("img", callback.activity.notifyAward.getImg());
                callback.activity.startActivity(i);
                break;
            }
            }
            // Cleared even when no case matched, so a later dismissal does not show the same award
            // again.
            callback.activity.notifyAward = null;
        }
    }
}
