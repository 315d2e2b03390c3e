/*
 * Keeps the app's single shopping cart in memory: Shopping lines, Goods awards, and an address id
 * and comment for checkout. A product line is keyed by pid together with defaultcombineid, and
 * methods that take a combination id treat a blank one as matching every line of that pid.
 * addProduct creates or bumps lines, the setNum methods edit num in place, and the totals fold the
 * list into strings. The lists are ArrayLists returned by reference, so a caller's edits change
 * the cart directly.
 */
package com.dalvoza.lifevideo.bean;

import com.dalvoza.lifevideo.util.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 购物车数据信息单例模式
 *
 */
public class ShoppingCart {
    /**
     * Created eagerly when the class loads. The private constructor keeps it the only instance,
     * and its state lasts for the life of the process.
     */
    private static ShoppingCart mShoppingCart = new ShoppingCart();

    private ShoppingCart(){}
    public static ShoppingCart getInstance(){
        return mShoppingCart;
    }

    private ArrayList<Shopping> cartProductlist = new ArrayList<>();
    private ArrayList<Goods> cartAwardlist = new ArrayList<>();
    private String addressid;
    private String comment;
    private boolean hasid;
    /**
     * With a blank combination id, every line whose pid matches is removed; otherwise only lines
     * with that exact combination id are removed. pid must be non-null because equals is called on
     * it.
     */
    public void RemoveProductById(final String pid,final String defaultComineid){
        for (int i = 0; i < cartProductlist.size(); i++) {
            if(pid.equals(cartProductlist.get(i).getPid())){
                if(StringUtils.isBlank(defaultComineid)||defaultComineid.equals(cartProductlist.get(i).getDefaultcombineid())){
                    cartProductlist.remove(i);
                    // 删除后下一个元素移到当前位置
                    i--;
                }
            }
        }
    }
    /**
     * Adds the award with count 1 only if no listed award has the same awardid, so adding it again
     * changes nothing.
     */
    public void addAward(final Goods product){
        if(!hasaward(product.getAwardid())) {
            product.setCount(1);
            cartAwardlist.add(product);
        }
    }
    /**
     * If a line has the same pid and the same non-blank combination id, that line's num goes up by
     * one. A product with a blank combination id instead bumps the first line with that pid,
     * whatever that line's combination is. Otherwise the passed object itself gets num 1 and is
     * appended, so later edits to it show in the cart.
     */
    public void addProduct(final Shopping product) {
        for (Shopping shopping : cartProductlist) {
            if (product.getPid().equals(shopping.getPid())) {
                if (!StringUtils.isBlank(product.getDefaultcombineid())) {
                    if (product.getDefaultcombineid().equals(shopping.getDefaultcombineid())) {
                        int num = shopping.getNum() + 1;
                        shopping.setNum(num);
                        return;
                    }
                }else {
                    int num = shopping.getNum() + 1;
                    shopping.setNum(num);
                    return;
                }
            }
        }
        product.setNum(1);
        cartProductlist.add(product);
    }

    public String getAddressid() {
        return addressid;
    }

    public ArrayList<Goods> getCartAwardlist() {
        return cartAwardlist;
    }

    public ArrayList<Shopping> getCartProductlist() {
        return cartProductlist;
    }

    public String getComment() {
        return comment;
    }

    /**
     * Sums num over every line with this pid across all combinations; for example, lines of 2 and
     * 3 give 5. Returns 0 if no line matches.
     */
    public int getNumById(final String pid){
        int count = 0;
        Iterator<Shopping> iter = cartProductlist.iterator();
        while (iter.hasNext()) {
            Shopping proinfo = (Shopping) iter.next();
            if(pid.equals(proinfo.getPid())){
                count +=proinfo.getNum();
            }
        }
        return count;
    }

    /**
     * Assigns rather than adds, so the result is the num of the last matching line, or 0 if none
     * match. With a blank combination id, that is the last line of the pid.
     */
    public int getNumByIdAndCombineid(final String pid,final String defaultComineid){
        int count = 0;
        Iterator<Shopping> iter = cartProductlist.iterator();
        while (iter.hasNext()) {
            Shopping proinfo = (Shopping) iter.next();
            if(pid.equals(proinfo.getPid())){
                if(StringUtils.isBlank(defaultComineid)||defaultComineid.equals(proinfo.getDefaultcombineid())){
                    count =proinfo.getNum();
                }
            }
        }
        return count;
    }
    /**
     * Returns the first line with this pid, ignoring combination id, or null.
     */
    public Shopping getProById(final String pid) {
        Iterator<Shopping> iter = cartProductlist.iterator();
        while (iter.hasNext()) {
            Shopping proinfo = (Shopping) iter.next();
            if(pid.equals(proinfo.getPid())){
                return proinfo;
            }
        }
        return null;
    }
    public String getTotalNum() {
        int count = 0;
        Iterator<Shopping> iter = cartProductlist.iterator();
        while (iter.hasNext()) {
            Shopping proinfo = (Shopping) iter.next();
            count +=proinfo.getNum();
        }
        return count+"";
    }
    /**
     * Adds up unit price times num in the same integer units as price. For example, a line with
     * price 1000 and num 1 plus a discounted line with reduceprice 800 and num 2 give 1000 + 1600
     * = "2600".
     */
    public String getTotalPrice() {
        int count = 0;
        Iterator<Shopping> iter = cartProductlist.iterator();
        while (iter.hasNext()) {
            Shopping proinfo = iter.next();
            int price=0;
            //判断是否是折扣商品
            if(proinfo.getReduceflag()==1&&proinfo.getPurchasedflag()==0){
                price=proinfo.getReduceprice();
            }else {
                price=proinfo.getPrice();
            }
            count +=price*proinfo.getNum();
        }
        return count+"";
    }
    public boolean hasaward(final String aid) {
        boolean flag = false;
        Iterator<Goods> iter = cartAwardlist.iterator();
        while (iter.hasNext()) {
            Goods proinfo = (Goods) iter.next();
            if(aid.equals(proinfo.getAwardid())){
                flag = true;
                break;
            }
        }
        return flag;
    }
    public void setAddressid(String addressid) {
        this.addressid = addressid;
    }

    /**
     * Replaces the list reference; lists that callers fetched earlier no longer reflect the cart.
     */
    public void setCartAwardlist(ArrayList<Goods> cartAwardlist) {
        this.cartAwardlist = cartAwardlist;
    }

    public void setCartProductlist(ArrayList<Shopping> cartProductlist) {
        this.cartProductlist = cartProductlist;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Sets num on every matching line, not just the first. A blank combination id sets all lines
     * of the pid.
     */
    public void setNumById(final String pid,final String defaultCombineid,final int count) {
        for (int i = 0; i < cartProductlist.size(); i++) {
            Shopping shopping = cartProductlist.get(i);
            if(pid.equals(shopping.getPid())){
                 if(StringUtils.isBlank(defaultCombineid)||defaultCombineid.equals(shopping.getDefaultcombineid())){
                     shopping.setNum(count);
                 }
            }
        }
    }
    public void setNumjiaaById(final String pid,final String defaultCombineid) {
        for (int i = 0; i < cartProductlist.size(); i++) {
            Shopping shopping = cartProductlist.get(i);
            if(pid.equals(shopping.getPid())){
                if(StringUtils.isBlank(defaultCombineid)||defaultCombineid.equals(shopping.getDefaultcombineid())){
                    shopping.setNum(shopping.getNum()+1);
                }
            }
        }
    }
    /**
     * Lowers num by one with no lower bound. A line whose num reaches 0 stays in the list until
     * RemoveProductById removes it.
     */
    public void setNumjianById(final String pid,final String defaultCombineid) {
        for (int i = 0; i < cartProductlist.size(); i++) {
            Shopping shopping = cartProductlist.get(i);
            if(pid.equals(shopping.getPid())){
                if(StringUtils.isBlank(defaultCombineid)||defaultCombineid.equals(shopping.getDefaultcombineid())){
                    shopping.setNum(shopping.getNum()-1);
                }
            }
        }

    }
}
