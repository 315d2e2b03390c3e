/*
 * Orders FriendItems by comparing their section letters as strings, always placing "#" after every
 * other letter. Its raw compare casts, so anything other than a FriendItem throws.
 */
package com.dalvoza.lifevideo.view.shortlistview;

import java.util.Comparator;

public class PinyinComparator implements Comparator {

	public int compare(Object o1, Object o2) {
		return compareContacts((FriendItem) o1, (FriendItem) o2);
	}

	public int compareContacts(FriendItem c1, FriendItem c2) {
		if (c2.getSectionLetter().equals("#")) {
			return c1.getSectionLetter().equals("#") ? 0 : -1;
		} else if (c1.getSectionLetter().equals("#")) {
			return 1;
		}else{
			return c1.getSectionLetter().compareTo(c2.getSectionLetter());
		}

	}
}
