/*
 * Plain holder for share content; the text fields start empty except title, and imgObj starts
 * null.
 */
package com.xiaomi.channel.data;

public class MLShareMessage {
	public String url = "";
	public String text = "";
	public MLImgObj imgObj = null;
	public String title;
	public String imgUrl = "";
	public String imgPath = "";
	public String defaultText = "";
	public String extraLargeImgPath = "";
	public String extraLargeImgUrl = "";
}
