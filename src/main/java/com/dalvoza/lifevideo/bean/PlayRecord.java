/*
 * Describes one past play: its creation time as a long, a play id, an integer status and the
 * VideoItem that was played, with a toString that prints all four.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

public class PlayRecord implements Serializable{
	private long playcreatetime;
	private String playid;
	private int status;
	private VideoItem video;

	public PlayRecord() {

	}

	public long getPlaycreatetime() {
		return playcreatetime;
	}

	public String getPlayid() {
		return playid;
	}

	public int getStatus() {
		return status;
	}

	public VideoItem getVideo() {
		return video;
	}

	public void setPlaycreatetime(long playcreatetime) {
		this.playcreatetime = playcreatetime;
	}

	public void setPlayid(String playid) {
		this.playid = playid;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setVideo(VideoItem video) {
		this.video = video;
	}

	/**
	 * String concatenation turns a null video or playid into the text null, so toString does not
	 * throw when those fields are unset; a set video is printed through its own toString.
	 */
	@Override
	public String toString() {
		return "PlayRecord{" + "playcreatetime=" + playcreatetime + ", playid='" + playid + '\'' + ", status=" + status + ", video=" + video + '}';
	}
}
