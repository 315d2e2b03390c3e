/*
 * Serializable bean for one activity entry. It holds an id, a sort value, a title, rule text,
 * cover and video images, a video id, and start, end and system times stored as longs. It has no
 * logic; its getters and setters only copy fields. Its simple name matches android.app.Activity,
 * which the application class imports, so a file using both must write one of them fully
 * qualified.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

public class Activity implements Serializable {
	private long endtime;
	private String coverpic;
	/**
	 * actionid is a String while actionsort is an int, so ids must be compared with equals rather
	 * than ==.
	 */
	private String actionid;
	private int actionsort;
	private String videocover;
	private String title;
	private String videoid;
	private long starttime;
	private String rule;
	private String videopic;
	private long systime;

	public String getActionid() {
		return actionid;
	}

	public int getActionsort() {
		return actionsort;
	}

	public String getCoverpic() {
		return coverpic;
	}

	public long getEndtime() {
		return endtime;
	}

	public String getRule() {
		return rule;
	}

	public long getStarttime() {
		return starttime;
	}

	public long getSystime() {
		return systime;
	}

	public String getTitle() {
		return title;
	}

	public String getVideocover() {
		return videocover;
	}

	public String getVideoid() {
		return videoid;
	}

	public String getVideopic() {
		return videopic;
	}

	public void setActionid(String actionid) {
		this.actionid = actionid;
	}

	public void setActionsort(int actionsort) {
		this.actionsort = actionsort;
	}

	public void setCoverpic(String coverpic) {
		this.coverpic = coverpic;
	}

	public void setEndtime(long endtime) {
		this.endtime = endtime;
	}

	public void setRule(String rule) {
		this.rule = rule;
	}

	public void setStarttime(long starttime) {
		this.starttime = starttime;
	}

	public void setSystime(long systime) {
		this.systime = systime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVideocover(String videocover) {
		this.videocover = videocover;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public void setVideopic(String videopic) {
		this.videopic = videopic;
	}

}
