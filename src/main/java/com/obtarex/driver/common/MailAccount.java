/*
 * Plain holder for one sender mailbox's account name and password, filled through setters and read
 * back through getters.
 */
package com.obtarex.driver.common;

/**
 * 发件邮箱账号 (emails.xml 中 from-list 的一项): 账号与密码
 */
public class MailAccount {
	private String account;
	private String password;

	public void setAccount(String account) {
		this.account = account;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAccount() {
		return account;
	}

	public String getPassword() {
		return password;
	}
}
