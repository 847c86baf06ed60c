/*
 * Shows the current user's contacts from one social network, chosen by the SNS_TYPE extra, and
 * lets the user add, message or invite each one. onCreate wires the views and then either loads
 * the list or closes the screen if that network is not linked to the user's account. refreshData
 * fetches the contacts in the background and sorts them by type into three lists that the adapter
 * treats as one sequence: addable, then added, then invite-only. Row buttons start add, message or
 * invite requests; a finished add reloads the whole list, and a successful invite removes only
 * that row.
 */
package com.xiaomi.channel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntryDetail;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.sixin.NewSixinComposeActivity;
import com.xiaomi.channel.account.sns.Sns;
import com.xiaomi.channel.account.sns.Sns.RetrivedSnsContacts;
import com.xiaomi.channel.account.sns.Sns.SendSnsInviteResult;
import com.xiaomi.channel.account.sns.Sns.SnsContact;
import com.xiaomi.channel.sns.SnsSettingsActivity;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.base.preference.MLPreferenceUtils;
import com.xiaomi.channel.utils.relationutils.AddContactTask;

import java.util.ArrayList;
import java.util.HashMap;

public class InviteSnsFriendListActivity extends BaseActivity {
	private enum ViewStatus{
		E_LOADING,
		E_EMPTY,
		E_LOADED
	}
	
	/**
	 * Never null: onCreate replaces a missing extra with an empty string, and the value is used
	 * both in network calls and as a key into Sns.SnsNameMap.
	 */
	private String mSnsType = "";
	/**
	 * Stays empty unless the type is one of the two that onCreate recognises; it is passed as the
	 * "refer" value to the profile screen and to AddContactTask.
	 */
	private String mAddFriendReferCode = "";
	private

	ArrayList<Sns.SnsContact> mAddableContacts = new ArrayList<Sns.SnsContact>();

	/**
	 * Contacts of type 1. This list is filled on load, but getAddedCount reports zero, so it adds
	 * no rows to the adapter.
	 */
	private ArrayList<Sns.SnsContact> mAddedContacts = new ArrayList<Sns.SnsContact>();
	/**
	 * Contacts of type 2, which can only be invited; the adapter shows them after the other lists.
	 */
	private ArrayList<Sns.SnsContact> mSnsContacts = new ArrayList<Sns.SnsContact>();
	private ListView mListView = null;
	private View mEmptyView = null;
	private View mLoadingView = null;
	private TextView mEmptyTextView = null;
	private ImageWorker mFectcher = null;
	private Drawable mDefaultAvatar = null;
	private SimpleTitleBar mTitleBar = null;
	/**
	 * Working copy of the "pref_sns_invite_confirm" setting. It is re-read on each invite click,
	 * changed by the dialog's checkbox and written back only when the dialog's OK button is
	 * pressed.
	 */
	private boolean mNeedConfirm = true;
	private final SnsContactListAdapter mAdapter = new SnsContactListAdapter();


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The image worker is created in onCreate before any early finish, so it is always set
        // here.
        mFectcher.stop();
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sns_invite_friends_activity);

		getWindow().setFormat(PixelFormat.RGBA_8888);
		mDefaultAvatar = getResources().getDrawable(R.drawable.all_avatar_user_default);
		mFectcher = new ImageWorker(this);
		// Avatars load through this worker, which is paused while the list flings and also between
		// onPause and onResume.
		mFectcher.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		
		String snsType = getIntent().getStringExtra("SNS_TYPE");
		if(snsType == null) {
			snsType = "";
		}
		
		mSnsType = snsType;
		
		mEmptyView = findViewById(R.id.empty_view);
		mEmptyTextView = (TextView) findViewById(R.id.empty_view_text);
		mEmptyTextView.setText(getString(R.string.no_sns_friends, getString(Sns.SnsNameMap.get(mSnsType))));
		
		mListView = (ListView) findViewById(R.id.sns_contacts_list);
		mListView.setDividerHeight(0);
		mListView.setAdapter(mAdapter);
		mLoadingView = findViewById(R.id.loading);
		findViewById(R.id.btn_panel).setVisibility(View.GONE);

		mTitleBar = (SimpleTitleBar) findViewById(R.id.title_bar);
		// The type is matched without regard to case; any other type keeps the layout's default
		// title and an empty refer code.
		if("RE".equalsIgnoreCase(mSnsType)) {
			mTitleBar.setTitle(R.string.invite_friend_act_renren);
			mAddFriendReferCode = "rrw";
		} else if("SINA_WEIBO".equalsIgnoreCase(mSnsType)) {
			mTitleBar.setTitle(R.string.invite_friend_act_sina);
			mAddFriendReferCode = "swb";
		}
		
		mTitleBar.setRightOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
				Intent intent = new Intent(InviteSnsFriendListActivity.this, SnsSettingsActivity.class);
				intent.putExtra("BED", myBED);
				intent.putExtra("SNS_TYPE", mSnsType);
				// onActivityResult closes this screen when the settings screen returns RESULT_OK
				// for this request token.
				startActivityForResult(intent, SnsSettingsActivity.Token);
			}
			
		});
		
		mListView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Fetching stops only during a fling and resumes on idle or touch scroll, so slow
				// scrolling still loads avatars.
				if (scrollState == OnScrollListener.SCROLL_STATE_FLING) {
					mFectcher.pause();
				} else {
					mFectcher.resume();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		mListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
				// Positions include any list headers, so they are subtracted before the position
				// is mapped to a contact; header taps give a negative index and are ignored.
				int index = pos - mListView.getHeaderViewsCount();
				if(index >= 0) {
					SnsContact contact = mAdapter.getItem(index);
					String accountName = null;
					accountName = JIDUtils.getFullSmtpName(contact.getMiUUID());
					// only contacts that have a Mi account (types 0 and 1) open a profile
					if(contact.getType() == 0
						|| contact.getType() == 1) {
						HashMap<String, String> maps = new HashMap<String, String>();
						maps.put("account", accountName);
						maps.put("refer", mAddFriendReferCode);
						// The nickname prefers the Mi nickname, falls back to the SNS name, and is
						// omitted if both are empty.
						if(!TextUtils.isEmpty(contact.getMiNickName())) {
							maps.put("nickname", 
									contact.getMiNickName());
						} else if(!TextUtils.isEmpty(contact.getSnsName())) {
							maps.put("nickname", 
									contact.getSnsName());
						}
						
						// An avatar URL is passed only if it is present and passes
						// CommonUtils.isValidUrl.
						if(!TextUtils.isEmpty(contact.getMiIcon())
								&& CommonUtils.isValidUrl(contact.getMiIcon())) {
							maps.put("extra_avatar_url", contact.getMiIcon());
						}
						UserProfileFactory.startUserProfile(mContext, maps);
					}
				}
			}
		});
		
		BuddyEntryDetail myBED = WifiMessage.Buddy.getMyselfBuddyEntryDetail();
		// The list loads only if the user's own entry holds an external id for this network;
		// otherwise the activity finishes at once.
		if(myBED.basicEntry.getExternalIdSettings().containsExternalId(mSnsType)) {
			refreshData();
		} else {
			this.finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mFectcher.resume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mFectcher.pause();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(resultCode == RESULT_OK) {
			if(requestCode == SnsSettingsActivity.Token) {
				finish();
			}
		}
	}
	
	/**
	 * Shows the loading view, then fetches contacts off the UI thread. onPostExecute either
	 * replaces the three lists or, on failure, shows a toast and keeps the old lists, then picks
	 * the loaded or empty view from the adapter's count.
	 */
	private void refreshData() {
		refreshStatus(ViewStatus.E_LOADING);
		AsyncTask<Void, Void, RetrivedSnsContacts> task = new AsyncTask<Void, Void, RetrivedSnsContacts>() {

			@Override
			protected RetrivedSnsContacts doInBackground(
					Void... params) {
				String uuid = XiaoMiJID.getInstance(InviteSnsFriendListActivity.this).getUUID();
				RetrivedSnsContacts result = Sns.retriveSnsContacts(uuid, mSnsType);
				// A result with code 24010 gets exactly one retry after a two-second pause;
				// whatever the retry returns is used, even the same code.
				if(result != null && 24010 == result.code) {
				    try {
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                    	MyLog.e("Error in InviteSnsFriendListActivity.refreshData ", e);
                    }
				    result = Sns.retriveSnsContacts(uuid, mSnsType);
				}
				// Code 24003 starts the network's auth flow on the UI thread. The result is still
				// returned, so onPostExecute also handles it as usual.
				if(result != null && 24003 == result.code
						&& !InviteSnsFriendListActivity.this.isFinishing()) {
					InviteSnsFriendListActivity.this.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							ChannelApplication.getSnsAuth().doAuth(InviteSnsFriendListActivity.this, mSnsType);
						}
						
					});
				}
				return result;
			}

			@Override
			protected void onPostExecute(RetrivedSnsContacts result) {
				// A null result or one without a contact list counts as failure. The toast shows
				// the server's desc if it has one, else the generic networking text.
				if(result == null || result.contacts == null) {
					String errorMsg = getString(R.string.sns_error_networking);
					if(result != null) {
						if(!TextUtils.isEmpty(result.desc)) {
							errorMsg = result.desc;
						}						
					}
					Toast.makeText(InviteSnsFriendListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
				} else {
					ArrayList<SnsContact> addableArray = new ArrayList<SnsContact>();
					ArrayList<SnsContact> addedArray = new ArrayList<SnsContact>();
					ArrayList<SnsContact> snsArray = new ArrayList<SnsContact>();
					for(SnsContact contact : result.contacts) {
						int contactType = contact.getType();
						// 0: can be added, 1: already added, 2: can only be invited
						switch(contactType) {
						case 0:
							addableArray.add(contact);
							break;
						case 1:
							addedArray.add(contact);
							break;
						case 2:
							snsArray.add(contact);
							break;
						default:
							// A contact of any other type fails the debug assertion and is left
							// out of all three lists.
							CommonUtils.DebugAssert(false);
							break;
						}
					}
					
					// New list objects are assigned here. Code that still holds the old contact
					// objects, such as an invite in flight, can only match rows by snsId.
					mAddableContacts = new ArrayList<SnsContact>();
					mAddableContacts.addAll(addableArray);
					
					mAddedContacts = new ArrayList<SnsContact>();
					mAddedContacts.addAll(addedArray);
					
					mSnsContacts = new ArrayList<SnsContact>();
					mSnsContacts.addAll(snsArray);
				}
				
				// After a failed load this count reflects the old lists, so data shown earlier
				// stays visible.
				if(mAdapter.getCount() > 0) {					
					refreshStatus(ViewStatus.E_LOADED);
				} else {					
					refreshStatus(ViewStatus.E_EMPTY);					
				}
				mAdapter.notifyDataSetChanged();
			}
		};
		
		AsyncTaskUtils.exe(2, task);
	}
	
	/**
	 * Each state shows exactly one of the list, the empty view and the loading view, and hides the
	 * other two.
	 */
	private void refreshStatus(ViewStatus status) {
		switch(status) {
		case E_LOADING:
			mListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.VISIBLE);
			break;
		case E_EMPTY:
			mListView.setVisibility(View.GONE);
			mEmptyView.setVisibility(View.VISIBLE);
			mLoadingView.setVisibility(View.GONE);
			break;
		case E_LOADED:
			mListView.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mLoadingView.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * Presents the addable, added and invite-only lists as one sequence in that order, mapping
	 * each adapter index to a list by subtracting the sizes of the lists before it.
	 */
	class SnsContactListAdapter extends BaseAdapter {

		private int getAddableCount() {
			return (mAddableContacts == null) ? 0 : mAddableContacts.size();
		}

		private int getAddedCount() {
			return 0;
		}

		private int getSnsCount() {
			return (mSnsContacts == null) ? 0 : mSnsContacts.size();
		}

		@Override
		public int getCount() {
			return getAddableCount() + getAddedCount() + getSnsCount();
		}

		@Override
		public Sns.SnsContact getItem(int index) {
			Sns.SnsContact item = null;
			int addableCount = getAddableCount();
			int addedCount = getAddedCount();
			int snsCount = getSnsCount();

			int indexInAddableArray = index;
			int indexInAddedArray = index - addableCount;
			int indexInSnsArray = index - addableCount - addedCount;
			if (indexInAddableArray >= 0 && indexInAddableArray < addableCount) {
				item = mAddableContacts.get(indexInAddableArray);
			} else if (indexInAddedArray >= 0 && indexInAddedArray < addedCount) {
				item = mAddedContacts.get(indexInAddedArray);
			} else if (indexInSnsArray >= 0 && indexInSnsArray < snsCount) {
				item = mSnsContacts.get(indexInSnsArray);
			}

			return item;
		}
		
		/**
		 * Uses the same index mapping as getItem to remove the contact from its own list, then
		 * refreshes the list and switches to the empty view once no rows remain.
		 */
		private void removeItem(int index) {
			int addableCount = getAddableCount();
			int addedCount = getAddedCount();
			int snsCount = getSnsCount();

			int indexInAddableArray = index;
			int indexInAddedArray = index - addableCount;
			int indexInSnsArray = index - addableCount - addedCount;
			if (indexInAddableArray >= 0 && indexInAddableArray < addableCount) {
				mAddableContacts.remove(indexInAddableArray);
			} else if (indexInAddedArray >= 0 && indexInAddedArray < addedCount) {
				mAddedContacts.remove(indexInAddedArray);
			} else if (indexInSnsArray >= 0 && indexInSnsArray < snsCount) {
				mSnsContacts.remove(indexInSnsArray);
			}
			notifyDataSetChanged();
			
			if(getCount() > 0) {					
				refreshStatus(ViewStatus.E_LOADED);
			} else {					
				refreshStatus(ViewStatus.E_EMPTY);					
			}
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public long getItemId(int index) {
			// Ids are not used: every row reports -1, and hasStableIds is false.
			return -1;
		}
		
		/**
		 * Sends one SNS invite in the background. The row's button is not clickable while the
		 * request runs, and a 24003 code starts re-auth the same way refreshData does.
		 */
		private void inviteSNSContact(final Holder h, final SnsContact contactItem) {
			final AsyncTask<Void, Void, SendSnsInviteResult> task = new AsyncTask<Void, Void, SendSnsInviteResult>() {

				@Override
				protected void onPreExecute() {
					super.onPreExecute();
					// Disabling the button before sending stops a second tap from sending a
					// duplicate invite for the same row.
					h.btnAction.setClickable(false);
				}

				@Override
				protected SendSnsInviteResult doInBackground(
						Void... params) {
					String uuid = XiaoMiJID.getInstance().getUUID();
					String snsType = mSnsType;
					String snsId = contactItem.getSnsId();
					SendSnsInviteResult result = Sns.sendSnsInvite(uuid, snsType, snsId);
					
					if(result != null && 24003 == result.code
							&& !InviteSnsFriendListActivity.this.isFinishing()) {
						InviteSnsFriendListActivity.this.runOnUiThread(new Runnable() {

							@Override
							public void run() {
								ChannelApplication.getSnsAuth().doAuth(InviteSnsFriendListActivity.this, mSnsType);
							}
							
						});
					}
					
					return result;
				}

				@Override
				protected void onPostExecute(SendSnsInviteResult result) {
					super.onPreExecute();
					h.btnAction.setClickable(true);
					// On success, the row currently showing this contact is removed. On failure
					// the message falls back from desc to the generic network text.
					if(result == null || !result.ok) {
						String errorMsg = getString(R.string.sns_error_networking);
						if(result != null) {
							if(!TextUtils.isEmpty(result.desc)) {
								errorMsg = result.desc;
							}						
						}
						Toast.makeText(InviteSnsFriendListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
					} else {
						String snsId = contactItem.getSnsId();
						// The row is found by object identity or by a non-empty matching snsId,
						// because a refreshData run during the request gives the lists new contact
						// objects. If no row matches, nothing is removed, but the success toast is
						// still shown.
						for (int i = 0; i < getCount(); i++) {
							SnsContact current = getItem(i);
							if (current == contactItem || (!TextUtils.isEmpty(snsId)
									&& current != null && snsId.equals(current.getSnsId()))) {
								SnsContactListAdapter.this.removeItem(i);
								break;
							}
						}
						Toast.makeText(InviteSnsFriendListActivity.this, 
								(R.string.mayknow_invitebysns_succeed), Toast.LENGTH_SHORT).show();
					}
				}
				
			};
			
			AsyncTaskUtils.exe(2, task);

		}

		/**
		 * Per-row cache of child views, stored as the row's tag so recycled rows skip
		 * findViewById.
		 */
		private class Holder {
			public TextView snsContactName = null;
			public TextView miNickname = null;
			public ImageView contactIcon = null;
			public View btnAction = null;
			public TextView btnActionInner = null;

			/**
			 * The invite label is read once per inflated row and reused each time the row is
			 * bound.
			 */
			public String mSnsDoInvite = null;
		}
		
		@Override
		public View getView(final int index, View convertedView, ViewGroup root) {
			View resultView = null;
			Holder h = null;
			// A recycled view keeps its Holder tag, and every field below is set again, because
			// the row may now show a contact of a different type.
			if (convertedView != null) {
				resultView = convertedView;
				h = (Holder) resultView.getTag();
			} else {
				resultView = getLayoutInflater().inflate(
						R.layout.sns_friends_list_item, null);
				resultView.setTag(new Holder());
				h = (Holder) resultView.getTag();
				Resources resources = getResources();
				h.snsContactName = (TextView) resultView.findViewById(R.id.sns_contact_name);
				h.miNickname = (TextView) resultView.findViewById(R.id.mi_nickname);
				h.contactIcon = (ImageView) resultView.findViewById(R.id.sns_contact_icon);
				h.btnAction = resultView.findViewById(R.id.btn_action);
				h.btnActionInner = (TextView) h.btnAction.findViewById(R.id.btn_action_inner);
				h.mSnsDoInvite = resources.getString(R.string.sns_do_invite);
			}

			final SnsContact contactItem = getItem(index);
			int contactType = contactItem.getType();
			h.snsContactName.setText(contactItem.getSnsName());
			
			String strMiNickname = contactItem.getMiNickName();
			// For types 0 and 1 the nickname line is shown even when the Mi nickname is empty; for
			// type 2 it appears only if a Mi nickname exists.
			if(contactType == 0
					|| contactType == 1
					|| !TextUtils.isEmpty(strMiNickname)) {
				h.miNickname.setVisibility(View.VISIBLE);
				SmileyParser.setText(h.miNickname, 
						getString(R.string.mi_nickname, contactItem.getMiNickName()));
			} else {
				h.miNickname.setVisibility(View.GONE);
			}
			// The default avatar is set first so a recycled row does not show the previous
			// contact's picture while the new one loads.
			h.contactIcon.setImageDrawable(mDefaultAvatar);
			String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(contactItem.getMiIcon());
			HttpImage httpImage = new HttpImage(photoUrl);
			httpImage.filter = new AvatarFilter();
			mFectcher.loadImage(httpImage, h.contactIcon);
			
			ColorStateList colorStateList = 
					InviteSnsFriendListActivity.this.getResources()
					.getColorStateList(R.drawable.color_b_pressed_a);
			// The padding is saved before the background is replaced and applied again at the end,
			// since setBackgroundDrawable can change a view's padding to the drawable's. Top and
			// bottom padding are always reset to 0.
			int paddingLeft = h.btnActionInner.getPaddingLeft();
			int paddingRight = h.btnActionInner.getPaddingRight();
			if(contactType == 0) {
				h.btnActionInner.setText(R.string.maybe_interested_add_msg);
				h.btnActionInner.setBackgroundDrawable(InviteSnsFriendListActivity.
						this.getResources().getDrawable(R.drawable.add_friend_button));
				h.btnActionInner.setTextColor(InviteSnsFriendListActivity.
						this.getResources().getColor(R.color.white));
				h.btnAction.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Adds the contact through AddContactTask with the network's refer code.
						// When the task finishes, the whole list reloads so the contact's new type
						// is shown.
						AddContactTask task = new AddContactTask(InviteSnsFriendListActivity.this, 
								contactItem.getMiUUID(), "", mAddFriendReferCode, 0) {

							@Override
							public void onPostExecute(Integer result) {
								super.onPostExecute(result);
								InviteSnsFriendListActivity.this.refreshData();
							}
							
						};
						AsyncTaskUtils.exe(2, task);
					}
					
				});
			} else if(1 == contactType) {
				h.btnActionInner.setText(R.string.settings_say_hello_swicth);
				h.btnActionInner.setBackgroundDrawable(InviteSnsFriendListActivity.
						this.getResources().getDrawable(R.drawable.maybe_interested_add));
				h.btnActionInner.setTextColor(colorStateList);
				h.btnAction.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(InviteSnsFriendListActivity.this, NewSixinComposeActivity.class);
						// Opens a message compose screen aimed at the contact's Mi id.
						intent.putExtra("target_id", contactItem.getMiUUID());
						InviteSnsFriendListActivity.this.startActivity(intent);
					}
					
				});
			} else if(2 == contactType) {
				h.btnActionInner.setText(h.mSnsDoInvite);
				h.btnActionInner.setBackgroundDrawable(InviteSnsFriendListActivity.
						this.getResources().getDrawable(R.drawable.maybe_interested_add));
				h.btnActionInner.setTextColor(colorStateList);
				final Holder holder = h;
				h.btnAction.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// A missing setting counts as true, so the confirm dialog appears until
						// the user turns it off.
						mNeedConfirm = MLPreferenceUtils.getSettingBoolean(InviteSnsFriendListActivity.this, 
								"pref_sns_invite_confirm", true);
						if(mNeedConfirm) {
							new MLAlertDialog.Builder(InviteSnsFriendListActivity.this).setPositiveButton(
									R.string.ok_button, new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
											// Only the OK button saves the setting. If the box is
											// ticked and the dialog is then cancelled, nothing is
											// saved and the dialog appears again on the next
											// click.
											MLPreferenceUtils.setSettingBoolean(
													InviteSnsFriendListActivity.this, 
													"pref_sns_invite_confirm", 
													mNeedConfirm);
											inviteSNSContact(holder, contactItem);
										}

							}).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener(){
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).setTitle(R.string.sns_invite_confirm).setMultiChoiceItems(
									new String[] {getString(R.string.no_more_dialog)}, 
									new boolean[] {false}, 
									new DialogInterface.OnMultiChoiceClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which, boolean isChecked) {
											// The dialog has one checkbox at position 0; ticking
											// it sets mNeedConfirm to false, so OK stores false
											// and later invites skip the dialog.
											if(which == 0) {
												mNeedConfirm = !isChecked;
											}
										}
							}).show();
						} else {
							inviteSNSContact(holder, contactItem);
						}
					}
					
				});
			} else {
				// Rows of an unknown type get no action.
				h.btnAction.setVisibility(View.INVISIBLE);
			}
			
			h.btnActionInner.setPadding(paddingLeft, 0, paddingRight, 0);
			
			return resultView;
		}
	}
}
