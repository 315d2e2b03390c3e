/*
 * Starts a prize claim when a winner row's claim button is tapped. It shows the detail activity's
 * loading dialog, then requests the award for the adapter's activity ID with an AwardClaimCallback
 * that keeps this listener and the row position.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;

import com.dalvoza.lifevideo.activity.VideoActivityDetailActivity;
import com.dalvoza.lifevideo.api.ApiClient;

class ClaimClickListener implements View.OnClickListener{

    final WinnerAdapter owner;

    final int           position;

    ClaimClickListener(WinnerAdapter adapter, int position){
        super();
        owner = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        ((VideoActivityDetailActivity) owner.context).loadingDialog.show();
        
        ApiClient.getInstance().getActionAward(owner.activityId, new AwardClaimCallback(this));

    }
}
