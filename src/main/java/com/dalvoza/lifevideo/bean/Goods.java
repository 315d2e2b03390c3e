/*
 * Serializable record for a redeemable item such as a coupon or free product, holding text, image,
 * point cost, price, stock and link fields. Identity rests on awardid alone: equals and hashCode
 * both use it, so two objects with the same id count as the same item in sets and maps. The xUtils
 * @Id annotation marks that same field as the database id.
 */
package com.dalvoza.lifevideo.bean;

import com.lidroid.xutils.db.annotation.Id;

import java.io.Serializable;

/**
 * 优惠卷,免费商品
 */
public class Goods implements Serializable {
    // 一张图片
    private String img;
    //文字介绍
    private String name;
    //具体详情
    private String awarddesc;
    //商品积分
    private int cost;
    /**
     * price, flag, count and rank start at 0 and disable starts at false; type has no initializer
     * but also reads 0.
     */
    private int price = 0;
    private boolean disable = false;
    private String playid;
    private int flag = 0;
    private String url;
    //库存数量
    private int count = 0;
    private int type;
    private int rank = 0;
    private String urlcontent;
    private String urltitle;

    //    商品id
    @Id
    private String awardid;


    public String getAwarddesc() {
        return awarddesc;
    }

    public String getAwardid() {
        return awardid;
    }

    public int getCost() {
        return cost;
    }

    public int getCount() {
        return count;
    }

    /**
     * Named getDisable, not isDisable, although it returns a boolean.
     */
    public boolean getDisable() {
        return disable;
    }

    public int getFlag() {
        return flag;
    }

    public String getImg() {
        return img;
    }

    public String getName() {
        return name;
    }

    public String getPlayid() {
        return playid;
    }

    public int getPrice() {
        return price;
    }

    public int getRank() {
        return rank;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlcontent() {
        return urlcontent;
    }

    public String getUrltitle() {
        return urltitle;
    }

    /**
     * Compares only awardid, so items that differ in every other field are still equal. getClass()
     * is used rather than instanceof, so a subclass instance is never equal to a plain Goods.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Goods goods = (Goods) o;

        // Calls equals on this object's awardid, so awardid must be non-null here or a
        // NullPointerException is thrown; a null awardid on the other object just gives false.
        return awardid.equals(goods.awardid);

    }

    /**
     * Uses the same field as equals, so equal items always share a hash code; awardid must be
     * non-null or this throws.
     */
    @Override
    public int hashCode() {
        return awardid.hashCode();
    }

    public void setAwarddesc(String awarddesc) {
        this.awarddesc = awarddesc;
    }

    public void setDisable(boolean disable) {
        this.disable = disable;
    }

    /**
     * Changing awardid after the object has been put in a HashSet or HashMap changes its hash, and
     * it can no longer be found there.
     */
    public void setAwardid(String awardid) {
        this.awardid = awardid;
    }

    public void setCost(int cost) {
        this.cost = cost;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayid(String playid) {
        this.playid = playid;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUrlcontent(String urlcontent) {
        this.urlcontent = urlcontent;
    }

    public void setUrltitle(String urltitle) {
        this.urltitle = urltitle;
    }
}
