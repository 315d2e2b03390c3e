/*
 * Handles the server's reply to a play request. Every outcome first shows the play button again
 * and closes the loading dialog; a successful body is parsed as Result<PlayComplete> and branched
 * on its code. Codes 1 and 101 start playback of videoUrl, 101 resuming from a cached position
 * when playCache has status 1; 102 and 103 open QuestionActivity with questions restored from the
 * local database or taken from the reply; 104 offers the award list; 105 and 107 lead to
 * LoginActivity; any other code shows the server message. The branches write playCache,
 * startPosition and currentPlayId, fields shared with the rest of the activity.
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

class VideoDetailActivity$13 extends RequestCallBack<String> {

    VideoDetailActivity$13(VideoDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * A cancelled request leaves nothing playing, so the play button returns and the loading
     * dialog closes.
     */
    @Override
    public void onCancelled() {
        super.onCancelled();
        activity.playButton.setVisibility(View.VISIBLE);
        activity.loadingDialog.dismiss();
    }

    /**
     * A transport failure gets the same fixed toast as an unusable reply, and the play button
     * comes back so the user can try again.
     */
    @Override
    public void onFailure(HttpException httpexception, String msg) {
        activity.loadingDialog.dismiss();
        ColorToast.showLong("\u670D\u52A1\u5668\u5F00\u5C0F\u5DEE\uFF0C\u8BF7\u7A0D\u5019\u518D\u8BD5");
        activity.playButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseinfo) {
        // The UI is reset before parsing, so every branch below starts with the button visible;
        // only code 1 hides it again.
        activity.playButton.setVisibility(View.VISIBLE);
        activity.loadingDialog.dismiss();
        // The TypeToken subclass keeps the generic Result<PlayComplete> type for Gson; parsing
        // with a raw type would leave a payload that the PlayComplete casts below cannot take.
        Result result = (Result)(new Gson()).fromJson(responseinfo.result, (new VideoDetailActivity$13$1(this)).getType());
        // A null body or a Result without payload stops here; every later branch calls getResult()
        // without a null check.
        if (result == null || result.getResult() == null) {
            ColorToast.showLong("\u670D\u52A1\u5668\u5F00\u5C0F\u5DEE\uFF0C\u8BF7\u7A0D\u5019\u518D\u8BD5");
            return;
        }
        String userid = (String)PrefsUtil.get(DeliveryApplication.getInstance(), "userid", "");
        // Code 1: fresh playback that drops any cache, starts at position 0 and records the
        // reply's playid.
        if (((PlayComplete)result.getResult()).getCode() == 1) {
            activity.playCache = null;
            activity.startPosition = 0;
            activity.currentPlayId = ((PlayComplete)result.getResult()).getPlayid();
            activity.startPlayback(activity.videoUrl);
            activity.playButton.setVisibility(View.GONE);
            return;
        }
        // Code 101: a cache with status 1 supplies lastplaytime as startPosition and only gets the
        // new playid; otherwise a new PlayCache is built for this video and startPosition keeps
        // whatever value it already had.
        if (((PlayComplete)result.getResult()).getCode() == 101) {
            if (activity.playCache == null || activity.playCache.getStatus() != 1) {
                activity.playCache = new PlayCache();
                activity.playCache.setPlayid(((PlayComplete)result.getResult()).getPlayid());
                String cacheUserid = (String)PrefsUtil.get(DeliveryApplication.getInstance(), "userid", "");
                // With no stored userid, the cache is tied to a device-derived id: the text temp_
                // followed by HashUtils.hash of the device id.
                if (TextUtils.isEmpty(cacheUserid))
                    cacheUserid = (new StringBuilder("temp_")).append(HashUtils.hash(ResponseUtils.getDeviceId())).toString();
                activity.playCache.setUserid(cacheUserid);
                activity.playCache.setVideoid(activity.videoId);
                activity.currentPlayId = ((PlayComplete)result.getResult()).getPlayid();
            } else {
                activity.startPosition = activity.playCache.getLastplaytime();
                activity.playCache.setPlayid(((PlayComplete)result.getResult()).getPlayid());
                activity.currentPlayId = activity.playCache.getPlayid();
            }
            activity.startPlayback(activity.videoUrl);
            return;
        }
        // Codes 102 and 103 hand over to QuestionActivity; which extras are sent depends on
        // whether a cache with status 2 can restore a saved question.
        if (((PlayComplete)result.getResult()).getCode() == 102 || ((PlayComplete)result.getResult()).getCode() == 103) {
            Intent intent = new Intent(activity, QuestionActivity.class);
            // A cache with status 2 holds a qid, used to load that Question row and its Answer
            // rows from dbUtils.
            if (activity.playCache != null && activity.playCache.getStatus() == 2) {
                Question question = null;
                try {
                    // If no Question row matches, setAws on null throws, the catch swallows it and
                    // question stays null, so the reply-based branch below is used.
                    question = (Question)activity.dbUtils.findFirst(Selector.from(Question.class).where("qid", "=", activity.playCache.getQid()));
                    question.setAws(activity.dbUtils.findAll(Selector.from(Answer.class).where("qid", "=", activity.playCache.getQid())));
                } catch (Exception exception) { }
                // Without a restored question the reply supplies the extras: status 2 sends the
                // whole qts list plus its first entry, status 1 only the first entry, any other
                // status no question.
                if (question == null) {
                    intent.putExtra("status", ((PlayComplete)result.getResult()).getStatus());
                    if (((PlayComplete)result.getResult()).getStatus() == 2) {
                        intent.putExtra("questions", ((PlayComplete)result.getResult()).getQts());
                        intent.putExtra("question", (Serializable)((PlayComplete)result.getResult()).getQts().get(0));
                    } else
                    if (((PlayComplete)result.getResult()).getStatus() == 1)
                        intent.putExtra("question", (Serializable)((PlayComplete)result.getResult()).getQts().get(0));
                } else {
                    // The restored question gets the cache's currenttime and is stored back into
                    // playCache along with the reply's playid before it is sent.
                    question.setTime(activity.playCache.getCurrenttime());
                    activity.playCache.setQusetion(question);
                    activity.playCache.setPlayid(((PlayComplete)result.getResult()).getPlayid());
                    intent.putExtra("question", question);
                    intent.putExtra("status", ((PlayComplete)result.getResult()).getStatus());
                    // The list is chosen by reply status and the cache's qusetionsataus: 2 with 3
                    // rebuilds it from the cache's stored qids, 1 with 2 uses the reply's qts, and
                    // 1 with 3 replaces the restored question with the reply's first one.
                    if (((PlayComplete)result.getResult()).getStatus() == 2 && activity.playCache.getQusetionsataus() == 3) {
                        ArrayList arraylist = new ArrayList();
                        // Example: a questions value of "12,15" gives two lookups; a qid whose row
                        // is missing or whose lookup throws is skipped, so the list can be shorter
                        // than the id list.
                        String as[] = activity.playCache.getQuestions().split(",");
                        int i = as.length;
                        int j = 0;
                        while (j < i) {
                            String qid = as[j];
                            try {
                                Question question1 = (Question)activity.dbUtils.findFirst(Selector.from(Question.class).where("qid", "=", qid));
                                question1.setAws(activity.dbUtils.findAll(Selector.from(Answer.class).where("qid", "=", qid)));
                                arraylist.add(question1);
                            } catch (Exception exception1) { }
                            j++;
                        }
                        intent.putExtra("questions", arraylist);
                    } else
                    if (activity.playCache.getQusetionsataus() == 1 && ((PlayComplete)result.getResult()).getStatus() == 2) {
                        intent.putExtra("questions", ((PlayComplete)result.getResult()).getQts());
                        intent.putExtra("question", (Serializable)((PlayComplete)result.getResult()).getQts().get(0));
                    } else
                    if (((PlayComplete)result.getResult()).getStatus() == 1 && activity.playCache.getQusetionsataus() == 3)
                        intent.putExtra("question", (Serializable)((PlayComplete)result.getResult()).getQts().get(0));
                }
                // Read after the branches, so this is the playid just set on a restored question
                // or, when question was null, the cache's earlier playid.
                intent.putExtra("playid", activity.playCache.getPlayid());
            } else {
                // No usable cache: a new PlayCache is built as in the 101 case and the reply
                // supplies the question; only code 103 also sends the whole qts list.
                activity.playCache = new PlayCache();
                activity.playCache.setPlayid(((PlayComplete)result.getResult()).getPlayid());
                String cacheUserid = (String)PrefsUtil.get(DeliveryApplication.getInstance(), "userid", "");
                if (TextUtils.isEmpty(cacheUserid))
                    cacheUserid = (new StringBuilder("temp_")).append(HashUtils.hash(ResponseUtils.getDeviceId())).toString();
                activity.playCache.setUserid(cacheUserid);
                activity.playCache.setVideoid(activity.videoId);
                if (((PlayComplete)result.getResult()).getCode() == 103)
                    intent.putExtra("questions", ((PlayComplete)result.getResult()).getQts());
                intent.putExtra("question", (Serializable)((PlayComplete)result.getResult()).getQts().get(0));
                intent.putExtra("playid", activity.playCache.getPlayid());
                intent.putExtra("status", ((PlayComplete)result.getResult()).getStatus());
            }
            // Both paths send the current playCache and videoId, so QuestionActivity receives the
            // cache as it was changed above.
            intent.putExtra("playcache", activity.playCache);
            intent.putExtra("videoid", activity.videoId);
            activity.startActivity(intent);
        } else
        if (((PlayComplete)result.getResult()).getCode() == 104) {
            // Code 104: the playid is recorded first, so it is kept even when the award list turns
            // out to be empty.
            activity.currentPlayId = ((PlayComplete)result.getResult()).getPlayid();
            List<Goods> list = ((PlayComplete)result.getResult()).getAward();
            // A null or empty award list ends with a toast; the award dialog opens only when at
            // least one award exists.
            if (list == null || list.size() == 0) {
                ColorToast.showLong("\u672C\u89C6\u9891\u6CA1\u6709\u5956\u54C1\uFF0C\u8BF7\u9009\u62E9\u5176\u4ED6\u89C6\u9891\u89C2\u770B");
                return;
            }
            String message;
            // The message depends on list size: exactly one award gets one prompt, and two or more
            // get the prompt to choose one.
            if (((PlayComplete)result.getResult()).getAward().size() == 1)
                message = "\u606D\u559C\u60A8\u83B7\u5F97\u5956\u52B1\uFF0C\u8BF7\u70B9\u51FB\u9886\u53D6";
            else
                message = "\u606D\u559C\u60A8\u83B7\u5F97\u4EE5\u4E0B\u5956\u52B1\uFF0C\u8BF7\u9009\u62E9\u4E00\u9879\u9886\u53D6";
            // The choice goes to VideoDetailActivity$13$2, which checks for a selection and a
            // stored userid before claiming.
            DialogFactory.showGoodsDialog(activity, message, list, false, "\u786E\u5B9A", "", new VideoDetailActivity$13$2(this));
        } else
        if (((PlayComplete)result.getResult()).getCode() == 105) {
            // Code 105 shows the server message and opens LoginActivity at once; code 107 asks
            // first and opens it through VideoDetailActivity$13$3; any other code only shows the
            // server message.
            ColorToast.showLong(result.getMsg());
            Intent intent1 = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent1);
        } else
        if (((PlayComplete)result.getResult()).getCode() == 107)
            DialogFactory.showConfirmDialog(activity, "\u767B\u5F55\u540E\u624D\u80FD\u518D\u6B21\u89C2\u770B\uFF0C\u662F\u5426\u767B\u5F55\uFF1F", true, "\u767B\u5F55", "\u53D6\u6D88", new VideoDetailActivity$13$3(this));
        else
            ColorToast.showLong(result.getMsg());
    }

    /**
     * Token removal resets the loading dialog and play button just as cancellation and failure do.
     */
    @Override
    public void onTokenRemove() {
        activity.loadingDialog.dismiss();
        activity.playButton.setVisibility(View.VISIBLE);
    }

    final VideoDetailActivity activity;
}
