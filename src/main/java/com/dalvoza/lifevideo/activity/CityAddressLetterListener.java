/*
 * Reacts to a letter from the index bar by scrolling the city list to the first city with that
 * sort key, offset past any header views, and showing the letter in an overlay. Any pending
 * cityHelper callback is removed and posted again 1.5 seconds later, so quick repeated picks
 * restart the delay.
 */
package com.dalvoza.lifevideo.activity;

import android.view.View;

import com.dalvoza.lifevideo.view.OnStringListener;

class CityAddressLetterListener implements OnStringListener {
    final CityAddressActivity activity;

    CityAddressLetterListener(final CityAddressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onString(final String letter) {
        final Integer position = activity.letterPositions.get(letter);
        if (position != null) {
            final int index = position;
            activity.cityList.setSelection(index + activity.cityList.getHeaderViewsCount());
            activity.overlayText.setText(activity.letters[index]);
            activity.overlayText.setVisibility(View.VISIBLE);
            activity.handler.removeCallbacks(activity.cityHelper);
            activity.handler.postDelayed(activity.cityHelper, 1500);
        }
    }
}
