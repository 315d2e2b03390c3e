/*
 * One page of shop data: a code string, a list of Tag entries, each with an id and a name, and a
 * list of Shopping items.
 */
package com.dalvoza.lifevideo.bean;

import java.util.List;

/**
 * 商城首页或一页商品：标签和商品列表
 */
public class ShopingResult {

    private String code;
    private List<Tag> taglist;
    private List<Shopping> list;

    public String getCode() {
        return code;
    }

    public List<Tag> getTaglist() {
        return taglist;
    }

    public List<Shopping> getList() {
        return list;
    }

    /**
     * Inner class, so each Tag instance is bound to an enclosing ShopingResult.
     */
    public class Tag {

        private String tagid;
        private String tagname;

        public String getTagid() {
            return tagid;
        }

        public String getTagname() {
            return tagname;
        }
    }
}
