/*
 * Empty event object with no fields; only its type carries meaning to whoever receives it.
 */
package com.dalvoza.lifevideo.bean;

public class CashWithdrawalFailureEvent {

    public CashWithdrawalFailureEvent(){

    }

}
