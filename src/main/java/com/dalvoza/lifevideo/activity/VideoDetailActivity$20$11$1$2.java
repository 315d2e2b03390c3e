/*
 * Confirm action of the play-complete prompt: it dismisses the prompt and opens QuestionActivity
 * with the reply's first question, video id, play id and status, plus the activity's cached play.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;

import com.dalvoza.lifevideo.bean.PlayComplete;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.view.DialogActionListener;

import java.io.Serializable;

/**
 * 播放完毕
 */
class VideoDetailActivity$20$11$1$2 implements DialogActionListener{
    final VideoDetailActivity$20$11$1 playCompleteCallback;
    final Result<PlayComplete> result;

    VideoDetailActivity$20$11$1$2(VideoDetailActivity$20$11$1 vd20111, Result<PlayComplete> result1) {
        this.playCompleteCallback = vd20111;
        this.result = result1;
    }

    @Override
    public void onDialogAction(Dialog dialog) {
        dialog.dismiss();
        Intent intent = new Intent(playCompleteCallback.completeListener.detailCallback.activity, QuestionActivity.class);
        // Index 0 exists because the caller shows this prompt only after checking that the
        // question list is not empty; the element must be Serializable, or the cast throws
        // ClassCastException.
        intent.putExtra("question", (Serializable) result.getResult().getQts().get(0));
        intent.putExtra("videoid", result.getResult().getVideoid());
        intent.putExtra("playid", result.getResult().getPlayid());
        intent.putExtra("status", result.getResult().getStatus());
        intent.putExtra("playcache", playCompleteCallback.completeListener.detailCallback.activity.playCache);
        playCompleteCallback.completeListener.detailCallback.activity.startActivity(intent);
    }
}
