/*
 * Fills a code input from incoming SMS. Each inbox change triggers onChange, which reads the
 * newest unread message from a sender whose address starts with senderAddress and writes the
 * digits from its body into the EditText. ContentObserver uses the Handler given to the
 * constructor to deliver onChange.
 */
package com.dalvoza.lifevideo.sms;

import android.app.Activity;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 *
 * Function:短信验证
 *
 * ClassName: SmsCodeObserver
 */
public class SmsCodeObserver extends ContentObserver {

	public final String smsInboxUri = "content://sms/inbox";
	private Activity activity = null;
	private String code = "";
	private EditText codeInput = null;
	private String senderAddress ="10690";

	public SmsCodeObserver(Activity activity, Handler handler, EditText smsCodeInput) {
		super(handler);
		this.activity = activity;
		this.codeInput = smsCodeInput;
	}

	@Override
	public void onChange(boolean selfChange) {
		super.onChange(selfChange);
		Cursor cursor = activity.managedQuery(Uri.parse(smsInboxUri),
				new String[] { "_id", "address", "body", "read" },
				"address like ? and read=?", new String[] { senderAddress + "%", "0" },
				"date desc");
		if (cursor != null) {
			cursor.moveToFirst();
			if (cursor.moveToFirst()) {
				String smsbody = cursor.getString(cursor
						.getColumnIndex("body"));
				// Every non-digit is removed, so all numbers in the body are joined: "Code 4821,
				// valid 5 min" gives "48215".
				Pattern pattern = Pattern.compile("[^0-9]");
				Matcher matcher = pattern.matcher(smsbody.toString());
				code = matcher.replaceAll("").trim().toString();
				if (codeInput != null && code != null && !"".equals(code)) {
					codeInput.setText(code.substring(0, code.length() - 1));
				}
			}
		}

	}
}
