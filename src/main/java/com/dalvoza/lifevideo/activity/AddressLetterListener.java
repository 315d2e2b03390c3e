/*
 * Scrolls the city list to the first city whose sort key matches the letter picked on the index
 * bar, using the letterPositions map built by CityAdapter. A letter with no entry is ignored.
 */
package com.dalvoza.lifevideo.activity;

import com.dalvoza.lifevideo.view.OnStringListener;

class AddressLetterListener implements OnStringListener {
    final AddressActivity activity;

    AddressLetterListener(final AddressActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onString(final String letter) {
        final Integer position = activity.letterPositions.get(letter);
        if (position != null) {
            final int index = position;
            activity.cityList.setSelection(index);
        }
    }
}
