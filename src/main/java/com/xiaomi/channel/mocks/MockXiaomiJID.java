/*
 * Extends XiaoMiJID, and its static initializer sets the inherited mXMAccount to a fixed mock
 * account when the class loads.
 */
package com.xiaomi.channel.mocks;

import android.content.Context;

import com.xiaomi.channel.common.account.MLAccount;
import com.xiaomi.channel.common.account.XiaoMiJID;

public class MockXiaomiJID extends XiaoMiJID {
	
	public MockXiaomiJID(Context context) {
		super(context);
	}
	
	static {
		// Runs once at class load, before any constructor, so it is set even if no instance is
		// created.
		mXMAccount = new MLAccount("123@mock.example", "", "123", "mock1", "acbd", "");
	}
	
	
}
