package com.dalvoza.lifevideo.activity;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

class BoundPhoneActivity$1
  implements TextWatcher
{
  final BoundPhoneActivity activity;

  BoundPhoneActivity$1(BoundPhoneActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void afterTextChanged(Editable editable)
  {
  }

  @Override
  public void beforeTextChanged(CharSequence text, int start, int count, int after)
  {
  }

  @Override
  public void onTextChanged(CharSequence text, int start, int before, int count)
  {
    // While a countdown is running (countdown is not 60), typing must not re-enable the send
    // button.
    if (this.activity.countdown != 60)
      return;
    // Empty or whitespace-only input greys out and disables sending; any other text enables it,
    // and format is checked only on click.
    if (TextUtils.isEmpty(text.toString().trim()))
    {
      this.activity.sendCodeButton.setEnabled(false);
      this.activity.sendCodeButton.setTextColor(Color.parseColor("#999999"));
      return;
    }
    this.activity.sendCodeButton.setEnabled(true);
    this.activity.sendCodeButton.setTextColor(Color.parseColor("#FFB90F"));
  }
}
