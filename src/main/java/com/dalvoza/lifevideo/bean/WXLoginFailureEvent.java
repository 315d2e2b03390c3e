package com.dalvoza.lifevideo.bean;

/**
 * Function:登录失败或取消事件
 *
 * ClassName: WXLoginFailureEvent
 */
public class WXLoginFailureEvent {

}
