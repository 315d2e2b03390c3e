/*
 * Serializable so it can travel inside a Shopping, which holds it as item. Shopping.getclone
 * copies only the reference, so both copies share one instance along with its list and map.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

//品牌，List< 定制化商品>,定制化商品组，key=组ID
public class ShoppingItemData implements Serializable {
    private String bigitemid;
    private List<Itemlist> items;
    private Map<String, Comlist> combineditem;

    public String getBigitemid() {
        return bigitemid;
    }
    public Map<String, Comlist> getCombineditem() {
        return combineditem;
    }
    public List<Itemlist> getItems() {
        return items;
    }
    public void setBigitemid(String bigitemid) {
        this.bigitemid = bigitemid;
    }
    public void setCombineditem(Map<String, Comlist> combineditem) {
        this.combineditem = combineditem;
    }
    public void setItems(List<Itemlist> items) {
        this.items = items;
    }

}
