/*
 * Describes one label category: its id, its display name, a type string and the list of
 * PersonallabelListLabellist entries it contains. It sits in Personallabel's list and in turn
 * holds the leaf labels, all reached through plain accessors.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

public class PersonallabelList implements Serializable{

	private String labelcategoryid;
	private String labelcategoryname;
	private String type;
	/**
	 * Stored as the exact list reference passed to setLabellist, so a later change to that list
	 * shows through here.
	 */
	private List<PersonallabelListLabellist> labellist;
	public String getLabelcategoryid() {
		return labelcategoryid;
	}
	public String getLabelcategoryname() {
		return labelcategoryname;
	}
	public List<PersonallabelListLabellist> getLabellist() {
		return labellist;
	}
	public String getType() {
		return type;
	}
	public void setLabelcategoryid(String labelcategoryid) {
		this.labelcategoryid = labelcategoryid;
	}
	public void setLabelcategoryname(String labelcategoryname) {
		this.labelcategoryname = labelcategoryname;
	}
	public void setLabellist(List<PersonallabelListLabellist> labellist) {
		this.labellist = labellist;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	
	
}
