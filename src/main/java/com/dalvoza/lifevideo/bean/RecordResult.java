/*
 * Holds a list of PlayRecord entries together with a code string and a long system time sent with
 * them.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

public class RecordResult implements Serializable{
	private String code;
	private long systemtime;
	private List<PlayRecord> play;

	/**
	 * Leaves play null, so callers must check it before iterating over the records.
	 */
	public RecordResult() {
	}

	public String getCode() {
		return code;
	}

	public List<PlayRecord> getPlay() {
		return play;
	}

	public long getSystemtime() {
		return systemtime;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setPlay(List<PlayRecord> play) {
		this.play = play;
	}

	public void setSystemtime(long systemtime) {
		this.systemtime = systemtime;
	}
}
