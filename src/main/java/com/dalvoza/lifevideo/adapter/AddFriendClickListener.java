/*
 * Sends an add-friend request for one search-result row when its add button is tapped, showing the
 * hosting activity's loading dialog until AddFriendRequestCallBack dismisses it.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;

import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.bean.Friend;

class AddFriendClickListener implements View.OnClickListener {
    final SearchViewHolder holder;
    final Friend friend;
    final SearchResultAdapter adapter;

    AddFriendClickListener(SearchResultAdapter adapter, Friend friend, SearchViewHolder holder) {
      this.adapter = adapter;
      this.friend = friend;
      this.holder = holder;
    }

    @Override
    public void onClick(View v) {
          ((BaseActivity) adapter.context).loadingDialog.show();
          ApiClient.getInstance().addFriend(friend.getUserid(), new AddFriendRequestCallBack(this));
    }
  }
