/*
 * Handles the HTTP response of a prize-claim request started by ClaimClickListener. It reaches the
 * winner list and the context through the listener's WinnerAdapter and the clicked position. Each
 * of its three callbacks dismisses the loading dialog that the listener showed, which requires the
 * adapter's context to be a VideoActivityDetailActivity. A successful claim posts the Winner on
 * the default EventBus and opens DialogActivityResultActivity, with extras that depend on the
 * award type.
 */
package com.dalvoza.lifevideo.adapter;

import android.content.Intent;

import com.google.gson.Gson;
import com.dalvoza.lifevideo.activity.DialogActivityResultActivity;
import com.dalvoza.lifevideo.activity.VideoActivityDetailActivity;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.Result;
import com.dalvoza.lifevideo.util.ColorToast;
import com.dalvoza.lifevideo.util.NumberFormatUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

class AwardClaimCallback extends RequestCallBack<String> {

    final ClaimClickListener owner;

    AwardClaimCallback(ClaimClickListener listener){
        super();
        owner = listener;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ColorToast.showLong("领奖失败，请重试");
        
        ((VideoActivityDetailActivity) owner.owner.context).loadingDialog.dismiss();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {        
        ((VideoActivityDetailActivity) owner.owner.context).loadingDialog.dismiss();
        
        // Parses the body as Result<ActivityDetail>. The ClaimTypeToken subclass supplies that
        // generic type, which a plain class literal cannot express.
        Result<ActivityDetail> result = new Gson().fromJson(responseInfo.result, new ClaimTypeToken(this).getType());
        
        // Only the code string "1" counts as success; any other code shows the server's message in
        // a long toast.
        if(result.getResult().getCode().equals("1")){
            // Posts the claimed Winner object itself, so subscribers registered for that event
            // type receive it.
            de.greenrobot.event.EventBus.getDefault().post(owner.owner.winners.get(owner.position));
            
            // Type 1 is cash: the title gets a currency sign and the formatted price, and
            // awarddesc gets the formatted price followed by 元现金奖励.
            if(owner.owner.winners.get(owner.position).getAward().getType() == 1){            
                Intent intent = new Intent(owner.owner.context, DialogActivityResultActivity.class);
                
                intent.putExtra("type", owner.owner.winners.get(owner.position).getAward().getType());
                
                intent.putExtra("title", "\u00A5" + NumberFormatUtils.formatCentsTwoDecimals(owner.owner.winners.get(owner.position).getAward().getPrice()));
                
                // Every branch prefixes the rank with the same currency sign used in the cash
                // title.
                intent.putExtra("rank", "\u00A5" + owner.owner.winners.get(owner.position).getRank());
                    
                intent.putExtra("content", "领奖成功");
    
                intent.putExtra("awarddesc", NumberFormatUtils.formatCentsTwoDecimals(owner.owner.winners.get(owner.position).getAward().getPrice())+"元现金奖励");
                
                owner.owner.context.startActivity(intent);
            } else if(owner.owner.winners.get(owner.position).getAward().getType() == 2){
                // Type 2 is points: both the title and awarddesc are the raw price followed by 积分.
                Intent intent = new Intent(owner.owner.context, DialogActivityResultActivity.class);
                
                intent.putExtra("type", owner.owner.winners.get(owner.position).getAward().getType());
                
                intent.putExtra("title", owner.owner.winners.get(owner.position).getAward().getPrice()+"积分");
                
                intent.putExtra("rank", "\u00A5" + owner.owner.winners.get(owner.position).getRank());
                    
                intent.putExtra("content", "领奖成功");
    
                intent.putExtra("awarddesc", owner.owner.winners.get(owner.position).getAward().getPrice()+"积分");
                
                owner.owner.context.startActivity(intent);
            } else {
                // Every other type sends the award name as the title, passes its image URL under
                // "img", and wraps the name in quotes after 奖品 for awarddesc.
                Intent intent = new Intent(owner.owner.context, DialogActivityResultActivity.class);
                
                intent.putExtra("type", owner.owner.winners.get(owner.position).getAward().getType());
                
                intent.putExtra("title", owner.owner.winners.get(owner.position).getAward().getName());
                    
                intent.putExtra("content", "领奖成功");
    
                intent.putExtra("img", owner.owner.winners.get(owner.position).getAward().getImg());
                
                intent.putExtra("rank", "\u00A5" + owner.owner.winners.get(owner.position).getRank());
                
                intent.putExtra("awarddesc", "奖品“"+owner.owner.winners.get(owner.position).getAward().getName()+"”");
                
                owner.owner.context.startActivity(intent);
            }
        } else {
            ColorToast.showLong(result.getMsg());
        }
    }

    /**
     * This path also dismisses the dialog, so it is not left showing when the request ends through
     * onTokenRemove.
     */
    @Override
    public void onTokenRemove() {
        ((VideoActivityDetailActivity) owner.owner.context).loadingDialog.dismiss();
    }
}
