/*
 * Loads the profile once in initData and fills the labels through showProfile. Each row opens an
 * editor under REQUEST_EDIT. onActivityResult copies the returned value into its label and, for
 * the fields the editors do not submit, sends it through save. The labels are the only local copy
 * of the profile: the name and email editors take their starting value from them.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.FirstEvent;
import com.dalvoza.lifevideo.bean.Personaldata;
import com.dalvoza.lifevideo.util.ApiSubmitter;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.PrefsUtil;
import com.dalvoza.lifevideo.util.ResultCallback;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料：显示 getPersonalData 的值，各行打开对应的编辑页。编辑页的结果码：
 * 0 用户名、2 邮箱（两者已提交服务器）、1 年龄、4 工作/学习、5 婚姻状况、6 家庭成员（这四项在此提交）。
 */
public class PersonProfileActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * One request code serves every editor; the result code tells them apart.
	 */
	private static final int REQUEST_EDIT = 100;

	ImageView headImage;
	TextView scoreText;
	TextView nameText;
	TextView emailText;
	TextView ageText;
	TextView workText;
	TextView marryText;
	TextView familyText;

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_person_profile);
		titleText.setText("个人资料");
		headImage = (ImageView) findViewById(R.id.iv_profile_head);
		scoreText = (TextView) findViewById(R.id.tv_profile_score);
		nameText = (TextView) findViewById(R.id.tv_profile_name);
		emailText = (TextView) findViewById(R.id.tv_profile_email);
		ageText = (TextView) findViewById(R.id.tv_profile_age);
		workText = (TextView) findViewById(R.id.tv_profile_work);
		marryText = (TextView) findViewById(R.id.tv_profile_marry);
		familyText = (TextView) findViewById(R.id.tv_profile_family);
	}

	@Override
	public void initListeners() {
		findViewById(R.id.rl_profile_name).setOnClickListener(this);
		findViewById(R.id.rl_profile_email).setOnClickListener(this);
		findViewById(R.id.rl_profile_age).setOnClickListener(this);
		findViewById(R.id.rl_profile_work).setOnClickListener(this);
		findViewById(R.id.rl_profile_marry).setOnClickListener(this);
		findViewById(R.id.rl_profile_family).setOnClickListener(this);
	}

	@Override
	public void initData() {
		JSONObject object = new JSONObject();
		try {
			// The stored last-sync times are sent, or 0 when never stored.
			object.put("date", PrefsUtil.get(this, "lasttime", Integer.valueOf(0)));
			object.put("time", PrefsUtil.get(this, "friendlasttime", Integer.valueOf(0)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		loadingDialog.show();
		ApiClient.getInstance().getPersonalData(object.toString(), new RequestCallBack<String>() {
			@Override
			public void onFailure(HttpException error, String msg) {
				loadingDialog.dismiss();
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				loadingDialog.dismiss();
				JSONObject json;
				try {
					json = new JSONObject(responseInfo.result);
				} catch (JSONException e) {
					e.printStackTrace();
					return;
				}
				JSONObject result = json.optJSONObject("result");
				// Shown only when succ is "0" and result.code is "1"; any other reply leaves the
				// labels as laid out, with no message. Gson maps the whole result object onto
				// Personaldata.
				if ("0".equals(json.optString("succ")) && result != null && "1".equals(result.optString("code"))) {
					showProfile(new Gson().fromJson(result.toString(), Personaldata.class));
				}
			}

			@Override
			public void onTokenRemove() {
				// ApiClient has already cleared the session on a 401, so the screen closes instead
				// of showing empty fields.
				loadingDialog.dismiss();
				finish();
			}
		});
	}

	void showProfile(Personaldata data) {
		// An empty avatar url keeps the layout's default image.
		if (!TextUtils.isEmpty(data.getHeadimg())) {
			ImageLoader.getInstance().displayImage(data.getHeadimg(), headImage);
		}
		// String.valueOf makes the score text; an int passed straight to setText would be read as
		// a string resource id.
		scoreText.setText(String.valueOf(data.getAvaiintegral()));
		nameText.setText(data.getName());
		emailText.setText(data.getEmail());
		ageText.setText(data.getAge());
		workText.setText(data.getStatus());
		marryText.setText(data.getMarriage());
		familyText.setText(data.getFamily());
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.rl_profile_name:
				intent = new Intent(this, ChangeUserNameActivity.class);
				// The name and email editors get the current label as their starting value; the
				// other editors get no extra.
				intent.putExtra("username", nameText.getText().toString());
				break;
			case R.id.rl_profile_email:
				intent = new Intent(this, EmailActivity.class);
				intent.putExtra("email", emailText.getText().toString());
				break;
			case R.id.rl_profile_age:
				intent = new Intent(this, AgeActivity.class);
				break;
			case R.id.rl_profile_work:
				intent = new Intent(this, WorkActivity.class);
				break;
			case R.id.rl_profile_marry:
				intent = new Intent(this, MarryActivity.class);
				break;
			case R.id.rl_profile_family:
				intent = new Intent(this, FamilyActivity.class);
				break;
			default:
				// Any other view opens nothing.
				return;
		}
		startActivityForResult(intent, REQUEST_EDIT);
	}

	/**
	 * The name editor returns code 0, which is also what a plain back press gives, so only a
	 * result carrying data counts.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for other request codes, and results without data such as a plain back press,
		// are ignored.
		if (requestCode != REQUEST_EDIT || data == null) {
			return;
		}
		switch (resultCode) {
			case 0:
				nameText.setText(data.getStringExtra("username"));
				// The Me page reloads the saved name on this event.
				EventBus.getDefault().post(new FirstEvent("login"));
				break;
			case 2:
				emailText.setText(data.getStringExtra("email"));
				break;
			case 1:
				ageText.setText(data.getStringExtra("age"));
				// The submit uses adid 3 for age while the editor's result code is 1. For example,
				// result 1 with age "30" shows 30 and calls save(3, "30"). The label changes at
				// once, and save's callbacks never change it back.
				save(3, data.getStringExtra("age"));
				break;
			case 4:
				workText.setText(data.getStringExtra("status"));
				save(4, data.getStringExtra("status"));
				break;
			case 5:
				marryText.setText(data.getStringExtra("marriage"));
				save(5, data.getStringExtra("marriage"));
				break;
			case 6:
				familyText.setText(data.getStringExtra("family"));
				save(6, data.getStringExtra("family"));
				break;
		}
	}

	/**
	 * Submits an edited field as the name and email editors do (adid 3 age, 4 work, 5 marriage,
	 * 6 family); a refusal shows the server's message.
	 */
	void save(int adid, String value) {
		// Success, lost login and finish need no action here, since the label already shows the
		// value.
		ApiSubmitter.submit(adid, value, null, null, new ResultCallback() {
			@Override
			public void onFailure() {
				ColorToast.showLong("网络错误，请重试");
			}

			@Override
			public void onSuccess(String content) {
			}

			@Override
			public void onTokenRemove() {
			}

			@Override
			public void onMessage(String message) {
				ColorToast.showLong(message);
			}

			@Override
			public void onFinish() {
			}
		});
	}
}
