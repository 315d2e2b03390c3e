/*
 * Holds one product as it moves between the product detail, cart and video screens. It carries
 * price and points, stock and per-person limits, discount data, the chosen combination id and
 * name, and several screen-switch flags. ShoppingCart keeps a list of these and reads num, price,
 * reduceflag, purchasedflag and reduceprice to count lines and total the price. VideoDetail
 * carries one as its product.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 购物车的每个商品的类型
 *
 */
public class Shopping implements Serializable,Cloneable {
    private ShoppingItemData item;
    private String videoid; //视频id
    private String videotitle; //视频名
    private List<String> details; //商品详情图
    private int pageno; //页码
    private int points; //积分
    private int price; //售价
    private String pdetail;  //商品详情介绍
    private String pid; //商品ID
    private String pimg; //商品缩略图
    private String pname; //商品名
    /**
     * Selected combination id. ShoppingCart treats lines with the same pid but different values
     * here as separate cart lines, and a blank argument as matching every line of that pid.
     */
    private String defaultcombineid;
    private String defaultcombinename;
    private int limitcount; //商品限制数量
    /**
     * Quantity in the cart. ShoppingCart.addProduct sets it to 1 on the first add and adds one on
     * each repeat add; getTotalNum sums it and getTotalPrice multiplies by it.
     */
    private int num; //选购商品的数量
    private int count;
    private int reduceflag;//减免标志
    private int purchasedflag; //是否已经购买标志
    /**
     * ShoppingCart.getTotalPrice uses this in place of price only when reduceflag is 1 and
     * purchasedflag is 0. In that case it must be non-null, because it is unboxed to int there.
     */
    private Integer reduceprice;//特价之后的价格
    private List<String> goodidlist; //参与该商品减免的商品组集合
    private String pdetailimgs; //商品实际图片集字符串
    /**
     * Changed only through setIsmany and setIslow; nothing in this class recomputes either flag
     * from num or limitcount.
     */
    private boolean ismany;//商品数量是否超过（包括）选购数量
    private boolean islow; //商品数量是是否低于（不包括）选购数量
    private boolean isCartChange;//从购物车数量改变跳转过去
    private boolean toCartFragment;//从详情页商品个数改变跳转过去
    private boolean isToHomeFragment;//识别二维码界面跳转至不同fragment
    /**
     * ShoppingCart's add and set methods do not check this or limitcount, so any cap on num must
     * be applied by the caller.
     */
    private int onlycount;//每人限制购买数量
    public Shopping() {
        super();
    }

    /**
     * Object.clone copies each field as it is, so item, details and goodidlist stay shared with
     * the copy. The class implements Cloneable, so this call does not throw.
     */
    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public int getCount() {
        return count;
    }

    public String getDefaultcombineid() {
        return defaultcombineid;
    }

    public String getDefaultcombinename() {
        return defaultcombinename;
    }

    public List<String> getDetails() {
        return details;
    }

    public ShoppingItemData getItem() {
        return item;
    }

    public int getLimitcount() {
        return limitcount;
    }

    public int getNum() {
        return num;
    }

    public int getOnlycount() {
        return onlycount;
    }

    public int getPageno() {
        return pageno;
    }

    public String getPdetail() {
        return pdetail;
    }

    public String getPdetailimgs() {
        return pdetailimgs;
    }

    public String getPid() {
        return pid;
    }

    public String getPimg() {
        return pimg;
    }

    public String getPname() {
        return pname;
    }

    public int getPoints() {
        return points;
    }

    public int getPrice() {
        return price;
    }

    public int getPurchasedflag() {
        return purchasedflag;
    }

    public int getReduceflag() {
        return reduceflag;
    }

    /**
     * Reads the goodidlist field under the name reducepids.
     */
    public List<String> getReducepids() {
        return goodidlist;
    }

    public Integer getReduceprice() {
        return reduceprice;
    }

    public String getVideoid() {
        return videoid;
    }

    /**
     * The videoname accessors read and write the videotitle field.
     */
    public String getVideoname() {
        return videotitle;
    }

    /**
     * Lets callers clone without a try block. The catch branch that returns null is not reached,
     * since the class implements Cloneable.
     */
    public Shopping getclone() {
        try {
            return (Shopping) this.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    public boolean isCartChange() {
        return isCartChange;
    }

    public boolean isToHomeFragment() {
        return isToHomeFragment;
    }

    public boolean islow() {
        return islow;
    }

    public boolean ismany() {
        return ismany;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Whatever its parameter name, the argument is stored in defaultcombineid.
     */
    public void setDefaultcombineid(String defaultcombinename) {
        this.defaultcombineid = defaultcombinename;
    }

    public void setDefaultcombinename(String defaultcombinename) {
        this.defaultcombinename = defaultcombinename;
    }

    public void setDetails(List<String> details) {
        this.details = details;
    }

    public void setIsCartChange(boolean isCartChange) {
        this.isCartChange = isCartChange;
    }

    public void setIslow(boolean b) {
        this.islow = b;
    }

    public void setIsmany(boolean b) {
        this.ismany = b;
    }

    public void setItem(ShoppingItemData item) {
        this.item = item;
    }

    public void setLimitcount(int limitcount) {
        this.limitcount = limitcount;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setOnlycount(int onlycount) {
        this.onlycount = onlycount;
    }

    public void setPageno(int pageno) {
        this.pageno = pageno;
    }

    public void setPdetail(String pdetail) {
        this.pdetail = pdetail;
    }

    public void setPdetailimgs(String pdetailimgs) {
        this.pdetailimgs = pdetailimgs;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setPimg(String pimg) {
        this.pimg = pimg;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setPurchasedflag(int purchasedflag) {
        this.purchasedflag = purchasedflag;
    }

    public void setReduceflag(int reduceflag) {
        this.reduceflag = reduceflag;
    }

    public void setReducepids(List<String> pids) {
        this.goodidlist = pids;
    }

    public void setReduceprice(Integer reduceprice) {
        this.reduceprice = reduceprice;
    }

    public void setToCartFragment(boolean toCartFragment) {
        this.toCartFragment = toCartFragment;
    }

    public void setToHomeFragment(boolean isToHomeFragment) {
        this.isToHomeFragment = isToHomeFragment;
    }

    public void setVideoid(String videoid) {
        this.videoid = videoid;
    }

    public void setVideoname(String videoname) {
        this.videotitle = videoname;
    }

    public boolean toCartFragment() {
        return toCartFragment;
    }

    /**
     * Prints only page, points, price and the p-prefixed text fields. num, combination and
     * discount data are left out, so log lines do not show cart quantities.
     */
    @Override
    public String toString() {
        return "Shopping{" +
                "pageno=" + pageno +
                ", points=" + points +
                ", price=" + price +
                ", pdetail='" + pdetail + '\'' +
                ", pid='" + pid + '\'' +
                ", pimg='" + pimg + '\'' +
                ", pname='" + pname + '\'' +
                '}';
    }
}
