/*
 * A minimal product record of id, image, name and price. Price is kept as a String rather than a
 * number, and getName and setName map to pname.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;

/**
 * 商品信息
 *
 */
public class Shops implements Serializable {
	private String pid;
	private String pimg;
	private String pname; // /清洗剂
	private String price;


	public String getName() {
		return pname;
	}

	public String getPid() {
		return pid;
	}

	public String getPimg() {
		return pimg;
	}


	public String getPrice() {
		return price;
	}

	public void setName(String name) {
		this.pname = name;
	}


	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPimg(String pimg) {
		this.pimg = pimg;
	}


	public void setPrice(String price) {
		this.price = price;
	}

}
