/*
 * Caches the state of one playback for a user: the video and question ids, the current and last
 * play positions, status, money and score, the answers given so far, the current Question with its
 * own status, an optional Goods award and a questions string. The playid field carries the xUtils
 * @Id annotation, marking it as the id column when xUtils' database layer stores these objects.
 * Accessors copy values straight in and out with no checks.
 */
package com.dalvoza.lifevideo.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

public class PlayCache implements Serializable {

	@Id
	private String playid;

	private String userid;
	private String videoid;
	private String qid;
	/**
	 * Current position and last play time are both whole ints; nothing here keeps one below or
	 * above the other.
	 */
	private int currenttime;
	private String awardid;
	private int lastplaytime;
	private int status;
	private int money;
	private int score;
	/**
	 * Starts as an empty string rather than null, so string operations on it work even before
	 * setAnswers is called.
	 */
	private String answers = "";
	/**
	 * Holds one Question object, while the separate questions field is a plain String; the two are
	 * set independently and nothing keeps them in step.
	 */
	private Question qusetion;
	/**
	 * Integer status for the cached question, stored apart from the overall status field.
	 */
	private int qusetionsataus;
	private Goods goods;
	private String questions;

	public String getAnswers() {
		return answers;
	}

	public String getAwardid() {
		return awardid;
	}

	public int getCurrenttime() {
		return currenttime;
	}

	public Goods getGoods() {
		return goods;
	}

	public int getLastplaytime() {
		return lastplaytime;
	}

	public int getMoney() {
		return money;
	}

	public String getPlayid() {
		return playid;
	}

	public String getQid() {
		return qid;
	}

	public String getQuestions() {
		return questions;
	}

	public Question getQusetion() {
		return qusetion;
	}

	public int getQusetionsataus() {
		return qusetionsataus;
	}

	public int getScore() {
		return score;
	}

	public int getStatus() {
		return status;
	}

	public String getUserid() {
		return userid;
	}

	public String getVideoid() {
		return videoid;
	}

	public void setAnswers(String answers) {
		this.answers = answers;
	}

	public void setAwardid(String awardid) {
		this.awardid = awardid;
	}

	public void setCurrenttime(int currenttime) {
		this.currenttime = currenttime;
	}

	public void setGoods(Goods goods) {
		this.goods = goods;
	}

	public void setLastplaytime(int lastplaytime) {
		this.lastplaytime = lastplaytime;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public void setPlayid(String playid) {
		this.playid = playid;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setQuestions(String questions) {
		this.questions = questions;
	}

	public void setQusetion(Question qusetion) {
		this.qusetion = qusetion;
	}

	public void setQusetionsataus(int qusetionsataus) {
		this.qusetionsataus = qusetionsataus;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}

}
