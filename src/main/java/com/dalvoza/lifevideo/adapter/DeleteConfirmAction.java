/*
 * Opens a confirm dialog when the long-press popup's delete item is tapped; the text warns that
 * the user is also removed from the other side's friend list, and LongPressDialogListener handles
 * the confirmation.
 */
package com.dalvoza.lifevideo.adapter;

import com.dalvoza.lifevideo.util.DeleteListener;
import com.dalvoza.lifevideo.util.DialogFactory;

class DeleteConfirmAction implements DeleteListener {
      final LongPressHandler handler;

      DeleteConfirmAction(LongPressHandler handler) {
        this.handler = handler;
      }

      @Override
      public void onDeleteClick() {
        DialogFactory.showConfirmDialog(handler.touchListener.adapter.context,
            "删除后您也会从对方好友名单移除，确定删除？", true, "确定", "取消", new LongPressDialogListener(this));
      }
    }
