/*
 * Shows one video's detail page and plays it. onCreate binds the views, restores the newest local
 * play record for this user and video from the "play" database, and asks the server for the video
 * detail. A tap on the play button may first ask for confirmation on mobile data, then reaches
 * startVideo, which resumes, starts a new video from zero, or asks the server how to continue.
 * startPlayback flips the orientation, starts the view, seeks and saves the play record. The
 * lifecycle and focus callbacks pause and resume around a stored position, while EventBus events
 * refresh the play record or the detail; the static pendingAction and pendingLoginPrompt steer
 * onResume.
 */
package com.dalvoza.lifevideo.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.api.ApiException;
import com.dalvoza.lifevideo.api.ResponseCallback;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.bean.NotifyAward;
import com.dalvoza.lifevideo.bean.PlayCache;
import com.dalvoza.lifevideo.bean.RefreashVideo;
import com.dalvoza.lifevideo.bean.VideoDetail;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.DisplayUtils;
import com.dalvoza.lifevideo.util.HashUtils;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.view.AwardDialog;
import com.dalvoza.lifevideo.view.CustomerVideoView;
import com.dalvoza.lifevideo.view.DialogActionListener;
import com.dalvoza.lifevideo.view.LineWrapLayout;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.dalvoza.lifevideo.view.WrapHeightGridView;
import com.dalvoza.lifevideo.view.ReviewDialog;
import com.dalvoza.lifevideo.view.StarBar;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as a click listener only for the play button; onClick returns at once for any other view
 * id.
 */
public class VideoDetailActivity extends Activity implements View.OnClickListener {
    /**
     * Static, so the flag outlives this instance. onResume clears it in branches 1 and 2; in
     * branch 1 a set flag lets a logged-in user see the review dialog, while in branch 2 a set
     * flag skips that dialog.
     */
    public static boolean pendingLoginPrompt;
    /**
     * Static switch read by onResume: 0 restarts playback, 1 resets for a newly selected video, 2
     * reloads the detail and may show a review dialog, and -1 does nothing. onCreate resets it to
     * -1, and branches 1 and 2 reset it after use.
     */
    public static int pendingAction = -1;
    /**
     * Request code for the coarse location permission; onRequestPermissionsResult ignores results
     * carrying any other code.
     */
    private final int requestCode = 16;
    CustomerVideoView videoView;
    /**
     * Passed to startPlayback by the new-video branch of startVideo.
     */
    String videoUrl;
    TextView totalTimeText;
    TextView playTimeText;
    TextView playButton;
    /**
     * Holds the SeekBar from pb_play. startPlayback sets its max to the duration in milliseconds,
     * and progressUpdater moves it once a second.
     */
    ProgressBar seekBar;
    LinearLayout labelLayout;
    RelativeLayout imageLayout;
    private LinearLayout starLayout;
    ImageView coverImage;

    View topLayout;
    private View bottomLayout;
    private View titleLayout;
    private View playBackButton;

    TextView headerTitleText;
    TextView guideTitleText;
    TextView guideText;
    TextView labelTitleText;
    TextView detailsText;
    TextView videosTitleText;
    TextView fullscreenButton;
    WrapHeightGridView videosGrid;
    ImageView favoriteButton;
    ImageView shareButton;
    View lineView;
    View lineVideosView;
    View lineVideos1View;
    ImageView dianpingButton;
    ImageView arrowImage;
    ImageView favoriteFullButton;
    ImageView shareFullButton;
    View guideLayout;
    View videoAllLayout;
    LoadingDialog loadingDialog;
    DisplayImageOptions coverOptions;
    boolean autoPlay = true;
    private AudioManager audioManager;
    /**
     * Set when onPause or a focus loss pauses a playing video. Whichever of onResume or
     * onWindowFocusChanged sees it first restarts at resumePosition and clears it, so the restart
     * happens once.
     */
    boolean pausedForFocus;
    Timer progressTimer;
    TextView titleText;
    boolean destroyed;
    MediaPlayer mediaPlayer;
    /**
     * For message 0 it seeks to 100 ms, stores the message's string as the play button's tag,
     * shows the button and hides the buffering spinner. Other message codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                videoView.seekTo(100);
                String str = (String) msg.obj;
                playButton.setTag(str);
                playButton.setVisibility(View.VISIBLE);
                bufferProgress.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Buffering spinner. It is shown when playback restarts and hidden by a 500 ms timer in
     * onResume or by message 0 of handler.
     */
    ProgressBar bufferProgress;
    /**
     * Play id of the newest local record for this user and video whose status is not 0. It is sent
     * to the server so that play can continue, and it is cleared when newVideoSelected is set.
     */
    private String lastPlayId;
    int lastPosition;
    /**
     * Database named "play", opened in onCreate, that holds PlayCache rows keyed by user and
     * video.
     */
    DbUtils dbUtils;
    /**
     * Current play record. When it is null, startPlayback builds a fresh one. It is loaded in
     * onCreate and on a login event, and cleared for a new video.
     */
    PlayCache playCache;
    /**
     * Millisecond offset that startPlayback seeks to and stores as the record's last play time;
     * with 0 the seek is skipped.
     */
    int startPosition = 0;
    View.OnClickListener playClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            startVideo();
        }
    };
    View.OnClickListener collectClickListener = new VideoDetailActivity$22(this);
    View.OnClickListener backClickListener = new VideoDetailActivity$23(this);
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        }
    };
    /**
     * Used to schedule and cancel hideControlsRunnable; onDestroy drops all of its callbacks and
     * messages.
     */
    Handler mainHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };
    /**
     * Runs the repeating progressUpdater and the delayed spinner hide in onResume. onDestroy
     * removes only progressUpdater from it.
     */
    final Handler hideHandler = new Handler();
    int touchStartPosition;
    int touchEndPosition;
    /**
     * Recorded on ACTION_DOWN by videoTouchListener.
     */
    float touchDownX;
    float touchDownY;
    /**
     * Updates the bar and the elapsed label from the player's position, then posts itself again
     * after 1000 ms.
     */
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (!destroyed && videoView != null) {
                if (seekBar != null) {
                    // The bar's max is the duration in milliseconds, so the raw position maps
                    // across directly: 65000 ms into a 130000 ms video fills half the bar.
                    seekBar.setProgress(videoView.getCurrentPosition());
                }
                if (playTimeText != null) {
                    // Example: a position of 125000 ms is shown as 02:05.
                    playTimeText.setText(formatTime((long) videoView.getCurrentPosition()));
                }
            }

            // The repost sits outside the destroyed check, so the loop keeps going until it is
            // removed from hideHandler. onDestroy removes it, and startPlayback removes it before
            // posting again, which keeps a single loop alive.
            hideHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Returns false so the touch still reaches the view's other handlers; it only records where
     * the finger went down.
     */
    View.OnTouchListener videoTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                touchDownX = event.getX();
                touchDownY = event.getY();
            }
            return false;
        }
    };
    /**
     * Posted 10 s after the controls appear. At that point they are visible, so toggleControls
     * hides them.
     */
    Runnable hideControlsRunnable = new Runnable() {
        @Override
        public void run() {
            toggleControls();
        }
    };
    int lineCount;
    int retryCount;
    /**
     * Play id put on a newly built record. It is empty for a new video, and startPlayback writes
     * the record only when it is non-empty.
     */
    String currentPlayId;
    String videoId;
    TextView headTitleText;
    /**
     * reloadVideoDetail replaces it, and RefreashVideo events search its list of related videos.
     */
    VideoDetail videoDetail;
    ImageView goodsImage;
    DisplayImageOptions placeholderOptions;
    private String circleId;
    View guidePrentLayout;
    /**
     * When set, startVideo resumes at seekPosition without a server call, and onPause and focus
     * loss leave playback running.
     */
    boolean keepPlaying;
    boolean wasPlaying;
    /**
     * Position in ms captured when onPause or a focus loss pauses playback.
     */
    private int resumePosition;

    ImageView tipsImage;
    /**
     * Replaced by each NotifyAward event delivered through EventBus.
     */
    NotifyAward notifyAward;
    /**
     * Set by branch 1 of onResume. startVideo then drops lastPlayId, so the server is not asked to
     * continue the old play.
     */
    private boolean newVideoSelected;
    private VideoDetailNetworkReceiver networkReceiver;
    LinearLayout reviewLayout;
    LineWrapLayout reviewLabelLayout;
    StarBar starBar;
    TextView starText;
    /**
     * Goods and dialog are held across the permission request so that onRequestPermissionsResult
     * can call checkLocationForPrize again with them, then clear them.
     */
    private Goods pendingGoods;
    private AwardDialog pendingPrizeDialog;

    private AMapLocationClient locationClient;

    /**
     * Position that the keepPlaying path of startVideo seeks to after starting.
     */
    int seekPosition;
    boolean canSeekDefault = true;
    int lineCountDefault = 36;

    /**
     * Formats a millisecond count as minutes and seconds by treating it as a Date; for example,
     * 125000 becomes 02:05.
     */
    String formatTime(long position) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss");
        return sdf.format(new Date(position));
    }

    /**
     * Listens for connectivity changes for the life of the activity. It is called once in onCreate
     * and paired with unregisterNetworkReceiver in onDestroy.
     */
    private void registerNetworkReceiver() {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        networkReceiver = new VideoDetailNetworkReceiver(this);
        registerReceiver(networkReceiver, intentFilter);
    }

    private void unregisterNetworkReceiver() {
        // Must be given the same receiver object that was registered; Android's unregisterReceiver
        // throws IllegalArgumentException for one that is not registered.
        unregisterReceiver(networkReceiver);
    }


    /**
     * Fetches the detail for videoId again and swaps it into videoDetail, updating only the head
     * title. A failure leaves the old detail in place.
     */
    void reloadVideoDetail() {
        ApiClient.getInstance().getVideoDetail(videoId, new ResponseCallback<VideoDetail>() {
            @Override
            public void onFailure(ApiException exception) {

            }

            @Override
            public void onSuccess(VideoDetail result) {
                videoDetail = result;
                headTitleText.setText(videoDetail.getVideo().getVideotitle());
            }
        });
    }

    /**
     * Three paths. With keepPlaying set it resumes at seekPosition without a server call. A video
     * flagged new plays from 0 and reports the play in parallel. Otherwise the server's answer to
     * the play start, continuing lastPlayId, decides the next step. videoDetail must already be loaded.
     */
    final void startVideo() {
        if (keepPlaying) {
            // Resume path: the view starts before the seek, and the spinner covers buffering up to
            // seekPosition.
            playButton.setVisibility(View.GONE);
            videoView.start();
            videoView.seekTo(seekPosition);
            bufferProgress.setVisibility(View.VISIBLE);
            return;
        }
        wasPlaying = false;
        // A newly selected video must not continue the old play, so the server branch below
        // receives a null play id.
        if (newVideoSelected) {
            lastPlayId = null;
        }
        //判断是否是新视频,新视频时从头开始播放
        if (videoDetail.getVideo().getNewflag() == 1) {
            // Clearing playCache makes startPlayback build a fresh record, and the empty play id
            // stops startPlayback from writing that record to the database.
            playCache = null;
            startPosition = 0;
            currentPlayId = "";
            // Playback starts without waiting for the call below, and its reply is ignored either
            // way.
            startPlayback(videoUrl);
            playButton.setVisibility(View.GONE);
            ApiClient.getInstance().playNormal(videoDetail.getVideo().getVideoid(), circleId, new ResponseCallback<String>() {
                @Override
                public void onFailure(ApiException exception) {
                }

                @Override
                public void onSuccess(String result) {
                }
            });
        } else {
            // The dialog stays up until the server answers.
            loadingDialog.show();
            playButton.setVisibility(View.GONE);
            ApiClient.getInstance().playVideoInCircle(videoDetail.getVideo().getVideoid(), lastPlayId, circleId, new VideoDetailActivity$13(this));
        }
    }

    /**
     * Flips to the orientation opposite the one currently requested, starts the video view, seeks
     * to startPosition and saves the play record. From portrait it goes to fullscreen landscape,
     * and from landscape it returns to the 260 dp portrait player. It also rebinds the fullscreen
     * button, so every start leaves a fresh listener on it.
     */
    void startPlayback(String uri) {
        coverImage.setVisibility(View.GONE);
        // Landscape side: the video's parent fills the screen, the top bar margin drops to 0, and
        // the full-size share and favourite buttons appear while the detail area is hidden.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            RelativeLayout videoLayout = (RelativeLayout) videoView.getParent();
            LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
            videoLayoutParams.height = DisplayUtils.getScreenHeight(VideoDetailActivity.this);
            videoLayoutParams.width = DisplayUtils.getScreenWidth(VideoDetailActivity.this);
            // Below API 19 only the plain fullscreen flag is set, and the top bar margin is left
            // unchanged.
            if (Build.VERSION.SDK_INT >= 19) {
                LinearLayout.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) topLayout.getLayoutParams();
                marginLayoutParams.topMargin = 0;
                videoView.setSystemUiVisibility(5380);
            } else {
                videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            }
            fullscreenButton.setBackgroundResource(R.drawable.icon_nonfullscreen);
            videoView.requestLayout();
            titleText.setText(videoDetail.getVideo().getVideotitle());
            videoAllLayout.setVisibility(View.GONE);
            shareFullButton.setVisibility(View.VISIBLE);
            favoriteFullButton.setVisibility(View.VISIBLE);
        } else {
            // Portrait side: restores the 260 dp player height and, from API 21, the 40 px top
            // margin and transparent bars that onCreate also sets.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            RelativeLayout videoLayout = (RelativeLayout) videoView.getParent();
            LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
            videoLayoutParams.height = DensityUtils2.dpToPx(VideoDetailActivity.this, 260.0F);
            titleText.setText("");
            if (Build.VERSION.SDK_INT >= 21) {
                LinearLayout.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) topLayout.getLayoutParams();
                marginLayoutParams.topMargin = 40;
                videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setNavigationBarColor(0);
                getWindow().setStatusBarColor(0);
            } else {
                videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            videoLayoutParams.width = DisplayUtils.getScreenWidth(VideoDetailActivity.this);
            videoView.requestLayout();
            fullscreenButton.setBackgroundResource(R.drawable.icon_quanping);
            videoAllLayout.setVisibility(View.VISIBLE);
            shareFullButton.setVisibility(View.GONE);
            favoriteFullButton.setVisibility(View.GONE);
        }
        // The button only becomes visible once playback has started; onCreate hides it.
        fullscreenButton.setVisibility(View.VISIBLE);
        videoView.start();

        // Removing the updater before posting means repeated starts leave one once-a-second update
        // loop and do not stack several.
        hideHandler.removeCallbacks(progressUpdater);
        hideHandler.postDelayed(progressUpdater, 0);

        if (startPosition != 0) {
            videoView.seekTo(startPosition);
        }

        // A record is built only when none exists; an existing one keeps its play id, user and
        // video.
        if (playCache == null) {
            playCache = new PlayCache();
            playCache.setPlayid(currentPlayId);

            // A logged-out user gets "temp_" plus the MD5 of ResponseUtils.getUuid(). onCreate and
            // the login handler build the id the same way, so saved rows match their queries.
            String userId = (String) PrefsUtil.get(DeliveryApplication.getInstance(), "userid", "");
            if (TextUtils.isEmpty(userId)) {
                String uuid = ResponseUtils.getUuid();
                uuid = HashUtils.md5(uuid);
                userId = "temp_" + uuid;
            }
            playCache.setUserid(userId);
            playCache.setVideoid(videoId);
        }
        // Status 1 keeps the row visible to the lookups in onCreate and onEventMainThread, which
        // skip status 0.
        playCache.setLastplaytime(startPosition);
        playCache.setStatus(1);
        try {
            // Rows with an empty play id are never written; this covers the new-video path of
            // startVideo. Database errors are swallowed, and playback continues.
            if (!TextUtils.isEmpty(currentPlayId)) {
                dbUtils.saveOrUpdate(playCache);
            }
        } catch (Exception e) {
        }

        // Cancels any pending hide, then toggles. Hidden controls appear with a fresh 10 s timer,
        // and visible ones are hidden.
        mainHandler.removeCallbacks(hideControlsRunnable);
        toggleControls();

        // The label and the bar both use milliseconds, which matches the positions that
        // progressUpdater feeds to setProgress.
        totalTimeText.setText(formatTime((long) videoView.getDuration()));
        //播放条设置时间
        seekBar.setMax((int) videoView.getDuration());

        // The previous timer is cancelled before it is replaced, so repeated starts do not pile up
        // Timer threads.
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 0, 1000);

        // Flips between landscape fullscreen and the 260 dp portrait player. Unlike startPlayback,
        // its landscape side also shows the title bar and the player's back button.
        fullscreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                    titleLayout.setVisibility(View.VISIBLE);
                    playBackButton.setVisibility(View.VISIBLE);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    RelativeLayout videoLayout = (RelativeLayout) videoView.getParent();
                    LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                    videoLayoutParams.height = DisplayUtils.getScreenHeight(VideoDetailActivity.this);
                    videoLayoutParams.width = DisplayUtils.getScreenWidth(VideoDetailActivity.this);
                    if (Build.VERSION.SDK_INT >= 19) {
                        LinearLayout.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) topLayout.getLayoutParams();
                        marginLayoutParams.topMargin = 0;
                        videoView.setSystemUiVisibility(5380);
                    } else {
                        videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                    fullscreenButton.setBackgroundResource(R.drawable.icon_nonfullscreen);
                    videoView.requestLayout();
                    titleText.setText(videoDetail.getVideo().getVideotitle());
                    videoAllLayout.setVisibility(View.GONE);
                    shareFullButton.setVisibility(View.VISIBLE);
                    favoriteFullButton.setVisibility(View.VISIBLE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    RelativeLayout videoLayout = (RelativeLayout) videoView.getParent();
                    LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
                    videoLayoutParams.height = DensityUtils2.dpToPx(VideoDetailActivity.this, 260.0F);
                    titleText.setText("");
                    if (Build.VERSION.SDK_INT >= 21) {
                        LinearLayout.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) topLayout.getLayoutParams();
                        marginLayoutParams.topMargin = 40;
                        videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                        getWindow().setNavigationBarColor(0);
                        getWindow().setStatusBarColor(0);
                    } else {
                        videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                    }
                    videoLayoutParams.width = DisplayUtils.getScreenWidth(VideoDetailActivity.this);
                    videoView.requestLayout();
                    fullscreenButton.setBackgroundResource(R.drawable.icon_quanping);
                    videoAllLayout.setVisibility(View.VISIBLE);
                    shareFullButton.setVisibility(View.GONE);
                    favoriteFullButton.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The visibility of bottomLayout decides the direction, and the top and bottom bars always
     * change together. Showing them schedules hideControlsRunnable after 10000 ms, so they hide on
     * their own unless toggled first; hiding cancels that timer.
     */
    final void toggleControls() {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            topLayout.setVisibility(View.GONE);
            bottomLayout.setVisibility(View.GONE);
            mainHandler.removeCallbacks(hideControlsRunnable);
        } else {
            // In landscape the button takes the exit-fullscreen icon again when the controls
            // reappear.
            if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                fullscreenButton.setBackgroundResource(R.drawable.icon_nonfullscreen);
            }
            topLayout.setVisibility(View.VISIBLE);
            bottomLayout.setVisibility(View.VISIBLE);
            mainHandler.removeCallbacks(hideControlsRunnable);
            mainHandler.postDelayed(hideControlsRunnable, 10000);
        }
    }

    /**
     * Back first leaves fullscreen; only from portrait can it close the screen. While a video
     * plays, back pauses it and asks for confirmation. Closing the dialog without confirming
     * resumes playback, because isFinishing() is still false at that point.
     */
    @Override
    public void onBackPressed() {
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            RelativeLayout videoLayout = (RelativeLayout) videoView.getParent();
            LinearLayout.LayoutParams videoLayoutParams = (LinearLayout.LayoutParams) videoLayout.getLayoutParams();
            videoLayoutParams.height = DensityUtils2.dpToPx(VideoDetailActivity.this, 260.0F);
            videoLayoutParams.width = DisplayUtils.getScreenWidth(VideoDetailActivity.this);
            titleText.setText("");
            if (Build.VERSION.SDK_INT >= 21) {
                LinearLayout.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) topLayout.getLayoutParams();
                marginLayoutParams.topMargin = 40;
                videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                getWindow().setNavigationBarColor(0);
                getWindow().setStatusBarColor(0);
            } else {
                videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            }
            videoView.requestLayout();
            fullscreenButton.setBackgroundResource(R.drawable.icon_quanping);
            videoAllLayout.setVisibility(View.VISIBLE);
            shareFullButton.setVisibility(View.GONE);
            favoriteFullButton.setVisibility(View.GONE);
        } else {
            // A video that is not playing closes at once, without a dialog.
            if (videoView.isPlaying()) {
                videoView.pause();
                DialogFactory.showConfirmDialog(VideoDetailActivity.this, "当前视频正在播放，确认退出播放？", true, "确定", "取消", new DialogActionListener() {

                    @Override
                    public void onDialogAction(Dialog dialog) {
                        // finish() runs before dismiss, so the dismiss listener sees isFinishing()
                        // and does not restart the video.
                        finish();
                        dialog.dismiss();
                    }
                }).setOnDismissListener(new OnDismissListener() {

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (!isFinishing()) {
                            videoView.start();
                        }
                    }
                });
            } else {
                finish();
            }
        }
    }

    /**
     * Handles only the play button. On mobile data without WiFi it asks before playing; otherwise
     * it starts straight away. Any exception thrown here, including one from startVideo, is caught
     * and ignored, so a failing tap does nothing further.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() != R.id.play_btn) {
            return;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        try {
            // Example: mobile data connected and WiFi off shows the dialog; with WiFi connected it
            // plays directly, whatever the mobile state.
            if (mobileInfo != null && mobileInfo.isConnected() && !wifiInfo.isConnected()) {
                DialogFactory.showConfirmDialog(VideoDetailActivity.this, "当前未连接wifi，是否使用流量播放视频？", true, "是", "否", new DialogActionListener() {
                    @Override
                    public void onDialogAction(Dialog dialog) {
                        // Only the OK button starts playback. The cancel button just closes the
                        // dialog.
                        dialog.dismiss();
                        startVideo();
                    }
                });
                return;
            }
            startVideo();
        } catch (Exception e) {
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);
        setContentView(R.layout.activity_video_details);
        // From API 21 the content is laid out behind transparent status and navigation bars; the
        // 40 px top margin set on topLayout below keeps that bar clear of the status bar.
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setNavigationBarColor(0);
            getWindow().setStatusBarColor(0);
        }
        // Registered with the application's activity list and with EventBus; onDestroy undoes
        // both.
        DeliveryApplication.getInstance().activities.add(this);
        EventBus.getDefault().register(this);

        coverOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).showImageOnLoading(R.drawable.image_videozhanwei).bitmapConfig(Bitmap.Config.RGB_565).build();
        placeholderOptions = new DisplayImageOptions.Builder().cacheInMemory(false).cacheOnDisk(true).showImageOnLoading(R.drawable.image_zhanwei).bitmapConfig(Bitmap.Config.RGB_565).build();
        // The field is static, so a value left by an earlier instance would otherwise steer this
        // instance's first onResume.
        pendingAction = -1;
        registerNetworkReceiver();
        loadingDialog = new LoadingDialog(this, "");
        videoView = (CustomerVideoView) findViewById(R.id.videoview);
        lineView = findViewById(R.id.view_line);
        lineVideosView = findViewById(R.id.view_line_videos);
        lineVideos1View = findViewById(R.id.view_line_videos1);
        playTimeText = (TextView) findViewById(R.id.play_time);
        totalTimeText = (TextView) findViewById(R.id.total_time);
        titleText = (TextView) findViewById(R.id.tv_play_title);
        playButton = (TextView) findViewById(R.id.play_btn);
        headTitleText = (TextView) findViewById(R.id.tv_head_title);

        seekBar = (SeekBar) findViewById(R.id.pb_play);
        bufferProgress = (ProgressBar) findViewById(R.id.pb_buffer);
        // The custom spinner drawable is applied only above API 22.
        if (Build.VERSION.SDK_INT > 22) {
            Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.progress_anim6);
            bufferProgress.setIndeterminateDrawable(drawable);
        }
        labelLayout = (LinearLayout) findViewById(R.id.ll_lable);
        starLayout = (LinearLayout) findViewById(R.id.ll_star);
        starLayout.setVisibility(View.GONE);
        reviewLabelLayout = (LineWrapLayout) findViewById(R.id.ll_reviewlable);
        imageLayout = (RelativeLayout) findViewById(R.id.ll_img);
        reviewLayout = (LinearLayout) findViewById(R.id.ll_review);
        starBar = (StarBar) findViewById(R.id.rb_star);
        starText = (TextView) findViewById(R.id.tv_star);
        coverImage = (ImageView) findViewById(R.id.iv_pic);
        topLayout = findViewById(R.id.top_layout);
        if (Build.VERSION.SDK_INT >= 21) {
            LinearLayout.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) topLayout.getLayoutParams();
            marginLayoutParams.topMargin = 40;
        }
        titleLayout = findViewById(R.id.ll_title);
        View topBackLayout = findViewById(R.id.iv_back);
        playBackButton = findViewById(R.id.iv_play_back);
        topBackLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The top back view finishes at once, without the confirmation that onBackPressed
                // shows for a playing video.
                finish();
            }
        });
        playBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's back button goes through onBackPressed, so in landscape it leaves
                // fullscreen and does not finish.
                onBackPressed();
            }
        });
        bottomLayout = findViewById(R.id.bottom_layout);

        headerTitleText = (TextView) findViewById(R.id.tv_title);
        guideTitleText = (TextView) findViewById(R.id.tv_guide_title);
        guideText = (TextView) findViewById(R.id.tv_guide);
        labelTitleText = (TextView) findViewById(R.id.tv_lable_title);
        detailsText = (TextView) findViewById(R.id.tv_details);
        fullscreenButton = (TextView) findViewById(R.id.tv_full);
        videosTitleText = (TextView) findViewById(R.id.tv_videos);
        videosGrid = (WrapHeightGridView) findViewById(R.id.gv_videos);
        favoriteButton = (ImageView) findViewById(R.id.iv_shouchang);
        shareButton = (ImageView) findViewById(R.id.iv_share);
        dianpingButton = (ImageView) findViewById(R.id.iv_dianping);
        arrowImage = (ImageView) findViewById(R.id.iv_arrow);
        favoriteFullButton = (ImageView) findViewById(R.id.iv_shouchang_full);
        shareFullButton = (ImageView) findViewById(R.id.iv_share_full);
        guideLayout = findViewById(R.id.ll_guide);
        guidePrentLayout = findViewById(R.id.ll_guide_prent);
        videoAllLayout = findViewById(R.id.ll_video_all);
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Both ids come from the launching Intent; a missing extra leaves them null.
        videoId = getIntent().getStringExtra("videoid");
        circleId = getIntent().getStringExtra("circleid");

        goodsImage = (ImageView) findViewById(R.id.iv_goods);
        tipsImage = (ImageView) findViewById(R.id.iv_tips);

        fullscreenButton.setVisibility(View.GONE);

        dbUtils = DbUtils.create(this, "play");
        // Builds the same user id that startPlayback stores, so the query finds rows saved for a
        // logged-out user too.
        String userId = (String) PrefsUtil.get(DeliveryApplication.getInstance(), "userid", "");
        if (TextUtils.isEmpty(userId)) {
            String uuid = ResponseUtils.getUuid();
            uuid = HashUtils.md5(uuid);
            userId = "temp_" + uuid;
        }
        List<PlayCache> list = null;
        try {
            // Finds rows for this user and video whose status is not 0. An error leaves list null,
            // and nothing is restored.
            list = dbUtils.findAll(Selector.from(PlayCache.class).where("userid", "=", userId).and("videoid", "=", videoId).and("status", "!=", 0));
        } catch (Exception e) {
        }
        if (list != null && list.size() > 0) {
            // The last row returned supplies both the play id to continue and the record that
            // startPlayback updates.
            lastPlayId = list.get(list.size() - 1).getPlayid();
            playCache = list.get(list.size() - 1);
        }

        // videoDetail stays null until this succeeds.
        ApiClient.getInstance().getVideoDetail(videoId, new VideoDetailActivity$20(this));
    }

    /**
     * Sets destroyed so that an already queued progressUpdater run skips its view updates. It then
     * clears both handlers, stops the timer and releases the player if one is held, unregisters
     * the receiver and EventBus, and leaves the activity list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        mainHandler.removeMessages(1);
        mainHandler.removeCallbacksAndMessages(null);
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        hideHandler.removeCallbacks(progressUpdater);
        unregisterNetworkReceiver();
        EventBus.getDefault().unregister(this);
        DeliveryApplication.getInstance().activities.remove(this);

    }

    /**
     * After a login event, repeats onCreate's lookup with the now-stored user id, so lastPlayId
     * and playCache point at that user's record. A lookup that finds no rows keeps the previous
     * values.
     */
    public void onEventMainThread(FirstEvent event) {
        if (event != null && "login".equals(event.getMsg())) {
            String userId = (String) PrefsUtil.get(DeliveryApplication.getInstance(), "userid", "");
            if (TextUtils.isEmpty(userId)) {
                String uuid = ResponseUtils.getUuid();
                uuid = HashUtils.md5(uuid);
                userId = "temp_" + uuid;
            }
            List<PlayCache> list = null;
            try {
                list = dbUtils.findAll(Selector.from(PlayCache.class).where("userid", "=", userId).and("videoid", "=", videoId).and("status", "!=", 0));
            } catch (Exception e) {
            }
            if (list != null && list.size() > 0) {
                lastPlayId = list.get(list.size() - 1).getPlayid();
                playCache = list.get(list.size() - 1);
            }

        }
    }

    public void onEventMainThread(NotifyAward notifyAward) {
        this.notifyAward = notifyAward;
    }

    /**
     * Reloads the detail only when the refreshed video id is among this page's related videos; the
     * first match is enough. Before the detail has loaded, the event is ignored.
     */
    public void onEventMainThread(RefreashVideo refreshVideo) {
        if (videoDetail != null && videoDetail.getVideos() != null) {
            for (VideoItem item : videoDetail.getVideos()) {
                if (refreshVideo.getVideoid().equals(item.getVideoid())) {
                    reloadVideoDetail();
                    break;
                }
            }
        }
    }

    /**
     * Pauses a playing video and stores its position for onResume. With keepPlaying set, playback
     * is left alone.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (keepPlaying) {
            return;
        }
        if (videoView != null && videoView.isPlaying()) {
            videoView.pause();
            pausedForFocus = true;
            resumePosition = videoView.getCurrentPosition();
        }
    }

    /**
     * On a grant, calls checkLocationForPrize again with the saved goods and dialog, then drops
     * them. A denial or an empty result offers the system location settings instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkLocationForPrize(pendingGoods, pendingPrizeDialog);
            pendingGoods = null;
            pendingPrizeDialog = null;
        } else {
            DialogFactory.showConfirmDialog(VideoDetailActivity.this, "开启定位才有机会获得奖品，请允许本软件使用定位服务", true, "去设置", "取消", new DialogActionListener() {
                @Override
                public void onDialogAction(Dialog dialog) {
                    dialog.dismiss();
                    startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Branch 0 restarts playback through startPlayback, which also flips the requested
        // orientation.
        if (pendingAction == 0) {
            startPlayback(null);
            playButton.setVisibility(View.GONE);
        } else if (pendingAction == 1) {
            // Branch 1: a new video was picked, so the next startVideo begins without the old play
            // id, and the play button returns.
            newVideoSelected = true;
            playButton.setVisibility(View.VISIBLE);
            pendingAction = -1;

            reloadVideoDetail();

            // With the prompt flag set and a logged-in user, a review dialog is shown; a
            // logged-out user gets nothing.
            if (pendingLoginPrompt) {
                pendingLoginPrompt = false;
                if (TextUtils.isEmpty((String) PrefsUtil.get(VideoDetailActivity.this, "userid", ""))) {
                    return;
                }
                ReviewDialog dialog = new ReviewDialog(VideoDetailActivity.this, videoId);
                dialog.setReviewListener(new ReviewDialog.ReviewListener() {

                    @Override
                    public void onReview(Map<String, Object> result) {
                    }
                });
                dialog.show();
            }
        } else if (pendingAction == 2) {
            // Branch 2: a set pendingLoginPrompt is consumed and skips the dialog, the reverse of
            // branch 1. Otherwise a logged-in user sees the review dialog.
            reloadVideoDetail();
            pendingAction = -1;
            if (pendingLoginPrompt) {
                pendingLoginPrompt = false;
                return;
            }
            if (TextUtils.isEmpty((String) PrefsUtil.get(VideoDetailActivity.this, "userid", ""))) {
                return;
            }
            ReviewDialog dialog = new ReviewDialog(VideoDetailActivity.this, videoId);
            dialog.setReviewListener(new ReviewDialog.ReviewListener() {
                @Override
                public void onReview(Map<String, Object> result) {
                }
            });
            dialog.setOnDismissListener(new OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Dismissing the review brings back the play button, then passes the dismiss
                    // on to a separate listener object.
                    playButton.setVisibility(View.VISIBLE);
                    new VideoDetailActivity$2(VideoDetailActivity.this).onDismiss(dialog);
                }
            });
            dialog.show();
        }

        // The flag is cleared here once playback restarts, so onWindowFocusChanged does not start
        // and seek again. The spinner is hidden after 500 ms.
        if (pausedForFocus) {
            videoView.start();
            videoView.seekTo(resumePosition);
            pausedForFocus = false;
            bufferProgress.setVisibility(View.VISIBLE);
            hideHandler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    bufferProgress.setVisibility(View.GONE);
                }
            }, 500);
        }
    }

    /**
     * Mirrors onPause and onResume for window focus. Regaining focus restarts a video that was
     * paused for focus and is not playing, and losing focus pauses a playing one unless
     * keepPlaying is set.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            if (pausedForFocus && videoView != null && !videoView.isPlaying()) {
                videoView.start();
                videoView.seekTo(resumePosition);
                pausedForFocus = false;
                bufferProgress.setVisibility(View.VISIBLE);
            }
        } else {
            if (keepPlaying) {
                return;
            }
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
                pausedForFocus = true;
                resumePosition = videoView.getCurrentPosition();
            }
        }
    }

    /**
     * Needs coarse location before it looks for a prize. Without the permission it shows the
     * settings prompt when the system asks for a rationale; otherwise it parks goods and dialog
     * and requests the permission. With the permission it asks AMap for one high-accuracy fix
     * while the loading dialog shows, and hands goods and dialog to the listener.
     */
    final void checkLocationForPrize(final Goods goods, final AwardDialog prizeDialog) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(VideoDetailActivity.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                DialogFactory.showConfirmDialog(VideoDetailActivity.this, "开启定位才有机会获得奖品，请允许本软件使用定位服务", true, "去设置", "取消", new DialogActionListener() {
                    @Override
                    public void onDialogAction(Dialog dialog) {
                        dialog.dismiss();
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                });
            } else {
                pendingGoods = goods;
                pendingPrizeDialog = prizeDialog;
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode);
            }
            return;
        }
        // A new client is created on each call; the field keeps only the latest one.
        locationClient = new AMapLocationClient(VideoDetailActivity.this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 获取一次定位结果
        option.setOnceLocation(true);
        locationClient.setLocationOption(option);
        loadingDialog.show();
        // 设置定位回调监听
        locationClient.setLocationListener(new VideoDetailActivity$18(this, goods, prizeDialog));
        // 启动定位
        locationClient.startLocation();
    }
}
