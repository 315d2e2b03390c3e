/*
 * Describes one quiz question: integer type, sort order, time and score, a title string, the list
 * of Answer options and a single answerid string. The qid field carries the xUtils @Id annotation,
 * marking it as the id column when these objects are stored through xUtils.
 */
package com.dalvoza.lifevideo.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;
import java.util.List;

public class Question implements Serializable{

	private int type;
	/**
	 * Must be set before an object is stored through xUtils, since it is the marked id column.
	 */
	@Id
	private String qid;
	private int sort;
	private int time;
	private String titie;
	private int score;
	private List<Answer> aws;
	/**
	 * One answer id held apart from the aws list; nothing here checks that it matches any entry in
	 * that list.
	 */
	private String answerid;

	public String getAnswerid() {
		return answerid;
	}

	public List<Answer> getAws() {
		return aws;
	}

	public String getQid() {
		return qid;
	}

	public int getScore() {
		return score;
	}

	public int getSort() {
		return sort;
	}

	public int getTime() {
		return time;
	}

	public String getTitie() {
		return titie;
	}

	public int getType() {
		return type;
	}

	public void setAnswerid(String answerid) {
		this.answerid = answerid;
	}

	public void setAws(List<Answer> aws) {
		this.aws = aws;
	}

	public void setQid(String qid) {
		this.qid = qid;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public void setTitie(String titie) {
		this.titie = titie;
	}

	public void setType(int type) {
		this.type = type;
	}

}
