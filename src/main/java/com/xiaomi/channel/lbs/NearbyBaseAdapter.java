/*
 * Base list adapter for nearby users. It holds its own copy of the nearby data set, an image
 * loader backed by the common image cache, and a selection-mode flag, while its item methods here
 * report no items and no views. setData and setSelectionMode both call notifyDataSetChanged so the
 * list redraws.
 */
package com.xiaomi.channel.lbs;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.base.global.AppContext;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.miui.stat.MiuiStatParams;
import com.xiaomi.channel.namecard.NameCardLauncher;

import java.util.ArrayList;
import java.util.HashMap;

public class NearbyBaseAdapter extends BaseAdapter {
	protected NearbyListActivity$Data data = null;
	protected Context context = null;
	protected LayoutInflater inflater = null;
	protected String hintText = null;
	protected ImageLoader2 imageLoader = null;
	protected boolean selectionMode = false;

	public NearbyBaseAdapter() {
		context = AppContext.getContext();
		hintText = context.getResources().getString(R.string.lbs_nobody_nearby);
		inflater = LayoutInflater.from(context);
		imageLoader = new ImageLoader2(context);
		imageLoader.setImageCache(ImageCacheFactory.getCache(context, "common_image_cache"));
		// No placeholder bitmap is set, so nothing is drawn while an image loads.
		imageLoader.setLoadingBitmap((Bitmap) null);
	}

	@Override
	public int getCount() {
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	// if the data is null, the call getDataCount() will return 0;
	// so you should check the count first and then get the data.
	public int getDataCount() {
		// the usable users are the ids in userIds beyond the offset.
		return data == null ? 0 : data.userIds.size() - data.offset;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	public void setData(NearbyListActivity$Data data) {
		// Builds a new Data with shallow clones of the map and the id list, so adding or removing
		// entries in the caller's Data later does not change what this adapter counts; the entries
		// themselves are shared. The source's users and userIds must be non-null.
		this.data = new NearbyListActivity$Data();
		this.data.users = (HashMap) data.users.clone();
		this.data.userIds = (ArrayList) data.userIds.clone();
		this.data.offset = data.offset;
		notifyDataSetChanged();
	}

	protected void sendNameCardReport(NameCard card) {
		HashMap<String, String> params = MiuiStatParams.create();
		// has_photo is true only for a non-empty, valid URL; an empty string or anything
		// isValidUrl rejects gives false.
		boolean hasPhoto = (!TextUtils.isEmpty(card.photoPath)) && CommonUtils.isValidUrl(card.photoPath);
		params.put("account", JIDUtils.getAccount(card.jid));
		params.put("refer", "s");
		params.put("has_photo", String.valueOf(hasPhoto));
		NameCardLauncher.launch(context, params);
	}

	public void setSelectionMode(boolean mode) {
		selectionMode = mode;
		notifyDataSetChanged();
	}

	public boolean getSelectionMode() {
		return selectionMode;
	}
}
