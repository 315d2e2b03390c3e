/*
 * Holds a page of OrderList entries with a page size, plus one order id and an integer pay status.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

public class Result1 implements Serializable{

	private String orderid;
	private int paystatus;
	private List<OrderList> list;
	/**
	 * A String rather than an int, so it must be parsed before any page arithmetic.
	 */
	private String pagesize;
	public List<OrderList> getList() {
		return list;
	}
	public String getOrderid() {
		return orderid;
	}
	public String getPagesize() {
		return pagesize;
	}
	public int getPaystatus() {
		return paystatus;
	}
	public void setList(List<OrderList> list) {
		this.list = list;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public void setPagesize(String pagesize) {
		this.pagesize = pagesize;
	}
	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}
	
}
