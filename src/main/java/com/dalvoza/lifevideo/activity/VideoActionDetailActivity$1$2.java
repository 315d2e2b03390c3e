/*
 * Dismiss listener for the review dialog. If the activity holds a pending award, it opens
 * DialogActivity with extras for that award, choosing the dialog type, title and message by award
 * type. It then clears the pending award, so the award is announced at most once.
 */
package com.dalvoza.lifevideo.activity;

import android.content.DialogInterface;
import android.content.Intent;

class VideoActionDetailActivity$1$2
  implements DialogInterface.OnDismissListener
{
  final VideoActionDetailActivity$1 outer;

  VideoActionDetailActivity$1$2(VideoActionDetailActivity$1 paramOuter)
  {
    this.outer = paramOuter;
  }

  @Override
  public void onDismiss(DialogInterface dialogInterface)
  {
    if (this.outer.activity.notifyAward != null)
    {
      // Types 0, 3, 4 and 5 share one layout that shows the award name and image. Type 1 shows the
      // price as a yuan amount, and type 2 shows it as points. Any other type opens nothing, but
      // the award is still cleared below.
      switch (this.outer.activity.notifyAward.getType())
      {
      case 0:
      case 3:
      case 4:
      case 5:
      {
        Intent localIntent5 = new Intent(this.outer.activity, DialogActivity.class);
        localIntent5.putExtra("flag", true);
        localIntent5.putExtra("isnew", true);
        localIntent5.putExtra("type", 12);
        localIntent5.putExtra("title", this.outer.activity.notifyAward.getName());
        localIntent5.putExtra("awardtype", this.outer.activity.notifyAward.getType());
        localIntent5.putExtra("content", "第一次领奖成功，恭喜您获得" + this.outer.activity.notifyAward.getName());
        localIntent5.putExtra("img", this.outer.activity.notifyAward.getImg());
        this.outer.activity.startActivity(localIntent5);
        break;
      }
      case 1:
      {
        Intent localIntent6 = new Intent(this.outer.activity, DialogActivity.class);
        localIntent6.putExtra("flag", true);
        localIntent6.putExtra("isnew", true);
        localIntent6.putExtra("type", 13);
        localIntent6.putExtra("title", "¥" + this.outer.activity.notifyAward.getPrice());
        localIntent6.putExtra("content", "第一次领奖成功，恭喜您获得¥" + this.outer.activity.notifyAward.getPrice());
        this.outer.activity.startActivity(localIntent6);
        break;
      }
      case 2:
      {
        Intent localIntent7 = new Intent(this.outer.activity, DialogActivity.class);
        localIntent7.putExtra("flag", true);
        localIntent7.putExtra("isnew", true);
        localIntent7.putExtra("type", 14);
        localIntent7.putExtra("title", this.outer.activity.notifyAward.getPrice() + "积分");
        localIntent7.putExtra("content", "第一次领奖成功，恭喜您获得" + this.outer.activity.notifyAward.getPrice() + "积分");
        this.outer.activity.startActivity(localIntent7);
        break;
      }
      default:
        break;
      }
      // This runs after any handled or unhandled type, so a later dismissal finds null and does
      // nothing.
      this.outer.activity.notifyAward = null;
    }
  }
}
