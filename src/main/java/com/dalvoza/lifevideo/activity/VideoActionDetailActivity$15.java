/*
 * Callback for the play request. Each outcome first hides the loading dialog and shows the play
 * button. A reply is parsed into Result<PlayComplete> and dispatched on its code. Codes 1 and 888
 * start playback and hide the button, 101 resumes or creates a PlayCache and plays, 102 and 103
 * open ActivityQuestionActivity, and 104 offers awards. Other codes end in a toast or a login
 * path. It shares state with the activity only through fields such as playCache, lastPlayPosition
 * and lastPlayId.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.Answer;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.bean.PlayCache;
import com.dalvoza.lifevideo.bean.PlayComplete;
import com.dalvoza.lifevideo.bean.Question;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.HashUtils;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

class VideoActionDetailActivity$15 extends RequestCallBack<String>
{
  final VideoActionDetailActivity activity;

  VideoActionDetailActivity$15(VideoActionDetailActivity activity)
  {
    this.activity = activity;
  }

  /**
   * The owner's play handler hands over here a play that was not granted: the result object and
   * the server's message.
   */
  void onRefused(String content, String msg)
  {
    // The content is wrapped in an envelope with succ "0" and the message escaped by
    // JSONObject.quote, so a refused play goes through the same parsing and code dispatch as a
    // network reply.
    onSuccess(new ResponseInfo<String>(200, "{\"succ\":\"0\",\"msg\":" + JSONObject.quote(msg) + ",\"result\":" + content + "}"));
  }

  @Override
  public void onCancelled()
  {
    super.onCancelled();
    this.activity.playButton.setVisibility(View.VISIBLE);
    this.activity.loadingDialog.dismiss();
  }

  @Override
  public void onFailure(HttpException error, String msg)
  {
    this.activity.loadingDialog.dismiss();
    ColorToast.showLong("服务器开小差，请稍候再试");
    this.activity.playButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onSuccess(ResponseInfo<String> responseInfo)
  {
    this.activity.playButton.setVisibility(View.VISIBLE);
    this.activity.loadingDialog.dismiss();
    Result result = (Result)new Gson().fromJson(responseInfo.result, new VideoActionDetailActivity$15$1(this).getType());
    String str1 = (String)PrefsUtil.get(DeliveryApplication.getInstance(), "userid", "");
    // Every branch below returns except code 888, which falls through to the shared start at the
    // end.
    if (((PlayComplete)result.getResult()).getCode() != 1)
    {
      if (((PlayComplete)result.getResult()).getCode() == 101)
      {
        // A cached play with status 1 restores its saved position and takes the new playid.
        // Otherwise a new cache is keyed by user and video, and lastPlayPosition is left as it
        // was.
        if ((this.activity.playCache != null) && (this.activity.playCache.getStatus() == 1))
        {
          this.activity.lastPlayPosition = this.activity.playCache.getLastplaytime();
          this.activity.playCache.setPlayid(((PlayComplete)result.getResult()).getPlayid());
          this.activity.lastPlayId = this.activity.playCache.getPlayid();
        }
        else
        {
          this.activity.playCache = new PlayCache();
          this.activity.playCache.setPlayid(((PlayComplete)result.getResult()).getPlayid());
          String str5 = (String)PrefsUtil.get(DeliveryApplication.getInstance(), "userid", "");
          // visitors are cached under a temporary id derived from the device
          String str6 = TextUtils.isEmpty(str5) ? "temp_" + HashUtils.hash(ResponseUtils.getUuid()) : str5;
          this.activity.playCache.setUserid(str6);
          this.activity.playCache.setVideoid(this.activity.videoId);
          this.activity.lastPlayId = ((PlayComplete)result.getResult()).getPlayid();
        }
        // Returning here skips the shared start at the end, so on this path the play button stays
        // visible.
        this.activity.startPlayback(this.activity.detailTitle);
        return;
      }
      if ((((PlayComplete)result.getResult()).getCode() == 102) || (((PlayComplete)result.getResult()).getCode() == 103))
      {
        Intent intent = new Intent(this.activity, ActivityQuestionActivity.class);
        // A cache with status 2 is resumed from the local database. Otherwise a new cache is made
        // and the server's questions are sent on.
        if ((this.activity.playCache != null) && (this.activity.playCache.getStatus() == 2))
        {
          Question question = null;
          try
          {
            // If the question lookup throws or finds no row, question stays null and the intent is
            // built from the server's data instead.
            question = (Question)this.activity.dbUtils.findFirst(Selector.from(Question.class).where("qid", "=", this.activity.playCache.getQid()));
            question.setAws(this.activity.dbUtils.findAll(Selector.from(Answer.class).where("qid", "=", this.activity.playCache.getQid())));
          }
          catch (Exception e)
          {
          }
          if (question == null)
          {
            intent.putExtra("status", ((PlayComplete)result.getResult()).getStatus());
            // Status 2 sends the whole list plus its first entry, status 1 sends only the first
            // entry, and any other status sends no question.
            if (((PlayComplete)result.getResult()).getStatus() == 2)
            {
              intent.putExtra("questions", ((PlayComplete)result.getResult()).getQts());
              intent.putExtra("question", ((PlayComplete)result.getResult()).getQts().get(0));
            }
            else if (((PlayComplete)result.getResult()).getStatus() == 1)
            {
              intent.putExtra("question", ((PlayComplete)result.getResult()).getQts().get(0));
            }
          }
          else
          {
            question.setTime(this.activity.playCache.getCurrenttime());
            this.activity.playCache.setQusetion(question);
            this.activity.playCache.setPlayid(((PlayComplete)result.getResult()).getPlayid());
            intent.putExtra("question", question);
            intent.putExtra("status", ((PlayComplete)result.getResult()).getStatus());
            // The server status and the cached question status decide what is sent. 2 with 3
            // rebuilds the list from cached ids, 2 with 1 uses the server list, and 1 with 3 uses
            // the server's first question. Any other pair keeps only the cached question.
            if ((((PlayComplete)result.getResult()).getStatus() == 2) && (this.activity.playCache.getQusetionsataus() == 3))
            {
              ArrayList questions = new ArrayList();
              // The ids are stored comma-separated, so "12,15" gives two lookups. An id whose
              // lookup throws or finds no row is skipped, so the list can be shorter than the id
              // count.
              String[] questionIds = this.activity.playCache.getQuestions().split(",");
              int count = questionIds.length;
              for (int i = 0; i < count; i++)
              {
                String str4 = questionIds[i];
                try
                {
                  Question loadedQuestion = (Question)this.activity.dbUtils.findFirst(Selector.from(Question.class).where("qid", "=", str4));
                  loadedQuestion.setAws(this.activity.dbUtils.findAll(Selector.from(Answer.class).where("qid", "=", str4)));
                  questions.add(loadedQuestion);
                }
                catch (Exception e)
                {
                }
              }
              intent.putExtra("questions", questions);
            }
            else if ((this.activity.playCache.getQusetionsataus() == 1) && (((PlayComplete)result.getResult()).getStatus() == 2))
            {
              intent.putExtra("questions", ((PlayComplete)result.getResult()).getQts());
              intent.putExtra("question", ((PlayComplete)result.getResult()).getQts().get(0));
            }
            else if ((((PlayComplete)result.getResult()).getStatus() == 1) && (this.activity.playCache.getQusetionsataus() == 3))
            {
              intent.putExtra("question", ((PlayComplete)result.getResult()).getQts().get(0));
            }
          }
          intent.putExtra("playid", this.activity.playCache.getPlayid());
        }
        else
        {
          this.activity.playCache = new PlayCache();
          this.activity.playCache.setPlayid(((PlayComplete)result.getResult()).getPlayid());
          String str2 = (String)PrefsUtil.get(DeliveryApplication.getInstance(), "userid", "");
          String str3 = TextUtils.isEmpty(str2) ? "temp_" + HashUtils.hash(ResponseUtils.getUuid()) : str2;
          this.activity.playCache.setUserid(str3);
          this.activity.playCache.setVideoid(this.activity.videoId);
          // Only code 103 sends the full list, while 102 sends just the first question.
          if (((PlayComplete)result.getResult()).getCode() == 103)
            intent.putExtra("questions", ((PlayComplete)result.getResult()).getQts());
          intent.putExtra("question", ((PlayComplete)result.getResult()).getQts().get(0));
          intent.putExtra("playid", this.activity.playCache.getPlayid());
          intent.putExtra("status", ((PlayComplete)result.getResult()).getStatus());
        }
        intent.putExtra("playcache", this.activity.playCache);
        intent.putExtra("videoid", this.activity.videoId);
        this.activity.startActivity(intent);
        return;
      }
      if (((PlayComplete)result.getResult()).getCode() == 104)
      {
        this.activity.lastPlayId = ((PlayComplete)result.getResult()).getPlayid();
        List<Goods> awards = ((PlayComplete)result.getResult()).getAward();
        // A null or empty award list only shows a toast. One award or several changes only the
        // dialog heading.
        if ((awards != null) && (awards.size() != 0))
        {
          String str7 = ((PlayComplete)result.getResult()).getAward().size() == 1 ? "恭喜您获得奖励，请点击领取" : "恭喜您获得以下奖励，请选择一项领取";
          DialogFactory.showGoodsDialog(this.activity, str7, awards, false, "确定", "", new VideoActionDetailActivity$15$2(this));
          return;
        }
        ColorToast.showLong("请等候补充奖励");
        return;
      }
      if (((PlayComplete)result.getResult()).getCode() == 105)
      {
        ColorToast.showLong(result.getMsg());
        Intent intent = new Intent(this.activity, LoginActivity.class);
        this.activity.startActivity(intent);
        return;
      }
      // Code 107 only prompts for login, and any code not handled up to 888 shows the server's
      // message.
      if (((PlayComplete)result.getResult()).getCode() == 107)
      {
        DialogFactory.showConfirmDialog(this.activity, "登录后才能再次观看，是否登录？", true, "登录", "取消", new VideoActionDetailActivity$15$3(this));
        return;
      }
      if (((PlayComplete)result.getResult()).getCode() == 666)
      {
        ColorToast.showLong("活动未开始");
        return;
      }
      if (((PlayComplete)result.getResult()).getCode() != 888)
      {
        ColorToast.showLong(result.getMsg());
        return;
      }
      // Code 888 marks playback as local, clears pendingPlay and points the video view at the
      // normal-quality file, then drops through to the shared start.
      this.activity.localOnly = true;
      this.activity.pendingPlay = false;
      this.activity.videoView.setVideoPath(this.activity.activityDetail.getVideo().getVideonormal());
    }
    else
    {
      // Code 1 drops any resume cache and starts from position 0 under the server's new playid.
      this.activity.playCache = null;
      this.activity.lastPlayPosition = 0;
      this.activity.lastPlayId = ((PlayComplete)result.getResult()).getPlayid();
    }
    // Only codes 1 and 888 reach this point, and it is the one place that hides the play button
    // again.
    this.activity.startPlayback(this.activity.detailTitle);
    this.activity.playButton.setVisibility(View.GONE);
  }

  @Override
  public void onTokenRemove()
  {
    this.activity.loadingDialog.dismiss();
    this.activity.playButton.setVisibility(View.VISIBLE);
  }
}
