/*
 * Shows the launch screen, checks with the server whether a newer app build exists, and then moves
 * on to the guide or main screen. onCreate closes at once when the activity is not the root of its
 * task. Otherwise it sets the layout and calls initTitleBar, which starts CheckUpdateService and
 * posts the local versionCode to checkVersion. Every non-blocking outcome ends by sending message
 * 1 to the handler after splashDelay, and the handler picks GuideActivity or MainActivity. onStart
 * and onStop wrap the visible period in App Indexing start and end calls.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.appindexing.Thing;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Checkversion;
import com.dalvoza.lifevideo.update.CheckUpdateService;
import com.dalvoza.lifevideo.update.UpdateService;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.view.DialogActionListener2;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页面
 */
public class ShlapActivity extends BaseActivity {
    /**
     * Milliseconds before every delayed message 1, whether the check failed, found nothing newer,
     * or the user answered an optional update.
     */
    private final int splashDelay = 3000;
    private GoogleApiClient googleApiClient;

    /**
     * Returns 0 if the package cannot be found, so the server copy then compares as newer whenever
     * its version is above 0.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    @Override
    public void initViews() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void initData() {
    }

    /**
     * Message 1 is the only routed case. A false or missing "Guid" preference sends the user to
     * GuideActivity, otherwise to MainActivity, and both paths finish the splash.
     */
    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    boolean isGuided = (boolean) PrefsUtil.get(ShlapActivity.this, "Guid", false);
                    if (!isGuided) {
                        launchActivity(GuideActivity.class);
                        finishSelf(false);
                        return;
                    }
                    String userId = (String) PrefsUtil.get(ShlapActivity.this, "userid", "");
                    Intent intent = new Intent(ShlapActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;

                default:
                    break;
            }
        }

    };

    public void initTitleBar() {
        // The update service is started before the request, independently of the check result
        // handled below.
        startService(new Intent(ShlapActivity.this, CheckUpdateService.class));
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("intversion", getVersionCode(this));
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        ApiClient.getInstance().checkVersion(jsonObject.toString(), new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException error, String msg) {
                // A network failure never blocks launch: it simply proceeds after the delay.
                handler.sendEmptyMessageDelayed(1, splashDelay);
            }

            @Override
            public void onSuccess(ResponseInfo<String> response) {
                // A null decoded result skips the version comparison and falls to the delayed
                // launch in the else branch.
                String result = ResponseUtils.decodeResponse(response.result, ShlapActivity.this);
                if (result != null) {
                    final Checkversion checkversion = new Gson().fromJson(result, Checkversion.class);
                    // The server sends the version as a string. For example, "12" against a local
                    // 11 gives 12 > 11 and an update dialog, while "11" or lower goes straight to
                    // the delayed launch.
                    if (Integer.parseInt(checkversion.getIntversion()) > getVersionCode(ShlapActivity.this)) {
                        // "1" has no cancel label and, on update, starts the download and finishes
                        // the splash without sending message 1, so the app does not continue to
                        // another screen.
                        if ("1".equals(checkversion.getForceupdate())) {
                            DialogFactory.showOptionsDialog(ShlapActivity.this, 3, checkversion.getTitle(), checkversion.getDesc(), false, "更新", "", new DialogActionListener2() {


                                @Override
                                public void onAction(Dialog dialog) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(ShlapActivity.this, UpdateService.class);
                                    intent.putExtra("url", checkversion.getDownloadurl());
                                    startService(intent);
                                    ShlapActivity.this.finish();
                                }
                            });
                            return;
                        }
                        // "2" also starts the download, then continues to the next screen after
                        // the delay.
                        if ("2".equals(checkversion.getForceupdate())) {
                            DialogFactory.showOptionsDialog(ShlapActivity.this, 3, checkversion.getTitle(), checkversion.getDesc(), false, "更新", "", new DialogActionListener2() {


                                @Override
                                public void onAction(Dialog dialog) {
                                    dialog.dismiss();
                                    Intent intent = new Intent(ShlapActivity.this, UpdateService.class);
                                    intent.putExtra("url", checkversion.getDownloadurl());
                                    startService(intent);
                                    handler.sendEmptyMessageDelayed(1, splashDelay);
                                }
                            });
                            return;
                        }
                        // Any other forceupdate value gives an optional update. Both the update
                        // action and the cancel listener end by scheduling message 1.
                        DialogFactory.showOptionsDialog(ShlapActivity.this, 3, checkversion.getTitle(), checkversion.getDesc(), true, "更新", "取消", new DialogActionListener2() {

                            @Override
                            public void onAction(Dialog dialog) {
                                dialog.dismiss();
                                Intent intent = new Intent(ShlapActivity.this, UpdateService.class);
                                intent.putExtra("url", checkversion.getDownloadurl());
                                startService(intent);
                                handler.sendEmptyMessageDelayed(1, splashDelay);
                            }
                        }).setCancelListener(new DialogActionListener2() {

                            @Override
                            public void onAction(Dialog dialog) {
                                dialog.dismiss();
                                handler.sendEmptyMessageDelayed(1, splashDelay);
                            }
                        });

                    } else {
                        handler.sendEmptyMessageDelayed(1, splashDelay);
                    }
                } else
                    handler.sendEmptyMessageDelayed(1, splashDelay);

            }

            @Override
            public void onTokenRemove() {

            }
        });

    }

    /**
     * Builds a completed schema.org ViewAction around a named Thing. onStart and onStop each build
     * a new one for their start and end calls.
     */
    public Action buildIndexAction() {
        Thing thing = new Thing.Builder()
                .setName("Shlap Page")
                .setUrl(Uri.parse("http://[ENTER-YOUR-URL-HERE]"))
                .build();
        return new Action.Builder(
                "http://schema.org/ViewAction")
                .setObject(thing)
                .setActionStatus(Action.STATUS_TYPE_COMPLETED).build();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Drops any pending message 1, so a delayed launch cannot start another screen after the
        // splash is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A second launch into an existing task just closes. Returning early means the layout, the
        // version check and googleApiClient are never created on this path.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentLayout(R.layout.shlap);
        ViewUtils.inject(this);
        onReady();

        initTitleBar();

        // Initialize an GoogleApiClient.Builder with AppIndex API then Build the GoogleApiClient.
        googleApiClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Uses the client built at the end of onCreate. onStop ends the same indexing action and
        // then disconnects.
        googleApiClient.connect();
        AppIndex.AppIndexApi.start(googleApiClient, buildIndexAction());
    }

    @Override
    public void onStop() {
        super.onStop();
        AppIndex.AppIndexApi.end(googleApiClient, buildIndexAction());
        googleApiClient.disconnect();
    }
}
