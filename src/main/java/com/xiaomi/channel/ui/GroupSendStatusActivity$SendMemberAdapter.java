/*
 * Fills the recipient grid of GroupSendStatusActivity from its items list. Each cell shows one
 * recipient's avatar and name, plus a spinner, an error icon or the status text. Cells are
 * recycled through a SendMemberHolder stored as the view's tag. Each cell's state is read from the
 * item and from SendingMultyCache at bind time, so the activity's refreshAll, which calls
 * notifyDataSetChanged, is what updates the cells.
 */
package com.xiaomi.channel.ui;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.SendingMultyCache;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.xiaomi.channel.data.BatchSendSmsStatus;
import com.xiaomi.channel.data.SendStatusItem;
import com.xiaomi.channel.namecard.UserProfileFactory;

import java.util.HashMap;

public class GroupSendStatusActivity$SendMemberAdapter extends BaseAdapter {
	public GroupSendStatusActivity$SendMemberAdapter(
			GroupSendStatusActivity paramGroupSendStatusActivity) {
		this.activity = paramGroupSendStatusActivity;
	}

	public int getCount() {
		// Reads the activity's list directly. In the shown code that list changes only in the
		// reload task's onPostExecute.
		return this.activity.items.size();
	}

	public Object getItem(int position) {
		return this.activity.items.get(position);
	}

	public long getItemId(int position) {
		// Every row has id 0, so rows are never told apart by id.
		return 0L;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		GroupSendStatusActivity$SendMemberHolder holder;
		// New cells get a holder with their five child views, so recycled cells skip the lookups.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(this.activity);
			convertView = inflater.inflate(R.layout.group_send_member, null);
			holder = new GroupSendStatusActivity$SendMemberHolder(this.activity);

			holder.avatarView = ((SmartImageView) convertView
					.findViewById(R.id.group_member_avatar));
			holder.nameView = ((TextView) convertView
					.findViewById(R.id.group_member_nick));
			holder.progressBar = ((ProgressBar) convertView
					.findViewById(R.id.prepare_progressbar));
			holder.statusText = ((TextView) convertView
					.findViewById(R.id.group_member_status_text));
			holder.errorIcon = ((ImageView) convertView
					.findViewById(R.id.group_member_error));
			convertView.setTag(holder);
		} else {
			holder = (GroupSendStatusActivity$SendMemberHolder) convertView.getTag();
		}
		SendStatusItem item = this.activity.items
				.get(position);

		SmartImageView avatarView = holder.avatarView;
		TextView nameView = holder.nameView;
		ProgressBar progressBar = holder.progressBar;
		TextView statusText = holder.statusText;
		ImageView errorIcon = holder.errorIcon;

		BuddyEntry entry = item.sendBuddy;
		BatchSendSmsStatus status = item.status;
		String photoName = null;
		// A recipient without a buddy entry shows an empty name and the default avatar. Its click
		// listener is cleared so a recycled cell doesn't open the previous member's profile.
		if (entry != null) {
			photoName = entry.photoUrl;
			nameView.setText(entry.displayName);
			String url = PhotoNameUtil.getThumbnailAvatarUrl(photoName);
			// An empty thumbnail URL falls back to the default drawable, which also serves as the
			// placeholder while an image loads.
			if (!TextUtils.isEmpty(url)) {
				avatarView.setImageUrl(
						url,
						Integer.valueOf(R.drawable.nearby_member_avatar_default),
						new com.loopj.android.image.a());
			} else {
				avatarView.setImageResource(R.drawable.nearby_member_avatar_default);
			}
			avatarView.setOnClickListener(new SendMemberClickListener(this,
					entry));
		} else {
			nameView.setText("");
			avatarView.setImageResource(R.drawable.nearby_member_avatar_default);

			avatarView.setOnClickListener(null);
		}
		String msgIdKey = String.valueOf(status.id);
		Long timestamp = SendingMultyCache.getTimestamp(msgIdKey);
		// A message id found in the sending cache shows the spinner whatever its stored status.
		// Otherwise status 2 (STATUS_FAILED) shows the error icon, and any other status shows the
		// text.
		if (timestamp == null) {
			if (status.status == 2) {
				statusText.setVisibility(View.GONE);
				progressBar.setVisibility(View.GONE);
				errorIcon.setVisibility(View.VISIBLE);
			} else {
				progressBar.setVisibility(View.GONE);
				errorIcon.setVisibility(View.GONE);
				statusText.setVisibility(View.VISIBLE);
			}
		} else {
			statusText.setVisibility(View.GONE);
			errorIcon.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		}
		return convertView;
	}

	final GroupSendStatusActivity activity;

	/**
	 * A tap on a member's avatar opens that member's profile, by account (the avatar taps of the
	 * A member lists, e.g. GroupManagerActivity).
	 */
	static class SendMemberClickListener implements View.OnClickListener {
		private final GroupSendStatusActivity$SendMemberAdapter adapter;
		private final BuddyEntry entry;

		SendMemberClickListener(GroupSendStatusActivity$SendMemberAdapter adapter, BuddyEntry entry) {
			this.adapter = adapter;
			this.entry = entry;
		}

		@Override
		public void onClick(View v) {
			HashMap<String, String> maps = new HashMap<String, String>();
			maps.put("account", entry.accountName);
			UserProfileFactory.startUserProfile(adapter.activity, maps);
		}
	}
}
