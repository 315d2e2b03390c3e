/*
 * Holds one user's profile: identity and contact strings such as name, phone, email and address,
 * personal details like sex, age, marriage, education, hobby and family, an avatar string, a sign
 * text, and a set of integer flags and balances. Every accessor only copies the value in or out,
 * so whatever a caller sets, including null strings or out-of-range ints, is kept exactly as
 * given. The object is not Serializable, unlike several of the bean classes beside it.
 */
package com.dalvoza.lifevideo.bean;

public class Personaldata {

	private String name;
	private String address;
	private String sex;
	private String headimg;
	/**
	 * Age is kept as a String rather than a number, so it must be parsed before any arithmetic and
	 * may hold text that is not numeric.
	 */
	private String age;
	private String marriage;
	private String phone;
	private String hobby;
	private String email;
	private String status;
	private String sign;
	private String family;
	private String userid;
	/**
	 * Integer flag; the class gives it no named values, so callers decide what each number means.
	 */
	private int verifyflag;
	private String education;
	private int flag;
	private int wechatmin;
	private String code;
	/**
	 * Available integral and available account are ints, so they hold whole amounts only.
	 */
	private int avaiintegral;
	private int avaiaccount;
	/**
	 * The only floating-point field, read and written as a double with no rounding here.
	 */
	private double rate;
	/**
	 * Integer companion to rate, stored separately; nothing here ties its value to rate.
	 */
	private int ratetype;
	/**
	 * Stored as an int rather than a boolean, so any integer can be set.
	 */
	private int ispasswd;
	/**
	 * Another integer flag, set and read independently of flag and verifyflag.
	 */
	private int registrationidflag;
	
	
	public String getAddress() {
		return address;
	}
	
	public String getAge() {
		return age;
	}
	
	public int getAvaiaccount() {
		return avaiaccount;
	}
	
	public int getAvaiintegral() {
		return avaiintegral;
	}
	
	public String getCode() {
		return code;
	}
	
	public String getEducation() {
		return education;
	}
	
	public String getEmail() {
		return email;
	}
	
	public String getFamily() {
		return family;
	}
	
	public int getFlag() {
		return flag;
	}
	
	public String getHeadimg() {
		return headimg;
	}
	
	public String getHobby() {
		return hobby;
	}
	
	public int getIspasswd() {
		return ispasswd;
	}
	
	public String getMarriage() {
		return marriage;
	}
	
	public String getName() {
		return name;
	}
	
	public String getPhone() {
		return phone;
	}
	
	public double getRate() {
		return rate;
	}
	
	public int getRatetype() {
		return ratetype;
	}
	
	public int getRegistrationidflag() {
		return registrationidflag;
	}
	
	public String getSex() {
		return sex;
	}
	
	public String getSign() {
		return sign;
	}
	
	public String getStatus() {
		return status;
	}
	
	public String getUserid() {
		return userid;
	}
	
	public int getVerifyflag() {
		return verifyflag;
	}
	
	public int getWechatmin() {
		return wechatmin;
	}
	
	public void setAddress(String address) {
		this.address = address;
	}
	
	public void setAge(String age) {
		this.age = age;
	}
	
	public void setAvaiaccount(int avaiaccount) {
		this.avaiaccount = avaiaccount;
	}
	
	public void setAvaiintegral(int avaiintegral) {
		this.avaiintegral = avaiintegral;
	}
	
	public void setCode(String code) {
		this.code = code;
	}
	
	public void setEducation(String education) {
		this.education = education;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public void setFamily(String family) {
		this.family = family;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public void setHeadimg(String headimg) {
		this.headimg = headimg;
	}
	
	public void setHobby(String hobby) {
		this.hobby = hobby;
	}
	
	
	public void setIspasswd(int ispasswd) {
		this.ispasswd = ispasswd;
	}
	
	public void setMarriage(String marriage) {
		this.marriage = marriage;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setRate(double rate) {
		this.rate = rate;
	}
	
	public void setRatetype(int ratetype) {
		this.ratetype = ratetype;
	}
	
	public void setRegistrationidflag(int registrationidflag) {
		this.registrationidflag = registrationidflag;
	}
	
	public void setSex(String sex) {
		this.sex = sex;
	}
	
	public void setSign(String sign) {
		this.sign = sign;
	}
	
	public void setStatus(String status) {
		this.status = status;
	}
	
	public void setUserid(String userid) {
		this.userid = userid;
	}
	
	public void setVerifyflag(int verifyflag) {
		this.verifyflag = verifyflag;
	}
	
	public void setWechatmin(int wechatmin) {
		this.wechatmin = wechatmin;
	}
}
