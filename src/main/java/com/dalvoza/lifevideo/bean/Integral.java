/*
 * Points record for one entry: a creation value, description, spend amount, flag, income type,
 * money, order id, payment text, pay type, video title and a nested withdrawal flag. Fields are
 * only stored and read back. The pay type is exposed under the name Paystatus. Withdrawalvo is a
 * non-static inner class, so its instances are tied to an enclosing Integral.
 */
package com.dalvoza.lifevideo.bean;

/**
 * 积分类
 */
public class Integral {
    /**
     * Held as an int; nothing here converts it to a date.
     */
    private int creationdate;
    private String des;
    private int expend;
    private int flag;
    private String incometype;
    private int money;
    private String orderid;
    private String paymentDes;
    /**
     * Read and written through getPaystatus and setPaystatus, not accessors named after this
     * field.
     */
    private int paytype;
    private String videotitle;
    /**
     * Null until setWithdrawalvo is called, so callers must check before reading its flag.
     */
    private Withdrawalvo withdrawalvo;

    public int getCreationdate() {
        return creationdate;
    }

    public String getDes() {
        return des;
    }

    public int getExpend() {
        return expend;
    }

    public int getFlag() {
        return flag;
    }

    public String getIncometype() {
        return incometype;
    }

    public int getMoney() {
        return money;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getPaymentDes() {
        return paymentDes;
    }

    /**
     * Returns paytype; the method name and the field name differ.
     */
    public int getPaystatus() {
        return paytype;
    }

    public String getVideotitle() {
        return videotitle;
    }

    public Withdrawalvo getWithdrawalvo() {
        return withdrawalvo;
    }

    public void setCreationdate(int creationdate) {
        this.creationdate = creationdate;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public void setExpend(int expend) {
        this.expend = expend;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setIncometype(String incometype) {
        this.incometype = incometype;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public void setPaymentDes(String paymentDes) {
        this.paymentDes = paymentDes;
    }

    public void setPaystatus(int paytype) {
        this.paytype = paytype;
    }

    public void setVideotitle(String videotitle) {
        this.videotitle = videotitle;
    }

    public void setWithdrawalvo(Withdrawalvo withdrawalvo) {
        this.withdrawalvo = withdrawalvo;
    }

    /**
     * Non-static, so creating one directly needs an enclosing instance, as in integral.new
     * Withdrawalvo().
     */
    public class Withdrawalvo {
        private int flag;

        public int getFlag() {
            return flag;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }
    }

}
