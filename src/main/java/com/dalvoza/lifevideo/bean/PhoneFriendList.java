/*
 * Groups Friend entries into six separate lists (add, invite, friend, verify, is-add and not-add)
 * plus an integer flag. Each setter keeps the list reference it is given, and nothing here merges
 * the lists or checks whether a Friend appears in more than one of them.
 */
package com.dalvoza.lifevideo.bean;

import java.util.List;

public class PhoneFriendList {

	private List<Friend> addlist;
	private List<Friend> invitelist;
	private List<Friend> friendlist;
	private List<Friend> verifylist;
	private List<Friend> isaddlist;
	private List<Friend> notaddlist;
	private int flag;
	
	/**
	 * Explicit no-argument constructor; every list starts null and flag starts at 0 until a setter
	 * runs.
	 */
	public PhoneFriendList(){}
	public List<Friend> getAddlist() {
		return addlist;
	}
	public int getFlag() {
		return flag;
	}
	public List<Friend> getFriendlist() {
		return friendlist;
	}
	public List<Friend> getInvitelist() {
		return invitelist;
	}
	public List<Friend> getIsaddlist() {
		return isaddlist;
	}
	public List<Friend> getNotaddlist() {
		return notaddlist;
	}
	public List<Friend> getVerifylist() {
		return verifylist;
	}
	public void setAddlist(List<Friend> addlist) {
		this.addlist = addlist;
	}
	public void setFlag(int flag) {
		this.flag = flag;
	}
	public void setFriendlist(List<Friend> friendlist) {
		this.friendlist = friendlist;
	}
	public void setInvitelist(List<Friend> invitelist) {
		this.invitelist = invitelist;
	}
	public void setIsaddlist(List<Friend> isaddlist) {
		this.isaddlist = isaddlist;
	}
	public void setNotaddlist(List<Friend> notaddlist) {
		this.notaddlist = notaddlist;
	}
	public void setVerifylist(List<Friend> verifylist) {
		this.verifylist = verifylist;
	}

	
	
	
}
