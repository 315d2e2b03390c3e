/*
 * Serializable detail record for one order, grouping ids, payment figures, timestamps, delivery
 * address, goods, awards and courier data. All values are held as given and exposed through
 * getters and setters with no derived fields or checks. Money and point amounts are ints and every
 * time field is a long. Primitive fields read as 0 until set, so a zero time or amount cannot be
 * told apart from an unset one. toString prints only a subset of the fields.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单,详细
 */
public class DetailOrder implements Serializable {
    /**
     * The order's code is a String here, while the other status values in this class are ints.
     */
    private String code;
    private String orderid;
    /**
     * A second order id held next to orderid; both are plain Strings and neither is checked.
     */
    private String orderidsys;
    //    支付状态
    private int paystatus;
    //    抵扣积分
    private int orderpoints;
    //    实际支付金额
    private int orderrealpay;

    /**
     * orderprice, orderpoints and orderrealpay are kept separately; nothing here works one out
     * from the others.
     */
    private int orderprice;
    //    创建时间
    private long creationdate;
    //    更新时间
    private long lastdatedate;
    /*点评状态*/
    private String comment;
    private AddressDetail address;
    private List<Shoppings> goods;
    /**
     * Declared as a concrete ArrayList, so callers of setAwards must pass an ArrayList, not just
     * any List.
     */
    private ArrayList<Award> award;
    private String courierid;
    private String couriername;
    //    取消时间
    private long canceltime;
    //    配送时间
    private long sendtime;
    //    完成时间
    private long completedtime;
    //    服务器时间
    private long systime;
    //    更新时间戳
    private long updatetime;
    //    付款时间
    private long paytime;

    public AddressDetail getAddress() {
        return address;
    }

    /**
     * The accessor is named getAwards, but it returns the award field.
     */
    public ArrayList<Award> getAwards() {
        return award;
    }

    public long getCanceltime() {
        return canceltime;
    }

    public String getCode() {
        return code;
    }

    public String getComment() {
        return comment;
    }

    public long getCompletedtime() {
        return completedtime;
    }

    public String getCourierid() {
        return courierid;
    }

    public String getCouriername() {
        return couriername;
    }

    public long getCreationdate() {
        return creationdate;
    }

    public List<Shoppings> getGoods() {
        return goods;
    }

    public long getLastdatedate() {
        return lastdatedate;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrderidsys() {
        return orderidsys;
    }


    public int getOrderrealpay() {
        return orderrealpay;
    }


    public long getSendtime() {
        return sendtime;
    }

    public long getSystime() {
        return systime;
    }

    public long getUpdatetime() {
        return updatetime;
    }

    public void setAddress(AddressDetail address) {
        this.address = address;
    }

    /**
     * Stores the list it is given without copying it, so later changes by the caller show up here.
     */
    public void setAwards(ArrayList<Award> award) {
        this.award = award;
    }

    public void setCanceltime(long canceltime) {
        this.canceltime = canceltime;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCompletedtime(long completedtime) {
        this.completedtime = completedtime;
    }

    public void setCourierid(String courierid) {
        this.courierid = courierid;
    }

    public void setCouriername(String couriername) {
        this.couriername = couriername;
    }

    public void setCreationdate(long creationdate) {
        this.creationdate = creationdate;
    }

    public void setGoods(List<Shoppings> goods) {
        this.goods = goods;
    }

    public void setLastdatedate(long lastdatedate) {
        this.lastdatedate = lastdatedate;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setOrderidsys(String orderidsys) {
        this.orderidsys = orderidsys;
    }


    public void setOrderrealpay(int orderrealpay) {
        this.orderrealpay = orderrealpay;
    }


    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public void setUpdatetime(long updatetime) {
        this.updatetime = updatetime;
    }

    public int getOrderpoints() {
        return orderpoints;
    }

    public void setOrderpoints(int orderpoints) {
        this.orderpoints = orderpoints;
    }

    public int getPaystatus() {
        return paystatus;
    }

    public void setPaystatus(int paystatus) {
        this.paystatus = paystatus;
    }

    public long getPaytime() {
        return paytime;
    }

    public void setPaytime(long paytime) {
        this.paytime = paytime;
    }

    public int getOrderprice() {
        return orderprice;
    }

    public void setOrderprice(int orderprice) {
        this.orderprice = orderprice;
    }

    /**
     * Lists code, orderid, paystatus, orderpoints, orderrealpay, creationdate, lastdatedate,
     * address and goods; every other field, such as orderprice, award, the courier fields and the
     * later timestamps, is left out of the text.
     */
    @Override
    public String toString() {
        // address and goods go through their own toString, and a null reference prints as null.
        return "DetailOrder{" +
                "code='" + code + '\'' +
                ", orderid='" + orderid + '\'' +
                ", paystatus=" + paystatus +
                ", orderpoints=" + orderpoints +
                ", orderrealpay=" + orderrealpay +
                ", creationdate=" + creationdate +
                ", lastdatedate=" + lastdatedate +
                ", address=" + address +
                ", goods=" + goods +
                '}';
    }
}
