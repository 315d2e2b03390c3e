/*
 * Shows a short, centered toast built from the custom_toast layout, with the text put in its msg
 * view. A new Toast is created on each call, unlike the reused one in ColorToast.
 */
package com.dalvoza.lifevideo.util;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvoza.lifevideo.R;
import com.dalvoza.lifevideo.application.DeliveryApplication;

public class ToastUtils {
	
	public static void showToast(String text) {
		// With a null parent, the layout_ attributes on the layout's root are not applied.
		View view = LayoutInflater.from(DeliveryApplication.getInstance()).inflate(R.layout.custom_toast, null);
		TextView message = (TextView) view.findViewById(R.id.msg);
		message.setText(text);
		Toast toast = new Toast(DeliveryApplication.getInstance());
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.setDuration(Toast.LENGTH_SHORT);
		toast.setView(view);
		toast.show();
	}
	
}
