/*
 * Carries the result of a finished play: the list of questions, a rank message, the video, play
 * and order ids, integer money, available account, code, score and status values, one NotifyAward
 * and a list of Goods. Two fields are exposed under names that differ from the fields themselves,
 * so the accessor names, not the field names, are what callers use.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayComplete implements Serializable{

	/**
	 * Declared as ArrayList rather than List, so setQts accepts only that concrete type.
	 */
	private ArrayList<Question> qts;
	private String rankmsg;
	private String videoid;
	/**
	 * Reached through getNotifyaward and setNotifyaward, not under its own field name.
	 */
	private NotifyAward sav;
	/**
	 * Reached through getAward and setAward; the list may be null if setAward is never called.
	 */
	private List<Goods> avlist;
	private int money;
	private int avaiaccount;
	private int code;
	private int score;
	private String playid;
	private String orderid;
	private int status;
	public int getAvaiaccount() {
		return avaiaccount;
	}
	public List<Goods> getAward() {
		return avlist;
	}
	public int getCode() {
		return code;
	}
	public int getMoney() {
		return money;
	}
	public NotifyAward getNotifyaward() {
		return sav;
	}
	public String getOrderid() {
		return orderid;
	}
	public String getPlayid() {
		return playid;
	}
	public ArrayList<Question> getQts() {
		return qts;
	}
	public String getRankmsg() {
		return rankmsg;
	}
	public int getScore() {
		return score;
	}
	public int getStatus() {
		return status;
	}
	public String getVideoid() {
		return videoid;
	}
	public void setAvaiaccount(int avaiaccount) {
		this.avaiaccount = avaiaccount;
	}
	public void setAward(List<Goods> avlist) {
		this.avlist = avlist;
	}
	public void setCode(int code) {
		this.code = code;
	}
	public void setMoney(int money) {
		this.money = money;
	}
	public void setNotifyaward(NotifyAward sav) {
		this.sav = sav;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public void setPlayid(String playid) {
		this.playid = playid;
	}
	public void setQts(ArrayList<Question> qts) {
		this.qts = qts;
	}
	public void setRankmsg(String rankmsg) {
		this.rankmsg = rankmsg;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}


	
	
	
}
