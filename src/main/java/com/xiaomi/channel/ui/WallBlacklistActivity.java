/*
 * Shows the user's wall blacklist as a paged list and lets the user add or remove blocked users.
 * loadData fetches pages of PULL_LIMIT entries from WallUtils.pullBlacklist, starting at offset,
 * and appends them to userList, which the adapter renders. A scroll listener starts the next page
 * when the list comes to rest at its end. Blocking goes through RecipientsSelectActivity, a
 * confirm dialog and a background WallUtils.doBlock; unblocking is started from each row's cancel
 * button. Both block and unblock shift offset by the number of entries they add or remove, so
 * later pages neither skip nor repeat entries.
 */
package com.xiaomi.channel.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.PhotoNameUtil;
import com.base.utils.string.XMStringUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.ui.base.BaseListActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.util.WallUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WallBlacklistActivity extends BaseListActivity {
	private WallBlacklistAdapter userAdapter;
	private List<BuddyEntry> userList;
	private ImageWorker mImageWorker;
	private static final int REQUEST_CODE_SELECT_USER = 0;
	private BottomOperationViewV6 blockBtn;
	/**
	 * Start position of the next page request. It is replaced by each successful pull's result,
	 * raised once for each newly blocked user put at the front and lowered once for each unblock.
	 */
	private int offset;
	private View emptyMsg;
	private View mLoading;
	/**
	 * mIsLoading stops a second pull from starting while one runs; mIsEnd is set once a pull
	 * returns 0, and from then on no scroll or unblock starts another pull.
	 */
	private boolean mIsLoading = false;
	private boolean mIsEnd = false;
	private static final int PULL_LIMIT = 20;
	/**
	 * Written by onScroll and read by onScrollStateChanged, so a load starts only when scrolling
	 * stops at the end and not on every scroll event.
	 */
	private boolean mIsScrollToEnd; // 滑到底端
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The image worker is created in onCreate and belongs to this activity, so it is stopped
		// here with the screen.
		mImageWorker.stop();
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wall_blacklist_activity);
		XMTitleBar2 titleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		titleBar.setTitle(R.string.settings_wall_black_list);
		emptyMsg = findViewById(R.id.empty_msg);
		mImageWorker = new ImageWorker(getApplicationContext());
		mImageWorker.setImageCache(ImageCacheManager.get(this,"common_image_cache_2"));
		blockBtn = (BottomOperationViewV6) findViewById(R.id.block_btn);
		blockBtn.addOperationView(new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add, R.string.conversation_archive_add, 0, "",
                new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectUserToBlock();
						
					}
				}));
		userList = new ArrayList<BuddyEntry>();
		// The loading footer is added before setListAdapter because older Android versions only
		// accept addFooterView before an adapter is set.
		mLoading = LayoutInflater.from(this).inflate(R.layout.muc_member_load_more, null);
		getListView().addFooterView(mLoading);
		
		userAdapter = new WallBlacklistAdapter();
		setListAdapter(userAdapter);
		// The first page starts at position 0; later pages start wherever the previous result left
		// offset.
		offset = 0;
		loadData();
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if( scrollState == SCROLL_STATE_IDLE
						&& mIsScrollToEnd && !mIsEnd && !mIsLoading){
					loadData();
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// The footer counts in totalItemCount, so the end is reached when the footer is
				// visible. Example: firstVisibleItem 5, 10 visible, 15 total gives 15 >= 15, so
				// mIsScrollToEnd is true.
				if( (firstVisibleItem + visibleItemCount) >= totalItemCount ){
					mIsScrollToEnd = true;
				}else{
					mIsScrollToEnd = false;
				}
			}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == RESULT_OK && requestCode ==
				REQUEST_CODE_SELECT_USER){
			// The ids are rewritten in place to their SMTP local part, and that same array is used
			// both for the block request and for the BuddyCache lookups.
			final String recipients[] = data.getStringArrayExtra(
		    		"ext_sel_recips");
		    if(recipients.length>0){
		    	for(int i = 0;i<recipients.length;i++){
		    		recipients[i] = JIDUtils.getSmtpLocalPart(recipients[i]);
		    	}
		    	MLAlertDialog.Builder builder = new MLAlertDialog.Builder(this);
		    	builder.setMessage(R.string.wall_block_warning)
		    	.setPositiveButton(R.string.wall_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						final MLProgressDialog dlg = MLProgressDialog.show(WallBlacklistActivity.this, "", getString(R.string.updating_to_server), true);
						AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {
							List<BuddyEntry> tempList = new ArrayList<BuddyEntry>();

							@Override
							protected Boolean doInBackground(Void... arg0) {
								// All selected users are sent in one request as a single
								// comma-joined string.
								boolean ret = WallUtils.doBlock(WallBlacklistActivity.this, XMStringUtils.join(recipients, ","));
								if(ret){
									for(int i = 0;i<recipients.length;i++){
										BuddyEntry buddy = BuddyCache.getBuddyEntryFromUuid(recipients[i]);
										// Users not in the cache are skipped. Users already shown
										// are dropped and offset is advanced in onPostExecute.
										if(buddy != null){
											// Inserting at index 0 reverses the selection order:
											// recipients a, b, c give tempList c, b, a.
											tempList.add(0, buddy);
										}
									}
								}
								return ret;
							}
							
							@Override
							protected void onPostExecute(Boolean result) {
								dlg.dismiss();
								if(result){
									if(tempList.size() > 0) {
										// Each new one is put at the front and advances offset, so
										// later pages stay aligned.
										for(int i = tempList.size() - 1; i >= 0; i--){
											// The loop walks backward so that remove(i) never
											// shifts an entry that is still to be checked.
											// Example: three users blocked, one of them already
											// listed, leaves two in tempList and raises offset by
											// 2.
											if(userList.contains(tempList.get(i))){
												tempList.remove(i);
											}else{
												offset++;
											}
										}
										userList.addAll(0, tempList);
									}
									userAdapter.notifyDataSetChanged();
									emptyMsg();
									Toast.makeText(WallBlacklistActivity.this, R.string.wall_block_successed, Toast.LENGTH_LONG).show();
								}else{
									Toast.makeText(WallBlacklistActivity.this, R.string.wall_block_failed, Toast.LENGTH_SHORT).show();
								}
								super.onPostExecute(result);
							}
						};
						AsyncTaskUtils.exe(2, task, new Void[0]);
						
					}
				})
		    	.setNegativeButton(R.string.wall_cancel, new DialogInterface.OnClickListener(){
					public void onClick(DialogInterface dialog, int id) {
						dialog.dismiss();
					}})
		    	.show();
		    	
		    }
		}
	}
	
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// List positions include header rows, so they are subtracted first; a tap on the loading
		// footer gives an index at or past the end and is ignored.
		int index = position - getListView().getHeaderViewsCount();
    	if(index < userList.size()){
    		HashMap<String, String> maps = new HashMap<String, String>();
    		maps.put("account", userList.get(index).accountName);
    		UserProfileFactory.startUserProfile(this, maps);
    	}
    }
	
	private class WallBlacklistAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return userList.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			if(convertView == null){
				convertView = getLayoutInflater().inflate(R.layout.wall_blacklist_item, null);
			}
			// position is captured by the cancel listener below, which removes userList entry
			// position when its unblock succeeds.
			final BuddyEntry buddy = userList.get(position);
			ImageView iconView = (ImageView) convertView.findViewById(R.id.buddy_avatar);
			// A buddy with a photo URL gets its thumbnail loaded asynchronously behind a loading
			// bitmap; otherwise the gendered default from the worker's avatar cache is used, or a
			// fixed drawable when no cache exists.
			if (!TextUtils.isEmpty(buddy.photoUrl)) {
				HttpImage httpImage = new HttpImage(PhotoNameUtil.getThumbnailAvatarUrl(buddy.photoUrl));
				httpImage.loadingBitmap = ((BitmapDrawable) getResources().getDrawable(R.drawable.all_avatar_user_loading)).getBitmap();
				httpImage.filter = new AvatarFilter();
				mImageWorker.loadImage(httpImage,iconView);
			} else if (mImageWorker.avatarBmpCache != null) {
				iconView.setImageBitmap((buddy.isFemale())?
						mImageWorker.avatarBmpCache.getDefaultGirlBmp(true):
						mImageWorker.avatarBmpCache.getDefaultBoyBmp(true));
			} else {
				iconView.setImageDrawable(getResources().getDrawable(R.drawable.all_avatar_user_default));
			}
			BuddyNameView nameView = (BuddyNameView) convertView.findViewById(R.id.buddy_name_view);
			nameView.setText(buddy.displayName);
			
			TextView cancelBtn = (TextView) convertView.findViewById(R.id.cancel_btn);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final  MLProgressDialog dlg = MLProgressDialog.show(WallBlacklistActivity.this, "", getString(R.string.updating_to_server), true);
					AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>() {

						@Override
						protected Boolean doInBackground(Void... params) {
							// The server is asked to unblock by the SMTP local part of the account
							// name, the same form the block request uses.
							boolean ret = WallUtils.deleteBlock(WallBlacklistActivity.this, JIDUtils.getSmtpLocalPart(buddy.accountName));
							return ret;
						}
						
						@Override
						protected void onPostExecute(Boolean result) {
							dlg.dismiss();
							if(result){
								Toast.makeText(WallBlacklistActivity.this, R.string.wall_block_unblock_successed, Toast.LENGTH_SHORT).show();
								userList.remove(position);
								// One entry fewer on the server moves the next page start back by
								// one, so the first not-yet-loaded entry is not skipped.
								offset--;
								// When 10 or fewer entries remain visible, the next page is
								// fetched right away so the list does not stay short.
								if(userList.size() <= 10 && !mIsEnd && !mIsLoading){
									loadData();
								}
								emptyMsg();
								userAdapter.notifyDataSetChanged();
							}else{
								Toast.makeText(WallBlacklistActivity.this, R.string.wall_block_unblock_failed, Toast.LENGTH_SHORT).show();
							}
						}
					};
					AsyncTaskUtils.exe(2, task, new Void[0]);
				}
			});
			return convertView;
		}
		
	}
	
	private void selectUserToBlock(){
		// The current account names go to the picker as an exclusion list, so users already
		// blocked cannot be chosen again.
		String userArray[] = new String[userList.size()];
		for(int i = 0; i < userList.size(); i++){
			userArray[i] = userList.get(i).accountName;
		}
		Intent intent = new Intent(this, RecipientsSelectActivity.class);
    	intent.putExtra("ext_exc_lst", userArray);
    	int[] selectedTypes = {2};
    	int[] selectedModes = {1};
    	intent.putExtra("extra_selected_types", selectedTypes);
    	intent.putExtra("extra_selected_modes", selectedModes);
    	startActivityForResult(intent, REQUEST_CODE_SELECT_USER);
	}
	private void loadData(){
		AsyncTask<Void, Void, Integer> task = new AsyncTask<Void, Void, Integer>() {
			private List<BuddyEntry> tempList;

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
				mLoading.setVisibility(View.VISIBLE);
				mIsLoading = true;
			}

			@Override
			protected Integer doInBackground(Void... params) {
				// The fetch appends into a list of its own. Its entries are added to userList only in
				// onPostExecute, so the adapter never sees it change off the UI thread.
				tempList = new ArrayList<BuddyEntry>();
				// pullBlacklist fills tempList, and its return value decides in onPostExecute
				// whether the list has ended, the pull failed, or where the next page starts.
				int ret = WallUtils.pullBlacklist(WallBlacklistActivity.this, offset, PULL_LIMIT, tempList);
				return ret;
			}

			@Override
			protected void onPostExecute(Integer result) {
				// Fetched entries are appended before the result is checked, so a final page that
				// returns 0 still shows its entries.
				userList.addAll(tempList);
				emptyMsg();
				mIsLoading = false;
				mLoading.setVisibility(View.GONE);
			
				// 0 marks the end and removes the footer, so the user cannot scroll to it again;
				// -1 only shows a toast and leaves offset unchanged, so a later scroll retries the
				// same page; any other value becomes the next offset.
				if(result == 0){
					mIsEnd = true;
					getListView().removeFooterView(mLoading);
				} else if( result == -1){
					Toast.makeText(WallBlacklistActivity.this, R.string.wall_blacklist_pull_failed, Toast.LENGTH_SHORT).show();
				} else {
					offset = result;
				}

				userAdapter.notifyDataSetChanged();
			}

		};
		AsyncTaskUtils.exe(2, task, new Void[0]);
	}
	
	private void emptyMsg(){
		// The empty message is shown only while userList has no entries, and it is rechecked after
		// every load, block and unblock.
		if (userList.size() == 0) {
			emptyMsg.setVisibility(View.VISIBLE);
		} else
			emptyMsg.setVisibility(View.GONE);
	}
}
