/*
 * Lets the user edit a short remark and return it to the calling screen. initViews fills the field
 * from the "remark" intent extra, then attaches a text watcher. The watcher strips characters
 * matched by invalidCharPattern, updates the count against 50 and marks the text as edited. The
 * confirm button sends the current text back under "temp_remark" with result code 200. The back
 * arrow and the system back key both ask for confirmation before leaving once edited is true.
 */
package com.dalvoza.lifevideo.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.StringUtils;
import com.dalvoza.lifevideo.view.DialogActionListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RemarkActivity extends BaseActivity {

	EditText remarkInput;
	TextView confirmButton;
	/**
	 * Set only by the text watcher; it decides whether leaving needs a confirmation dialog.
	 */
	boolean edited;
	/**
	 * Initial text from the "remark" intent extra, read only in initViews.
	 */
	private String remark;
	TextView countView;

	// Matches runs of characters that are not in the allowed set
	private final String allowedCharsRegex = "[^A-Za-z\\d\\u4E00-\\u9FA5\\p{P}\u2018\u2019\u201c\u201d<>=\u03c9\u25b3\u25bd\u2207\uff89\u00b4\u2200\uff40\u256e\u30fd(\u256f_\u2570)`\ufe41\u256d\u25a1\uffe3\ufe3b\ufe3c\ufe3d\ufe3e\u3012\u2191\u2193\u2609\u2299\u25cf\u3007\u25ce\u00a4\u2605\u2606\u25a0\u2593\u300c\u300d\u300e\u300f\u25c6\u25c7\u25b2\u25bc\u25e3\u25e5\u25e2\u25e4 \u2116\u2192\u2190\u2198\u2199\u03a8\u203b\u32a3\u2211\u2312\u2229\u3010\u3011\u3016\u3017\uff20\u03be\u03b6\u222e\u3013\u300b\u220f\u5350\u221a\u2573\u3005\u2640\u2642\u221e\u2460\u3128\u2261\u256c\u2571\u2572\u2582\u2583\u2584\u2585\u2586\u2587\u2588\u2581\u0391\u0392\u0393\u0394\u0395\u0396\u0397\u0398\u0399\u039a\u2227\u039c\u039d\u039e\u039f\u03a1\u03a4\u03a5\u03a6\u03a7\u03a9\u03b1\u03b2\u03b3\u03b4\u03b5\u03b7\u03b8\u03b9\u03ba\u03bb\u03bc\u03bd\u03bf\u03c0\u03c1\u03c3\u03c4\u03c5\u03c6\u03c7\u03c8\u0410\u0411\u0412\u0413\u0414\u0415\u0401\u0416\u0417\u0418\u0419\u041a\u041b\u041c\u041d\u041e\u041f\u0420\u0421\u0422\u0423\u0424\u0425\u0426\u0427\u0428\u0429\u042a\u042b\u042c\u042d\u042e\u042f\u0430\u0431\u0432\u0433\u0434\u0435\u0451\u0436\u0437\u0438\u0439\u043a\u043b\u043c\u043d\u043e\u043f\u0440\u0441\u0442\u0443\u0444\u0445\u0446\u0447\u0448\u0449\u044a\u044b\u044c\u044d\u044e\u044f\u3105\u3109\u3113\u311a\u311e\u3122\u3126\u3106\u310a\u310d\u3110\u3114\u3117\u3127\u311b\u311f\u3123\u3107\u310b\u310e\u3111\u3115\u3118\u311c\u3120\u3124\u3108\u310f\u3112\u3116\u3119\u3129\u311d\u3121\u3125\u3041\u3043\u3045\u3047\u3049\u304b\u304d\u304f\u3051\u3053\u3093\u3055\u3057\u3059\u305b\u305d\u305f\u3061\u3064\u3063\u3066\u3068\u3090\u306a\u306b\u306c\u306d\u306e\u306f\u3072\u3075\u3078\u307b\u3091\u307e\u307f\u3080\u3081\u3082\u3083\u3085\u3087\u308e\u3092\u30a1\u30a3\u30a5\u30f4\u30a7\u30a9\u30ab\u30f5\u30ad\u30af\u30b1\u30f6\u30b3\u30b5\u30b7\u30b9\u30bb\u30bd\u30bf\u30c1\u30c4\u30c3\u30c6\u30c8\u30f0\u30f3\u30ca\u30cb\u30cc\u30cd\u30ce\u30cf\u30d2\u30d5\u30d8\u30db\u30f1\u30de\u30df\u30e0\u30e1\u30e2\u30e3\u30e5\u30e7\u30ee\u30f2\u02c9\u02c7\u00a8\uff5e\u2016\u2236\uff5c\u3003\u3014\u3015\u300a\uff0e\uff08\uff09\uff5b\uff5d\u2160\u2161\u2162\u2163\u2164\u2165\u2166\u2167\u2168\u2169\u216a\u216b\u2461\u2462\u2463\u2464\u2465\u2466\u2467\u2468\u2469\u4e00\u4e8c\u4e09\u56db\u4e94\u516d\u4e03\u516b\u4e5d\u5341\u2248\u2260\uff1d\u2264\u2265\uff1c\uff1e\u226e\u226f\u2237\u00b1\uff0b\uff0d\u00d7\u00f7\uff0f\u222b\u221d\u2228\u222a\u2208\u2235\u2234\u22a5\u2220\u224c\u223d\u00b0\u2032\uff04\uffe1\uffe5\u2030\uff05\u2103\uffe0\u250c\u250d\u250e\u250f\u2510\u2511\u2512\u2513\u2014\u2504\u2508\u251c\u251d\u251e\u251f\u2520\u2521\u2522\u2523|\u2506\u250a\u252c\u252d\u252e\u252f\u2530\u2531\u2532\u2533\u253c\u253d\u253e\u253f\u2540\u2542\u2541\u2543\u00a7\u25cb\uff03\uff06\uff3c\uff3e\uff3f\u2295\u56de\u255d\u255a\u2554\u2557\u2550\u2553\u2569\u2528\u2537\u2517\u251b\u22bf\ufe43\ufe44\u2514\u2518\u221f\u2507\u2505\ufe49\ufe4a\ufe4d\ufe4e\\^\\s]+";
	/**
	 * Compiled once per activity instance and reused by every filterText call.
	 */
	private Pattern invalidCharPattern = Pattern.compile(allowedCharsRegex);

	/**
	 * Returns text with every match of invalidCharPattern deleted, so the length stays the same
	 * only when nothing matched. The watcher uses that length check to detect stripping. Example:
	 * a 5-character string holding one disallowed character comes back with 4 characters.
	 */
	public String filterText(String text) {
		StringBuilder sb = new StringBuilder();
		Matcher matcher =invalidCharPattern.matcher(text);
		sb.append(matcher.replaceAll(""));
		return sb.toString();
	}

	@Override
	public void initViews() {
		setContentLayout(R.layout.activity_remark);
		titleText.setText("备注");
		remarkInput = (EditText) findViewById(R.id.et_remark);
		confirmButton = (TextView) findViewById(R.id.tv_confirm);
		countView = (TextView) findViewById(R.id.tv_number);

		remark = getIntent().getStringExtra("remark");
		// With an existing remark, the confirm button starts hidden and appears only after the
		// first edit. The text is set before the watcher is attached, so this prefill does not set
		// edited.
		if(!StringUtils.isBlank(remark)) {
			confirmButton.setVisibility(View.GONE);
			remarkInput.setText(remark);
			remarkInput.setSelection(remark.length());
			countView.setText(remarkInput.getText().toString().length() + "/50个字");
			// The counter changes colour only when the length is exactly 50.
			if (remarkInput.getText().toString().length() == 50) {
				countView.setTextColor(getResources().getColor(R.color.text_number));
			}
		}else {
			confirmButton.setVisibility(View.VISIBLE);
		}
		remarkInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Emptying the field returns here, so the counter, edited and the confirm button
				// keep their previous state.
				if (TextUtils.isEmpty(s.toString())) {
					return;
				}
				int length = s.length();
				String content = filterText(s.toString());
				// Replacing the text fires this watcher again with the filtered string. That
				// nested call finds nothing to strip, so setText is not called again and the
				// recursion stops after one level. Example: typing one disallowed character after
				// "ab" gives length 3 and content "ab"; setText("ab") then runs a nested call
				// where 2 equals 2.
				if(length != content.length()) {
					remarkInput.setText(content);
					// Puts the cursor back at the end of the replaced text.
					remarkInput.setSelection(remarkInput.getText().length());
				}
				if (content.length() > 0) {
					countView.setText(remarkInput.getText().toString().length() + "/50个字");
					if (remarkInput.getText().toString().length() == 50) {
						countView.setTextColor(getResources().getColor(R.color.text_number));
					}
				}
				// Reached even when every typed character was stripped, so such input still counts
				// as an edit.
				edited = true;
				confirmButton.setVisibility(View.VISIBLE);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("temp_remark",remarkInput.getText().toString());
				// The caller gets the text from the "temp_remark" extra with result code 200.
				setResult(200,data);
				finish();
			}
		});
		backImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same confirmation flow as onBackPressed; the dialog action dismisses the dialog
				// before finishing.
				if (edited) {
					DialogFactory.showConfirmDialog(RemarkActivity.this, "信息尚未保存，确定返回？", true, "确定", "取消", new DialogActionListener() {
						@Override
						public void onDialogAction(Dialog dialog) {
							dialog.dismiss();
							finish();
						}
					});
				} else {
					finish();
				}
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Unsaved edits need confirmation; without edits the activity closes at once and sets no
		// result.
		if (edited) {
			DialogFactory.showConfirmDialog(this, "信息尚未保存，确定返回？", true, "确定", "取消", new DialogActionListener() {
				@Override
				public void onDialogAction(Dialog dialog) {
					dialog.dismiss();
					finish();
				}
			});
		} else {
			finish();
		}
	}

	@Override
	public void initListeners() {

	}

	@Override
	public void initData() {

	}

}
