/*
 * Runs one screen of the quiz that follows a video: it shows a single question with a one-second
 * countdown, collects the user's picks and submits them, then opens the next question, an award
 * dialog or a closing prompt, depending on the server reply. Each new question is a fresh instance
 * of this activity, launched with the same intent extras ("question", "questions", "videoid",
 * "playid", "status", "count", "playcache") before the current one finishes. A PlayCache row in
 * the local "play" database is rewritten as the quiz goes (status, current question, remaining
 * time, cached answers). In status 3, answers to the earlier questions of a batch are held in the
 * cache and sent together once the last one is answered. Winning an award leads through a
 * location-permission check and a one-shot location fix to the reward claim request.
 */
package com.dalvoza.lifevideo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.adapter.AnswerAdapter;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.Answer;
import com.dalvoza.lifevideo.bean.Award;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.bean.NotifyAward;
import com.dalvoza.lifevideo.bean.PlayCache;
import com.dalvoza.lifevideo.bean.PlayComplete;
import com.dalvoza.lifevideo.bean.Question;
import com.dalvoza.lifevideo.bean.RefreashVideo;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.view.AwardClickListener;
import com.dalvoza.lifevideo.view.AwardDialog;
import com.dalvoza.lifevideo.view.CommonDialog;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;

public class ActivityQuestionActivity extends Activity {
    /**
     * The whole batch of questions, read from the "questions" extra; submitAnswers only indexes it
     * when status is 3.
     */
    ArrayList<Question> questions;
    Question question;
    String videoId;
    String playId;
    /**
     * Quiz mode from the "status" extra, -1 if absent; onCreate turns 2 into 3 after caching the
     * batch, so later code sees 3 for every batch screen.
     */
    int status;
    PlayCache playCache;
    TextView timeText;
    LoadingDialog loadingDialog;
    TextView okButton;
    AnswerAdapter answerAdapter;
    DbUtils dbUtils;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
    /**
     * Number handed on to the next screen through the "count" extra; it is incremented only when
     * the server answers with status 1 or 3.
     */
    int count;
    private AMapLocationClient locationClient;
    AwardDialog awardDialog;
    /**
     * Set once a submit starts; onRestart and the confirm dialog's dismiss listener check it so
     * the countdown does not restart after the answer has gone out.
     */
    boolean submitting;
    /**
     * Set when the user accepts the confirm dialog, so that its dismiss listener does not resume
     * the countdown that submitAnswers has just stopped.
     */
    boolean confirmed;
    /**
     * The answer whose flag is 1, filled by the loop in onCreate; if several answers carry the
     * flag, the last one wins.
     */
    Answer correctAnswer;
    boolean hasCorrectAnswer;
    /**
     * Seconds left on the countdown, first set from question.getTime(); the timer handler lowers
     * it by one per message.
     */
    int remainingSeconds;
    /**
     * The user's current picks, in tap order. Single-choice questions keep at most one entry; type
     * 3 questions toggle entries in and out.
     */
    List<Answer> selectedAnswers = new ArrayList<>();

    /**
     * Countdown driven by message 0 on the main looper: each message takes one second off and
     * posts the next one a second later. Every path that stops the timer does so with
     * removeMessages(0), so there must never be more than one message 0 pending.
     */
    Handler timerHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            remainingSeconds--;
            if (remainingSeconds <= 0) {
                // At zero, a type 1 question that has a flagged answer, with a different first
                // pick, asks for confirmation first; if the user cancels, the flagged answer is
                // submitted in place of the pick rather than nothing.
                if (hasCorrectAnswer && question.getType() == 1 && selectedAnswers != null && selectedAnswers.size() > 0
                        && selectedAnswers.get(0).getFlag() != 1) {
                    DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, "与您之前的信息不符，每人只能修改有限次数，确定修改？", true, "确定", "取消", new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog dialog) {
                            submitAnswers();
                        }
                    }).setCancelListener(new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog dialog) {
                            selectedAnswers.clear();
                            selectedAnswers.add(correctAnswer);
                            submitAnswers();
                        }
                    });
                } else {
                    submitAnswers();
                }
                return;
            }
            // The tick sound (id 5) plays on each of the last five seconds, for example at 5, 4,
            // 3, 2 and 1.
            if (remainingSeconds <= 5) {
                playSound(5, 0);
            }
            timeText.setText(remainingSeconds + "");
            // The remaining time is saved on every tick, so the cached play keeps the latest
            // value; a failed database write is ignored and the countdown goes on.
            playCache.setCurrenttime(remainingSeconds);
            try {
                dbUtils.update(playCache, "currenttime");
            } catch (Exception e) {
            }
            // Only here is the next tick scheduled; the early return at zero leaves the chain
            // stopped.
            timerHandler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    /**
     * Stops the countdown, joins the picks into one answer string and either moves to the next
     * batch question locally or sends the answers to the server; the reply's code and status
     * decide which screen or dialog comes next.
     */
    void submitAnswers() {
        playSound(1, 0);
        // The OK button stays disabled while the request is in flight; onFailure and onCancelled
        // enable it again.
        okButton.setClickable(false);
        timerHandler.removeMessages(0);
        submitting = true;
        List<String> qids = new ArrayList<>();
        List<String> answerids = new ArrayList<>();
        List<Integer> types = new ArrayList<>();
        // Multiple choices are joined with '|', and "-1" stands for no selection.
        String picks = "";
        for (Answer answer : selectedAnswers) {
            picks = picks + answer.getAnswerid() + "|";
        }
        // Example: picks with ids 7 and 9 build "7|9|", and the trailing bar is cut to give "7|9";
        // with no picks the string is empty and becomes "-1".
        picks = picks.length() > 0 ? picks.substring(0, picks.length() - 1) : "-1";
        // Batch mode: the answer is appended to the cached list, and the server is only called
        // once the list holds one entry per question.
        if (status == 3) {
            // Answers of earlier questions are cached comma-separated.
            String answers = playCache.getAnswers() + picks + ",";
            // String.split drops the trailing empty entry. Example: a cached "a," plus "b|c" gives
            // "a,b|c," and splits into 2 entries; with 3 questions this is not the last one.
            String[] answerList = answers.split(",");
            // Not the last question: the longer list is saved and the question whose index equals
            // the count of cached answers opens next, for example questions.get(2) after two
            // answers.
            if (answerList.length != questions.size()) {
                playCache.setAnswers(answers);
                try {
                    dbUtils.update(playCache, "answers");
                } catch (Exception e) {
                }

                Intent intent = new Intent(this, ActivityQuestionActivity.class);
                intent.putExtra("question", questions.get(answers.split(",").length));
                intent.putExtra("questions", questions);
                intent.putExtra("videoid", videoId);
                intent.putExtra("playid", playId);
                intent.putExtra("status", status);
                intent.putExtra("playcache", playCache);
                startActivity(intent);
                finish();
                return;
            } else {
                // Last question: each question's id and type is paired, by index, with its cached
                // answer string for one combined submit.
                for (int i = 0; i < questions.size(); i++) {
                    qids.add(questions.get(i).getQid());
                    types.add(questions.get(i).getType());
                    answerids.add(answerList[i]);
                }
            }
        } else {
            qids.add(question.getQid());
            types.add(question.getType());
            // In single mode all selections are sent, as in the batch path above.
            answerids.add(picks);
        }
        loadingDialog.show();
        // The three lists are parallel: index i of qids, answerids and types all describe the same
        // question.
        ApiClient.getInstance().submitAnswers(videoId, playId, status, qids, answerids, types, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog.dismiss();
                final Result<PlayComplete> result = new Gson().fromJson(responseInfo.result, new TypeToken<Result<PlayComplete>>() {
                }.getType());
                // Code 1 means the reply carries a next step. Status 4 is the final award, status
                // 2 previews prizes ahead of the batch round, and status 1 or 3 moves on to the
                // next question.
                if (result.getResult().getCode() == 1) {
                    // The cache status is set to 3 here but not written to the database; it only
                    // travels with the PlayCache object.
                    if (result.getResult().getStatus() == 4) {
                        playCache.setStatus(3);
                        playSound(3, 0);
                        String prompt = "恭喜您获得以下奖励，请选择一项领取";
                        if (result.getResult().getAward() != null && result.getResult().getAward().size() != 0) {
                            if (result.getResult().getAward().size() == 1) {
                                prompt = "恭喜您获得奖励，请点击领取";
                            }
                            // The award dialog cannot go on without a chosen prize; a user who is
                            // not logged in is asked to log in first, and a logged-in user goes on
                            // to requestLocation.
                            DialogFactory.showGoodsDialog(ActivityQuestionActivity.this, prompt, result.getResult().getAward(), false, "确定", "", new AwardClickListener() {
                                @Override
                                public void onAwardClick(AwardDialog dialog, Goods goods) {
                                    if (goods == null) {
                                        ColorToast.showLong("请选择奖品");
                                        return;
                                    }
                                    // An empty stored "userid" is taken to mean that no one is
                                    // logged in.
                                    if (TextUtils.isEmpty((String) PrefsUtil.get(DeliveryApplication.getInstance(), "userid", ""))) {
                                        DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, "登录后才能领奖噢", true, "去登录", "", new DialogActionListener() {
                                            @Override
                                            public void onDialogAction(Dialog dialog) {
                                                dialog.dismiss();
                                                Intent intent = new Intent(ActivityQuestionActivity.this, LoginActivity.class);
                                                startActivity(intent);
                                            }
                                        }).setCancelListener(new DialogActionListener() {
                                            @Override
                                            public void onDialogAction(Dialog dialog) {
                                                dialog.dismiss();
                                                // Declining to log in sets
                                                // VideoActionDetailActivity.resumeState to 1 and
                                                // closes this screen.
                                                VideoActionDetailActivity.resumeState = 1;
                                                finish();
                                            }
                                        });
                                    } else {
                                        requestLocation(goods, dialog);
                                    }
                                }
                            });
                            // The countdown stops while the award dialog is open, so the timer
                            // cannot submit a second time.
                            timerHandler.removeMessages(0);
                        } else {
                            DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, "很遗憾，奖励已领取完毕，请等候补充奖励", false, "我知道啦", "", new DialogActionListener() {
                                @Override
                                public void onDialogAction(Dialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    } else if (result.getResult().getStatus() == 2) {
                        // Status 2 lists the prizes up for grabs; the dialog's button opens the
                        // first question of the batch sent in qts, passed on with status 2.
                        String prompt = "恭喜您挑战成功，继续答题将有机会获得以下其中一项奖励";
                        if (result.getResult().getAward() != null && result.getResult().getAward().size() != 0) {
                            if (result.getResult().getAward().size() == 1) {
                                prompt = "恭喜您挑战成功，继续答题将有机会获得以下奖励";
                            }
                            // The dialog is kept in awardDialog so that onEventMainThread can
                            // rewire its button once a login event arrives.
                            awardDialog = DialogFactory.showGoodsDialog(ActivityQuestionActivity.this, prompt, result.getResult().getAward(), false, "知道了", "", new AwardClickListener() {
                                @Override
                                public void onAwardClick(AwardDialog dialog, Goods goods) {
                                    dialog.dismiss();
                                    finish();
                                    Intent intent = new Intent(ActivityQuestionActivity.this, ActivityQuestionActivity.class);
                                    intent.putExtra("question", result.getResult().getQts().get(0));
                                    intent.putExtra("questions", result.getResult().getQts());
                                    intent.putExtra("videoid", result.getResult().getVideoid());
                                    intent.putExtra("playid", result.getResult().getPlayid());
                                    intent.putExtra("status", result.getResult().getStatus());
                                    intent.putExtra("playcache", playCache);
                                    startActivity(intent);
                                }
                            });
                            awardDialog.setBackgroundRes(R.drawable.image_award_bg2);
                            // A user who is not logged in gets a button that opens LoginActivity
                            // instead of continuing; after login the FirstEvent handler swaps it
                            // back.
                            if (TextUtils.isEmpty((String) PrefsUtil.get(DeliveryApplication.getInstance(), "userid", ""))) {
                                awardDialog.setOkImageResource(R.drawable.btn_wdl);
                                awardDialog.setAwardClickListener(new AwardClickListener() {
                                    @Override
                                    public void onAwardClick(AwardDialog dialog, Goods goods) {
                                        Intent intent = new Intent(ActivityQuestionActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                awardDialog.setOkImageResource(R.drawable.btn_jxdt);
                            }
                            awardDialog.clearClickListeners();
                        } else {
                            DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, "很遗憾，奖励已领取完毕，请等候补充奖励", false, "我知道啦", "", new DialogActionListener() {
                                @Override
                                public void onDialogAction(Dialog dialog) {
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    } else if (result.getResult().getStatus() == 1 || result.getResult().getStatus() == 3) {
                        // finish comes before startActivity, but the intent still uses fields of
                        // this instance, which stay readable after finish.
                        finish();
                        if (result.getResult().getStatus() != 3) {
                            ColorToast.showLong("正确，进入下一题");
                        }
                        // Only this path increments count; the 105 and 106 paths pass count on
                        // unchanged.
                        count++;
                        timerHandler.removeMessages(0);
                        Intent intent = new Intent(ActivityQuestionActivity.this, ActivityQuestionActivity.class);
                        intent.putExtra("question", result.getResult().getQts().get(0));
                        intent.putExtra("videoid", result.getResult().getVideoid());
                        intent.putExtra("playid", result.getResult().getPlayid());
                        intent.putExtra("status", result.getResult().getStatus());
                        intent.putExtra("count", count);
                        intent.putExtra("playcache", playCache);
                        startActivity(intent);
                    }
                } else if (result.getResult().getCode() != 104
                        && result.getResult().getCode() != 103) {
                    // Codes 105 and 106 mean a wrong answer that still lets the user go on; code
                    // 109 is a timeout; any other code abandons the play on the server.
                    if (result.getResult().getCode() != 105
                            && result.getResult().getCode() != 106) {
                        // Timeout: the cache status is reset to 0 and the user is sent back to
                        // watch the video again.
                        if (result.getResult().getCode() == 109) {
                            playCache.setStatus(0);
                            try {
                                dbUtils.update(playCache, "status");
                            } catch (Exception e) {
                            }
                            DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, "本次答题超时，请重新观看视频", false, "知道了", "", new DialogActionListener() {
                                @Override
                                public void onDialogAction(Dialog dialog) {
                                    VideoActionDetailActivity.resumeState = 1;
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        } else {
                            // Any other error code: the wrong-answer sound plays, the cache is
                            // reset, the server is told to abandon the play, and the server's
                            // message is shown.
                            playSound(2, 0);
                            playCache.setStatus(0);
                            try {
                                dbUtils.update(playCache, "status");
                            } catch (Exception e) {
                            }
                            // The abandon request is fire-and-forget; its callbacks do nothing.
                            abandonPlay(playId);
                            DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, result.getMsg(), false, "知道了", "", new DialogActionListener() {
                                @Override
                                public void onDialogAction(Dialog dialog) {
                                    VideoActionDetailActivity.resumeState = 1;
                                    dialog.dismiss();
                                    finish();
                                }
                            });
                        }
                        timerHandler.removeMessages(0);
                    } else {
                        // Codes 105 and 106 both play sound id 4 and stop the timer. When the
                        // reply status is 3, neither branch below runs and this screen stays open.
                        playSound(4, 0);
                        timerHandler.removeMessages(0);
                        // Code 105 moves straight on to the next question with a toast.
                        if (result.getResult().getStatus() != 3) {
                            if (result.getResult().getCode() == 105) {
                                ColorToast.showLong("正确，进入下一题");
                                finish();
                                Intent intent = new Intent(ActivityQuestionActivity.this, ActivityQuestionActivity.class);
                                intent.putExtra("question", result.getResult().getQts().get(0));
                                intent.putExtra("videoid", result.getResult().getVideoid());
                                intent.putExtra("playid", result.getResult().getPlayid());
                                intent.putExtra("status", result.getResult().getStatus());
                                intent.putExtra("count", count);
                                intent.putExtra("playcache", playCache);
                                startActivity(intent);
                            }
                        }
                        if (result.getResult().getStatus() != 3) {
                            if (result.getResult().getCode() == 106) {
                                // Code 106 first saves the next question into the cache, then lets
                                // the user either continue with it or go back to the video and
                                // abandon the play.
                                saveQuestionState(result.getResult().getStatus(), result.getResult().getQts().get(0));
                                DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, "太可惜了，答错了", true, "继续答题", "重看视频", new DialogActionListener() {
                                    @Override
                                    public void onDialogAction(Dialog dialog) {
                                        dialog.dismiss();
                                        finish();
                                        Intent intent = new Intent(ActivityQuestionActivity.this, ActivityQuestionActivity.class);
                                        intent.putExtra("question", result.getResult().getQts().get(0));
                                        intent.putExtra("videoid", result.getResult().getVideoid());
                                        intent.putExtra("playid", result.getResult().getPlayid());
                                        intent.putExtra("status", result.getResult().getStatus());
                                        intent.putExtra("count", count);
                                        intent.putExtra("playcache", playCache);
                                        startActivity(intent);
                                    }
                                }).setCancelListener(new DialogActionListener() {
                                    @Override
                                    public void onDialogAction(Dialog dialog) {
                                        dialog.dismiss();
                                        VideoActionDetailActivity.resumeState = 1;
                                        abandonPlay(playId);
                                        finish();
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // Codes 103 and 104 end the attempt. In batch mode the message differs, a
                    // RefreashVideo event is posted, and closing also sets
                    // VideoActionDetailActivity.loginPending.
                    playSound(2, 0);
                    playCache.setStatus(0);
                    try {
                        dbUtils.update(playCache, "status");
                    } catch (Exception e) {
                    }
                    String message = "答错题目过多，请重新观看视频";
                    // Compares the field status, not the status in the reply, so the branch
                    // depends on the mode this screen was opened in.
                    if (status == 3) {
                        message = "很遗憾您未获得奖励，继续加油";
                        EventBus.getDefault().post(new RefreashVideo(videoId));
                    }
                    DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, message, false, "知道了", "继续", new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog dialog) {
                            VideoActionDetailActivity.resumeState = 1;
                            if (status == 3) {
                                VideoActionDetailActivity.loginPending = true;
                            }
                            finish();
                            dialog.dismiss();
                        }
                    });
                }
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                loadingDialog.dismiss();
                ColorToast.showLong("请重试");
                okButton.setClickable(true);
            }

            @Override
            public void onTokenRemove() {
                loadingDialog.dismiss();
                submitting = false;
            }

            @Override
            public void onCancelled() {
                super.onCancelled();
                okButton.setClickable(true);
            }
        });
    }

    /**
     * Records the next question as the cached one, with cache status 2 and the given quiz status,
     * and stores the question and its answers in their own tables. Each answer is tagged with the
     * question id before saving so that it can be found by qid later. Any database error drops the
     * rest of the saves without notice.
     */
    private void saveQuestionState(int status, Question question) {
        playCache.setStatus(2);
        playCache.setQusetionsataus(status);
        playCache.setQusetion(question);
        playCache.setQid(question.getQid());
        try {
            dbUtils.update(playCache, "status", "qid", "qusetionsataus");
            dbUtils.saveOrUpdate(question);
            for (Answer answer : question.getAws()) {
                answer.setQid(question.getQid());
                dbUtils.saveOrUpdate(answer);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Request code that onRequestPermissionsResult matches to route the permission reply back to
     * requestLocation.
     */
    private final int LOCATION_REQUEST_CODE = 16;
    private Goods pendingGoods;
    private AwardDialog pendingAwardDialog;

    /**
     * Needs coarse-location permission before it can claim a prize; with permission it takes a
     * single high-accuracy fix and sends the prize id, play ids and coordinates to claimReward.
     * The server's reply then decides which screen opens: payment, a web page, or a success toast.
     */
    private void requestLocation(final Goods goods, final AwardDialog dialog) {
        // No permission yet: either explain and offer the location settings screen, or ask for the
        // permission and keep the goods and dialog so the claim can go on after the reply.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, "开启定位才有机会获得奖品，请允许本软件使用定位服务", true, "去设置", "取消", new DialogActionListener() {
                    @Override
                    public void onDialogAction(Dialog dialog) {
                        dialog.dismiss();
                        Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(i);
                    }
                });
            } else {
                // These are read back in onRequestPermissionsResult, since requestPermissions
                // returns at once and the answer comes in a separate callback.
                pendingGoods = goods;
                pendingAwardDialog = dialog;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, LOCATION_REQUEST_CODE);
            }
        } else {
            // A new client is created for each claim attempt; setOnceLocation(true) makes it
            // report one fix and stop.
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            loadingDialog.show();
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // Only error code 0 goes on to the claim. Code 12 offers the location settings
                    // screen, and every other code shows a toast, with a separate message for code
                    // 13.
                    if (location != null) {
                        if (location.getErrorCode() == 0) {
                            double latitude = location.getLatitude();
                            double longitude = location.getLongitude();
                            final Award award = new Award();
                            Gson gson = new Gson();
                            award.setPlayid(playId);
                            // Both playid setters get the same value, so the JSON carries it under
                            // each of the two property names that Award defines.
                            award.setPlayId(playId);
                            award.setVideoid(videoId);
                            award.setAwardid(goods.getAwardid());
                            award.setCityname(location.getCity());
                            award.setProvincename(location.getProvince());
                            // The fix is also handed to ApiClient through setLocation, alongside
                            // the claim below.
                            ApiClient.getInstance().setLocation(longitude, latitude, location.getProvince(), location.getCity());
                            Award.Gps gps = award.new Gps();
                            gps.setLatitude(latitude);
                            gps.setLongitude(longitude);
                            award.setGps(gps);
                            String json = gson.toJson(award);
                            // Gson serialises the Award, with its inner Gps object, into the JSON
                            // body of the claim.
                            ApiClient.getInstance().claimReward(json, new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    loadingDialog.dismiss();
                                    final Result<PlayComplete> result = new Gson().fromJson(responseInfo.result, new TypeToken<Result<PlayComplete>>() {
                                    }.getType());
                                    // A successful claim clears the cached play (status 0) and
                                    // closes the prize dialog; what follows depends on the goods
                                    // type: 3 opens AwardPayActivity, 5 fetches a URL, and any
                                    // other type finishes at once.
                                    if (result.getResult().getCode() == 1) {
                                        playCache.setStatus(0);
                                        try {
                                            dbUtils.update(playCache, "status");
                                        } catch (Exception e) {
                                        }
                                        dialog.dismiss();
                                        if (goods.getType() == 3) {
                                            award.setAward(goods);
                                            award.setTaketype(goods.getType());
                                            Intent intent = new Intent(ActivityQuestionActivity.this, AwardPayActivity.class);
                                            intent.putExtra("award", award);
                                            intent.putExtra("orderid", result.getResult().getOrderid());
                                            intent.putExtra("avaiaccount", result.getResult().getAvaiaccount());
                                            startActivity(intent);
                                            VideoActionDetailActivity.resumeState = 2;
                                            VideoActionDetailActivity.pendingMessage = result.getResult().getRankmsg();
                                            finish();
                                        } else if (goods.getType() == 5) {
                                            // Type 5 makes a second request for a URL, sending
                                            // device info, and shows it in BannerActivity titled
                                            // with the goods name.
                                            String device = ResponseUtils.getDeviceInfo();
                                            loadingDialog.show();
                                            ApiClient.getInstance().getUrlAward(1, goods.getAwardid(), device, new RequestCallBack<String>() {
                                                @Override
                                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                                    loadingDialog.dismiss();
                                                    if (ResponseUtils.isSuccess(responseInfo.result)) {
                                                        JSONObject object = null;
                                                        try {
                                                            object = new JSONObject(responseInfo.result);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        // The URL comes from the "url" field inside the
                                                        // reply's "result" object.
                                                        String url = object.optJSONObject("result").optString("url");
                                                        Intent intent = new Intent(ActivityQuestionActivity.this, BannerActivity.class);
                                                        intent.putExtra("title", goods.getName());
                                                        intent.putExtra("url", url);
                                                        startActivity(intent);
                                                        VideoActionDetailActivity.resumeState = 2;
                                                        VideoActionDetailActivity.pendingMessage = result.getResult().getRankmsg();
                                                        finish();
                                                    } else {
                                                        ColorToast.showLong(ResponseUtils.getErrorMessage(responseInfo.result));
                                                    }
                                                }

                                                @Override
                                                public void onFailure(HttpException e, String msg) {
                                                    loadingDialog.dismiss();
                                                    ColorToast.showLong("领奖失败。请重新领取");
                                                }

                                                @Override
                                                public void onTokenRemove() {
                                                    loadingDialog.dismiss();
                                                }
                                            });
                                        } else {
                                            // Other goods types finish here; a FirstEvent with
                                            // "login" is posted, which this class's own handler
                                            // also listens for.
                                            EventBus.getDefault().post(new FirstEvent("login"));
                                            ColorToast.showLong("恭喜您，领奖成功！");
                                            VideoActionDetailActivity.resumeState = 2;
                                            VideoActionDetailActivity.pendingMessage = result.getResult().getRankmsg();
                                            finish();
                                        }
                                        // These posts run for every successful claim, whatever the
                                        // goods type; a NotifyAward is posted only when the reply
                                        // contains one.
                                        EventBus.getDefault().post(new RefreashVideo(videoId));
                                        NotifyAward notifyaward = result.getResult().getNotifyaward();
                                        if (notifyaward != null) {
                                            EventBus.getDefault().post(notifyaward);
                                        }
                                    } else {
                                        // Failed claim: 108 means the prizes are gone, 888 marks
                                        // this prize unavailable, 109 is a timeout and 111
                                        // requires a bound phone; any other code shows the
                                        // server's message.
                                        if (result.getResult().getCode() == 108) {
                                            DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, "很遗憾，奖励已领取完毕，请等候补充奖励", false, "知道了", "", new DialogActionListener() {
                                                @Override
                                                public void onDialogAction(Dialog dialog) {
                                                    dialog.dismiss();
                                                    VideoActionDetailActivity.resumeState = 2;
                                                    VideoActionDetailActivity.loginPending = true;
                                                    finish();
                                                }
                                            });
                                        } else if (result.getResult().getCode() == 888) {
                                            // Code 888 keeps the prize dialog open, greys out the
                                            // chosen goods and returns, so the user can pick
                                            // another prize.
                                            ColorToast.showLong(result.getMsg());
                                            goods.setDisable(true);
                                            dialog.updateCheckmarks();
                                            return;
                                        } else if (result.getResult().getCode() == 109) {
                                            DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, "本次答题超时，请重新观看视频", false, "知道了", "", new DialogActionListener() {
                                                @Override
                                                public void onDialogAction(Dialog dialog) {
                                                    dialog.dismiss();
                                                    VideoActionDetailActivity.resumeState = 1;
                                                    finish();
                                                }
                                            });
                                        } else if (result.getResult().getCode() == 111) {
                                            DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, "绑定手机号之后才能领奖", true, "去绑定", "取消", new DialogActionListener() {
                                                @Override
                                                public void onDialogAction(Dialog dialog) {
                                                    dialog.dismiss();
                                                    Intent intent = new Intent(ActivityQuestionActivity.this, BoundPhoneActivity.class);
                                                    startActivity(intent);
                                                }
                                            }).setCancelListener(new DialogActionListener() {
                                                @Override
                                                public void onDialogAction(Dialog dialog) {
                                                    dialog.dismiss();
                                                    VideoActionDetailActivity.resumeState = 1;
                                                    finish();
                                                }
                                            });
                                            return;
                                        } else {
                                            DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, result.getMsg(), false, "我知道啦", "", new DialogActionListener() {
                                                @Override
                                                public void onDialogAction(Dialog dialog) {
                                                    dialog.dismiss();
                                                    VideoActionDetailActivity.resumeState = 2;
                                                    VideoActionDetailActivity.loginPending = true;
                                                    finish();
                                                }
                                            });
                                            return;
                                        }
                                        // Reached only after the 108 and 109 prompts; every other
                                        // failure branch has already returned.
                                        dialog.dismiss();
                                    }
                                }

                                @Override
                                public void onFailure(HttpException e, String msg) {
                                    loadingDialog.dismiss();
                                    ColorToast.showLong("领奖失败。请重新领取");
                                }

                                @Override
                                public void onTokenRemove() {
                                    loadingDialog.dismiss();
                                }
                            });
                        } else if (location.getErrorCode() == 12) {
                            // Error code 12 leads to the system location settings, or, if the user
                            // cancels, closes with VideoActionDetailActivity.resumeState set to 1.
                            loadingDialog.dismiss();
                            DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, "开启GPS定位服务才能领奖噢~", true, "去设置", "取消", new DialogActionListener() {
                                @Override
                                public void onDialogAction(Dialog dialog) {
                                    dialog.dismiss();
                                    Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    startActivity(i);
                                }
                            }).setCancelListener(new DialogActionListener() {
                                @Override
                                public void onDialogAction(Dialog dialog) {
                                    dialog.dismiss();
                                    VideoActionDetailActivity.resumeState = 1;
                                    finish();
                                }
                            });
                        } else {
                            loadingDialog.dismiss();
                            // Error code 13 gets its own message pointing at the location
                            // permission; any other non-zero code asks the user to retry.
                            ColorToast.showLong(location.getErrorCode() == 13 ? "领奖失败，请检查定位权限" : "领奖失败，请重试");
                        }
                    }
                }
            });
            locationClient.startLocation();
        }
    }

    /**
     * Only LOCATION_REQUEST_CODE is handled. A grant retries requestLocation with the saved goods
     * and dialog and then clears them; a denial offers the location settings screen instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case LOCATION_REQUEST_CODE:
                // An empty grantResults array counts as a denial, so the saved goods stay in place
                // for a later attempt.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestLocation(pendingGoods, pendingAwardDialog);
                    pendingGoods = null;
                    pendingAwardDialog = null;
                } else {
                    DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, "开启定位才有机会获得奖品，请允许本软件使用定位服务", true, "去设置", "取消", new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog dialog) {
                            dialog.dismiss();
                            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            startActivity(i);
                        }
                    });
                }
                break;
        }
    }

    /**
     * Plays one of the five sounds loaded in onCreate (1 ok, 2 wrong, 3 award, 4 right, 5 time),
     * so sound must be one of those keys; loop is passed through to SoundPool, where 0 means play
     * once.
     */
    public void playSound(int sound, int loop) {
        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);

        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Volume follows the music stream's current level. Example: level 6 of a maximum 15 gives
        // 0.4 on both channels.
        float volumnRatio = volumnCurrent / audioMaxVolumn;

        soundPool.play(
                soundIds.get(sound),
                volumnRatio,
                volumnRatio,
                1,
                loop,
                1f);
    }

    /**
     * Tells the server to drop the given play and ignores the outcome, whether it succeeds, fails
     * or loses the token.
     */
    public void abandonPlay(String playId) {
        ApiClient.getInstance().abandonPlay(playId, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

            }

            @Override
            public void onFailure(HttpException e, String msg) {

            }

            @Override
            public void onTokenRemove() {

            }
        });
    }

    /**
     * Reads the extras, marks the cache as in-question (status 2) with the current question,
     * stores questions and answers locally, builds the title and answer list, and starts the
     * countdown. The "question" and "playcache" extras must be present, since both are
     * dereferenced straight away.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        EventBus.getDefault().register(this);
        // Opens the same local "play" database that every cache write in this class uses.
        dbUtils = DbUtils.create(this, "play");
        // Up to 5 streams can play at once. Loading is asynchronous, so a sound played before it
        // has finished loading may stay silent.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        this.soundIds = new HashMap<>();
        this.soundIds.put(1, soundPool.load(this, R.raw.ok, 1));
        this.soundIds.put(2, soundPool.load(this, R.raw.wrong, 1));
        this.soundIds.put(3, soundPool.load(this, R.raw.award, 1));
        this.soundIds.put(4, soundPool.load(this, R.raw.right, 1));
        this.soundIds.put(5, soundPool.load(this, R.raw.time, 1));
        // The instance joins the application's activity list and leaves it again in onDestroy.
        DeliveryApplication.getInstance().activities.add(this);
        question = (Question) getIntent().getSerializableExtra("question");
        questions = (ArrayList<Question>) getIntent().getSerializableExtra("questions");
        videoId = getIntent().getStringExtra("videoid");
        playId = getIntent().getStringExtra("playid");
        status = getIntent().getIntExtra("status", -1);
        count = getIntent().getIntExtra("count", 0);
        playCache = (PlayCache) getIntent().getSerializableExtra("playcache");
        playCache.setStatus(2);
        playCache.setQusetionsataus(status);
        playCache.setQusetion(question);
        playCache.setQid(question.getQid());
        timeText = (TextView) findViewById(R.id.tv_time);
        loadingDialog = new LoadingDialog(this, "");
        TextView titleText = (TextView) findViewById(R.id.tv_title);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        TextView tvZiliao = (TextView) findViewById(R.id.tv_ziliao);
        // Modes 2 and 3 are batch questions with their own styling. Entering with 2 stores every
        // question and its answers, records their ids as a comma-joined list, and switches the
        // mode to 3 for the rest of the batch.
        if (status == 2 || status == 3) {
            try {
                if (status == 2) {
                    status = 3;
                    String qids = "";
                    for (Question question : questions) {
                        qids = qids + question.getQid() + ",";
                        dbUtils.saveOrUpdate(question);
                        for (Answer answer : question.getAws()) {
                            answer.setQid(question.getQid());
                            dbUtils.saveOrUpdate(answer);
                        }
                    }
                    // Example: questions with ids q1 and q2 are saved as "q1,q2,", with a trailing
                    // comma.
                    playCache.setQuestions(qids);
                    playCache.setQusetionsataus(status);
                    dbUtils.update(playCache, "status", "qid", "qusetionsataus", "questions");
                } else {
                    dbUtils.update(playCache, "status", "qid", "qusetionsataus");
                }
            } catch (Exception e) {
            }
            tvZiliao.setVisibility(View.VISIBLE);
            titleText.setBackgroundResource(R.drawable.icon_bg_dati);
            titleText.setTextColor(Color.rgb(249, 190, 0));
            llBack.setBackgroundResource(R.drawable.image_question_bg);
            timeText.setBackgroundResource(R.drawable.icon_daojishi);
            timeText.setTextColor(Color.rgb(249, 190, 0));
        } else {
            try {
                dbUtils.update(playCache, "status", "qid", "qusetionsataus");
                dbUtils.saveOrUpdate(question);
                for (Answer answer : question.getAws()) {
                    answer.setQid(question.getQid());
                    dbUtils.saveOrUpdate(answer);
                }
            } catch (Exception e) {
            }

        }
        okButton = (TextView) findViewById(R.id.tv_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedAnswers.size() == 0) {
                    ColorToast.showLong("请选择答案");
                } else {
                    // Changing away from a flagged answer on a type 1 question needs confirmation;
                    // the countdown pauses while the dialog is up.
                    if (hasCorrectAnswer && question.getType() == 1 && selectedAnswers.get(0).getFlag() != 1) {
                        confirmed = false;
                        CommonDialog dialog = DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, "与您之前的信息不符，每人只能修改有限次数，确定修改？", true, "确定", "取消", new DialogActionListener() {
                            @Override
                            public void onDialogAction(Dialog dialog) {
                                submitAnswers();
                                confirmed = true;
                            }
                        });
                        // The timer is only paused while time remains; at zero the chain has
                        // already stopped.
                        if (remainingSeconds > 0) {
                            timerHandler.removeMessages(0);
                        }
                        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                // Dismissing without confirming resumes the countdown; if confirm
                                // was pressed, submitting is already set and the timer stays
                                // stopped.
                                if (remainingSeconds > 0 && !submitting && !confirmed) {
                                    timerHandler.sendEmptyMessageDelayed(0, 1000);
                                }
                            }
                        });
                    } else {
                        submitAnswers();
                    }
                }
            }
        });
        ListView listView = (ListView) findViewById(R.id.lv_answer);
        // Batch titles show "(多选)" after type 3 questions; other modes show the score after every
        // title.
        if (status == 2 || status == 3) {
            titleText.setText(question.getTitie());
            if (question.getType() == 3) {
                // Spans run from the end of the title to the end of the text. Example: for a title
                // of 5 characters the suffix from index 5 on is drawn at 0.7 size in orange.
                SpannableString spannableString = new SpannableString(question.getTitie() + "(多选)");
                RelativeSizeSpan smallSizeSpan = new RelativeSizeSpan(0.7f);
                spannableString.setSpan(smallSizeSpan, question.getTitie().length(), spannableString.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.argb(255, 204, 124, 10));
                spannableString.setSpan(redForegroundColorSpan, question.getTitie().length(), spannableString.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                titleText.setText(spannableString);
            }
        } else {
            SpannableString spannableString = new SpannableString(question.getTitie() + "（" + question.getScore() + "分）");
            RelativeSizeSpan smallSizeSpan = new RelativeSizeSpan(0.8f);
            spannableString.setSpan(smallSizeSpan, question.getTitie().length(), spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan redForegroundColorSpan = new ForegroundColorSpan(Color.argb(255, 249, 190, 0));
            spannableString.setSpan(redForegroundColorSpan, question.getTitie().length(), spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            titleText.setText(spannableString);
        }
        timeText.setText(question.getTime() + "");
        answerAdapter = new AnswerAdapter(ActivityQuestionActivity.this, question.getAws(), status);
        // Finds the flagged answer used by the confirmation checks.
        for (Answer answer : question.getAws()) {
            if (answer.getFlag() == 1) {
                hasCorrectAnswer = true;
                correctAnswer = answer;
            }
        }
        listView.setAdapter(answerAdapter);
        // The countdown starts from the question's time limit, and the first tick lands one second
        // later.
        remainingSeconds = question.getTime();
        timerHandler.sendEmptyMessageDelayed(0, 1000);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Type 3 questions toggle each tapped answer in or out; any other type replaces
                // the pick. The adapter gets the same list object every time.
                if (question.getType() == 3) {
                    if (selectedAnswers.contains(question.getAws().get(position))) {
                        selectedAnswers.remove(question.getAws().get(position));
                    } else {
                        selectedAnswers.add(question.getAws().get(position));
                    }
                } else {
                    selectedAnswers.clear();
                    selectedAnswers.add(question.getAws().get(position));
                }
                answerAdapter.setSelectedAnswers(selectedAnswers);
            }
        });

    }

    /**
     * Left empty, so the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Releases the sound pool and undoes the EventBus registration and activity-list entry made in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        soundPool.release();
        EventBus.getDefault().unregister(this);
        DeliveryApplication.getInstance().activities.remove(this);
        super.onDestroy();
    }

    /**
     * EventBus calls this on the main thread. A "login" event while the status 2 prize dialog is
     * shown swaps its button to "continue" and wires it to request the batch questions for this
     * video and play.
     */
    public void onEventMainThread(FirstEvent event) {
        if ("login".equals(event.getMsg()) && awardDialog != null) {
            awardDialog.setOkImageResource(R.drawable.btn_jxdt);
            awardDialog.setAwardClickListener(new AwardClickListener() {
                @Override
                public void onAwardClick(AwardDialog dialog, Goods goods) {
                    loadingDialog.show();
                    ApiClient.getInstance().answerVideo(videoId, playId, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            awardDialog.dismiss();
                            loadingDialog.dismiss();
                            Result<PlayComplete> result = new Gson().fromJson(responseInfo.result, new TypeToken<Result<PlayComplete>>() {
                            }.getType());
                            // Code 1 opens the first batch question with status 2, so the new
                            // screen caches the batch and switches to mode 3; any other code
                            // resets the cache and shows the server's message.
                            if (result.getResult().getCode() == 1) {
                                finish();
                                Intent intent = new Intent(ActivityQuestionActivity.this, ActivityQuestionActivity.class);
                                intent.putExtra("question", result.getResult().getQts().get(0));
                                intent.putExtra("questions", result.getResult().getQts());
                                intent.putExtra("videoid", result.getResult().getVideoid());
                                intent.putExtra("playid", result.getResult().getPlayid());
                                // Status 2 is fixed here rather than taken from the reply, which
                                // leads the new screen to cache the whole batch.
                                intent.putExtra("status", 2);
                                intent.putExtra("playcache", playCache);
                                startActivity(intent);
                            } else {
                                playCache.setStatus(0);
                                try {
                                    dbUtils.update(playCache, "status");
                                } catch (Exception e) {
                                }
                                DialogFactory.showConfirmDialog(ActivityQuestionActivity.this, result.getMsg(), false, "知道了", "", new DialogActionListener() {
                                    @Override
                                    public void onDialogAction(Dialog dialog) {
                                        VideoActionDetailActivity.resumeState = 1;
                                        dialog.dismiss();
                                        finish();
                                    }
                                });
                                timerHandler.removeMessages(0);
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String msg) {
                            loadingDialog.dismiss();
                            ColorToast.showLong("请重试");
                        }

                        @Override
                        public void onTokenRemove() {
                        }
                    });
                }
            });
        }
    }

    /**
     * Resumes the countdown paused in onStop, unless time has run out or a submit has started.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (remainingSeconds > 0 && !submitting) {
            timerHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * The countdown pauses while the screen is not visible and onRestart starts it again, so time
     * left on screen is not used up in the background.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (remainingSeconds > 0) {
            timerHandler.removeMessages(0);
        }
    }
}
