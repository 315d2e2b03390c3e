/*
 * Serializable data holder for one video: its id, title, picture, three quality variants, text
 * fields, channel, flags, times and last-play position. Most fields are public, so callers may set
 * them directly or through the accessors. The accessors only read or assign the backing field and
 * validate nothing.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

public class VideoItem implements Serializable {
	public String videoid;

	public String videotitle;

	public String videopic;

	public String videohigher;

	public String videonormal;

	public String videolower;

	public String videosubtitle;

	public String videopropaganda;

	public String videoactor;

	public String videodesc;

	public String actionid;

	/**
	 * isshow has no accessor; it is read and written only as a public field.
	 */
	public boolean isshow;
	public int videotypeflag; // 新-老

	public int channelid;

	public int flag;

	public long videocreatetime;
	public long videotime;
	public String playid; // 活动视频上次的播放 id
	public int lastplaytime; // 上次播放到的位置（毫秒）
	/**
	 * The only private field, so questionstrategy can be reached only through its getter and
	 * setter.
	 */
	private String questionstrategy;

	public String getQuestionstrategy() {
		return questionstrategy;
	}

	public void setQuestionstrategy(String questionstrategy) {
		this.questionstrategy = questionstrategy;
	}

	public String getVideotitle() {
		return videotitle;
	}

	public void setVideotitle(String videotitle) {
		this.videotitle = videotitle;
	}

	/**
	 * getNewflag and setNewflag read and write videotypeflag; the accessor name differs from the
	 * field name.
	 */
	public int getNewflag() {
		return videotypeflag;
	}

	public void setNewflag(int videotypeflag) {
		this.videotypeflag = videotypeflag;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

	public String getVideopic() {
		return videopic;
	}

	public void setVideopic(String videopic) {
		this.videopic = videopic;
	}

	public String getVideohigher() {
		return videohigher;
	}

	public void setVideohigher(String videohigher) {
		this.videohigher = videohigher;
	}

	public String getVideonormal() {
		return videonormal;
	}

	public void setVideonormal(String videonormal) {
		this.videonormal = videonormal;
	}

	/**
	 * getVideolow and setVideolow map to the field videolower; there is no field named videolow.
	 */
	public String getVideolow() {
		return videolower;
	}

	public void setVideolow(String videolower) {
		this.videolower = videolower;
	}

	public String getVideosubtitle() {
		return videosubtitle;
	}

	public void setVideosubtitle(String videosubtitle) {
		this.videosubtitle = videosubtitle;
	}

	public String getVideopropaganda() {
		return videopropaganda;
	}

	public void setVideopropaganda(String videopropaganda) {
		this.videopropaganda = videopropaganda;
	}

	public String getVideoactor() {
		return videoactor;
	}

	public void setVideoactor(String videoactor) {
		this.videoactor = videoactor;
	}

	public String getVideodesc() {
		return videodesc;
	}

	public void setVideodesc(String videodesc) {
		this.videodesc = videodesc;
	}

	public String getActionid() {
		return actionid;
	}

	public void setActionid(String actionid) {
		this.actionid = actionid;
	}

	public int getChannelid() {
		return channelid;
	}

	public void setChannelid(int channelid) {
		this.channelid = channelid;
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public long getVideocreatetime() {
		return videocreatetime;
	}

	public void setVideocreatetime(long videocreatetime) {
		this.videocreatetime = videocreatetime;
	}

	public long getVideotime() {
		return videotime;
	}

	public void setVideotime(long videotime) {
		this.videotime = videotime;
	}

	/**
	 * playid and lastplaytime have getters but no setters, so they are assigned only through their
	 * public fields.
	 */
	public String getPlayid() {
		return playid;
	}

	public int getLastplaytime() {
		return lastplaytime;
	}

}
