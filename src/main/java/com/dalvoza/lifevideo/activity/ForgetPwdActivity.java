/*
 * First step of password recovery. The user requests an SMS code for a phone number, then submits
 * the number with the code; on success the server's reset key and the number go to
 * ResetPwdActivity. onClick dispatches on the tapped view. The send branch starts a 60-second
 * countdown run by countdownTask on handler, and the send response callback can cut that countdown
 * short. An SMS content observer tied to the code field is registered in initViews and
 * unregistered in onDestroy.
 */
package com.dalvoza.lifevideo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.sms.SmsCodeObserver;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.EmailValidator;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码第一步
 */
public class ForgetPwdActivity extends BaseActivity implements OnClickListener {
	private EditText phoneEditText;// 电话号码
	private EditText smsCodeEditText;// 短信验证码
	String phoneNumber;// 电话号码
	private String smsCode;// 短信验证码
	TextView sendCodeButton;// 获取短信验证码
	private TextView nextButton;// 下一步
	
	SmsCodeObserver smsObserver;

	LoadingDialog loadingDialog10;
	
	Handler handler;
	/**
	 * Stops further reposts once true; set when the countdown runs out or the server rejects the
	 * send request.
	 */
	boolean countdownFinished = false;//60秒是否已经结束
	/**
	 * Seconds left; set to 60 when sending starts and reset to 60 when the countdown ends.
	 */
	int countdown =0;
	//更改倒计时时间
	Runnable countdownTask=new Runnable() {
		
		@Override
		public void run() {
			// Runs once a second: starting from 60, the first run shows 59 and the sixtieth
			// reaches 0, re-enabling the button about 60 seconds after the tap.
			countdown--;//统一时间60秒，设置倒计时显示东西
			if(countdown==0){
				sendCodeButton.setEnabled(true);
				sendCodeButton.setTextColor(0xFFFF5B3B);
				sendCodeButton.setClickable(true);
				sendCodeButton.setText("重新获取");//设置倒计时的文字
				countdown = 60;
				countdownFinished= true;//倒计时结束了
				handler.removeCallbacks(countdownTask);//清除倒计时事件
			}else{
				sendCodeButton.setText(countdown+"秒后重发");
				//重新设置倒计时内容
				if(! countdownFinished){//如果不是终止60秒倒计时
					// Reposts itself; the chain ends when countdown reaches 0 or countdownFinished
					// is set.
					handler.postDelayed(this,1000);//累加1秒后再次进入本类　
				}
			}
		}
	};

	@Override
	public void initViews() {
		loadingDialog10=new LoadingDialog(this, "");
		setContentLayout(R.layout.activity_forgetpassword);
		phoneEditText = (EditText) findViewById(R.id.et_phone);// 电话号码
		smsCodeEditText = (EditText) findViewById(R.id.et_smscode);// 短信验证码
		sendCodeButton = (TextView) findViewById(R.id.btn_conform_smscode);// 获取短信验证码
		nextButton = (TextView) findViewById(R.id.btn_next);// 下一步
		titleText.setText("找回密码");

		sendCodeButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		smsObserver = new SmsCodeObserver(this, new Handler(), smsCodeEditText);
		// Watches the SMS provider and its descendants; the matching unregister in onDestroy stops
		// it from staying registered after the screen is gone.
		getContentResolver().registerContentObserver(Uri.parse("content://sms/"), true, smsObserver);
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(smsObserver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Both fields are read on every tap, whichever button it was, so each branch works with
		// the current values.
		phoneNumber = phoneEditText.getText().toString().trim();
		smsCode = smsCodeEditText.getText().toString().trim();
		
		String toast="";
		switch (v.getId()) {
		case R.id.btn_conform_smscode:// 获取短信验证码
			
			//判断手机号是否有效
			boolean bb=EmailValidator.isPhoneNumber(phoneNumber);
			if(bb==true){
				
				/**
				 * 从服务器获取验证码
				 */
				
				JSONObject obj = new JSONObject();
				try{
			       obj.put("phonenumber", phoneNumber);
					obj.put("type",2);//获取验证码的类型  2找回密码验证码
				}catch (JSONException e) {
					e.printStackTrace();
				}
		
				loadingDialog10.show();
				
				// 请求服务器发送验证码
				ApiClient.getInstance().getAuthCode(obj.toString(), new RequestCallBack<String>() {
					
					@SuppressWarnings("deprecation")
					@Override
					public void onSuccess(ResponseInfo<String> info) {
						loadingDialog10.dismiss();
						String resp=info.result;		
						if(ResponseUtils.isSuccess(info.result)){
							Toast.makeText(ForgetPwdActivity.this, "获取验证码成功", Toast.LENGTH_SHORT).show();
						}else{//显示服务器返回的错误信息
							JSONObject jsonObject = null;
							try {
								jsonObject = new JSONObject(info.result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							String msg=jsonObject.optString("msg");
							Toast.makeText(ForgetPwdActivity.this, msg, Toast.LENGTH_SHORT).show();
							// A server rejection ends the countdown at once and restores the
							// resend button, so the user can retry immediately.
							sendCodeButton.setEnabled(true);
					  	    sendCodeButton.setTextColor(0xFFFF5B3B);
							sendCodeButton.setClickable(true);
							sendCodeButton.setText("重新获取");
							countdown = 60;
							countdownFinished= true;
							handler.removeCallbacks(countdownTask);
						}	
					}
					
					@Override
					public void onFailure(HttpException error, String msg) {
						// A transport failure only shows a message; the countdown keeps running
						// and the button stays disabled until it ends.
						Toast.makeText(ForgetPwdActivity.this, "服务器错误,获取验证码失败!!!!", Toast.LENGTH_SHORT).show();
						loadingDialog10.dismiss();
					}

					@Override
					public void onTokenRemove() {
						loadingDialog10.dismiss();
					}
					
				});
				
				// 调用下面方法计算倒计时 倒计时改变按钮值
				sendCodeButton.setEnabled(false);
				sendCodeButton.setTextColor(Color.parseColor("#ffffff"));
				countdown = 60;
				sendCodeButton.setText("60秒后重发");
				countdownFinished= false;//倒计时没结束
				// A fresh Handler per send; the previous chain has already stopped, because the
				// button stays disabled until the countdown ends or is cancelled.
				handler = new Handler();
				handler.postDelayed(countdownTask,1000);
			}else{
				/**
				 *如果手机号不正确
				 */
				toast="请输入正确的手机号!";
				Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
			}	
			break;	
		case R.id.btn_next:// 下一步
			// Only emptiness is checked here; the phone format check applies to the send branch
			// alone.
			if(phoneNumber==null||phoneNumber.trim().equals("")){
				toast="亲,请输入手机号!";
				Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
				return;
			}
			if (smsCode == null || "".equals(smsCode.trim())){
				toast="亲，请输入手机验证码";
				Toast.makeText(this, toast, Toast.LENGTH_SHORT).show();
				return;
			}
			
			JSONObject obj = new JSONObject();
			try{
			    obj.put("phonenumber", phoneNumber);
				obj.put("authcode",smsCode);// 短信验证码
			}catch (JSONException e) {
				e.printStackTrace();
			}
			
			loadingDialog10.show();
			ApiClient.getInstance().checkAuthCode(obj.toString(), new RequestCallBack<String>() {
				
				@Override
				public void onSuccess(ResponseInfo<String> info) {
					loadingDialog10.dismiss();
					JSONObject object;
					String msg;
					try {
						object = new JSONObject(info.result);
						msg=object.optString("msg");
						if(ResponseUtils.isSuccess(info.result)){
							String succ=object.optString("succ");
							JSONObject object2= object.optJSONObject("result");
							// getString throws if "key" is absent, which lands in the catch below
							// and skips the toast.
							String keyResult =object2.getString("key");
									
							Intent i = new Intent(ForgetPwdActivity.this,ResetPwdActivity.class);
							i.putExtra("key", keyResult);//找回密码用的key
							i.putExtra("phonenumber", phoneNumber);//手机号
							startActivity(i);
							ForgetPwdActivity.this.finish();
						}
						// The server message is shown both when the code is accepted and when it
						// is rejected.
						ColorToast.showLong(msg);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void onFailure(HttpException error, String msg) {
					loadingDialog10.dismiss();
					// Codes 404 and above, 5xx included, get a maintenance message and 0 gets a
					// lost-connection message; codes from 1 to 403 return without any message.
					if(error.getExceptionCode()>=404){
						msg="程序猿小哥儿正在维护服务器呢，一会再来吧";
					}else if(error.getExceptionCode()==0){
						msg="哎呀，与服务器失联了，检查一下网络，重新试试吧";
					}else{
						return;
					}
					
					ColorToast.showLong(msg);
				}
				
				@Override
				public void onTokenRemove() {
					loadingDialog10.dismiss();
				}
			});

			break;
		default:
			break;
		}
	}

}
