package com.dalvoza.lifevideo.adapter;

import android.view.View;
import android.view.View.OnClickListener;

import com.dalvoza.lifevideo.util.DialogFactory;

/**
 * Asks for confirmation before deleting the collected video at pos. For a friend list it handles
 * the swiped-open delete button, with the same confirmation as the long-press path.
 */
class DeleteClickListener implements OnClickListener {

	final VideoCollectionAdapter adapter;
	final FriendListAdapter friendAdapter;
	final int pos;
	
	DeleteClickListener(VideoCollectionAdapter adapter, int pos) {
		super();
		this.adapter = adapter;
		this.friendAdapter = null;
		this.pos = pos;
	}

	DeleteClickListener(FriendListAdapter friendAdapter, int pos) {
		this.adapter = null;
		this.friendAdapter = friendAdapter;
		this.pos = pos;
	}

	@Override
	public void onClick(View v) {
		if (friendAdapter != null) {
			DialogFactory.showConfirmDialog(friendAdapter.context,
					"删除后您也会从对方好友名单移除，确定删除？", true, "确定", "取消", new DeleteClickDialogListener(this));
			return;
		}
		DialogFactory.showConfirmDialog(adapter.activity, "确定删除此视频吗？", true, "确定", "取消", new DeleteConfirmListener(this));
	}
}
