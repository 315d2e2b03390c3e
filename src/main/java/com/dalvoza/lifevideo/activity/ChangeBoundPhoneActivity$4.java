package com.dalvoza.lifevideo.activity;

class ChangeBoundPhoneActivity$4 implements Runnable
{
  final ChangeBoundPhoneActivity activity;

  ChangeBoundPhoneActivity$4(ChangeBoundPhoneActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // Same one-shot 60-second countdown as BoundPhoneActivity$4: each tick lowers the count by one
    // and reposts itself until it reaches 0.
    this.activity.countdown -= 1;
    if (this.activity.countdown == 0)
    {
      this.activity.sendCodeButton.setEnabled(true);
      this.activity.sendCodeButton.setTextColor(-42181);
      this.activity.sendCodeButton.setClickable(true);
      this.activity.sendCodeButton.setText("重新获取");
      this.activity.countdown = 60;
      this.activity.countdownCancelled = true;
      this.activity.handler.removeCallbacks(this.activity.countdownTask);
      return;
    }
    this.activity.sendCodeButton.setText(this.activity.countdown + "秒后重发");
    if (!this.activity.countdownCancelled)
      this.activity.handler.postDelayed(this, 1000L);
  }
}
