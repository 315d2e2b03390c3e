/*
 * Pairs a play id string with an integer code.
 */
package com.dalvoza.lifevideo.bean;

public class Play {

	private String playid;
	private int code;
	
	public Play(){}
	public int getCode() {
		return code;
	}
	public String getPlayid() {
		return playid;
	}
	
	public void setCode(int code) {
		this.code = code;
	}
	/**
	 * Spelled setPlayId with a capital I, unlike getPlayid, so callers must use this exact name.
	 */
	public void setPlayId(String playid) {
		this.playid = playid;
	}
	
	
	
}
