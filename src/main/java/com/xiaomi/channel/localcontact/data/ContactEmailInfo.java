/*
 * Holds one email address of a local contact, with its MD5 and the contact's display name.
 */
package com.xiaomi.channel.localcontact.data;

public class ContactEmailInfo {
	public String emailMD5;
	public String email;
	public String displayName;

	public ContactEmailInfo(String emailMD5, String email, String displayName) {
		this.emailMD5 = emailMD5;
		this.email = email;
		this.displayName = displayName;
	}
}
