package com.dalvoza.lifevideo.activity.fragment;

/**
 * One-second countdown tick that updates the button text and posts itself again until the count
 * reaches 0 or canResend is set.
 */
class EmailPwdFagment$4 implements Runnable {
    final EmailPwdFagment fragment;

    EmailPwdFagment$4(EmailPwdFagment emailpwdfagment){
        fragment = emailpwdfagment;
    }

    @Override
    public void run() {

        // Starting from 60, the first tick shows "59秒后重发" and the 59th tick reaches 0.
        fragment.countdown--;
        if (fragment.countdown == 0) {

            fragment.sendCodeButton.setEnabled(true);
            fragment.sendCodeButton.setTextColor(0xffff5b3b);
            fragment.sendCodeButton.setClickable(true);
            fragment.sendCodeButton.setText("重新获取");
            // Resetting to 60 returns the text watcher to its idle state.
            fragment.countdown = 60;
            fragment.canResend = true;
            fragment.handler.removeCallbacks(fragment.countdownTask);
        } else {
            fragment.sendCodeButton.setText(fragment.countdown + "秒后重发");
            // A send failure sets canResend, and the next tick then does not post itself again.
            if (!fragment.canResend) {
                fragment.handler.postDelayed(this, 1000);
            }
        }

    }
}
