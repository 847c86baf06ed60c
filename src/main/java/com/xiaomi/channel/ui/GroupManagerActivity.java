/*
 * Manages one group chat whose account arrives in the g_id extra. onCreate loads the group entry
 * and its members through refreshData, then wires up a member grid, a notification switch, an
 * editable group name and a quit action. The grid starts with an add tile while the group has
 * room. The switch is stored as flag bit 2 and a local rename sets flag bit 4. Invites and
 * quitting run in AsyncTasks behind progress dialogs. A BuddyCache listener reloads at once while
 * the screen is visible, or marks the data dirty for onResume while it is paused; onDestroy
 * unregisters it and stops the image worker.
 */
package com.xiaomi.channel.ui;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.ui.BuddyNameView;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.image.filter.AvatarFilter;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.common.controls.SwitchButton;
import com.xiaomi.channel.util.Constants;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.webservice.GroupManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class GroupManagerActivity extends BaseActivity {

	private XMTitleBar2 titleBar;
	private GridView mGrid;
	private GroupMemberAdapter mAdatper;
	/**
	 * Shared by the click listener, the adapter and refreshDisplayName; refreshData clears and
	 * refills it in place, so the adapter keeps reading the same list object.
	 */
	private final ArrayList<BuddyEntry> mMemberList = new ArrayList<BuddyEntry>();
	/**
	 * Group entry; once onCreate gets past its null check it is non-null, and refreshData replaces
	 * it only when the cache returns an entry.
	 */
	private BuddyEntry mBuddy;
	private ImageWorker mImageWorker;
	/**
	 * True when flag bit 2 is clear; updated on every switch toggle.
	 */
	private boolean mNotifyAlert;
	private TextView mGroupNameView;
	private boolean mIsDataDirty; // 检测数据是否已经改变
	private boolean mIsInBackground;// 检测activity是否在后台
	/**
	 * Registered at the end of onCreate and removed in onDestroy; stays null when onCreate
	 * finishes early.
	 */
	private BuddyCache.BuddyDataChangeListener mBuddyDataChangeListener;

	/**
	 * Key for the group account; onCreate finishes when it is missing or empty.
	 */
	public static final String EXTRA_GROUP_ID = "g_id";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String groupId = getIntent().getStringExtra(EXTRA_GROUP_ID);
		MyLog.e("GroupManagerActivity.onCreate groupId " + groupId);
		// Finishing here skips setContentView and listener registration, which is why onDestroy
		// null-checks its fields.
		if (TextUtils.isEmpty(groupId)) {
			finish();
		} else {
			mImageWorker = new ImageWorker(this);
			mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
			// Runs before the adapter exists, so refreshData skips notifyDataSetChanged; if the
			// cache has no entry mBuddy stays null and the activity finishes.
			refreshData(groupId);
			if (mBuddy == null) {
				finish();
				return;
			}
			setContentView(R.layout.group_manager);
			titleBar = (XMTitleBar2) findViewById(R.id.title_bar);
			titleBar.setTitle(R.string.pref_no_msg);
			mGrid = (GridView) findViewById(R.id.group_manager_grid);
			mAdatper = new GroupMemberAdapter();
			mGrid.setAdapter(mAdatper);
			mIsDataDirty = false;

			mGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, final View view, final int pos, long id) {
					// Position 0 is the add tile only while there are fewer than
					// MAX_BIG_GROUP_MEMBER_NUM - 1 members; this test must match getCount and
					// getView in the adapter.
					if (pos == 0 && mMemberList.size() < Constants.MAX_BIG_GROUP_MEMBER_NUM - 1) {
						Intent intent = new Intent(GroupManagerActivity.this, RecipientsSelectActivity.class);
						// Selection cap is the remaining room: with a limit of 10 and 6 members
						// the picker allows 10 - 6 - 1 = 3 more.
						intent.putExtra("ext_max_sel", Constants.MAX_BIG_GROUP_MEMBER_NUM - mMemberList.size() - 1);

						// Passes the current member accounts to the picker under ext_exc_lst.
						String[] accounts = new String[mMemberList.size()];
						for (int i = 0; i < mMemberList.size(); i++) {
							accounts[i] = mMemberList.get(i).accountName;
						}
						intent.putExtra("ext_exc_lst", accounts);
						intent.putExtra("extra_selected_types", new int[] { 2 });
						intent.putExtra("extra_selected_modes", new int[] { 1 });
						startActivityForResult(intent, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
					} else {
						// Shifts past the add tile when it is shown: with room left, grid position
						// 3 maps to member index 2; when the group is full, positions map
						// directly.
						int i;
						if (mMemberList.size() < (Constants.MAX_BIG_GROUP_MEMBER_NUM - 1)) {
							i = pos - 1;
						} else {
							i = pos;
						}

						BuddyEntry entry = mMemberList.get(i);
						HashMap<String, String> maps = new HashMap<String, String>();
						maps.put("account", entry.accountName);
						maps.put("refer", "mgc");
						UserProfileFactory.startUserProfile(GroupManagerActivity.this, maps, entry);
					}
				}
			});

			titleBar.setRightTextVisibility(View.VISIBLE);
			titleBar.setRightText(R.string.quit);
			titleBar.setRightTextOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MLAlertDialog.Builder builder = new MLAlertDialog.Builder(GroupManagerActivity.this);
					builder.setMessage(R.string.group_quit_confirm);
					builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							MiliaoStatistic.recordAction(GroupManagerActivity.this, 2085);
							new AsyncTask<Void, Void, Boolean>() {
								MLProgressDialog mDialog;

								@Override
								protected void onPreExecute() {
									mDialog = MLProgressDialog.show(GroupManagerActivity.this, null,
											getString(R.string.updating_to_server));
									super.onPreExecute();
								}

								@Override
								protected Boolean doInBackground(Void... params) {
									// Runs off the UI thread and reads mBuddy, which refreshData
									// may replace on the UI thread.
									return GroupManager.getInstance(GroupManagerActivity.this).quitGroup(
											mBuddy.accountName);
								}

								@Override
								protected void onPostExecute(Boolean result) {
									if (mDialog.isShowing()) {
										mDialog.dismiss();
									}
									// On success the screen closes; on failure an alert is shown
									// and the screen stays open.
									if (result) {
										Toast.makeText(GroupManagerActivity.this,
												getString(R.string.group_quit_succeeded), Toast.LENGTH_SHORT).show();
										GroupManagerActivity.this.finish();
									} else {
										CommonUtils.alert(
												getString(R.string.namecard_updating_failed),
												GroupManagerActivity.this);
									}
									super.onPostExecute(result);
								}
							}.execute();
						}
					});
					builder.setNegativeButton(R.string.cancel, null);
					builder.show();
				}
			});
			SwitchButton notifySwitchButton = (SwitchButton) findViewById(R.id.group_manager_notif_switchbutton);
			// 标志位 2 表示关闭新消息提醒
			mNotifyAlert = (WifiMessage.Buddy.getFlags(mBuddy.mBuddyId, GroupManagerActivity.this) & 2) == 0;
			if (mNotifyAlert) {
				notifySwitchButton.setChecked(true);
			} else {
				notifySwitchButton.setChecked(false);
			}
			notifySwitchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					int flags;
					if (isChecked) {
						// AND-NOT clears bit 2 regardless of its previous state, enabling alerts.
						flags = WifiMessage.Buddy.getFlags(mBuddy.mBuddyId, GroupManagerActivity.this) & ~2;
					} else {
						// OR sets bit 2 and keeps the other bits, turning alerts off; flags are
						// reread from storage on each toggle rather than cached.
						flags = WifiMessage.Buddy.getFlags(mBuddy.mBuddyId, GroupManagerActivity.this) | 2;
					}
					// Only the local flag store is written; no server call is made for this
					// setting.
					WifiMessage.Buddy.setFlags(mBuddy.mBuddyId, flags, GroupManagerActivity.this);
					mNotifyAlert = isChecked;
				}
			});
			mGroupNameView = (TextView) findViewById(R.id.group_manager_name);
			refreshDisplayName();
			mGroupNameView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					MLAlertDialog.Builder builder = new MLAlertDialog.Builder(GroupManagerActivity.this);
					View layoutView = LayoutInflater.from(GroupManagerActivity.this).inflate(
							R.layout.namecard_edit_dialog, null);
					final EditText nameEditText = (EditText) layoutView.findViewById(R.id.edit_content);
					nameEditText.setText(mBuddy.displayName);
					nameEditText.setHint(R.string.group_name_title);
					builder.setTitle(R.string.group_name_modify);
					builder.setView(layoutView);
					builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							String newName = nameEditText.getText().toString();
							// An empty name is rejected with a toast, and an unchanged name skips
							// all writes.
							if (TextUtils.isEmpty(newName)) {
								Toast.makeText(GroupManagerActivity.this, R.string.group_name_could_not_be_empty,
										Toast.LENGTH_SHORT).show();
							} else if (!newName.equals(mBuddy.displayName)) {
								ContentValues cv = new ContentValues();
								cv.put("display_name", newName);
								WifiMessage.Buddy.updateBuddy(GroupManagerActivity.this, cv, mBuddy.accountName);
								// Updating the in-memory entry lets refreshDisplayName show the
								// new name without reloading from the cache.
								mBuddy.displayName = newName;
								refreshDisplayName();
								// Flags are reread so that bit 4 is ORed onto the current stored
								// value.
								int newFlags = WifiMessage.Buddy.getFlags(mBuddy.mBuddyId, GroupManagerActivity.this);
								// 标记群名已在本地修改
								newFlags |= 4;
								WifiMessage.Buddy.setFlags(mBuddy.mBuddyId, newFlags, GroupManagerActivity.this);
							}
						}
					});
					builder.setNegativeButton(R.string.cancel, null);
					MLAlertDialog dlg = builder.show();
					// Shows the keyboard at once and resizes the window so the edit field stays
					// visible.
					dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
							| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
				}
			});
			mBuddyDataChangeListener = new BuddyCache.BuddyDataChangeListener() {
				@Override
				public void onBuddyDataChanged(int change, HashSet<String> accountsChanged) {
					// Posted to the UI thread because the work touches views and mMemberList,
					// which the adapter reads.
					GroupManagerActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// While paused, only the dirty mark is set; onResume performs the
							// reload.
							if (mIsInBackground) {
								mIsDataDirty = true;
							} else {
								refreshData(mBuddy.accountName);
								refreshDisplayName();
							}
						}
					});
				}
			};
			BuddyCache.addBuddyDataChangeListener(mBuddyDataChangeListener);
		}
	}

	// 刷新群名，群成员数量信息
	private void refreshDisplayName() {
		// 刷新群人数
		titleBar.setTitle(getString(R.string.group_header, mMemberList.size() + 1));

		// 刷新显示的群名字
		String nameTitle = getString(R.string.group_name);
		// Member count shown is size + 1: a group named Team with 4 listed members reads Team(5).
		String displayName = String.format("%s(%d)", mBuddy.displayName, mMemberList.size() + 1);
		// Colours only the label prefix so that it stands apart from the name.
		CommonUtils.highlightKeyword(mGroupNameView, nameTitle + displayName, nameTitle, getResources().getColor(
				R.color.black_40_transparent));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Tells the cache listener to defer reloads until onResume.
		mIsInBackground = true;
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Catches up on changes that arrived while paused, then clears the mark.
		if (mIsDataDirty) {
			refreshData(mBuddy.accountName);
			refreshDisplayName();
			mIsDataDirty = false;
		}

		mIsInBackground = false;
	}

	@Override
	protected void onDestroy() {
		// Null when onCreate finished early.
		if (mBuddyDataChangeListener != null) {
			BuddyCache.removeBuddyDataChangeListener(mBuddyDataChangeListener);
		}

		if (mImageWorker != null) {
			mImageWorker.stop();
		}
		super.onDestroy();
	}

	/**
	 * If the cache has no entry for groupId, the previous mBuddy and member list are kept
	 * unchanged.
	 */
	private void refreshData(String groupId) {
		BuddyEntry buddy = BuddyCache.getBuddyEntryFromAccount(groupId, this);
		if (buddy != null) {
			mBuddy = buddy;
			mMemberList.clear();
			// The bind value is a comma-separated member list: "a,b" yields two accounts, each
			// normalised by getFullSmtpName. Accounts missing from the cache are dropped, so the
			// list can be shorter than the bind value.
			String[] members = mBuddy.getBindValue().split(",");
			for (String oneMember : members) {
				String account = JIDUtils.getFullSmtpName(oneMember);
				BuddyEntry entry = BuddyCache.getBuddyEntryFromAccount(account, GroupManagerActivity.this);
				if (entry != null) {
					mMemberList.add(entry);
				}
			}
			// The adapter is null on the first call from onCreate.
			if (mAdatper != null) {
				mAdatper.notifyDataSetChanged();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
				// Picked accounts come back under ext_sel_recips.
				String[] accounts = data.getStringArrayExtra("ext_sel_recips");
				
				@SuppressWarnings("unchecked")
				final List<String> aryAccounts = new ArrayList(accounts.length);
				for (String account : accounts) {
					aryAccounts.add(account);
				}
				
				new AsyncTask<Void, Void, Integer>() {
					MLProgressDialog mProgress;

					@Override
					protected void onPreExecute() {
						mProgress = MLProgressDialog.show(GroupManagerActivity.this, null,
								getString(R.string.group_inviting));
						super.onPreExecute();
					}

					@Override
					protected Integer doInBackground(Void... params) {
						return GroupManager.getInstance(GroupManagerActivity.this).inviteFriend(mBuddy, aryAccounts);
					}

					@Override
					protected void onPostExecute(Integer result) {
						if (mProgress.isShowing()) {
							mProgress.dismiss();
						}
						// Zero means success; any other result is passed to getString as a string
						// resource id for the alert text.
						if (result.intValue() == 0) {
							Toast.makeText(GroupManagerActivity.this, R.string.group_invite_succeeded,
									Toast.LENGTH_SHORT).show();
							// Reloads the members and the title so the invited members appear.
							refreshData(mBuddy.accountName);
							refreshDisplayName();
						} else {
							CommonUtils.alert(getString(result.intValue()), GroupManagerActivity.this);
						}
						super.onPostExecute(result);
					}
				}.execute();
			}
		}
		// Super is called for every request and result code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Reads mMemberList directly. getItem and getItemId return placeholders, so the click listener
	 * indexes the list itself.
	 */
	public class GroupMemberAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One extra cell for the add tile while there is room: with a limit of 10, 5 members
			// give 6 cells, while 9 members give 9 cells and no add tile.
			return mMemberList.size() >= Constants.MAX_BIG_GROUP_MEMBER_NUM - 1 ? mMemberList.size()
					: mMemberList.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses recycled cells, so every branch below must reset the views it sets.
			if (convertView == null) {
				convertView = LayoutInflater.from(GroupManagerActivity.this).inflate(
						R.layout.group_manager_item, null);
			}
			ImageView imgView = (ImageView) convertView.findViewById(R.id.group_manager_item_avatar);
			BuddyNameView buddyNameView = (BuddyNameView) convertView.findViewById(R.id.buddy_name_view);
			buddyNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

			// The add tile clears the name and badge because the cell may be a recycled member
			// cell.
			if (position == 0 && mMemberList.size() < Constants.MAX_BIG_GROUP_MEMBER_NUM - 1) {
				imgView.setImageResource(R.drawable.group_add);
				buddyNameView.setName("");
				buddyNameView.setVerifiedImageByType(0);
			} else {
				int pos = 0;
				if (mMemberList.size() < (Constants.MAX_BIG_GROUP_MEMBER_NUM - 1)) {
					pos = position - 1;
				} else {
					pos = position;
				}

				String photoUrl = mMemberList.get(pos).photoUrl;
				String photoUrlThumb = PhotoNameUtil.getThumbnailAvatarUrl(photoUrl);
				// When a thumbnail URL can be derived, photoUrl is loaded asynchronously with the
				// default avatar as placeholder and an AvatarFilter; otherwise the default avatar
				// is shown directly.
				if (!TextUtils.isEmpty(photoUrlThumb)) {
					HttpImage shi = new HttpImage(photoUrl);
					shi.loadingBitmap = mImageWorker.avatarBmpCache.getDefaultBoyBmp(true);
					shi.filter = new AvatarFilter();
					mImageWorker.loadImage(shi, imgView);
				} else {
					imgView.setImageBitmap(mImageWorker.avatarBmpCache.getDefaultBoyBmp(true));
				}

				buddyNameView.setName(mMemberList.get(pos).displayName);

				buddyNameView.setVerifiedImageByType(mMemberList.get(pos).verifiedType, false);
				buddyNameView.setTextColor(getResources().getColor(R.color.black_50_transparent));
			}

			return convertView;
		}
	}
}
