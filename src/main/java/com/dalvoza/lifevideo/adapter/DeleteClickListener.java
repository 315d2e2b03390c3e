package com.dalvoza.lifevideo.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvoza.lifevideo.util.DialogFactory;

/**
 * Asks for confirmation before deleting the collected video at pos.
 */
class DeleteClickListener implements OnClickListener {

	final VideoCollectionAdapter adapter;
	final int pos;
	
	DeleteClickListener(VideoCollectionAdapter adapter, int pos) {
		super();
		this.adapter = adapter;
		this.pos = pos;
	}

	@Override
	public void onClick(View v) {
		DialogFactory.showConfirmDialog(adapter.activity, "确定删除此视频吗？", true, "确定", "取消", new DeleteConfirmListener(this));
	}
}
