package com.dalvoza.lifevideo.adapter;

import android.view.View;

import com.dalvoza.lifevideo.util.DialogFactory;

/**
 * Handles the swiped-open delete button, with the same confirmation as the long-press path.
 */
class DeleteClickListener implements View.OnClickListener {
    final FriendListAdapter adapter;
    final int position;
    DeleteClickListener(FriendListAdapter adapter, int position) {
      this.adapter = adapter;
      this.position = position;
    }

    @Override
    public void onClick(View v) {
      DialogFactory.showConfirmDialog(adapter.context,
          "删除后您也会从对方好友名单移除，确定删除？", true, "确定", "取消", new DeleteClickDialogListener(this));
    }
  }
