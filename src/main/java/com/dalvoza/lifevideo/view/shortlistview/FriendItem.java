/*
 * Pairs a Friend with the section letter that groups it in the friend list; FriendListAdapter
 * reads the letter to place headers.
 */
package com.dalvoza.lifevideo.view.shortlistview;

import com.dalvoza.lifevideo.bean.Friend;

public class FriendItem {

	private Friend friend;
	
	/**
	 * Only the first character is used as the section key; a single space gets a fixed heading
	 * instead of the letter.
	 */
	private String sectionLetter;

	public Friend getFriend() {
		return friend;
	}

	public void setFriend(Friend friend) {
		this.friend = friend;
	}

	public void setSectionLetter(String sectionLetter) {
		this.sectionLetter = sectionLetter;
	}

	public String getSectionLetter() {
		return sectionLetter;
	}
}
