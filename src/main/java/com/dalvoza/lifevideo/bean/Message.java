/*
 * Holds a list of messages, each a Msg carrying a time string, text content and two integer codes,
 * all stored and read through plain getters and setters.
 */
package com.dalvoza.lifevideo.bean;

import java.util.List;

public class Message {

	private List<Msg> list;

	public List<Msg> getList() {
		return list;
	}

	public void setList(List<Msg> list) {
		this.list = list;
	}

	/**
	 * Non-static inner class, so each Msg instance is bound to an enclosing Message instance.
	 */
	public class Msg {

		private String time;

		private String content;

		private int redirect;

		private int messagetype;

		/**
		 * Returns the content field; setMessage writes that same field.
		 */
		public String getMessage() {
			return content;
		}

		public int getMessagetype() {
			return messagetype;
		}

		public int getRedirect() {
			return redirect;
		}

		public String getTime() {
			return time;
		}

		public void setMessage(String mesage) {
			this.content = mesage;
		}

		public void setMessagetype(int messagetype) {
			this.messagetype = messagetype;
		}

		public void setRedirect(int redirect) {
			this.redirect = redirect;
		}

		public void setTime(String time) {
			this.time = time;
		}
	}
}
