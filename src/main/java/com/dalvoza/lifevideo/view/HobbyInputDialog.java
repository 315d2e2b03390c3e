/*
 * A modal dialog that collects one line of text from the user. As the user types, it clears input
 * made only of whitespace and removes certain characters. Cancel only dismisses. All views are
 * built and wired in the constructor, but OK has no click handler until setOnOkListener is called,
 * so tapping it earlier does nothing.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvoza.lifevideo.R;

public class HobbyInputDialog extends Dialog {

	private Context context;
	private TextView bodyText;
	private Button okButton;
	private Button cancelButton;
	EditText hobbyInput;
	public View contentView;

	public HobbyInputDialog(Context context) {
		super(context, R.style.loading_charge_dialog);
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.dialog_hobby, null);
		setContentView(contentView);

		bodyText = (TextView) contentView.findViewById(R.id.body_tv);
		okButton = (Button) contentView.findViewById(R.id.btn_hobby_ok);
		hobbyInput = (EditText) contentView.findViewById(R.id.edit_hobby);
		cancelButton = (Button) contentView.findViewById(R.id.btn_hobby_cancel);

		// Neither the back key nor a tap outside closes the dialog, so the Cancel button's
		// dismiss() is the user's built-in way out.
		setCanceledOnTouchOutside(false);
		setCancelable(false);

		hobbyInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text that is non-empty but only whitespace is cleared, e.g. typing a single
				// space gives length 1 and an empty trim. The resulting empty text re-enters this
				// watcher with length 0 and stops there.
				if (s.length() > 0
						&& TextUtils.isEmpty(s.toString().trim())) {
					hobbyInput.setText("");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Only the character just before the cursor is checked, e.g. cursor at 3 checks
				// index 2. At cursor 0 the position is -1 and is skipped. A deletion here fires
				// the watcher again, which then checks the newly preceding character.
				int position = hobbyInput.getSelectionStart() -1;
				if (position >= 0) {
					char charBefore = s.charAt(position);
					if (isXmlChar(charBefore))
						hobbyInput.getEditableText().delete(position, position+1);
				}
			}
		});

		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

	}

	// true for characters that are removed from the input
	static boolean isXmlChar(char c){
		// Returns true for code units outside 0x9, 0xA, 0xD, 0x20–0xD7FF and 0xE000–0xFFFD, except
		// 0x0, which returns false. So 0x1, surrogate halves 0xD800–0xDFFF and 0xFFFE give true,
		// while 'A' (0x41) gives false.
		return (c != 0x0 && c != 0x9 && c != 0xA && c != 0xD
				&& (c < 0x20 || c > 0xD7FF))
				&& !(c >= 0xE000 && c <= 0xFFFD);
	}

	public EditText getHobbyInput() {
		return hobbyInput;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Each call replaces the previous OK handler. Empty text is ignored with no feedback, and the
	 * dialog stays open unless the listener dismisses it.
	 */
	public void setOnOkListener(final HobbyInputListener listener) {
		okButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String hobbyInputText = hobbyInput.getText().toString();
				if (!hobbyInputText.equals("")) {
					listener.onSubmit(hobbyInputText);
				}
			}
		});
	}
}
