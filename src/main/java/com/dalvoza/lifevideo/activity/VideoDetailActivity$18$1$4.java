/*
 * Shows a first-award notice when the dialog closes: if the activity holds a notifyAward, it opens
 * DialogActivity with extras chosen by the award's type and then clears notifyAward, so each held
 * award is shown at most once.
 */
package com.dalvoza.lifevideo.activity;

import android.content.DialogInterface;
import android.content.Intent;

class VideoDetailActivity$18$1$4 implements android.content.DialogInterface.OnDismissListener {

    VideoDetailActivity$18$1$4(VideoDetailActivity$18$1 outer) {
        this.outer = outer;
    }

    @Override
    public void onDismiss(DialogInterface dialoginterface) {
        if (outer.outer.activity.notifyAward != null) {
            Intent intent;
            // Types 0, 3, 4 and 5 share dialog type 12 with the award's name, image and original
            // type; for example, type 4 sends awardtype 4, the name as title and a fixed prefix
            // plus the name as content.
            switch (outer.outer.activity.notifyAward.getType()) {
            case 0:
            case 3:
            case 4:
            case 5:
                intent = new Intent(outer.outer.activity, DialogActivity.class);
                intent.putExtra("flag", true);
                intent.putExtra("isnew", true);
                intent.putExtra("awardtype", outer.outer.activity.notifyAward.getType());
                intent.putExtra("type", 12);
                intent.putExtra("title", outer.outer.activity.notifyAward.getName());
                intent.putExtra("content", (new StringBuilder("\u7B2C\u4E00\u6B21\u9886\u5956\u6210\u529F\uFF0C\u606D\u559C\u60A8\u83B7\u5F97")).append(outer.outer.activity.notifyAward.getName()).toString());
                intent.putExtra("img", outer.outer.activity.notifyAward.getImg());
                outer.outer.activity.startActivity(intent);
                break;
            // Type 1 uses dialog type 13 and builds title and content from a fixed prefix and
            // getPrice(), with no image.
            case 1:
                intent = new Intent(outer.outer.activity, DialogActivity.class);
                intent.putExtra("flag", true);
                intent.putExtra("isnew", true);
                intent.putExtra("type", 13);
                intent.putExtra("title", (new StringBuilder("\u00A5")).append(outer.outer.activity.notifyAward.getPrice()).toString());
                intent.putExtra("content", (new StringBuilder("\u7B2C\u4E00\u6B21\u9886\u5956\u6210\u529F\uFF0C\u606D\u559C\u60A8\u83B7\u5F97\u00A5")).append(outer.outer.activity.notifyAward.getPrice()).toString());
                outer.outer.activity.startActivity(intent);
                break;
            // Type 2 uses dialog type 14, putting the price before a fixed suffix in both title
            // and content.
            case 2:
                intent = new Intent(outer.outer.activity, DialogActivity.class);
                intent.putExtra("flag", true);
                intent.putExtra("isnew", true);
                intent.putExtra("type", 14);
                intent.putExtra("title", (new StringBuilder(String.valueOf(outer.outer.activity.notifyAward.getPrice()))).append("\u79EF\u5206").toString());
                intent.putExtra("content", (new StringBuilder("\u7B2C\u4E00\u6B21\u9886\u5956\u6210\u529F\uFF0C\u606D\u559C\u60A8\u83B7\u5F97")).append(outer.outer.activity.notifyAward.getPrice()).append("\u79EF\u5206").toString());
                outer.outer.activity.startActivity(intent);
                break;
            }
            // Cleared after the switch even when no case matched, so an award of any other type
            // shows nothing and is dropped.
            outer.outer.activity.notifyAward = null;
        }
    }

    final VideoDetailActivity$18$1 outer;
}
