/*
 * Callback that receives a changed value as an int.
 */
package com.dalvoza.lifevideo.view;

public interface ValueListener {

    void onValueChanged(int currentVal);
}
