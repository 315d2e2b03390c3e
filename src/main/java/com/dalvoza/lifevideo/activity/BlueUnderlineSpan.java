/*
 * Text span that draws its range in a fixed blue and turns underlining off; it marks the video
 * name in the discount notice.
 */
package com.dalvoza.lifevideo.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class BlueUnderlineSpan extends UnderlineSpan {

    BlueUnderlineSpan() {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.rgb(0x00, 0x7a, 0xff));
        ds.setUnderlineText(false);
    }
}
