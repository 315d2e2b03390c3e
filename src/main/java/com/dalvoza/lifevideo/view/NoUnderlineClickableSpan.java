/*
 * A clickable span whose click does nothing and whose text is drawn without an underline.
 */
package com.dalvoza.lifevideo.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

public class NoUnderlineClickableSpan extends ClickableSpan {
        @Override
        public void onClick(View widget) {

        }

        @Override
        public void updateDrawState(TextPaint ds) {
        	 // super is not called, so the link colour that ClickableSpan normally applies is not
        	 // set either.
        	 ds.setUnderlineText(false);
        }

}
