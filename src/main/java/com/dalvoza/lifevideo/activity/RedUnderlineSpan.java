/*
 * Text span that draws its range in a fixed red-orange and turns underlining off; it marks the
 * purchase-limit phrase.
 */
package com.dalvoza.lifevideo.activity;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.UnderlineSpan;

class RedUnderlineSpan extends UnderlineSpan {

    RedUnderlineSpan() {
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(Color.rgb(0xff, 0x5b, 0x3b));
        ds.setUnderlineText(false);
    }
}
