/*
 * Describes one order: two order identifier strings, the courier id and name, integer price,
 * points, real-pay and pay-status values, and the lists of Shops goods and Award entries attached
 * to it. Each field is reached only through its matching getter and setter, which store and return
 * values unchanged with no checks, so a null list passes straight through.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable while holding lists of Shops and Award, so serializing a whole order
 * also requires those element objects to be serializable.
 */
public class OrderList implements Serializable{

	private String orderid;
	private String orderidsys;
	private String courierid;
	private String couriername;
	/**
	 * Price, points, real pay and pay status are plain ints, so they hold whole numbers only.
	 */
	private int orderprice;
	private int orderpoints;
	private int orderrealpay;
	private int paystatus;
	private List<Shops> goods;
	private List<Award> award;
	public List<Award> getAward() {
		return award;
	}
	public String getCourierid() {
		return courierid;
	}
	public String getCouriername() {
		return couriername;
	}
	public List<Shops> getGoods() {
		return goods;
	}
	public String getOrderid() {
		return orderid;
	}
	public String getOrderidsys() {
		return orderidsys;
	}
	public int getOrderpoints() {
		return orderpoints;
	}
	public int getOrderprice() {
		return orderprice;
	}
	public int getOrderrealpay() {
		return orderrealpay;
	}
	public int getPaystatus() {
		return paystatus;
	}
	public void setAward(List<Award> award) {
		this.award = award;
	}
	public void setCourierid(String courierid) {
		this.courierid = courierid;
	}
	public void setCouriername(String couriername) {
		this.couriername = couriername;
	}
	public void setGoods(List<Shops> goods) {
		this.goods = goods;
	}
	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}
	public void setOrderidsys(String orderidsys) {
		this.orderidsys = orderidsys;
	}
	public void setOrderpoints(int orderpoints) {
		this.orderpoints = orderpoints;
	}
	public void setOrderprice(int orderprice) {
		this.orderprice = orderprice;
	}
	public void setOrderrealpay(int orderrealpay) {
		this.orderrealpay = orderrealpay;
	}
	public void setPaystatus(int paystatus) {
		this.paystatus = paystatus;
	}
	
}
