/*
 * Handles taps on an award row's action button using the position captured at bind time: take type
 * 0 opens AwardPayActivity with the award, take type 3 asks the adapter to create a server order,
 * and the list is refreshed after either case.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Intent;
import android.view.View;

import com.dalvoza.lifevideo.activity.AwardPayActivity;

class AwardActionClickListener implements View.OnClickListener {
    final int position;
    final AwardAdapter2 adapter;

    AwardActionClickListener(AwardAdapter2 awardAdapter, int pos) {
        adapter = awardAdapter;
        position = pos;
    }

    @Override
    public void onClick(View v) {
        if(adapter.awards.get(position).getTaketype() == 0){
            Intent intent = new Intent(adapter.context, AwardPayActivity.class);
            intent.putExtra("award", adapter.awards.get(position));
            adapter.context.startActivity(intent);
        }else if(adapter.awards.get(position).getTaketype() == 3){
            adapter.redeemAward(adapter.awards.get(position));
        }

        adapter.notifyDataSetChanged();
    }
}
