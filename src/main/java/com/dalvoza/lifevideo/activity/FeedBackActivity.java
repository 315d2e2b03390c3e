/*
 * Collects free-text feedback, strips disallowed characters while typing and sends the trimmed
 * text through ApiClient.sendFeedback, closing the screen once the server reports success. The
 * filtering watcher rewrites the field whenever filtering shortens it. The submit listener checks
 * for empty text and a 500-character limit before the request, and its own loading dialog covers
 * the request until a response arrives.
 */
package com.dalvoza.lifevideo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.ResponseUtils;
import com.dalvoza.lifevideo.view.LoadingDialog;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 意见反馈
 * 
 */
public class FeedBackActivity extends BaseActivity implements OnClickListener {
	EditText feedbackEditText;// 反馈内容
	TextView submitButton;// 提交按钮
	LoadingDialog loadingDialog9;
	
	
    /**
     * Matches runs of anything other than ASCII letters, digits, CJK ideographs U+4E00–U+9FA5,
     * punctuation, curly quotes and whitespace; emoji and symbols such as '+' or '$' are not
     * punctuation, so they are removed.
     */
    private final String invalidCharRegex="[^A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”\\s]+";//去除特殊字符
    private Pattern invalidCharPattern = Pattern.compile(invalidCharRegex);
    /**
     * Returns the input with every matched run deleted.
     */
    public String filterInvalidChars(String input) {  
        Matcher m = invalidCharPattern.matcher(input);  
        return  m.replaceAll("").toString();
        }  

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_me_setting_feedback);
		titleText.setText("意见反馈");
		loadingDialog9=new LoadingDialog(this, "");
		submitButton = (TextView) findViewById(R.id.btn_login);// 提交按钮
		feedbackEditText = (EditText) findViewById(R.id.et_feedback);// 反馈内容
		
		feedbackEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(TextUtils.isEmpty(s.toString()))
					{return;}
				    int length=s.length();
				    //滤去特殊字符
					String res =filterInvalidChars(s.toString());  
                    // Only a shorter result triggers a rewrite; setText re-enters this watcher,
                    // but the filtered text keeps its length, so it stops there. Example: "hi😀" (4
                    // UTF-16 units) filters to "hi" (2), the field is replaced and the cursor
                    // jumps to the end.
                    if(length!=res.length()){
                    	feedbackEditText.setText(res);  
                    	feedbackEditText.setSelection(feedbackEditText.getText().length());
                    }
              }
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
		submitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (TextUtils.isEmpty(feedbackEditText.getText().toString().trim())) {
					ColorToast.showLong("请输入内容");
				} else if (feedbackEditText.getText().toString().trim().length() > 500) {
					ColorToast.showLong("请输入500字以内的内容");
				} else {
				
					loadingDialog9.show();
					ApiClient.getInstance().sendFeedback(feedbackEditText.getText().toString().trim(), new RequestCallBack<String>(){

						@Override
						public void onFailure(HttpException error, String msg) {
							ColorToast.showLong(msg);
							loadingDialog9.dismiss();
						}

						@Override
						public void onSuccess(ResponseInfo<String> info) {
							loadingDialog9.dismiss();
							// A delivered response can still carry a server error, which keeps the
							// screen open with a retry prompt.
							if(ResponseUtils.isSuccess(info.result)){
								ColorToast.showLong("反馈成功");
								FeedBackActivity.this.finish();
							}else{
								ColorToast.showLong("请重试");
							}
						}

						@Override
						public void onTokenRemove() {
							loadingDialog9.dismiss();
						}
						
					});
				}
			
			}
		});
	}

	@Override
	public void initListeners() {
	}

	@Override
	public void initData() {
	}

	@Override
	public void onClick(View v) {
	}

}
