/*
 * Holds a trade number and the list of bound payment cards returned with it. Each Bind describes
 * one card binding with merchant, agreement, bank and gateway ids.
 */
package com.dalvoza.lifevideo.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class UnitReservationNumber {

    /**
     * 交易ID
     */
    private String trade_no;
    private ArrayList<Bind> bindInfo;

    public ArrayList<Bind> getBindInfo() {
        return bindInfo;
    }

    public String getTrade_no() {
        return trade_no;
    }

    public void setBindInfo(ArrayList<Bind> bindInfo) {
        this.bindInfo = bindInfo;
    }

    public void setTrade_no(String trade_no) {
        this.trade_no = trade_no;
    }

    /**
     * A non-static inner class, so every Bind holds a reference to an enclosing
     * UnitReservationNumber. Its data fields are public and are read directly.
     */
    public class Bind implements Serializable {

        /**
         * 最后4位cardId
         */
        public String lastFourCardid;

        /**
         * 媒介id
         */
        public String mediaId;

        /**
         * 媒介类型
         */
        public String mediaTyp;

        /**
         * 商户客户号
         */
        public String merCustId;

        /**
         * （开户）商户ID
         */
        public String merId;

        /**
         * 用户支付协议号
         */
        public String usrPayAgreementId;

        public String payType;


        public String bankname;


        public String banking;

        /**
         * 用户业务协议号
         */
        public String usrBusiAgreementId;

        /**
         * 结算卡标记ID
         */
        public String gateId;

        /**
         * 绑卡id
         */
        public int id;

        /**
         * The only field that is private with accessors; it is local state changed through
         * setCheck.
         */
        private boolean isCheck;

        public boolean isCheck() {
            return isCheck;
        }

        public void setCheck(boolean check) {
            isCheck = check;
        }
    }

}
