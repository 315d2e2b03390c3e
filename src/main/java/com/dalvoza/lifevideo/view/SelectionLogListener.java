/*
 * Logs each wheel selection change of the label picker at debug level and does not change any
 * selection.
 */
package com.dalvoza.lifevideo.view;

import android.util.Log;

class SelectionLogListener extends ItemSelectListener {
    final LabelPickerDialog2 dialog;

    SelectionLogListener(LabelPickerDialog2 dialog) {
        this.dialog = dialog;
    }

    public void onSelected(int selectedIndex, String item) {
        Log.d("tag", "[Dialog]selectedIndex: " + selectedIndex + ", item: " + item);
    }
}
