/*
 * Delete action of the long-press popup. It opens the same confirm dialog as the row's delete
 * button, and confirming it runs DeleteDialogCallback, which reaches the row through the handler's
 * touch listener.
 */
package com.dalvoza.lifevideo.view.shortlistview;

import com.dalvoza.lifevideo.util.DialogFactory;
import com.dalvoza.lifevideo.util.DeleteListener;

final class DeleteConfirmCallback implements DeleteListener {

	final LongPressHandler handler;

	DeleteConfirmCallback(LongPressHandler handler) {
		this.handler = handler;
	}

	public void onDeleteClick() {
		DialogFactory.showConfirmDialog(handler.touchListener.adapter.context,
				"删除后您也会从对方好友名单移除，确定删除？", true, "确定", "取消",
				new DeleteDialogCallback(this));
	}
}
