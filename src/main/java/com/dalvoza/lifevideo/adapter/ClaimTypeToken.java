/*
 * Gson TypeToken subclass that captures Result<ActivityDetail>, so the claim response can be
 * parsed with its full generic type.
 */
package com.dalvoza.lifevideo.adapter;

import com.google.gson.reflect.TypeToken;
import com.dalvoza.lifevideo.bean.ActivityDetail;
import com.dalvoza.lifevideo.bean.Result;

class ClaimTypeToken extends TypeToken<Result<ActivityDetail>> {

    final AwardClaimCallback owner;

    ClaimTypeToken(AwardClaimCallback callback){
        super();
        owner = callback;
    }
}
