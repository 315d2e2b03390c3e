/*
 * Serializable response holding an int status code and a list of award results named pvlist. Each
 * result pairs a rank, an order id, a title and content with a NotifyAward. Each result is a
 * non-static inner class, so every result keeps a reference to its enclosing ActionAward.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 获取活动奖品
 */

public class ActionAward  implements Serializable{
    private int code;
    public int getCode() {
        return code;
    }
    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Has no default, so getPvlist returns null until setPvlist is called.
     */
    private List<ActionAwardResult> pvlist;

    public List<ActionAwardResult> getPvlist() {
        return pvlist;
    }

    public void setPvlist(List<ActionAwardResult> pvlist) {
        this.pvlist = pvlist;
    }

    /**
     * As an inner class, it can only be built from an outer instance, for example award.new
     * ActionAwardResult().
     */
    public class ActionAwardResult implements Serializable{
        private String content;
        private int rank;
        private String orderid;
        private String title;
        private NotifyAward award;
        public ActionAwardResult(){}
        /**
         * This accessor pair is named actiontitle but reads and writes the title field, so
         * field-based and property-based mappers see different names.
         */
        public String getActiontitle() {
            return title;
        }
        public void setActiontitle(String title) {
            this.title = title;
        }
        public NotifyAward getAward() {
            return award;
        }
        public void setAward(NotifyAward award) {
            this.award = award;
        }
        public String getContent() {
            return content;
        }
        public void setContent(String content) {
            this.content = content;
        }
        public String getOrderid() {
            return orderid;
        }
        public void setOrderid(String orderid) {
            this.orderid = orderid;
        }
        public int getRank() {
            return rank;
        }
        public void setRank(int rank) {
            this.rank = rank;
        }
    }

}
