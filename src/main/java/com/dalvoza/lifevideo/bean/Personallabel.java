/*
 * Wraps a code string with a list of PersonallabelList categories, the top of a three-level
 * structure that goes from categories down to individual labels.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

public class Personallabel implements Serializable{

	private String code;
	private List<PersonallabelList> list;
	public String getCode() {
		return code;
	}
	public List<PersonallabelList> getList() {
		return list;
	}
	public void setCode(String code) {
		this.code = code;
	}
	public void setList(List<PersonallabelList> list) {
		this.list = list;
	}
	
	
}
