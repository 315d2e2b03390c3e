/*
 * Shows the detail screen for one video in a campaign and plays it full screen or in a 260dp
 * portrait strip. onCreate binds the views, reads the video, campaign and circle ids from the
 * intent, looks up this user's saved play record for the video in a local database, and requests
 * the detail from the server. Only when that request succeeds are the play, share, review and
 * collect listeners wired. Pressing play leads to playVideo, which fetches a play path from the
 * server; once the video is prepared, startPlayback lays out the player, starts it and drives the
 * progress display from a one-second timer. The flags playStarted, pausedByActivity and
 * savedPosition link pausing in onPause or on focus loss to resuming in onResume or on focus gain,
 * and the static fields set by other screens decide what onResume does.
 */
package com.dalvoza.lifevideo.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.api.StringAsyncHttpResponseHandler;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.Goods;
import com.dalvoza.lifevideo.bean.NotifyAward;
import com.dalvoza.lifevideo.bean.PlayCache;
import com.dalvoza.lifevideo.bean.RefreashVideo;
import com.dalvoza.lifevideo.bean.VideoItem;
import com.dalvoza.lifevideo.util.DensityUtils2;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.DisplayUtils;
import com.dalvoza.lifevideo.util.HashUtils;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.util.WeChatShare;
import com.dalvoza.lifevideo.view.AwardDialog;
import com.dalvoza.lifevideo.view.CustomerVideoView;
import com.dalvoza.lifevideo.view.InvitationDialog;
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
import java.util.Timer;
import java.util.TimerTask;

/**
 * 类描述： 视频详情
 */
public class VideoActionDetailActivity extends FragmentActivity implements
		View.OnClickListener {
	/**
	 * 视频播放器
	 */
	CustomerVideoView videoView;
	TextView headTitleView;
	RelativeLayout imageLayout;
	View topLayout;
	private View bottomLayout, titleLayout;
	LinearLayout reviewLayout;
	View lineView, lineVideosView, lineVideos1View;
	/**
	 * 播放控件
	 */
	TextView fullScreenButton, playButton;
	ImageView coverImage;
	/**
	 * 标题
	 */
	TextView playTitleView, titleView, guideTitleView, guideView,
			labelTitleView, detailsView, videosTitleView, starText;
	/**
	 * 底部控制器
	 */
	TextView playTimeView, totalTimeView;
	ProgressBar playSeekBar, bufferProgress;
	private LinearLayout starLayout;
	StarBar starBar;
	WrapHeightGridView videosGrid;
	/**
	 * 顶部返回
	 */
	private View playBackMainView;

	/**
	 * 标签
	 */
	LinearLayout labelLayout;
	LineWrapLayout reviewLabelLayout;
	/**
	 * 收藏
	 */
	ImageView collectIcon, collectFullIcon;
	View guideLayout, allVideosLayout;
	/**
	 * 分享
	 */
	ImageView shareIcon, shareFullIcon;
	/**
	 * 点评
	 */
	ImageView reviewIcon;
	/**
	 * 视频箭头
	 */
	ImageView arrowIcon;
	/**
	 * 礼品盒
	 */
	ImageView goodsIcon;
	/**
	 * 领奖提示
	 */
	private ImageView tipsIcon;
	/**
	 * Database named "play", created in onCreate, that holds the PlayCache rows read at startup
	 * and on login and written by startPlayback.
	 */
	DbUtils dbUtils;
	/**
	 * Resume point taken from the server detail (negative values are stored as 0); startPlayback
	 * seeks to it when it is nonzero and writes it into the play record.
	 */
	int lastPlayPosition = 0;
	/**
	 * When true, startPlayback updates the in-memory play record but does not write it to the
	 * database.
	 */
	boolean localOnly;

	/**
	 * 变量
	 */
	String videoId, actionId, detailTitle, lastPlayId;
	/**
	 * Play record for the current user and video: the last matching database row from onCreate or
	 * from a login event, or a new record built on the first startPlayback.
	 */
	PlayCache playCache;
	/**
	 * While false, taps on the full-screen button installed by startPlayback are ignored.
	 */
	boolean enabled = true;
	LoadingDialog loadingDialog;
	/**
	 * Static so that another screen can set it before this one comes back; onResume acts on 0, 1
	 * and 2 and resets it to -1, and onCreate resets it so a value left by an earlier instance has
	 * no effect.
	 */
	public static int resumeState = -1;// 返回本页面时的处理状态，-1为默认
	/**
	 * 一些开关
	 */
	boolean playStarted, // 视频是否已开始播放
			pendingPlay,
			pausedByActivity, // 是否因页面不可见而暂停
			destroyed; // 页面是否已销毁
	/**
	 * Set by onResume state 1 so the next server play request sends a null play id instead of the
	 * cached one.
	 */
	private boolean freshStart; // 是否重新获取播放id
	/**
	 * resumePosition is the seek target when playVideo is called after playback has already
	 * started; retryCount is reset to 0 by controlHandler message 4.
	 */
	int retryCount, resumePosition,
			playedSeconds;
	/**
	 * Built anew on each requestLocation call that has permission, and configured for a single
	 * fix.
	 */
	private AMapLocationClient locationClient;
	DisplayImageOptions videoOptions;
	/**
	 * 返回时的标识
	 */
	public static boolean loginPending;
	/**
	 * Message that onResume state 2 shows in place of the review dialog when it is not empty and a
	 * user id is stored; onCreate clears it.
	 */
	public static String pendingMessage;
	/**
	 * 返回时的奖品信息
	 */
	NotifyAward notifyAward;
	/**
	 * 详情界面加载的活动以及详情信息
	 */
	ActivityDetail activityDetail;
	/**
	 * 返回时播放的视频id
	 */
	private String playId;
	/**
	 * circle id rule 【针对于其他详情页面跳转而来】
	 */
	private String circleId;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired,
	 * because Android throws on unregistering a receiver that is not registered.
	 */
	private VideoActionDetailNetworkReceiver connectivityReceiver;
	private DisplayImageOptions placeholderOptions;
	/**
	 * onRequestPermissionsResult matches the literal 16, so this value and that case must change
	 * together.
	 */
	private final int permissionRequestCode = 16;
	/**
	 * prizeGoods and pendingLocationCallback hold the requestLocation arguments while the
	 * permission prompt is open, so the call can be repeated with the same arguments once the
	 * permission is granted.
	 */
	private Goods prizeGoods;
	private AwardDialog pendingLocationCallback;
	/**
	 * 领取规则
	 */
	private String rule;
	/**
	 * Position captured when playback is paused by onPause or by loss of window focus, and sought
	 * to again on resume.
	 */
	private int savedPosition;

	/**
	 * 格式化进度
	 */
	private String formatTime(long ms) {
		// Formats a millisecond count as a Date in the pattern mm:ss, so only minutes and seconds
		// appear: 125000 ms gives "02:05", and 3725000 ms also gives "02:05" because the hour is
		// not shown.
		SimpleDateFormat format = new SimpleDateFormat(
				"mm:ss");
		return format.format(new Date(ms));
	}

	/**
	 * 监听网络变化
	 */
	private void registerNetworkReceiver() {
		// The receiver is built with this activity and is told of every change in connectivity
		// while the activity is alive.
		IntentFilter filter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		connectivityReceiver = new VideoActionDetailNetworkReceiver(this);
		registerReceiver(connectivityReceiver, filter);
	}

	/**
	 * Runs one of three paths. If coarse location is not granted and Android asks for a rationale,
	 * it shows a dialog that leads to the app settings and returns. If it is not granted
	 * otherwise, it stores the arguments and requests the permission; onRequestPermissionsResult
	 * then calls back here. With the permission granted, it takes one high-accuracy fix.
	 */
	final void requestLocation(Goods goods, AwardDialog callback) {
		if (ActivityCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
			if (ActivityCompat.shouldShowRequestPermissionRationale(this,
					Manifest.permission.ACCESS_COARSE_LOCATION)) {
				DialogFactory.showConfirmDialog(VideoActionDetailActivity.this,
						"开启定位才有机会获得奖品，请允许本软件使用定位服务", true, "去设置", "取消",
						new DialogFactory.DialogCallback() {
							@Override
							public void onClickOk(Context context) {
								// 跳转android定位权限
								Intent intent = new Intent(
										Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
										Uri.parse("package:"
												+ context.getPackageName()));
								startActivity(intent);
							}

							@Override
							public void onClickCancel(Context context) {
							}
						});
				return;
			}
			// These are read back, and then cleared, in onRequestPermissionsResult after the user
			// grants the permission.
			prizeGoods = goods;
			pendingLocationCallback = callback;
			ActivityCompat.requestPermissions(VideoActionDetailActivity.this,
					new String[] { Manifest.permission.ACCESS_COARSE_LOCATION },
					permissionRequestCode);
			return;
		}
		locationClient = new AMapLocationClient(this);
		AMapLocationClientOption option = new AMapLocationClientOption();
		option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		option.setOnceLocation(true);
		locationClient.setLocationOption(option);
		// The loading dialog stays up until the location callback arrives, and that callback
		// dismisses it unless the activity is finishing.
		loadingDialog.show();
		locationClient.setLocationListener(new AMapLocationListener() {
			@Override
			public void onLocationChanged(AMapLocation amapLoc) {
				if (!VideoActionDetailActivity.this.isFinishing()) {
					loadingDialog.dismiss();
				}
				// Only a non-null fix with error code 0 is passed on, together with the goods and
				// callback, to VideoActionDetailActivity$20; a failed fix only dismisses the
				// dialog.
				if (amapLoc != null && amapLoc.getErrorCode() == 0) {
					new VideoActionDetailActivity$20(VideoActionDetailActivity.this, goods, callback).onLocationChanged(amapLoc);
				}
			}
		});
		locationClient.startLocation();
	}

	/**
	 * Copies arg1 of each message into the buffer progress bar; negative values are skipped.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 >= 0)
				bufferProgress.setProgress(msg.arg1);
		}
	};

	/**
	 * 停止或者滑动后继续播放
	 */
	final void playVideo() {
		// If the video has already started, this resumes it locally from resumePosition and shows
		// the buffering indicator, with no server call. Otherwise it asks the server for a play
		// path for the video, play id, circle and campaign.
		if (playStarted) {
			playButton.setVisibility(View.GONE);
			videoView.start();
			videoView.seekTo(resumePosition);
			bufferProgress.setVisibility(View.VISIBLE);
			return;
		}
		pendingPlay = false;
		// After onResume state 1, the cached play id is dropped so the request goes out with a
		// null play id.
		if (freshStart) {
			playId = null;
		}
		loadingDialog.show();
		playButton.setVisibility(View.GONE);
		// activityDetail is non-null here because the play button gets its listener only in the
		// onCreate success callback, after activityDetail has been set.
		ApiClient.getInstance().playVideo(
				activityDetail.getVideo().getVideoid(), playId, circleId,
				actionId, new StringAsyncHttpResponseHandler() {
					@Override
					public void onFailure(int errorCode, String content,
							String msg) {
						// On failure pendingPlay is set and the play button is shown again, so the
						// user can retry.
						pendingPlay = true;
						if (!VideoActionDetailActivity.this.isFinishing()) {
							loadingDialog.dismiss();
						}
						playButton.setVisibility(View.VISIBLE);
					}

					@Override
					public void onSuccess(int errorCode, String content,
							String msg) {
						if (!VideoActionDetailActivity.this.isFinishing()) {
							loadingDialog.dismiss();
						}
						// Any code other than 200 restores the play button and passes the response
						// content and message to VideoActionDetailActivity$15.onRefused.
						if (errorCode != 200) {
							pendingPlay = true;
							playButton.setVisibility(View.VISIBLE);
							new VideoActionDetailActivity$15(VideoActionDetailActivity.this).onRefused(content, msg);
							return;
						}
						// playStarted is set before the media is prepared, so a later playVideo
						// call takes the local resume branch even if preparation is still running.
						playStarted = true;
						// The player is started only once the path is prepared, through
						// startPlayback; the path itself is the response content.
						videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer player) {
								startPlayback(null);
							}
						});
						videoView.setVideoPath(content);
						videoView.requestFocus();
					}
				});
	}

	/**
	 * Its argument is not read. The method flips the layout against the requested orientation:
	 * from landscape to the 260dp portrait strip, and from anything else to landscape full screen.
	 * It then starts the video, restarts progress updates, saves the play record, shows the
	 * controls and installs the full-screen toggle.
	 */
	void startPlayback(String request) {
		coverImage.setVisibility(View.GONE);
		// This checks the orientation that was requested, not the one the device has now, so the
		// first call after prepare normally takes the landscape branch.
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) ((RelativeLayout) videoView
					.getParent()).getLayoutParams();
			// 260dp is the portrait player height; onBackPressed uses the same value when leaving
			// full screen.
			videoParams.height = DensityUtils2.dipToPx(this, 260.0F);
			playTitleView.setText("");
			// The navigation and status bar colour setters exist only from API 21; the top margin
			// of 40 keeps the top bar below the status bar, which the layout-fullscreen flag lets
			// content draw behind, as in onCreate.
			if (Build.VERSION.SDK_INT >= 21) {
				((ViewGroup.MarginLayoutParams) topLayout.getLayoutParams()).topMargin = 40;
				videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				getWindow().setNavigationBarColor(0);
				getWindow().setStatusBarColor(0);
			} else {
				videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}

			videoParams.width = DisplayUtils.getScreenWidth(this);
			videoView.requestLayout();
			fullScreenButton
					.setBackgroundResource(R.drawable.icon_quanping);

			allVideosLayout.setVisibility(View.VISIBLE);
			// 竖屏变量不可见
			shareFullIcon.setVisibility(View.GONE);
			collectFullIcon.setVisibility(View.GONE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) ((RelativeLayout) videoView
					.getParent()).getLayoutParams();
			videoParams.height = DisplayUtils.getScreenHeight(this);
			videoParams.width = DisplayUtils.getScreenWidth(this);
			// IMMERSIVE_STICKY exists only from API 19, so older devices get the plain fullscreen
			// flag.
			if (Build.VERSION.SDK_INT >= 19) {
				((ViewGroup.MarginLayoutParams) topLayout.getLayoutParams()).topMargin = 0;
				videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
						| View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			} else {
				videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
			}
			fullScreenButton
					.setBackgroundResource(R.drawable.icon_nonfullscreen);
			videoView.requestLayout();

			playTitleView.setText(activityDetail.getVideo().getVideotitle());
			allVideosLayout.setVisibility(View.GONE);
			// 全屏变量可见
			shareFullIcon.setVisibility(View.VISIBLE);
			collectFullIcon.setVisibility(View.VISIBLE);
		}
		fullScreenButton.setVisibility(View.VISIBLE);
		videoView.start();
		// The callback is removed before it is posted with no delay, so the progress display
		// updates at once and no second copy is left queued.
		mainHandler.removeCallbacks(progressRunnable);
		mainHandler.postDelayed(progressRunnable, 0);
		// If the last played position is available, continue from that place
		if (lastPlayPosition != 0) {
			videoView.seekTo(lastPlayPosition);
		}

		// 保存数据，首次播放
		if (playCache == null) {
			playCache = new PlayCache();
			playCache.setPlayid(lastPlayId);
			String userid = (String) PrefsUtil.get(
					DeliveryApplication.getInstance(), "userid", "");
			if (TextUtils.isEmpty(userid)) {
				userid = "temp_" + HashUtils.hash(ResponseUtils.getUuid());
			}
			playCache.setUserid(userid);
			playCache.setVideoid(videoId);
		}
		// This stores the resume point loaded from the server, not the current player position,
		// and status 1 marks the record as playing.
		playCache.setLastplaytime(lastPlayPosition);
		playCache.setStatus(1); // status为1，表示视频正在播放
		// A database error is swallowed, so playback goes on without a saved record.
		try {
			if (!localOnly) {
				dbUtils.saveOrUpdate(playCache);
			}
		} catch (Exception e) {
			// ignore
		}
		// Any pending auto-hide is cancelled first; toggleControls then either hides the bars or
		// shows them and schedules a new hide 10 seconds later.
		controlHandler.removeCallbacks(hideControlsRunnable);
		toggleControls();
		// The duration is read once, when the video is prepared, and sets both the total time
		// label and the range of the seek bar.
		totalTimeView.setText(formatTime((long) videoView.getDuration()));
		playSeekBar.setMax(videoView.getDuration());
		// The previous timer is cancelled so that repeated calls to startPlayback do not leave
		// several timers posting updates.
		if (progressTimer != null) {
			progressTimer.cancel();
		}
		progressTimer = new Timer();
		// The TimerTask runs on the timer thread, so it posts progressRunnable to mainHandler; the
		// views are then touched only on the main thread, once every 1000 ms.
		progressTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				mainHandler.postDelayed(progressRunnable, 0);
			}
		}, 0, 1000);
		// 全屏切换
		fullScreenButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!enabled)
					return;
				if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
					// 横屏时与返回键一样切回竖屏
					onBackPressed();
				} else {
					// 横屏状态
					setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) ((RelativeLayout) videoView
							.getParent()).getLayoutParams();
					videoParams.height = DisplayUtils
							.getScreenHeight(VideoActionDetailActivity.this);
					videoParams.width = DisplayUtils
							.getScreenWidth(VideoActionDetailActivity.this);
					if (Build.VERSION.SDK_INT >= 19) {
						((ViewGroup.MarginLayoutParams) topLayout
								.getLayoutParams()).topMargin = 0;
						videoView
								.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
										| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
										| View.SYSTEM_UI_FLAG_FULLSCREEN
										| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
					} else {
						videoView
								.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
					}

					videoView.requestLayout();
					fullScreenButton
							.setBackgroundResource(R.drawable.icon_nonfullscreen);
					playTitleView
							.setText(activityDetail.getVideo().getVideotitle());
					allVideosLayout.setVisibility(View.GONE);
					// 全屏变量可见
					shareFullIcon.setVisibility(View.VISIBLE);
					collectFullIcon.setVisibility(View.VISIBLE);
				}

				toggleControls();
			}
		});

	}

	int retryLimit = 36;

	/**
	 * 播放 进度条 线程
	 */
	final Handler mainHandler = new Handler();
	/**
	 * It checks destroyed and isFinishing because the timer can still post updates while the
	 * activity is being torn down.
	 */
	Runnable progressRunnable = new Runnable() {
		public void run() {
			if (destroyed || isFinishing())
				return;
			int position = videoView.getCurrentPosition();
			playTimeView.setText(formatTime((long) position));
			playSeekBar.setProgress(position);
		}
	};

	/**
	 * 音量
	 */
	private AudioManager audioManager;

	/**
	 * 通知界面更改状态
	 */
	Handler controlHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (destroyed || isFinishing())
				return;
			switch (msg.what) {
			case 2:
				playStarted = true;
				bufferProgress.setVisibility(View.GONE);
				playTimeView.setText(formatTime(videoView.getCurrentPosition()));
				break;
			case 3:
				bufferProgress.setVisibility(View.VISIBLE);
				break;
			case 4:
				retryCount = 0;
				break;
			}
		}
	};
	Timer progressTimer;
	/**
	 * Shows the video title in a message dialog; taps are ignored until the detail has loaded.
	 */
	View.OnClickListener moreClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (activityDetail == null)
				return;
			DialogFactory.showMessageDialog(VideoActionDetailActivity.this,
					detailTitle, view -> {
					});
		}
	};
	/**
	 * The onCreate success callback gives the collect icons one of these two listeners, based on
	 * the collect flag in the detail.
	 */
	View.OnClickListener collectClickListener = new VideoActionDetailActivity$25(this),
			cancelCollectClickListener = new VideoActionDetailActivity$26(this);
	View.OnClickListener closeClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}

	};

	/**
	 * 顶部 底部 是否在屏幕上 及其监听事件
	 */
	boolean controlsEnabled = true;
	/**
	 * Posted 10 seconds after the controls are shown, and removed whenever the controls are
	 * toggled again.
	 */
	Runnable hideControlsRunnable = new Runnable() {
		@Override
		public void run() {
			topLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
		}
	};
	float downX, downY;
	int lastX, lastY;

	/**
	 * It returns true on ACTION_DOWN so that ACTION_UP is delivered. A release counts as a tap
	 * when it moves less than 50 px on both axes: a press at (100,100) released at (130,140)
	 * toggles the controls, but released at (160,100) it does not. Taps before playback starts are
	 * ignored.
	 */
	View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = event.getX();
				downY = event.getY();
				lastX = (int) event.getRawX();
				lastY = (int) event.getRawY();
				return true;
			case MotionEvent.ACTION_UP:
				// 轻点时显示或隐藏控制栏
				if (playStarted && Math.abs(event.getX() - downX) < 50
						&& Math.abs(event.getY() - downY) < 50) {
					toggleControls();
				}
				return true;
			}
			return false;
		}
	};
	/**
	 * Released and cleared in onDestroy if it has been set.
	 */
	MediaPlayer mediaPlayer;

	/**
	 * 加载界面
	 */
	final void loadActionDetail() {
		ApiClient.getInstance().getActionVideoDetail(actionId, videoId,
				new StringAsyncHttpResponseHandler() {
					@Override
					public void onFailure(int errorCode, String content,
							String msg) {
						if (!VideoActionDetailActivity.this.isFinishing()) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int errorCode, String content,
							String msg) {
						if (!VideoActionDetailActivity.this.isFinishing()) {
							loadingDialog.dismiss();
						}
						ActivityDetail info = JSON.parseObject(content,
								ActivityDetail.class);
						if (info == null || info.getVideo() == null) {
							return;
						}
						activityDetail = info;
						detailTitle = activityDetail.getVideo().getVideotitle();
						lastPlayId = activityDetail.getVideo().getPlayid();
						// A negative last play time becomes 0: for example -1 is stored as 0, and
						// startPlayback then skips the seek.
						lastPlayPosition = activityDetail.getVideo()
								.getLastplaytime() < 0 ? 0 : activityDetail
								.getVideo().getLastplaytime();
						titleView.setText(detailTitle);
						List<VideoItem> videos = activityDetail.getVideos();
						if (videos != null) {
							// With three related videos, the heading reads "视频  (3)".
							videosTitleView.setText("视频  (" + videos.size()
									+ ")");
						}
					}
				});

	}

	/**
	 * 隐藏与出现 显示控件
	 */
	final void toggleControls() {
		// The bottom bar's visibility decides which way the toggle goes, and the top bar follows
		// it.
		if (bottomLayout.getVisibility() == View.VISIBLE) {
			topLayout.setVisibility(View.GONE);
			bottomLayout.setVisibility(View.GONE);
			controlHandler.removeCallbacks(hideControlsRunnable);
			return;
		}
		// In landscape the full-screen button shows the exit icon whenever the controls reappear.
		if (this.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			fullScreenButton.setBackgroundResource(R.drawable.icon_nonfullscreen);
		}
		topLayout.setVisibility(View.VISIBLE);
		bottomLayout.setVisibility(View.VISIBLE);
		controlHandler.removeCallbacks(hideControlsRunnable);
		controlHandler.postDelayed(hideControlsRunnable, 10 * 1000);
	}

	/**
	 * The share link is built from the stored user id and the campaign id. When dismiss is true,
	 * closing the share popup also finishes the activity; if no popup is returned, no dismiss
	 * listener is attached.
	 */
	public void showShareDialog(boolean dismiss) {
		String shareurl = "https://share.example/index.php/Home/Protocol/action/userid/"
				+ PrefsUtil.get(this, "userid", "")
				+ "/actionid/" + actionId;
		PopupWindow popupWindow = WeChatShare.showSharePopup(this,
				shareurl, "花fun赛，送现金大奖！",
				"我邀请您助我一臂之力，参加花fun赛拿现金大奖！", R.drawable.ic_launcher,
				"" + SystemClock.currentThreadTimeMillis(), null, shareIcon, false,
				null);
		if (popupWindow != null) {
			popupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							if (dismiss) {
								finish();
							}
						}
					});
		}
	}

	@Override
	public void onBackPressed() {
		if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			LinearLayout.LayoutParams videoParams = (LinearLayout.LayoutParams) ((RelativeLayout) videoView
					.getParent()).getLayoutParams();
			videoParams.height = DensityUtils2.dipToPx(this, 260.0F);
			videoParams.width = DisplayUtils.getScreenWidth(this);
			playTitleView.setText("");
			if (Build.VERSION.SDK_INT >= 21) {
				((ViewGroup.MarginLayoutParams) topLayout.getLayoutParams()).topMargin = 40;
				videoView
						.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
				getWindow().setNavigationBarColor(0);
				getWindow().setStatusBarColor(0);
			}else{
			    videoView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
			}

			videoView.requestLayout();
			fullScreenButton.setBackgroundResource(R.drawable.icon_quanping);
			allVideosLayout.setVisibility(View.VISIBLE);
			// 竖屏变量不可见
			shareFullIcon.setVisibility(View.GONE);
			collectFullIcon.setVisibility(View.GONE);
		} else {

			// Whenever the confirm dialog is dismissed, by either button, the video is started
			// again, and OK also finishes the activity.
			if (videoView.isPlaying()) {
				videoView.pause();
				DialogFactory.showConfirmDialog(VideoActionDetailActivity.this,
						"当前视频正在播放，确认退出播放？", true, "确定", "取消",
						new DialogFactory.DialogCallback() {
							@Override
							public void onClickOk(Context context) {
								finish();
							}

							@Override
							public void onClickCancel(Context context) {
							}
						}).setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						videoView.start();
					}
				});
			} else {
				finish();
			}
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {
		case R.id.play_btn: {
			ConnectivityManager manager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
			NetworkInfo subNetworkInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo mainNetworkInfo = manager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			try {
				if (subNetworkInfo != null && subNetworkInfo.isConnected()
						&& !mainNetworkInfo.isConnected()) {
					DialogFactory.showConfirmDialog(VideoActionDetailActivity.this,
							"当前未连接wifi，是否使用流量播放视频？", true, "是", "否",
							new DialogFactory.DialogCallback() {
								@Override
								public void onClickOk(Context context) {
									playVideo();
								}

								@Override
								public void onClickCancel(Context context) {
								}
							});
				} else {
					playVideo();
				}
			} catch (Exception e) {
				// ignore
			}
		}
		break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setContentView(R.layout.activity_video_details);
		if (Build.VERSION.SDK_INT >= 21) {
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_STABLE
							| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			getWindow().setNavigationBarColor(0);
			getWindow().setStatusBarColor(0);
		}
		DeliveryApplication.getInstance().activities.add(this);
		EventBus.getDefault().register(this);
		// Both image option sets cache on disk only and decode as RGB_565, which uses 2 bytes per
		// pixel instead of the 4 of ARGB_8888.
		videoOptions = new DisplayImageOptions.Builder()
			.cacheInMemory(false)
			.cacheOnDisk(true)
			.showImageOnLoading(R.drawable.image_videozhanwei)
			.bitmapConfig(Bitmap.Config.RGB_565)
			.build();
		placeholderOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.showImageOnLoading(R.drawable.image_zhanwei)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		// The static return state is reset so that values left by another instance do not drive
		// this instance's first onResume.
		resumeState = -1;
		pendingMessage = null;
		registerNetworkReceiver();
		loadingDialog = new LoadingDialog(this, "");
		videoView = (CustomerVideoView) findViewById(R.id.videoview);

		lineView = findViewById(R.id.view_line);
		lineVideosView = findViewById(R.id.view_line_videos);
		lineVideos1View = findViewById(R.id.view_line_videos1);
		// 控件实例
		playTimeView = (TextView) findViewById(R.id.play_time);
		totalTimeView = (TextView) findViewById(R.id.total_time);
		playTitleView = (TextView) findViewById(R.id.tv_play_title);
		playButton = (TextView) findViewById(R.id.play_btn);
		headTitleView = (TextView) findViewById(R.id.tv_head_title);
		playSeekBar = (SeekBar) findViewById(R.id.pb_play);
		bufferProgress = (ProgressBar) findViewById(R.id.pb_buffer);
		// On API levels above 22 the buffering spinner uses the progress_anim6 drawable.
		if (Build.VERSION.SDK_INT> 22) {
			Drawable drawable = getApplicationContext().getResources().getDrawable(R.drawable.progress_anim6);
			bufferProgress.setIndeterminateDrawable(drawable);
		}
		labelLayout = (LinearLayout) findViewById(R.id.ll_lable);
		starLayout = (LinearLayout) findViewById(R.id.ll_star);
		starLayout.setVisibility(View.GONE);
		reviewLabelLayout = (LineWrapLayout) findViewById(R.id.ll_reviewlable);
		imageLayout = (RelativeLayout) findViewById(R.id.ll_img);
		imageLayout.setVisibility(View.GONE);
		reviewLayout = (LinearLayout) findViewById(R.id.ll_review);
		reviewLayout.setBackgroundColor(Color.rgb(254, 223, 45));
		findViewById(R.id.ll_divided).setVisibility(View.INVISIBLE);
		findViewById(R.id.view_line11).setVisibility(View.INVISIBLE);
		starBar = (StarBar) findViewById(R.id.rb_star);
		starText = (TextView) findViewById(R.id.tv_star);
		coverImage = (ImageView) findViewById(R.id.iv_pic);
		topLayout = findViewById(R.id.top_layout);
		// From API 21 the window is laid out behind the status bar, so the top bar is pushed down
		// 40 px.
		if (Build.VERSION.SDK_INT >= 21) {
			((ViewGroup.MarginLayoutParams) topLayout.getLayoutParams()).topMargin = 40;
		}
		titleLayout = findViewById(R.id.ll_title);
		View playBackView = findViewById(R.id.iv_back);
		playBackMainView = findViewById(R.id.iv_play_back);
		playBackView.setOnClickListener(v -> finish());
		playBackMainView.setOnClickListener(v -> finish());
		bottomLayout = findViewById(R.id.bottom_layout);
		titleView = (TextView) findViewById(R.id.tv_title);
		guideTitleView = (TextView) findViewById(R.id.tv_guide_title);
		guideView = (TextView) findViewById(R.id.tv_guide);
		labelTitleView = (TextView) findViewById(R.id.tv_lable_title);
		detailsView = (TextView) findViewById(R.id.tv_details);
		fullScreenButton = (TextView) findViewById(R.id.tv_full);
		videosTitleView = (TextView) findViewById(R.id.tv_videos);
		videosGrid = (WrapHeightGridView) findViewById(R.id.gv_videos);
		collectIcon = (ImageView) findViewById(R.id.iv_shouchang);
		shareIcon = (ImageView) findViewById(R.id.iv_share);
		reviewIcon = (ImageView) findViewById(R.id.iv_dianping);
		arrowIcon = (ImageView) findViewById(R.id.iv_arrow);
		collectFullIcon = (ImageView) findViewById(R.id.iv_shouchang_full);
		shareFullIcon = (ImageView) findViewById(R.id.iv_share_full);
		guideLayout = findViewById(R.id.ll_guide);
		allVideosLayout = findViewById(R.id.ll_video_all);

		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Missing extras come back as null, and the ids are passed on as they are to the database
		// query and the server calls.
		videoId = getIntent().getStringExtra("videoid");
		actionId = getIntent().getStringExtra("actionid");
		circleId = getIntent().getStringExtra("circleid");
		rule = getIntent().getStringExtra("rule");
		goodsIcon = (ImageView) findViewById(R.id.iv_goods);
		tipsIcon = (ImageView) findViewById(R.id.iv_tips);
		findViewById(R.id.sv_body).setBackgroundColor(Color.rgb(254, 223, 45));
		findViewById(R.id.view_devide).setBackgroundColor(Color.rgb(254, 223, 45));
		findViewById(R.id.iv_action).setVisibility(View.VISIBLE);
		fullScreenButton.setVisibility(View.GONE);
		dbUtils = DbUtils.create(this, "play");
		// db 查询最新数据
		String userid = (String) PrefsUtil.get(
				DeliveryApplication.getInstance(), "userid", "");
		// The guest key is built the same way as in startPlayback and in the login event, so reads
		// and writes share one key as long as ResponseUtils.getUuid returns the same value.
		if (TextUtils.isEmpty(userid)) {
			userid = "temp_" + HashUtils.hash(ResponseUtils.getUuid());
		}
		List<PlayCache> cacheList = null;
		// Records with status 0 are excluded, and the last row in the result is used for the play
		// id and the play record; a query error leaves both unset.
		try {
			cacheList = dbUtils.findAll(Selector.from(PlayCache.class)
					.where("userid", "=", userid).and("videoid", "=", videoId)
					.and("status", "!=", 0));
		} catch (Exception e) {
			// ignore
		}

		if (cacheList != null && cacheList.size() > 0) {
			playId = cacheList.get(cacheList.size() - 1).getPlayid();
			playCache = cacheList.get(cacheList.size() - 1);
		}
		// Same request as loadActionDetail, but on success this one also wires the play, touch,
		// share, review, completion and collect listeners, so none of them respond until the
		// detail has loaded.
		ApiClient.getInstance().getActionVideoDetail(actionId, videoId,
				new StringAsyncHttpResponseHandler() {
					@Override
					public void onFailure(int errorCode, String content,
							String msg) {
						if (!VideoActionDetailActivity.this.isFinishing()) {
							loadingDialog.dismiss();
						}
					}

					@Override
					public void onSuccess(int errorCode, String content,
							String msg) {
						if (!VideoActionDetailActivity.this.isFinishing()) {
							loadingDialog.dismiss();
						}
						ActivityDetail info = JSON.parseObject(content,
								ActivityDetail.class);
						if (info == null || info.getVideo() == null) {
							return;
						}
						activityDetail = info;
						detailTitle = activityDetail.getVideo().getVideotitle();
						lastPlayId = activityDetail.getVideo().getPlayid();
						lastPlayPosition = activityDetail.getVideo()
								.getLastplaytime() < 0 ? 0 : activityDetail
								.getVideo().getLastplaytime();
						titleView.setText(detailTitle);
						List<VideoItem> videos = activityDetail.getVideos();
						if (videos != null) {
							videosTitleView.setText("视频  (" + videos.size()
									+ ")");
						}
						/**
						 * 播放 分享 点评
						 */
						playButton.setOnClickListener(VideoActionDetailActivity.this);
						videoView.setOnTouchListener(touchListener);
						shareIcon.setOnClickListener(v -> showShareDialog(false));
						reviewIcon.setOnClickListener(moreClickListener);
						videoView.setOnCompletionListener(new VideoActionDetailActivity$23$7(VideoActionDetailActivity.this));
						// Only the exact string "0" means not collected; any other value,
						// including null, shows the filled icon and installs the cancel listener.
						boolean collected = !"0".equals(activityDetail.getCollectflag());
						collectIcon.setImageResource(collected ? R.drawable.icon_shoucang : R.drawable.icon_shoucang_gery);
						collectIcon.setOnClickListener(collected ? cancelCollectClickListener : collectClickListener);
						collectFullIcon.setImageResource(collected ? R.drawable.icon_shoucang : R.drawable.icon_shoucang_gery);
						collectFullIcon.setOnClickListener(collected ? cancelCollectClickListener : collectClickListener);
					}
				});
	}

	@Override
	protected void onDestroy() {
		// destroyed is set so that callbacks which have already been posted return early; the
		// handlers and the timer are cleared, and the receiver and the EventBus subscription
		// registered in onCreate are removed.
		super.onDestroy();
		destroyed = true;
		controlHandler.removeMessages(1);
		controlHandler.removeCallbacksAndMessages(null);
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (progressTimer != null) {
			progressTimer.cancel();
			progressTimer = null;
		}
		mainHandler.removeCallbacks(progressRunnable);
		unregisterNetworkReceiver();
		EventBus.getDefault().unregister(this);
		DeliveryApplication.getInstance().activities.remove(this);
	}

	private void unregisterNetworkReceiver() {
		unregisterReceiver(connectivityReceiver);
	}

	/**
	 * After a login the play record lookup runs again with the new user id, so that playId and
	 * playCache point to that user's record; if nothing matches, the earlier values stay.
	 */
	public void onEventMainThread(FirstEvent event) {
		if (event != null && "login".equals(event.getMsg())) {
			String userid = (String) PrefsUtil.get(
					DeliveryApplication.getInstance(), "userid", "");
			if (TextUtils.isEmpty(userid)) {
				userid = "temp_" + HashUtils.hash(ResponseUtils.getUuid());
			}
			List<PlayCache> cacheList = null;
			try {
				cacheList = dbUtils.findAll(Selector.from(PlayCache.class)
						.where("userid", "=", userid)
						.and("videoid", "=", videoId).and("status", "!=", 0));
			} catch (Exception e) {
				// ignore
			}

			if (cacheList != null && cacheList.size() > 0) {
				playId = cacheList.get(cacheList.size() - 1).getPlayid();
				playCache = cacheList.get(cacheList.size() - 1);
			}
		}
	}

	/**
	 * The award is only stored here; nothing in this method shows it.
	 */
	public void onEventMainThread(NotifyAward notify) {
		notifyAward = notify; // 提示领取奖品
	}

	/**
	 * Reloads the detail only when the refreshed video is one of this detail's related videos, and
	 * stops at the first match.
	 */
	public void onEventMainThread(RefreashVideo video) {
		if (activityDetail == null || activityDetail.getVideos() == null) {
			return;
		}
		for (VideoItem current : activityDetail.getVideos()) {
			if (video.getVideoid().equals(current.getVideoid())) {
				// 刷新此item
				loadActionDetail();
				return;
			}
		}
	}

	@Override
	protected void onPause() {
		// Only a video that has been marked as started is paused and its position saved.
		super.onPause();
		// Nothing is saved unless a video has started and is playing at this moment.
		if (!playStarted)
			return;
		if (videoView != null && videoView.isPlaying()) {
			videoView.pause();
			pausedByActivity = true;
			savedPosition = videoView.getCurrentPosition();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		// If the request was granted, requestLocation is called again with the stored goods and
		// callback, and only then are they cleared. A denial, or an empty result from a cancelled
		// request, shows the dialog that leads to the settings.
		switch (requestCode) {
			case 16:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					requestLocation(prizeGoods,
							pendingLocationCallback);
					prizeGoods = null;
					pendingLocationCallback = null;
				} else {
					// Permission denied.
					DialogFactory
							.showConfirmDialog(VideoActionDetailActivity.this,
									"开启定位才有机会获得奖品，请允许本软件使用定位服务",
									true, "去设置", "取消",
									new DialogFactory.DialogCallback() {

								@Override
								public void onClickOk(Context context) {
									// 跳转android定位权限
									Intent intent = new Intent(
											Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
											Uri.parse("package:"
													+ context.getPackageName()));
									startActivity(intent);
								}

								@Override
								public void onClickCancel(Context context) {
								}
							});
				}
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// resumeState is set by other screens before returning here. 0 restores the player. 1
		// reloads the detail and may open the review dialog after a login. 2 reloads and shows
		// either the pending message or the review dialog. Other values do nothing. Each handled
		// state is reset to -1.
		if (resumeState == 0) {
			// 还原刚才的界面
			resumeState = -1;
			// startPlayback flips the orientation relative to the one currently requested, and
			// restarts the player, the timer and the controls.
			startPlayback(null);
			playButton.setVisibility(View.GONE);
		} else if (resumeState == 1) {
			// 点评
			freshStart = true;
			// The play button is shown again so that the next tap asks the server for a fresh play
			// id.
			playButton.setVisibility(View.VISIBLE);
			resumeState = -1;
			loadActionDetail();
			if (loginPending) {
				loginPending = false;
				String userId = (String) PrefsUtil.get(VideoActionDetailActivity.this, "userid", "");
				// The invitation dialog is posted before the login check, so it is posted even
				// when no user id is stored.
				EventBus.getDefault().post(new InvitationDialog(VideoActionDetailActivity.this));
				if (TextUtils.isEmpty(userId)) {
					return;
				}
				ReviewDialog reviewDialog = new ReviewDialog(VideoActionDetailActivity.this,
						videoId);
				reviewDialog.setReviewListener(() -> loadActionDetail());
				reviewDialog.show();
			}
		} else if (resumeState == 2) {
			// Unlike state 1, a pending login here ends the handling after the reload, with no
			// dialogs.
			loadActionDetail();
			resumeState = -1;
			if (loginPending) {
				loginPending = false;
				return;
			}
			String userId = (String) PrefsUtil.get(VideoActionDetailActivity.this, "userid", "");
			EventBus.getDefault().post(new InvitationDialog(VideoActionDetailActivity.this));
			if (TextUtils.isEmpty(userId)) {
				return;
			}
			// Dismissing the message reloads the detail; pendingMessage itself is not cleared
			// here.
			if (!TextUtils.isEmpty(pendingMessage)) {
				DialogFactory.showMessageDialog(VideoActionDetailActivity.this,
						pendingMessage, v -> {
						}).setOnDismissListener(dialog -> {
							loadActionDetail();
						});
				return;
			}
			ReviewDialog reviewDialog = new ReviewDialog(VideoActionDetailActivity.this,
					videoId);
			reviewDialog
					.setReviewListener(() -> loadActionDetail());
			reviewDialog
					.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialogInterface) {
							loadActionDetail();
						}
					});
			reviewDialog
					.show();
		}
		// The video resumes at savedPosition, but the flag stays set here; onWindowFocusChanged
		// clears it only when it finds the video not playing.
		if (pausedByActivity) {
			videoView.start();
			videoView.seekTo(savedPosition);
			bufferProgress.setVisibility(View.VISIBLE);
			// If the seek bar still shows savedPosition 500 ms later, playback has not moved, so
			// the buffering indicator stays shown.
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (playSeekBar.getProgress() == savedPosition) {
						bufferProgress.setVisibility(View.VISIBLE);
					}
				}
			}, 500);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (pausedByActivity) {
				if (videoView != null && !videoView.isPlaying()) {
					videoView.start();
					videoView.seekTo(savedPosition);
					pausedByActivity = false;
					bufferProgress.setVisibility(View.VISIBLE);
				}
			}
		} else {
			// As in onPause, losing focus pauses only a video that has been marked as started.
			if (!playStarted)
				return;
			if (videoView != null && videoView.isPlaying()) {
				videoView.pause();
				pausedByActivity = true;
				savedPosition = videoView.getCurrentPosition();
			}
		}
	}
}
