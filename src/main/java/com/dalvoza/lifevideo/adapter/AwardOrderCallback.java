/*
 * Handles the server reply to the order created by AwardAdapter2.redeemAward. When the succ field
 * is "0", it reads the order id and available account from the result object and opens
 * AwardPayActivity with the award, order id and account. It then removes that award from the
 * adapter's list and refreshes the list. Any other reply, a failure or token removal leaves the
 * list as it was.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Intent;

import com.dalvoza.lifevideo.activity.AwardPayActivity;
import com.dalvoza.lifevideo.bean.Award;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.json.JSONObject;

class AwardOrderCallback extends RequestCallBack<String> {
    final Award award;
    final AwardAdapter2 adapter;

    AwardOrderCallback(AwardAdapter2 awardAdapter, Award claimedAward) {
        super();
        adapter = awardAdapter;
        award = claimedAward;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        try {
            JSONObject jsonObject = new JSONObject(responseInfo.result);
            String succ = jsonObject.optString("succ");
            String msg = jsonObject.optString("msg");

            // Only the exact string "0" counts as success; a missing succ field yields an empty
            // string and skips the block.
            if ("0".equals(succ)) {
                String orderid = jsonObject.optJSONObject("result").optString("orderid");
                int avaiintegral = jsonObject.optJSONObject("result").optInt("avaiintegral");
                int avaiaccount = jsonObject.optJSONObject("result").optInt("avaiaccount");
                int total = jsonObject.optInt("total");
                int money = jsonObject.optInt("money");
                Intent intent = new Intent(adapter.context, AwardPayActivity.class);
                intent.putExtra("award",award);
                intent.putExtra("orderid", orderid);
                intent.putExtra("avaiaccount", avaiaccount);
                adapter.context.startActivity(intent);

                // Removal is by equals against the claimed award rather than by position, so it
                // still finds the award if rows shifted while the request was in flight.
                adapter.awards.remove(award);
                adapter.notifyDataSetChanged();
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void onTokenRemove() {

    }
}
