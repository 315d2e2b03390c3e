/*
 * Callback for a dialog button press; it passes the dialog that fired it.
 */
package com.dalvoza.lifevideo.view;

import android.app.Dialog;

/** 
* @ClassName: DialogActionListener 
* @Description: 窗口点击事件
*  
*/
public interface DialogActionListener {
	
	public void onDialogAction(Dialog dialog);
}
