/*
 * Plain holder for an account's identity, credentials, contact details and linked record ids, with
 * one getter and setter per field and no parsing or validation. MallOrderActivity reads the user
 * id, name, phone and email from the cached instance to fill its order screen.
 */
package com.mibetix.car.client.data.entity;

import com.zaldavex.library.entity.BaseEntity;

public class User extends BaseEntity {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field starts null and stays so until its setter runs; getters return the stored value
	 * unchanged.
	 */
	private String userID;
	private String token;
	private String phone;
	private String password;
	private String userName;
	private String email;
	private String carinfoID;
	private String addressID;
	private String verificationCode;

	public String getUserID() {
		return userID;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getCarinfoID() {
		return carinfoID;
	}

	public void setCarinfoID(String carinfoID) {
		this.carinfoID = carinfoID;
	}

	public String getAddressID() {
		return addressID;
	}

	public void setAddressID(String addressID) {
		this.addressID = addressID;
	}

	public String getVerificationCode() {
		return verificationCode;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}
}
