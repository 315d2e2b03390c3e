/*
 * Handles taps on the link control of take type 5 rows. It shows the activity's loading dialog,
 * turns the award type into a request type and asks the server for a claim url. AwardTakeCallback
 * handles the reply and closes the dialog.
 */
package com.dalvoza.lifevideo.adapter;

import android.view.View;

import com.dalvoza.lifevideo.activity.BaseActivity;
import com.dalvoza.lifevideo.api.ApiClient;
import com.dalvoza.lifevideo.util.ResponseUtils;

class AwardTakeClickListener implements View.OnClickListener {
    final int position;
    final AwardAdapter2 adapter;

    AwardTakeClickListener(AwardAdapter2 awardAdapter, int pos) {
        adapter = awardAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        String requestId = ResponseUtils.newRequestId();
        ((BaseActivity) adapter.context).loadingDialog.show();
        // Map the award type to the request type
        int type = 1;
        // Type 1 sends 3, type 2 sends 4, types 3, 4 and 5 send 5, and any other type keeps 1; for
        // example, an award of type 2 sends request type 4.
        if (adapter.awards.get(position).getType() == 1)
            type = 3;
        if (adapter.awards.get(position).getType() == 2)
            type = 4;
        if (adapter.awards.get(position).getType() == 3
                || adapter.awards.get(position).getType() == 4
                || adapter.awards.get(position).getType() == 5)
            type = 5;

        ApiClient.getInstance().getUrlAward(type,
                adapter.awards.get(position).getAward().getAwardid(), requestId,
                new AwardTakeCallback(this));
    }
}
