package com.dalvoza.lifevideo.activity;

class BoundPhoneActivity$4 implements Runnable
{
  final BoundPhoneActivity activity;

  BoundPhoneActivity$4(BoundPhoneActivity activity)
  {
    this.activity = activity;
  }

  @Override
  public void run()
  {
    // Runs once per second. At 0 the button is restored and the count reset to 60, which
    // re-enables the text watcher.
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
    // The flag stops rescheduling once the countdown has been cancelled.
    if (!this.activity.countdownCancelled)
      this.activity.handler.postDelayed(this, 1000L);
  }
}
