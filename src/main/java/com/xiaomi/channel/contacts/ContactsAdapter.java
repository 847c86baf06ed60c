/*
 * Binds a list of PhoneContact rows, each showing the display name and an action chosen by
 * getPhoneType. The actions are an SMS invitation, an add-contact screen, a chat screen and a
 * greeting-message screen. getView reuses recycled rows through a holder stored in the view tag,
 * and bindActionButton resets and rebinds the per-row widgets. Each row view also carries its
 * contact under sTagIndexKey so other code can read the contact back from the view. The static
 * launch helpers are public so other screens can open the SMS invite or greeting screen directly.
 */
package com.xiaomi.channel.contacts;

import android.app.Activity;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.namecard.utils.UserProfileUtils;
import com.xiaomi.channel.sixin.NewSixinComposeActivity;
import com.xiaomi.channel.ui.AddContactActivity;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.utils.MLCommonUtils;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.SmsUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.ArrayList;

public class ContactsAdapter extends UpdateKeysAdapter {
	ArrayList<PhoneContact> mPhoneContacts;
	/**
	 * View.setTag(int, Object) requires a resource id as key, so a layout id serves as a unique
	 * key.
	 */
	public static final int sTagIndexKey = R.layout.base_fragment_layout;

	public ContactsAdapter(ArrayList<PhoneContact> contacts, Activity context, ImageWorker imageWorker) {
		this.mPhoneContacts = contacts;
		this.mActivity = context;
		this.mImageWorker = imageWorker;
	}

	@Override
	public int getCount() {
		// A null list shows zero rows instead of failing.
		return mPhoneContacts == null ? 0 : mPhoneContacts.size();
	}

	@Override
	public PhoneContact getItem(int position) {
		return mPhoneContacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContactsItemViewHolder contactsItemViewHolder = null;
		// The holder is created and the text size set only for new rows; recycled rows keep both
		// from their first bind.
		if (convertView == null) {
			convertView = newView();
			contactsItemViewHolder = getItemViewObj(convertView);
			convertView.setTag(contactsItemViewHolder);
			contactsItemViewHolder.snsNickname.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(GlobalData.app()));
		} else {
			contactsItemViewHolder = (ContactsItemViewHolder) convertView.getTag();
		}

		PhoneContact contact = getItem(position);
		bindActionButton(contactsItemViewHolder, contact);
		contactsItemViewHolder.snsNickname.setText(contact.displayName);
		convertView.setTag(sTagIndexKey, contact);
		return convertView;
	}

	protected void bindActionButton(ContactsItemViewHolder contactsItemViewHolder, PhoneContact contact) {
		// The phone number is shown only for contacts flagged by hit(), i.e. those whose display
		// name is shared, so the user can tell them apart.
		if (contact.isHitMutil()) {
			contactsItemViewHolder.snsAccount.setVisibility(View.VISIBLE);
		} else {
			contactsItemViewHolder.snsAccount.setVisibility(View.GONE);
		}
		contactsItemViewHolder.snsAccount.setText(contact.phoneNumber);

		// The icon and new badge are hidden first because rows are recycled; the chat and greeting
		// bindings then fill the icon through bindAvatar.
		contactsItemViewHolder.snsActionIcon.setVisibility(View.GONE);
		contactsItemViewHolder.snsNewIcon.setVisibility(View.GONE);
		// Types 0 to 3 pick invite, add, chat and greeting. Any other value leaves the button's
		// text and click listener as the recycled row had them.
		switch (contact.getPhoneType()) {
			case 0:
				bindInviteView(contactsItemViewHolder, contact);
				break;
			case 1:
				bindAddView(contactsItemViewHolder, contact);
				break;
			case 2:
				bindChatView(contactsItemViewHolder, contact);
				break;
			case 3:
				bindSiXinView(contactsItemViewHolder, contact);
				break;
			default:
				break;
		}
	}

	protected void bindChatView(final ContactsItemViewHolder contactsItemViewHolder, final PhoneContact contact) {
		ColorStateList colorStateList =mActivity.getResources().getColorStateList(R.drawable.color_b_pressed_a);
		bindAvatar(contactsItemViewHolder.snsActionIcon, contact);
		contactsItemViewHolder.snsActionBtn.setText(GlobalData.app().getString(R.string.phone_chat));
		contactsItemViewHolder.snsActionArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MiliaoStatistic.recordAction(mActivity, 4092);
				Intent intent = new Intent(mActivity, ComposeMessageActivity.class);
				// The listener reads contact.buddyEntry at click time, so contacts bound to this
				// view need a non-null buddy entry.
				intent.putExtra("account_name", contact.buddyEntry.accountName);
				mActivity.startActivity(intent);
			}
		});
		setItemBackgroundDrawable(R.drawable.maybe_interested_add, contactsItemViewHolder.snsActionBtn);
		contactsItemViewHolder.snsActionBtn.setTextColor(colorStateList);
	}

	protected void bindInviteView(ContactsItemViewHolder contactsItemViewHolder,
			final PhoneContact contact) {
		contactsItemViewHolder.snsActionBtn.setText(GlobalData.app().getString(R.string.invite));
		contactsItemViewHolder.snsActionArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MiliaoStatistic.recordAction(mActivity, 4090);

				launchSmsActivity(mActivity, contact.phoneNumber);
			}
		});
		// Invite and add clear the background that chat and greeting set, so a recycled row does
		// not keep the other style.
		contactsItemViewHolder.snsActionBtn.setBackgroundDrawable(null);
		contactsItemViewHolder.snsActionBtn.setTextColor(mActivity.getResources().getColor(R.color.color_black_tran_70));
	}

	protected void bindAddView(ContactsItemViewHolder contactsItemViewHolder,
			final PhoneContact contact) {
		contactsItemViewHolder.snsActionBtn.setText(GlobalData.app().getString(R.string.maybe_interested_add_msg));
		contactsItemViewHolder.snsActionArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MiliaoStatistic.recordAction(mActivity, 4089);
				Intent intent = new Intent(mActivity, AddContactActivity.class);
				intent.putExtra("account", contact.miId);
				intent.putExtra("refer", "hmc");
				// Started for a result with ADD_CONTACT_REQUEST_CODE so the hosting activity can
				// react when the add screen returns.
				mActivity.startActivityForResult(intent, UserProfileUtils.ADD_CONTACT_REQUEST_CODE);
			}
		});
		contactsItemViewHolder.snsActionBtn.setBackgroundDrawable(null);
		contactsItemViewHolder.snsActionBtn.setTextColor(mActivity.getResources().getColor(R.color.color_green));
	}

	protected void bindSiXinView(ContactsItemViewHolder contactsItemViewHolder,
								 final PhoneContact contact) {
		ColorStateList colorStateList = mActivity.getResources().getColorStateList(R.drawable.color_b_pressed_a);
		bindAvatar(contactsItemViewHolder.snsActionIcon, contact);
		contactsItemViewHolder.snsActionBtn.setText(GlobalData.app().getString(R.string.greeting));
		contactsItemViewHolder.snsActionArea.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				MiliaoStatistic.recordAction(mActivity, 5045);
				startSixinActivity(mActivity, contact.miId, contact.displayName);
			}
		});
		setItemBackgroundDrawable(R.drawable.maybe_interested_add, contactsItemViewHolder.snsActionBtn);
		contactsItemViewHolder.snsActionBtn.setTextColor(colorStateList);
	}

	public static void startSixinActivity(Activity activity, String mMuid, String mName) {
		Intent intent = new Intent(activity, NewSixinComposeActivity.class);
		intent.putExtra("refer", "hmc");
		intent.putExtra("target_id", mMuid);
		intent.putExtra("from_kind", true);
		intent.putExtra("target_name", mName);
		// FLAG_ACTIVITY_CLEAR_TOP reuses an existing compose screen in the task rather than
		// stacking another one.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.startActivity(intent);
	}

	public static void launchSmsActivity(Activity activity, String recipients) {
		String meId = XiaoMiJID.getInstance().getUUID();
		String referenceUrl = MLCommonUtils.getInviteReferenceUrl();
		// The invite template receives, in order, the reference URL, the user's nickname and the
		// user's uuid, and is then opened in the SMS compose screen for the recipient number.
		String inviteMsg = String.format(GlobalData.app().getString(R.string.invite_other_message), referenceUrl, XiaoMiJID.getInstance()
				.getNick(), meId);
		SmsUtils.sendSMSByMessageActivity(activity, recipients, inviteMsg);
	}

	@Override
	public void updateSearchKey(String searchKey) {
	}
}
