/*
 * Lets the user convert part of a point total, passed in as the int extra "score", into money at a
 * server-supplied ratio. initViews reads the total and binds the views, and initListeners relies
 * on those fields to fetch the ratio and attach a watcher that clamps the typed amount and
 * refreshes the money preview. initData wires the confirm button. Every preview truncates amount
 * times ratio to an int before formatting: with 250 points and ratio 0.5 it shows
 * formatCentsTwoDecimals(125). A successful exchange posts FirstEvent("login") on the default
 * EventBus and closes the screen.
 */
package com.dalvoza.lifevideo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import de.greenrobot.event.EventBus;

/**
 * <p/>
 * 积分兑换页
 * <p/>
 */
public class ScoreChangeActivity extends BaseActivity implements View.OnClickListener {


    TextView moneyView;
    /**
     * Total points available. It is 0 when the extra is absent, and it is the upper bound for
     * typed input.
     */
    int score;
    EditText scoreInput;
    private TextView okView;
    /**
     * Stays 0 until a getRatio reply or a refused exchange sets it, so every amount computed
     * before then is 0.
     */
    double ratio;//兑换比例

    public ScoreChangeActivity() {

    }

    @Override
    public void initViews() {
        setContentLayout(R.layout.activity_score_change);
        titleText.setText("积分兑换");
        moneyView = (TextView) findViewById(R.id.tv_money);
        okView = (TextView) findViewById(R.id.tv_ok);
        scoreInput = (EditText) findViewById(R.id.et_score);
        score = getIntent().getIntExtra("score", 0);
        scoreInput.setHint("总积分" + score + "，" + "输入的积分应为10的倍数");

    }

    @Override
    public void initListeners() {
        loadingDialog.show();
        ApiClient.getInstance().getRatio("", new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException e, String msg) {
                loadingDialog.dismiss();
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

                    // optDouble yields NaN when "ratio" is absent, and the int cast turns NaN into
                    // 0.
                    ratio = jsonObject.optJSONObject("result").optDouble("ratio");
                    // The first preview uses the full total, before anything is typed.
                    moneyView.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals((int) (score * ratio)));
                }
            }

            @Override
            public void onTokenRemove() {
                loadingDialog.dismiss();
            }
        });
        scoreInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                if (TextUtils.isEmpty(charSequence.toString())) {
                    return;
                }
                int inputScore = Integer.parseInt(charSequence.toString());
                // Clamp the input to the available total score
                if (inputScore > score) {
                    inputScore = score;

                    // Rewriting the text re-enters this method with the total, which no longer
                    // exceeds score, so the clamp happens only once. The cursor is then put back
                    // at the end. Example: with a total of 250, typing 300 becomes 250.
                    scoreInput.setText("" + score);
                    scoreInput.setSelection(scoreInput.getText().length());
                }


                moneyView.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals((int) (inputScore * ratio)));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void initData() {
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(scoreInput.getText().toString())) {
                    ColorToast.showLong("请输入积分");
                    return;
                }
                // The converted amount is truncated, so small inputs are refused: 10 points at
                // ratio 0.05 gives 0.5, which casts to 0. While ratio is still 0, every amount is
                // refused here. This check runs before the multiple-of-10 check.
                if ((int) (Integer.parseInt(scoreInput.getText().toString()) * ratio)==0){
                    ColorToast.showLong("不可兑换");
                    return;
                }
                if (Integer.parseInt(scoreInput.getText().toString()) % 10 != 0){
                    ColorToast.showLong("输入的积分应为10的倍数");
                    return;
                }

                loadingDialog.show();
                // Sends the typed points as text, together with the truncated amount computed the
                // same way as the preview.
                ApiClient.getInstance().convertIntegral(scoreInput.getText().toString(), "" +
                        (int) (Integer.parseInt(scoreInput.getText().toString()) * ratio), new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException e, String msg) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        loadingDialog.dismiss();

                        if (ResponseUtils.isSuccess(responseInfo.result)) {
                            ColorToast.showLong("兑换成功");
                            EventBus.getDefault().post(new FirstEvent("login"));
                            finish();
                        } else {
                            // Starting from an empty object means a reply that fails to parse
                            // shows an empty message, because optString returns "". It also skips
                            // the ratio refresh.
                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject = new JSONObject(responseInfo.result);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            ColorToast.showLong(jsonObject.optString("msg"));
                            JSONObject result = jsonObject.optJSONObject("result");
                            if (result != null) {
                                // A refused exchange may carry a new ratio, and the preview for
                                // the current input is recomputed with it.
                                ratio = result.optDouble("ratio");
                                moneyView.setText("¥ " + NumberFormatUtils.formatCentsTwoDecimals((int) (Integer.parseInt(scoreInput.getText().toString()) * ratio)));
                            }
                        }
                    }

                    @Override
                    public void onTokenRemove() {
                        loadingDialog.dismiss();
                        // Unlike onFailure, a removed token also closes the screen.
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Empty. The confirm button uses its own anonymous listener, set in initData.
     */
    @Override
    public void onClick(View view) {
    }
}
