/*
 * Runs one timed quiz question as its own screen, and each answer moves to a fresh instance of the
 * same activity that is started with intent extras. A Handler tick counts the seconds down and
 * submits when they run out. The OK button submits early once an answer is picked. submitAnswers
 * posts the picks through ApiClient and chooses the next step from the returned code and status:
 * the next question, an award dialog, a retry prompt or closing. Progress is kept in a PlayCache
 * row that is updated column by column through DbUtils. requestLocation checks the location
 * permission, takes one location fix and then sends the reward claim.
 */
package com.dalvoza.lifevideo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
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
import java.util.Objects;

import de.greenrobot.event.EventBus;

/**
 * Every question is its own instance of this activity. Moving on finishes the current one and
 * starts a new one with the extras "question", "questions", "videoid", "playid", "status", "count"
 * and "playcache".
 */
public class QuestionActivity extends Activity {
    TextView timeView;
    Question question;
    ArrayList<Question> questions;
    DbUtils dbUtils;
    String videoId;
    String playId;
    /**
     * Read from the "status" extra, with -1 when it is absent. onCreate rewrites 2 to 3, so later
     * code sees 3 for the batched round.
     */
    int status;
    /**
     * Taken from the "count" extra, with 0 when it is absent. It is incremented and passed on by
     * the status 1 and 3 branch of submitAnswers.
     */
    int count;
    /**
     * The persisted progress record. Each change is written with dbUtils.update and only the named
     * columns, and any database exception is swallowed.
     */
    PlayCache playCache;
    TextView okButton;
    LoadingDialog loadingDialog;

    AwardDialog awardDialog;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;
    /**
     * Seconds left on the current question. It starts at question.getTime() and drops by one on
     * each timer tick.
     */
    int countdown;
    AnswerAdapter answerAdapter;
    /**
     * Request code for the location permission request; onRequestPermissionsResult reacts only to
     * this value.
     */
    private final int requestCode = 16; //定位权限返回码
    /**
     * Holds the chosen goods and its dialog while the permission request is open, so
     * onRequestPermissionsResult can resume the claim.
     */
    private Goods pendingGoods = null;
    private AwardDialog pendingDialog = null;

    /**
     * Questions of type 3 toggle entries in this list; other types keep at most one entry, set by
     * the item click listener.
     */
    List<Answer> selectedAnswers = new ArrayList<Answer>();
    /**
     * Drives the countdown with a single what=0 message that reschedules itself every 1000 ms. The
     * message is removed to pause or stop, and re-sent to resume.
     */
    Handler timerHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            countdown--;
            // When time runs out, the current picks are sent, or "-1" if there are none.
            if (countdown <= 0) {
                // With a flagged answer known and a type 1 question, a pick that lacks flag 1 asks
                // for confirmation first. "Confirm" sends the pick as it is, while "cancel" swaps
                // it for the flagged answer and sends that.
                if (hasCorrectAnswer && question.getType() == 1 && selectedAnswers != null && selectedAnswers.size() > 0 && selectedAnswers.get(0).getFlag() != 1) {
                    DialogFactory.showConfirmDialog(QuestionActivity.this, "与您之前的信息不符，每人只能修改有限次数，确定修改？", true, "确定", "取消", new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog whichDialog) {
                            submitAnswers();
                        }
                    }).setCancelListener(new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog whichDialog) {
                            selectedAnswers.clear();
                            selectedAnswers.add(correctAnswer);
                            submitAnswers();
                        }
                    });
                } else {
                    submitAnswers();
                }
            } else {
                // During the last five seconds (countdown 5 down to 1) sound 5 plays on every
                // tick.
                if (countdown <= 5) {
                    playSound(5, 0);
                }
                timeView.setText(countdown + "");
                // Stores the remaining seconds in the "currenttime" column on every tick; a failed
                // write is ignored and the tick goes on.
                playCache.setCurrenttime(countdown);
                try {
                    dbUtils.update(playCache, "currenttime");

                } catch (Exception e) {
                }
                // Schedules the next tick. Only this line keeps the countdown going, so removing
                // message 0 anywhere freezes it.
                timerHandler.sendEmptyMessageDelayed(0, 1000);
            }

        }
    };
    /**
     * Set after the OK-button confirm dialog submits, so its dismiss listener does not restart the
     * timer.
     */
    boolean skipAutoSubmit = false;
    /**
     * Set once a submit starts. onRestart and the confirm dialog's dismiss listener check it
     * before restarting the timer; only onTokenRemove clears it.
     */
    boolean submitting = false;
    /**
     * The answer of the current question with flag 1. If several answers carry the flag, the loop
     * in onCreate leaves the last one here.
     */
    Answer correctAnswer ;
    boolean hasCorrectAnswer = false;

    /**
     * Sends the current picks. In a status 3 round, picks are stored in the cache until every
     * question has one, and then all are sent in one request. Any other status sends only this
     * question. Sound 1 plays, the button is disabled and the timer stops before the request is
     * made.
     */
    final void submitAnswers() {
        playSound(1, 0);
        // The button stays unclickable until onFailure or onCancelled turns it back on.
        okButton.setClickable(false);
        timerHandler.removeMessages(0);
        submitting = true;

        // Parallel lists: entry i of qids, asids and types all describe the same question.
        List<String> qids = new ArrayList<String>();
        List<String> asids = new ArrayList<String>();
        List<Integer> types = new ArrayList<Integer>();
        // The choices joined with "|"; "-1" when nothing was selected, as for an expired timer.
        String picks = "";
        // Example: picks with ids 7 and 9 build "7|9|", and the next step trims it to "7|9". With
        // no pick the empty string becomes "-1".
        for (Answer answer : selectedAnswers) {
            picks = picks + answer.getAnswerid() + "|";
        }
        // Drops the last "|" of the joined choices.
        picks = picks.length() > 0 ? picks.substring(0, picks.length() - 1) : "-1";
        // Status 3 appends this question's picks to the comma-closed history in
        // playCache.getAnswers().
        if (status == 3) {
            // Each entry of the history is closed with ",".
            String answersHis = playCache.getAnswers() + picks + ",";

            // String.split drops trailing empty strings, so the history "7,8|9," splits into two
            // entries: one per answered question.
            String[] answerAarry = answersHis.split(",");
            // Fewer entries than questions means the round is not finished: the history is saved
            // and the next question opens.
            if (answerAarry.length != questions.size()) {
                playCache.setAnswers(answersHis);
                try {
                    dbUtils.update(playCache, "answers");

                } catch (Exception e) {
                }
                Intent intent = new Intent(QuestionActivity.this, QuestionActivity.class);
                // The next index equals the number of answered entries. For example, with three
                // questions and one answer so far, the history "7," gives index 1, the second
                // question.
                intent.putExtra("question", questions.get(answersHis.split(",").length));
                intent.putExtra("questions", questions);
                intent.putExtra("videoid", videoId);
                intent.putExtra("playid", playId);
                intent.putExtra("status", status);
                intent.putExtra("playcache", playCache);
                startActivity(intent);
                // Finishing right after the start keeps a single question screen on the stack.
                finish();
                return;
            }
            // All questions are answered, so the lists are filled in question order, and history
            // entry i lines up with question i.
            for (int i = 0; i < questions.size(); i++) {
                qids.add(questions.get(i).getQid());
                types.add(questions.get(i).getType());
                asids.add(answerAarry[i]);
            }
        } else {
            // Outside the batched round, only the current question and its picks are sent.
            qids.add(question.getQid());
            types.add(question.getType());
            asids.add(picks);
        }
        // The loading dialog is dismissed in onFailure, onSuccess and onTokenRemove.
        loadingDialog.show();
        ApiClient.getInstance().submitAnswers(videoId, playId, status, qids, asids, types, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
                loadingDialog.dismiss();
                ColorToast.showLong("请重试");
                okButton.setClickable(true);
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                loadingDialog.dismiss();
                // The reply is parsed into Result<PlayComplete>. Branches check
                // getResult().getCode() first and then, for code 1, getStatus().
                Result<PlayComplete> result = new Gson().fromJson(responseInfo.result, new TypeToken<Result<PlayComplete>>() {
                }.getType());
                if (result.getResult().getCode() == 1) {
                    // Status 4 offers the returned awards. Choosing one leads through the login
                    // check and then to requestLocation, which claims the award.
                    if (result.getResult().getStatus() == 4) {
                        // Changes only the in-memory cache status; this branch makes no database
                        // write.
                        playCache.setStatus(3);
                        playSound(3, 0);
                        String alertStr = "恭喜您获得以下奖励，请选择一项领取";
                        // An empty or missing award list falls through to a dialog that closes the
                        // screen.
                        if (result.getResult().getAward() != null && result.getResult().getAward().size() != 0) {
                            if (result.getResult().getAward().size() == 1) {
                                alertStr = "恭喜您获得奖励，请点击领取";
                            }
                            DialogFactory.showGoodsDialog(QuestionActivity.this, alertStr, result.getResult().getAward(), false, "确定", "", new AwardClickListener() {
                                @Override
                                public void onAwardClick(AwardDialog dialog, Goods selectedGoods) {
                                    // Nothing chosen keeps the dialog open with a prompt.
                                    if (selectedGoods == null) {
                                        ColorToast.showLong("请选择奖品");
                                        return;
                                    }
                                    // An empty stored "userid" is treated as logged out: the user
                                    // can go to login, or the screen closes.
                                    String token = (String) PrefsUtil.get(DeliveryApplication.getInstance(), "userid", "");
                                    if (TextUtils.isEmpty(token)) {
                                        DialogFactory.showConfirmDialog(QuestionActivity.this, "登录后才能领奖噢", true, "去登录", "",
                                                new DialogActionListener() {
                                                    @Override
                                                    public void onDialogAction(Dialog whichDialog) {
                                                        whichDialog.dismiss();
                                                        Intent goLogin = new Intent(QuestionActivity.this, LoginActivity.class);
                                                        startActivity(goLogin);
                                                    }
                                                }
                                        ).setCancelListener(new DialogActionListener() {
                                            @Override
                                            public void onDialogAction(Dialog whichDialog) {
                                                whichDialog.dismiss();
                                                // Stores 1 in the static
                                                // VideoDetailActivity.pendingAction before closing;
                                                // other screens in this file store 1 or 2 the same
                                                // way.
                                                VideoDetailActivity.pendingAction = 1;
                                                finish();
                                            }
                                        });
                                        return;
                                    }
                                    requestLocation(selectedGoods, dialog);
                                }
                            });
                            timerHandler.removeMessages(0);

                        } else {
                            DialogFactory.showConfirmDialog(QuestionActivity.this, "很遗憾，奖励已被领取完毕，请选择其他视频观看", false, "我知道啦", "", new DialogActionListener() {
                                @Override
                                public void onDialogAction(Dialog whichDialog) {
                                    whichDialog.dismiss();
                                    finish();
                                }
                            });
                        }
                    } else if (result.getResult().getStatus() == 2) {
                        String alertStr = "恭喜您挑战成功，继续答题将有机会获得以下其中一项奖励";
                        if (result.getResult().getAward() != null && result.getResult().getAward().size() != 0) {
                            if (result.getResult().getAward().size() == 1) {
                                alertStr = "恭喜您挑战成功，继续答题将有机会获得以下奖励";
                            }
                            // Kept in a field so onEventMainThread can rewire the button after a
                            // login.
                            awardDialog = DialogFactory.showGoodsDialog(QuestionActivity.this, alertStr, result.getResult().getAward(), false, "知道了", "", new AwardClickListener() {
                                @Override
                                public void onAwardClick(AwardDialog dialog, Goods selectedGoods) {

                                    dialog.dismiss();
                                    finish();

                                    Intent intent = new Intent(QuestionActivity.this, QuestionActivity.class);
                                    // The extras come from the reply, including its status, so the
                                    // new screen starts the round with the returned question list.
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
                            // Logged out: the button shows the login image and opens
                            // LoginActivity. Logged in: it shows the continue image and keeps the
                            // continue listener.
                            String token = (String) PrefsUtil.get(DeliveryApplication.getInstance(), "userid", "");
                            if (TextUtils.isEmpty(token)) {
                                awardDialog.setOkImageResource(R.drawable.btn_wdl);
                                awardDialog.setAwardClickListener(new AwardClickListener() {
                                    @Override
                                    public void onAwardClick(AwardDialog dialog, Goods selectedGoods) {
                                        Intent intent = new Intent(QuestionActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    }
                                });
                            } else {
                                awardDialog.setOkImageResource(R.drawable.btn_jxdt);
                            }
                            awardDialog.clearClickListeners();

                        } else {
                            DialogFactory.showConfirmDialog(QuestionActivity.this, "很遗憾，奖励已被领取完毕，请选择其他视频观看", false, "我知道啦", "", new DialogActionListener() {
                                @Override
                                public void onDialogAction(Dialog whichDialog) {
                                    whichDialog.dismiss();
                                    finish();
                                }
                            });
                        }

                    } else if (result.getResult().getStatus() == 1 || result.getResult().getStatus() == 3) {
                        finish();
                        if (result.getResult().getStatus() != 3) {
                            ColorToast.showLong("正确，进入下一题");
                        }
                        count++;
                        timerHandler.removeMessages(0);
                        Intent intent = new Intent(QuestionActivity.this, QuestionActivity.class);
                        intent.putExtra("question", result.getResult().getQts().get(0));
                        intent.putExtra("videoid", result.getResult().getVideoid());
                        intent.putExtra("playid", result.getResult().getPlayid());
                        intent.putExtra("status", result.getResult().getStatus());
                        intent.putExtra("count", count);
                        intent.putExtra("playcache", playCache);
                        startActivity(intent);
                    }
                } else if (result.getResult().getCode() == 104 || result.getResult().getCode() == 103) {
                    playSound(2, 0);
                    playCache.setStatus(0);
                    try {
                        dbUtils.update(playCache, "status");
                    } catch (Exception ex) {
                    }
                    String alertString = "答错题目过多，请重新观看视频";
                    if (status == 3) {
                        alertString = "很遗憾您未获得奖励，继续加油";

                        EventBus.getDefault().post(new RefreashVideo(videoId));

                    }
                    DialogFactory.showConfirmDialog(QuestionActivity.this, alertString, false, "知道了", "继续", new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog whichDialog) {
                            // pendingLoginPrompt is set only when the round had status 3.
                            VideoDetailActivity.pendingAction = 1;
                            if (status == 3) {
                                VideoDetailActivity.pendingLoginPrompt = true;
                            }
                            finish();
                            whichDialog.dismiss();
                        }
                    });

                } else if (result.getResult().getCode() == 105 || result.getResult().getCode() == 106) {
                    playSound(4, 0);
                    timerHandler.removeMessages(0);
                    // Code 105 with a status other than 3 moves on the same way as a correct
                    // answer.
                    if (result.getResult().getStatus() != 3 && result.getResult().getCode() == 105) {

                        ColorToast.showLong("正确，进入下一题");
                        finish();
                        Intent intent = new Intent(QuestionActivity.this, QuestionActivity.class);
                        intent.putExtra("question", result.getResult().getQts().get(0));
                        intent.putExtra("videoid", result.getResult().getVideoid());
                        intent.putExtra("playid", result.getResult().getPlayid());
                        intent.putExtra("status", result.getResult().getStatus());
                        intent.putExtra("count", count);
                        intent.putExtra("playcache", playCache);
                        startActivity(intent);
                    }

                    if (result.getResult().getStatus() != 3 && result.getResult().getCode() == 106) {

                        // Code 106 first points the cache at the returned next question, so
                        // progress survives if the user chooses to rewatch.
                        saveProgress(result.getResult().getStatus(), result.getResult().getQts().get(0));
                        DialogFactory.showConfirmDialog(QuestionActivity.this, "太可惜了，答错了", true, "继续答题", "重看视频", new DialogActionListener() {
                            @Override
                            public void onDialogAction(Dialog whichDialog) {
                                whichDialog.dismiss();
                                finish();
                                Intent intent = new Intent(QuestionActivity.this, QuestionActivity.class);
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
                            public void onDialogAction(Dialog whichDialog) {
                                whichDialog.dismiss();
                                // Reports playId through abandonPlay before leaving to rewatch.
                                reportVideo(playId);
                                VideoDetailActivity.pendingAction = 1;
                                finish();
                            }
                        });
                    }
                } else if (result.getResult().getCode() == 109) {
                    playCache.setStatus(0);
                    try {
                        dbUtils.update(playCache, "status");
                    } catch (Exception ex) {
                    }
                    DialogFactory.showConfirmDialog(QuestionActivity.this, "本次答题超时，请重新观看视频", false, "知道了", "", new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog whichDialog) {
                            VideoDetailActivity.pendingAction = 1;
                            whichDialog.dismiss();
                            finish();
                        }
                    });
                    timerHandler.removeMessages(0);
                } else {
                    playSound(2, 0);
                    playCache.setStatus(0);
                    try {
                        dbUtils.update(playCache, "status");

                    } catch (Exception ex) {
                    }
                    reportVideo(playId);
                    DialogFactory.showConfirmDialog(QuestionActivity.this, result.getMsg(), false, "知道了", "", new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog whichDialog) {
                            VideoDetailActivity.pendingAction = 1;
                            whichDialog.dismiss();
                            finish();
                        }
                    });
                    timerHandler.removeMessages(0);
                }

            }

            // A cancelled request only re-enables the button.
            @Override
            public void onCancelled() {
                super.onCancelled();
                okButton.setClickable(true);
            }

            // Clears submitting, so onRestart can resume the timer again.
            @Override
            public void onTokenRemove() {
                loadingDialog.dismiss();
                submitting = false;

            }
        });
    }

    /**
     * Marks the cache as status 2 with this question and its status, then saves the question and
     * its answers. Each answer is linked to the question by qid. A failure partway is swallowed,
     * so earlier writes stay.
     */
    private void saveProgress(int status, Question question) {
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
        } catch (Exception dbEx) {
        }
    }

    /**
     * A new client is created each time the location path runs.
     */
    private AMapLocationClient locationClient;

    // 检查定位权限，定位成功后提交领奖请求
    private void requestLocation(Goods goods, AwardDialog dialog) {

        // The variable name aside, this holds the coarse-location check result.
        int hasFinePermission = ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (hasFinePermission != PackageManager.PERMISSION_GRANTED) {
            // This branch stores nothing in pendingGoods or pendingDialog, so coming back from
            // settings does not resume the claim.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                DialogFactory.showConfirmDialog(QuestionActivity.this, "开启定位才有机会获得奖品，请允许本软件使用定位服务", true, "去设置", "取消", new DialogActionListener() {
                    @Override
                    public void onDialogAction(Dialog whichDialog) {
                        whichDialog.dismiss();
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        QuestionActivity.this.startActivity(intent);
                    }
                });
                return;
            } else {
                this.pendingGoods = goods;
                this.pendingDialog = dialog;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
            }
        } else {
            //开始定位
            locationClient = new AMapLocationClient(this);
            AMapLocationClientOption option = new AMapLocationClientOption();
            option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // With one-shot mode, the listener handles a single fix.
            option.setOnceLocation(true);
            locationClient.setLocationOption(option);
            // Dismissed by the claim callbacks, or by the error branches for codes other than 0.
            loadingDialog.show();
            locationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation amapLocation) {
                    if (amapLocation != null) {
                        if (amapLocation.getErrorCode() == 0) {

                            double latitude = amapLocation.getLatitude();
                            double longitude = amapLocation.getLongitude();
                            // The claim body carries the play and video ids, the chosen award id,
                            // the city and province, and a GPS pair. playId is set through both
                            // setters.
                            Award award = new Award();
                            Gson gson = new Gson();
                            award.setPlayid(playId);
                            award.setPlayId(playId);
                            award.setVideoid(videoId);
                            award.setAwardid(goods.getAwardid());
                            award.setCityname(amapLocation.getCity());
                            award.setProvincename(amapLocation.getProvince());

                            ApiClient.getInstance().setLocation(longitude, latitude, amapLocation.getProvince(), amapLocation.getCity());
                            // Gps is an inner class, so it needs an Award instance to be created.
                            Award.Gps gps = Objects.requireNonNull(award).new Gps();
                            gps.setLatitude(latitude);
                            gps.setLongitude(longitude);
                            award.setGps(gps);
                            String content = gson.toJson(award);
                            ApiClient.getInstance().claimReward(content, new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException e, String msg) {
                                    loadingDialog.dismiss();
                                    ColorToast.showLong("领奖失败。请重新领取");
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    loadingDialog.dismiss();
                                    Result<PlayComplete> result = new Gson().fromJson(responseInfo.result, new TypeToken<Result<PlayComplete>>() {
                                    }.getType());
                                    // Non-1 codes: 108 closes after a notice. 888 disables that
                                    // award and keeps the dialog open so another can be chosen.
                                    // 109 and 111 close the dialog path. Any other code shows the
                                    // server message.
                                    if (result.getResult().getCode() != 1) {
                                        if (result.getResult().getCode() == 108) {
                                            DialogFactory.showConfirmDialog(QuestionActivity.this, "很遗憾，奖励已被领取完毕，请选择其他视频观看", false, "好的", "", new DialogActionListener() {
                                                @Override
                                                public void onDialogAction(Dialog whichDialog) {
                                                    whichDialog.dismiss();
                                                    VideoDetailActivity.pendingAction = 2;
                                                    VideoDetailActivity.pendingLoginPrompt = true;
                                                    finish();
                                                }
                                            });
                                        } else if (result.getResult().getCode() == 888) {
                                            ColorToast.showLong(result.getMsg());
                                            goods.setDisable(true);
                                            // Refreshes the dialog's marks so the disabled award
                                            // shows as disabled.
                                            dialog.updateCheckmarks();
                                            return;
                                        } else if (result.getResult().getCode() == 109) {
                                            DialogFactory.showConfirmDialog(QuestionActivity.this, "本次答题超时，请重新观看视频", false, "知道了", "", new DialogActionListener() {
                                                @Override
                                                public void onDialogAction(Dialog whichDialog) {
                                                    whichDialog.dismiss();
                                                    VideoDetailActivity.pendingAction = 1;
                                                    finish();
                                                }
                                            });
                                            dialog.dismiss();
                                            return;
                                        } else if (result.getResult().getCode() == 111) {
                                            // Code 111 offers BoundPhoneActivity; cancelling
                                            // closes the screen with pendingAction 1.
                                            DialogFactory.showConfirmDialog(QuestionActivity.this, "绑定手机号之后才能领奖", true, "去绑定", "取消", new DialogActionListener() {
                                                @Override
                                                public void onDialogAction(Dialog whichDialog) {
                                                    whichDialog.dismiss();
                                                    Intent tobangding = new Intent(QuestionActivity.this, BoundPhoneActivity.class);
                                                    startActivity(tobangding);
                                                }
                                            }).setCancelListener(new DialogActionListener() {
                                                @Override
                                                public void onDialogAction(Dialog whichDialog) {
                                                    whichDialog.dismiss();
                                                    VideoDetailActivity.pendingAction = 1;
                                                    finish();
                                                }
                                            });
                                            return;
                                        } else {
                                            DialogFactory.showConfirmDialog(QuestionActivity.this, result.getMsg(), false, "我知道啦", "", new DialogActionListener() {
                                                @Override
                                                public void onDialogAction(Dialog whichDialog) {
                                                    whichDialog.dismiss();
                                                    VideoDetailActivity.pendingAction = 2;
                                                    VideoDetailActivity.pendingLoginPrompt = true;
                                                    finish();
                                                }
                                            });
                                            return;
                                        }
                                        // Only the 108 branch reaches this line; every other non-1
                                        // branch returns first.
                                        dialog.dismiss();
                                    } else {
                                        // A successful claim resets the cache status to 0 and
                                        // closes the award dialog. Next steps depend on the goods
                                        // type: 3, 5 or any other.
                                        playCache.setStatus(0);
                                        try {
                                            dbUtils.update(playCache, "status");

                                        } catch (Exception ex) {
                                        }
                                        dialog.dismiss();
                                        // Type 3 opens AwardPayActivity with the award and the
                                        // returned orderid and avaiaccount.
                                        if (goods.getType() == 3) {
                                            award.setAward(goods);
                                            award.setTaketype(goods.getType());
                                            Intent intent = new Intent(QuestionActivity.this, AwardPayActivity.class);
                                            intent.putExtra("award", award);
                                            intent.putExtra("orderid", result.getResult().getOrderid());
                                            intent.putExtra("avaiaccount", result.getResult().getAvaiaccount());
                                            startActivity(intent);
                                            VideoDetailActivity.pendingAction = 2;
                                            finish();
                                        } else if (goods.getType() == 5) {
                                            // Type 5 makes a second request for a link, signed
                                            // with ResponseUtils.getSignature(), and opens it in
                                            // BannerActivity titled with the award name.
                                            String timestamp = ResponseUtils.getSignature();
                                            loadingDialog.show();
                                            ApiClient.getInstance().getUrlAward(1, goods.getAwardid(), timestamp, new RequestCallBack<String>() {
                                                @Override
                                                public void onFailure(HttpException e, String msg) {
                                                    loadingDialog.dismiss();
                                                    ColorToast.showLong("领奖失败。请重新领取");
                                                }

                                                @Override
                                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                                    loadingDialog.dismiss();
                                                    if (ResponseUtils.isSuccess(responseInfo.result)) {
                                                        JSONObject jsonObject = null;
                                                        try {
                                                            jsonObject = new JSONObject(responseInfo.result);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                        // optString gives an empty string when "url" is
                                                        // missing from "result".
                                                        String url = jsonObject.optJSONObject("result").optString("url");
                                                        Intent intent = new Intent(QuestionActivity.this, BannerActivity.class);
                                                        intent.putExtra("title", goods.getName());
                                                        intent.putExtra("url", url);
                                                        startActivity(intent);
                                                        VideoDetailActivity.pendingAction = 2;
                                                        finish();
                                                    } else {
                                                        ColorToast.showLong(ResponseUtils.getErrorMessage(responseInfo.result));
                                                    }
                                                }

                                                @Override
                                                public void onTokenRemove() {
                                                    loadingDialog.dismiss();
                                                }
                                            });
                                        } else {
                                            // Posts FirstEvent("login"), which this activity's own
                                            // onEventMainThread also receives while it is
                                            // registered.
                                            EventBus.getDefault().post(new FirstEvent("login"));
                                            ColorToast.showLong("恭喜您，领奖成功！");
                                            VideoDetailActivity.pendingAction = 2;
                                            finish();
                                        }
                                        // Runs after each goods branch, including type 5 before
                                        // its link request returns. The video refresh is posted,
                                        // then the notify award if the reply has one.
                                        EventBus.getDefault().post(new RefreashVideo(videoId));
                                        NotifyAward notifyAward = result.getResult().getNotifyaward();
                                        if (notifyAward != null) {
                                            EventBus.getDefault().post(notifyAward);
                                        }

                                    }


                                }

                                @Override
                                public void onTokenRemove() {
                                    loadingDialog.dismiss();
                                }
                            });
                        } else if (amapLocation.getErrorCode() == 12) {
                            loadingDialog.dismiss();
                            DialogFactory.showConfirmDialog(QuestionActivity.this, "开启GPS定位服务才能领奖噢~", true, "去设置", "取消", new DialogActionListener() {
                                @Override
                                public void onDialogAction(Dialog whichDialog) {
                                    whichDialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    QuestionActivity.this.startActivity(intent);
                                }
                            }).setCancelListener(new DialogActionListener() {
                                @Override
                                public void onDialogAction(Dialog whichDialog) {
                                    whichDialog.dismiss();
                                    VideoDetailActivity.pendingAction = 1;
                                    finish();
                                }
                            });
                        } else {
                            // Any other error code only shows a toast, so the award dialog stays
                            // open for another try.
                            if (amapLocation.getErrorCode() == 13) {
                                ColorToast.showLong("领奖失败，请检查定位权限");
                            } else {
                                ColorToast.showLong("领奖失败，请重试");
                            }
                            loadingDialog.dismiss();
                        }
                    }
                }
            });
            locationClient.startLocation();
        }
    }

    /**
     * Plays a loaded clip at the music stream's current volume ratio. For example, volume 6 of 15
     * gives 0.4 on both channels. Keys 1 to 5 map to the clips loaded in onCreate. Every call here
     * passes number 0, so each clip plays once.
     */
    public void playSound(int key, int number) {
        AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
        float audioMaxVolumn = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumnCurrent = am.getStreamVolume(AudioManager.STREAM_MUSIC);
        float volumnRatio = volumnCurrent / audioMaxVolumn;
        soundPool.play(
                soundIds.get(key),
                volumnRatio, // 左声道音量
                volumnRatio, // 右声道音量
                1, // 优先级，0为最低
                number, // 循环次数，0无不循环，-1无永远循环
                1 // 回放速度 ，该值在0.5-2.0之间 1为正常速度
        );

    }

    /**
     * Sends abandonPlay and ignores every result.
     */
    public void reportVideo(String videoid) {
        ApiClient.getInstance().abandonPlay(videoid, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> objectResponseInfo) {

            }

            @Override
            public void onTokenRemove() {
            }
        });
    }

    /**
     * Left empty, so Back does nothing; the screen closes only through the dialogs and flows that
     * call finish().
     */
    @Override
    public void onBackPressed() {

    }



    /**
     * Loads the sounds and reads the extras, then records the current question in the cache. It
     * styles the title, starts the countdown and wires the answer list and OK button. The
     * "playcache" and "question" extras must be present, because both are used without a null
     * check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        // Registration enables onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        dbUtils = DbUtils.create(this, "play");
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<Integer, Integer>();
        // Sound keys: 1 on submit, 2 on a failed round, 3 on awards, 4 on codes 105 and 106, and 5
        // on the final seconds.
        soundIds.put(1, soundPool.load(this, R.raw.ok, 1));
        soundIds.put(2, soundPool.load(this, R.raw.wrong, 1));
        soundIds.put(3, soundPool.load(this, R.raw.award, 1));
        soundIds.put(4, soundPool.load(this, R.raw.right, 1));
        soundIds.put(5, soundPool.load(this, R.raw.time, 1));

        // Added to the application's activity list here and removed in onDestroy.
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
        timeView = (TextView) findViewById(R.id.tv_time);
        loadingDialog = new LoadingDialog(this, "");
        TextView titleView = (TextView) findViewById(R.id.tv_title);
        LinearLayout llBack = (LinearLayout) findViewById(R.id.ll_back);
        TextView tvZiliao = (TextView) findViewById(R.id.tv_ziliao);
        // Status 2 or 3 marks the continue round, which uses its own colors and background.
        if (status == 2 || status == 3) {
            //判断是否是续答
            try {
                // Entering with status 2 caches every question and answer, then switches status to
                // 3, so submitAnswers batches the answers.
                if (status == 2) {
                    status = 3;
                    String qids = "";
                    for (Question question : questions) {
                        // Question ids "a" and "b" build "a,b,", which is stored in the cache's
                        // questions column.
                        qids = qids + question.getQid() + ",";
                        dbUtils.saveOrUpdate(question);
                        for (Answer answer : question.getAws()) {
                            answer.setQid(question.getQid());
                            dbUtils.saveOrUpdate(answer);
                        }
                    }
                    playCache.setQuestions(qids);
                    playCache.setQusetionsataus(status);
                    dbUtils.update(playCache, "status", "qid", "qusetionsataus", "questions");
                } else {
                    // Status 3 comes from moving within the round, so only the status columns are
                    // rewritten.
                    dbUtils.update(playCache, "status", "qid", "qusetionsataus");
                }
            } catch (Exception dbEx) {
            }
            //续答 字体变色
            tvZiliao.setVisibility(View.VISIBLE);
            titleView.setBackgroundResource(R.drawable.icon_bg_dati);
            titleView.setTextColor(Color.rgb(249, 190, 0));
            llBack.setBackgroundResource(R.drawable.image_question_bg);
            timeView.setBackgroundResource(R.drawable.icon_daojishi);
            timeView.setTextColor(Color.rgb(249, 190, 0));
        } else {

            // Other rounds save just this question and its answers, each answer linked by qid.
            try {
                dbUtils.update(playCache, "status", "qid", "qusetionsataus");
                dbUtils.saveOrUpdate(question);
                for (Answer answer : question.getAws()) {
                    answer.setQid(question.getQid());
                    dbUtils.saveOrUpdate(answer);
                }
            } catch (Exception dbEx) {
            }
        }
        okButton = (TextView) findViewById(R.id.tv_ok);
        // OK needs at least one pick. It shares the flagged-answer confirmation with the timer,
        // but pauses the countdown while the dialog is open.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedAnswers.size() == 0) {
                    ColorToast.showLong("请选择答案");
                    return;
                }
                // get(0) cannot fail here, because an empty selection returned above.
                if (hasCorrectAnswer && question.getType() == 1 && selectedAnswers.get(0).getFlag()!=1) {
                    skipAutoSubmit = false;
                    CommonDialog dialog = DialogFactory.showConfirmDialog(QuestionActivity.this, "与您之前的信息不符，每人只能修改有限次数，确定修改？", true, "确定", "取消", new DialogActionListener() {
                        @Override
                        public void onDialogAction(Dialog whichDialog) {
                            submitAnswers();
                            skipAutoSubmit = true;
                        }
                    });
                    // Pauses the countdown only while time remains.
                    if(countdown > 0) {
                        timerHandler.removeMessages(0);
                    }
                    // Closing the dialog without confirming resumes the countdown. After a
                    // confirm, submitting and skipAutoSubmit keep it stopped.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            if (countdown > 0 && !submitting && !skipAutoSubmit) {
                                timerHandler.sendEmptyMessageDelayed(0, 1000);
                            }
                        }
                    });
                } else {
                    submitAnswers();
                }

            }
        });
        ListView asnwerList = (ListView) findViewById(R.id.lv_answer);
        // In the continue round the title shows no score, and type 3 adds a multi-select marker.
        // Other rounds add the score in parentheses.
        if (status == 2 || status == 3) {
            titleView.setText(question.getTitie());
            if (question.getType() == 3) {
                // 多选
                SpannableString spannableString = new SpannableString(question.getTitie() + "(多选)");
                // The spans cover only the appended suffix. For example, a 10-character title plus
                // the 4-character marker gives a span from 10 to 14.
                spannableString.setSpan(new RelativeSizeSpan(0.7f),
                        question.getTitie().length(),
                        spannableString.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                ForegroundColorSpan span = new ForegroundColorSpan(Color.argb(255,
                        204, 124, 10));
                spannableString.setSpan(span,
                        question.getTitie().length(),
                        spannableString.length(),
                        Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                titleView.setText(spannableString);
            }

        } else {
            // The score suffix is drawn at 0.8 size in the same color as the continue-round text.
            SpannableString spannableString = new SpannableString(question.getTitie() + "（" + question.getScore() + "分）");
            spannableString.setSpan(new RelativeSizeSpan(0.8f),
                    question.getTitie().length(),
                    spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ForegroundColorSpan span = new ForegroundColorSpan(Color.argb(255,
                    249, 190, 0));
            spannableString.setSpan(span,
                    question.getTitie().length(),
                    spannableString.length(),
                    Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            titleView.setText(spannableString);
        }
        timeView.setText(question.getTime() + "");
        // The adapter also receives status and is told of each new selection through
        // setSelectedAnswers.
        answerAdapter = new AnswerAdapter(this, question.getAws(), status);
        // Finds the flag 1 answer used by the confirmation checks in the timer and the OK button.
        for (Answer answer : question.getAws()) {
            if (answer.getFlag() == 1) {
                correctAnswer = answer;
                hasCorrectAnswer = true;
            }
        }
        asnwerList.setAdapter(answerAdapter);
        // The first tick arrives one second later. For example, a time of 30 shows 29 first, plays
        // sound 5 from 5 down to 1, and submits when countdown reaches 0.
        countdown = question.getTime();
        timerHandler.sendEmptyMessageDelayed(0, 1000);
        // Type 3 questions toggle the tapped answer in the selection; other types replace the
        // selection with it.
        asnwerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (question.getType() == 3) {

                    if (selectedAnswers.contains(question.getAws().get(i))) {
                        selectedAnswers.remove(question.getAws().get(i));
                    } else {
                        selectedAnswers.add(question.getAws().get(i));
                    }

                } else {
                    selectedAnswers.clear();
                    selectedAnswers.add(question.getAws().get(i));
                }
                answerAdapter.setSelectedAnswers(selectedAnswers);

            }
        });
    }

    /**
     * Releases the sound pool and undoes the EventBus and activity-list registrations from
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
     * EventBus calls this on the main thread. After a "login" event, the continue dialog from the
     * status 2 branch gets the continue image and a listener that calls answerVideo.
     */
    public void onEventMainThread(FirstEvent event) {
        if ("login".equals(event.getMsg()) && awardDialog != null) {
            awardDialog.setOkImageResource(R.drawable.btn_jxdt);
            awardDialog.setAwardClickListener(new AwardClickListener() {
                @Override
                public void onAwardClick(AwardDialog dialog, Goods selectedGoods) {
                    loadingDialog.show();
                    ApiClient.getInstance().answerVideo(videoId, playId,new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String msg) {
                            loadingDialog.dismiss();
                            ColorToast.showLong("请重试");
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> response) {
                            awardDialog.dismiss();
                            loadingDialog.dismiss();
                            Result<PlayComplete> result = new Gson().fromJson(response.result, new TypeToken<Result<PlayComplete>>() {
                            }.getType());
                            // Code 1 opens the new round with status 2. Any other code resets the
                            // cache status and shows the server message.
                            if (result.getResult().getCode() == 1) {
                                finish();
                                Intent intent = new Intent(QuestionActivity.this, QuestionActivity.class);
                                intent.putExtra("question", result.getResult().getQts().get(0));
                                intent.putExtra("questions", result.getResult().getQts());
                                intent.putExtra("videoid", result.getResult().getVideoid());
                                intent.putExtra("playid", result.getResult().getPlayid());
                                // The continue round opens with status 2, so the new
                                // activity caches the questions and stores their ids.
                                intent.putExtra("status", 2);
                                intent.putExtra("playcache", playCache);
                                startActivity(intent);
                            } else {
                                playCache.setStatus(0);
                                try {
                                    dbUtils.update(playCache, "status");
                                } catch (Exception ex) {
                                }
                                DialogFactory.showConfirmDialog(QuestionActivity.this, result.getMsg(), false, "知道了", "",
                                        new DialogActionListener() {
                                            @Override
                                            public void onDialogAction(Dialog whichDialog) {
                                                VideoDetailActivity.pendingAction = 1;
                                                whichDialog.dismiss();
                                                finish();
                                            }
                                        });
                                timerHandler.removeMessages(0);

                            }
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
     * Handles only requestCode. On a grant, it resumes the stored claim. On a denial or an empty
     * result, it offers the location settings.
     */
    @Override
    public void onRequestPermissionsResult(int code, String[] permissions, int[] grantResults) {
        switch (code) {
            case requestCode:

                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Now that permission is granted, this call goes straight to locating. It
                    // captures its arguments, so the fields can be cleared afterwards.
                    requestLocation(pendingGoods, pendingDialog);
                    pendingGoods = null;
                    pendingDialog = null;
                } else {
                    DialogFactory.showConfirmDialog(this, "开启定位才有机会获得奖品，请允许本软件使用定位服务", true, "去设置", "取消",
                            new DialogActionListener() {
                                @Override
                                public void onDialogAction(Dialog whichDialog) {
                                    whichDialog.dismiss();
                                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                    QuestionActivity.this.startActivity(intent);
                                }
                            });
                }
                break;
            default:
                break;
        }
    }

    /**
     * Restarts the countdown after the screen returns, unless time is up or a submit is under way.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if(countdown > 0 && !submitting) {
            timerHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    /**
     * Freezes the countdown while the screen is not visible. The stored currenttime keeps the
     * value from the last tick.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(countdown > 0) {
            timerHandler.removeMessages(0);
        }
    }
}
