package com.dalvoza.lifevideo.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Strips disallowed characters as they are typed and keeps the cursor at the end.
 */
class ChangeUserNameActivity$5 implements TextWatcher{
    final ChangeUserNameActivity activity;

    ChangeUserNameActivity$5(ChangeUserNameActivity changeusernameactivity) {
        super();
        activity = changeusernameactivity;
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int start, int before, int count)
    {
        // Empty text has nothing to filter, and returning here also ends the re-entry after
        // clearing.
        if(TextUtils.isEmpty(charsequence.toString()))
            return;
        int originLength = charsequence.length();
        String filtered = activity.filterInvalidChars(charsequence.toString());
        int filteredLength = filtered.length();
        // Only a changed length triggers setText, which stops the re-entry once the text is clean.
        if(originLength != filteredLength)
        {
            activity.etUsername.setText(filtered);
            activity.etUsername.setSelection(activity.etUsername.getText().length());
        }
    }
}
