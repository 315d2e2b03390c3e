/*
 * Receives the id and title of the label chosen in the picker.
 */
package com.dalvoza.lifevideo.view;

public interface LabelSelectListener {

    void onLabelSelected(String labelId, String labelTitle);
}
