/*
 * Checks in the background for newer app versions. Starting the service creates one Timer whose
 * task calls checkUpdate every hour, with the first call an hour in. Each check posts the
 * installed version code and compares it with the server's version. If the server's is newer, it
 * shows a dialog on whichever activity is current. Confirming starts UpdateService with the
 * download URL and stops this service, whose onDestroy cancels the timer, so no further checks
 * run. Failures and the lack of a visible screen are silent and wait for the next period.
 */
package com.dalvoza.lifevideo.update;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.activity.ShlapActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.application.DeliveryApplication;
import com.dalvoza.lifevideo.bean.Checkversion;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.view.DialogActionListener2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 运行期间定时检查新版本；有新版本时在当前界面弹出更新对话框，确认后交给 UpdateService 下载
 */
public class CheckUpdateService extends Service {
    /**
     * The splash screen checks at start-up, so the first timed check waits one full period.
     */
    private static final long CHECK_PERIOD = 60 * 60 * 1000;

    private Timer timer;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Guards against scheduling a second task when startService is called again while the
        // service is running.
        if (timer == null) {
            timer = new Timer(true);
            timer.schedule(new PeriodicCheckTask(this), CHECK_PERIOD, CHECK_PERIOD);
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            // Cancelling stops future runs, and setting the field to null lets a later start
            // schedule again.
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    /**
     * Same request and rules as ShlapActivity: forceupdate "1" closes the app after the download
     * starts, "2" must be accepted, any other value may be skipped.
     */
    void checkUpdate() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("intversion", ShlapActivity.getVersionCode(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().checkVersion(jsonObject.toString(), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // The next period asks again.
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // This is null when succ is not "0" or result is missing, and only the result text
                // is handed to Gson.
                String result = ResponseUtils.decodeResponse(response.result, CheckUpdateService.this);
                if (result == null) {
                    return;
                }
                final Checkversion checkversion = new Gson().fromJson(result, Checkversion.class);
                // Equal versions do nothing: a server version of 12 against an installed 12
                // returns here.
                if (Integer.parseInt(checkversion.getIntversion()) <= ShlapActivity.getVersionCode(CheckUpdateService.this)) {
                    return;
                }
                // Without a screen in front there is nowhere to ask; the next period tries again.
                Activity activity = DeliveryApplication.getInstance().getCurrentActivity();
                if (activity == null) {
                    return;
                }
                // Both "1" and "2" give the dialog an empty second label and pass false as the
                // flag that optional updates pass as true.
                final boolean forced = "1".equals(checkversion.getForceupdate()) || "2".equals(checkversion.getForceupdate());
                DialogFactory.showOptionsDialog(activity, 3, checkversion.getTitle(), checkversion.getDesc(), !forced, "更新", forced ? "" : "取消", new DialogActionListener2() {
                    @Override
                    public void onAction(Dialog dialog) {
                        dialog.dismiss();
                        Intent intent = new Intent(CheckUpdateService.this, UpdateService.class);
                        intent.putExtra("url", checkversion.getDownloadurl());
                        startService(intent);
                        // Only "1" closes the app's activities, and it does so after the download
                        // service has been started.
                        if ("1".equals(checkversion.getForceupdate())) {
                            DeliveryApplication.getInstance().finishActivities();
                        }
                        // Stopping the service also cancels the timer through onDestroy, so no
                        // further dialog appears.
                        stopSelf();
                    }
                });
            }

            @Override
            public void onTokenRemove() {
            }
        });
    }

    static class PeriodicCheckTask
    extends TimerTask {
        final CheckUpdateService owner;

        PeriodicCheckTask(CheckUpdateService owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            // This runs on the Timer's own thread, not the main thread, so checkUpdate starts its
            // request from there.
            this.owner.checkUpdate();
        }
    }
}
