/*
 * Envelope for a product-review reply: a success string, a Result1 payload and a message, with
 * accessors and a toString that shows all three.
 */
package com.dalvoza.lifevideo.bean;

/**
 * 商品点评数据
 */
public class DpOrder {


    /**
     * Success is held as a String, not a boolean, so callers compare its text.
     */
    private String succ;

    private Result1 result;

    private String msg;

    public void setSucc(String succ) {
        this.succ = succ;
    }

    public String getSucc() {
        return this.succ;
    }

    public void setResult(Result1 result) {
        this.result = result;
    }

    public Result1 getResult() {
        return this.result;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * result is printed through its own toString, and null prints as null.
     */
    @Override
    public String toString() {
        return "DpOrder{" +
                "succ='" + succ + '\'' +
                ", result=" + result +
                ", msg='" + msg + '\'' +
                '}';
    }
}
