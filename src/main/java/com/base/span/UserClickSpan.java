/*
 * A clickable span for one user id. On click it opens a VIEW intent with an app user-info URI that
 * holds the id and a source value. It draws its text in the link colour without an underline.
 */
package com.base.span;

import android.content.Intent;
import android.net.Uri;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.base.app.GlobalData;
import com.base.common.R;
import com.base.utils.ClickUtils;

/**
 * 点击用户
 */
public class UserClickSpan extends ClickableSpan {
	public static final int linkColor = R.color.skin_common_primary_color;

	private long uuid;
	/**
	 * Source value sent as key_add_resource, 4 by default. setKeyAddResource, setClickType and
	 * setJumpType all overwrite this same field, so the last call wins.
	 */
	private int keyAddResource = 4;

	public UserClickSpan(long uuid) {
		this.uuid = uuid;
	}

	public void setKeyAddResource(int keyAddResource) {
		this.keyAddResource = keyAddResource;
	}

	/**
	 * Where the click comes from; sent as key_add_resource like setKeyAddResource.
	 */
	public void setClickType(int clickType) {
		this.keyAddResource = clickType;
	}

	public void setJumpType(int jumpType) {
		this.keyAddResource = jumpType;
	}

	@Override
	public void onClick(View widget) {
		// Returns without navigating whenever ClickUtils.isFastClick reports true.
		if (ClickUtils.isFastClick()) {
			return;
		}
		Uri uri = Uri.parse("mitalk://user/info?uuid=" + uuid + "&cert=0&key_add_resource=" + keyAddResource);
		Intent intent = new Intent("android.intent.action.VIEW", uri);
		widget.getContext().startActivity(intent);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		// Runs after super so this colour replaces the default link colour. super also turns
		// underlining on, and the next line turns it off again.
		ds.setColor(GlobalData.app().getResources().getColor(linkColor));
		ds.setUnderlineText(false);
	}

}
