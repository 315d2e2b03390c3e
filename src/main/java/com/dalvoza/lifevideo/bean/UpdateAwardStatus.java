/*
 * Wraps a single NotifyAward under the field name award.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

public class UpdateAwardStatus implements Serializable  {
    private NotifyAward  award;
	public NotifyAward getAward() {
		return award;
	}
	public void setAward(NotifyAward award) {
		this.award = award;
	}


}
