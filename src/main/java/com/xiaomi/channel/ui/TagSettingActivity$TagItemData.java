/*
 * One tag row: its id, display name and checked state.
 */
package com.xiaomi.channel.ui;

public class TagSettingActivity$TagItemData {
    public boolean checked;
    public String tagId;
    public String tagName;
}
