package com.dalvoza.lifevideo.bean;

/**
 * 登录成功的事件
 */
public class Login {
}
