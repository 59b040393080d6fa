package com.android.a;

/**
 * 发件邮箱账号 (emails.xml 中 from-list 的一项): a(String)/a() 为账号, b(String)/b() 为密码
 */
public class a {
	private String account;
	private String password;

	public void a(String account) {
		this.account = account;
	}

	public void b(String password) {
		this.password = password;
	}

	public String a() {
		return account;
	}

	public String b() {
		return password;
	}
}
