/*
 * Callback that AwardDialog's OK button fires with the dialog and the chosen reward.
 */
package com.dalvoza.lifevideo.view;

import com.dalvoza.lifevideo.bean.Goods;

public interface AwardClickListener {
	public void onAwardClick(AwardDialog dialog, Goods goods);
}
