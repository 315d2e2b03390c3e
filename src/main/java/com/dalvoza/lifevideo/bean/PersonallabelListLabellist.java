/*
 * Leaf of the label structure: one label's id and title, stored and returned unchanged by its two
 * getter and setter pairs.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

public class PersonallabelListLabellist implements Serializable{

	private String labelid;
	private String labeltitle;
	public String getLabelid() {
		return labelid;
	}
	public String getLabeltitle() {
		return labeltitle;
	}
	public void setLabelid(String labelid) {
		this.labelid = labelid;
	}
	public void setLabeltitle(String labeltitle) {
		this.labeltitle = labeltitle;
	}
	
	
}
