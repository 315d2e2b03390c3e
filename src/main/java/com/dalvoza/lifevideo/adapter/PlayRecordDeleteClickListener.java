/*
 * Handles a tap on a play record's delete button by showing a confirmation dialog. Its confirm
 * action, PlayRecordDeleteConfirmListener, reads this listener's adapter and pos to delete the
 * record.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvoza.lifevideo.util.DialogFactory;

class PlayRecordDeleteClickListener implements OnClickListener {

	final PlayRecordAdapter adapter;
	final int pos;
	
	PlayRecordDeleteClickListener(PlayRecordAdapter adapter, int pos) {
		super();
		this.adapter = adapter;
		this.pos = pos;
	}

	@Override
	public void onClick(View v) {
		DialogFactory.showConfirmDialog(adapter.context, "确定删除此视频吗？", true, "确定", "取消", new PlayRecordDeleteConfirmListener(this));
	}
}
