/*
 * Confirm action of the dialog shown when the play-complete reply has code 1. It closes the dialog
 * and opens ActivityQuestionActivity, passing the first question, the video id, play id, status
 * and the activity's playCache as extras.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;

import com.dalvoza.lifevideo.bean.PlayComplete;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.view.DialogActionListener;

import java.io.Serializable;

class VideoActionDetailActivity$23$7$1$2 implements DialogActionListener {
    final VideoActionDetailActivity$23$7$1 callback;
    final Result result;

    VideoActionDetailActivity$23$7$1$2(VideoActionDetailActivity$23$7$1 callback, Result result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(this.callback.completionListener.owner, ActivityQuestionActivity.class);
        // This listener is created only after the question list has been checked to be non-empty,
        // so index 0 exists. The question travels as a Serializable extra.
        intent.putExtra("question", (Serializable) ((PlayComplete) this.result.getResult()).getQts().get(0));
        intent.putExtra("videoid", ((PlayComplete) this.result.getResult()).getVideoid());
        intent.putExtra("playid", ((PlayComplete) this.result.getResult()).getPlayid());
        intent.putExtra("status", ((PlayComplete) this.result.getResult()).getStatus());
        intent.putExtra("playcache", this.callback.completionListener.owner.playCache);
        this.callback.completionListener.owner.startActivity(intent);
    }
}
