/*
 * Base for message extension payloads: subclasses keep the raw string in mExtensionString and
 * produce it through toExtensionString.
 */
package com.xiaomi.channel.data;

import android.text.TextUtils;

import java.io.Serializable;

public abstract class ExtensionData implements Serializable{
	private static final long serialVersionUID = 2944522786234637806L;

	protected String mExtensionString;

	public abstract String toExtensionString();

	public boolean isEmpty() {
		return TextUtils.isEmpty(mExtensionString);
	}
}
