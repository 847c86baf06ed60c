/*
 * Shows the conversations whose buddies are in the not-often-see set and lets the user add buddies
 * to that set, take them out of it, mark conversations read or delete them. AsyncQueryTask loads
 * the list off the UI thread from ConversationAggregator, refills mDataSource, then refreshes the
 * adapter and the empty-message view. EventBus events for conversation database changes and
 * not-often-see changes start new queries; a query asked for while one is flagged as running is
 * deferred through mPendingNewQuery. Adding goes from a choice dialog to RecipientsSelectActivity
 * and back through onActivityResult into a NotOftenSeeBuddyTask. Batch edit mode shows a bottom
 * panel whose buttons are enabled according to the checked conversations.
 */
package com.xiaomi.channel.ui.conversation;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.biz.ConversationBiz;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.dao.Conversation;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.eventbus.MLEvent;
import com.xiaomi.channel.util.MLNotificationUtils;
import com.xiaomi.channel.statistic.MiliaoStatistic;
import com.xiaomi.channel.ui.activity.RecipientsSelectActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.view.MLActionBar;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.ICallBack;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会话列表
 * 
 */
public class NotOftenSeeConversationListActivity extends BaseConversationListActivity implements AdapterView.OnItemClickListener,AdapterView.OnItemLongClickListener {
    private static final String TAG ="NotOftenSeeConversationListActivity";
	
    /**
     * Request code for RecipientsSelectActivity; onActivityResult acts only on results that carry
     * it.
     */
    private static final int REQUEST_CODE_SELECT_USER = 0;
	private static final boolean TRACE=false;
	/**
	 * Static, so other code can tell whether this screen is visible; it is true from onResume
	 * until onPause.
	 */
	public static boolean sForground	= false;
	/**
	 * Set when a query starts and cleared when a non-null result arrives.
	 */
	protected volatile boolean mIsLoading;
	/**
	 * Asks for one more query to run when the current AsyncQueryTask delivers its result.
	 */
	protected volatile boolean mPendingNewQuery;
    private boolean sInQuery = false;
	private XMTitleBar2 mTitleBarCommon = null;
	/**
	 * Tag of the "add" button in the bottom operation view.
	 */
	private final String ADD_ARCHIVE_TAG="add_archive_tag";
	/**
	 * Tag of the unarchive button in the batch panel; mEditModeListener compares click tags
	 * against it.
	 */
	String ACTION_UNARCHIVE="unarchive";
	
	private  View mUnArchivedBtn;
	
	/**
	 * Resolved once, when the class is loaded; showOptionMenuDialog identifies the tapped item by
	 * comparing its text with these strings, ignoring case.
	 */
	private static String mAllOptionMenuItems[] = {
    	GlobalData.app().getString(R.string.all_marked_readed),
		GlobalData.app().getString(R.string.option_menu_batch_delete)
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate so the value is already in place when the base class's
		// onCreate runs.
		mLayoutResId = R.layout.archived_conversation_list;
		super.onCreate(savedInstanceState);
		getListView().setEnableHeaderPull(true);
		
		mTitleBarCommon = (XMTitleBar2)findViewById(R.id.title_bar);
		
		mTitleBarCommon.setTitle(R.string.archive_management_title);
		mTitleBarCommon.setRightFirstImageVisibility(View.VISIBLE);
		mTitleBarCommon.setRightFirstImage(R.drawable.all_talk_setting_btn);
		mTitleBarCommon.setRightFirstImageOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // The settings icon on the right of the title bar switches the list into batch
                // edit mode.
                startBatchEditMode();        
			}
		});
		mDoudouFooter = findViewById(R.id.doudou_bottom_bg);
		
        // Tapping the title bar scrolls the list back to the first row.
        mTitleBarCommon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getListView().setSelection(0);
                getListView().setItemChecked(0, true);
            }
        });
		
		mBottomOperationViewV6 = (BottomOperationViewV6)findViewById(R.id.bottom_operation_view);

		// The "add" button starts the flow that picks buddies to put into the not-often-see set.
		mBottomOperationViewV6.addOperationView(
				new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add, R.string.conversation_archive_add,
						0, ADD_ARCHIVE_TAG,
						new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            	selectUserToArchive();
                            }
                        }
                )
        );
		
		// Registration is paired with the unregister call in onDestroy; the two onEvent methods
		// receive events only while registered.
		EventBus.getDefault().register(this);
		
		// The first load is posted 100 ms later through a view, so it runs on the UI thread with
		// paging requested.
		mTitleBarCommon.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				startQueryForAll(true);
			}
		}, 100);
	}
	
    @Subscribe(threadMode = ThreadMode.POSTING)
	public void onEvent(MLEvent.ConversationDbChangeEvent event) {
		if (event != null) {
			HashSet<Buddy> changeBuddys = event.getChangedTargetSet();
			boolean needUpdate=false;
			if (changeBuddys!=null&&changeBuddys.size()>0) {
				for (Buddy buddy:changeBuddys) {
					if (buddy!=null) {
						needUpdate=   NotOftenSeeManagement.getInstance().isContains(buddy);
						if (needUpdate) {
							break;
						}
					}
				}
			}else {
				needUpdate=true;
			}
			if (needUpdate) {
				startQueryForAll(false);
			}
		}
	}
	
    @Subscribe(threadMode = ThreadMode.POSTING)
	public void onEvent(MLEvent.NotOftenSeeChangeEvent event) {
		ConversationBiz.updateNotOftenSeeAssistantConversationAndNotify();
		startQueryForAll(false);
	}
	
	@Override
	protected void onResume() {
		sForground = true;
		MLNotificationUtils.dismissNotification(1);
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		sForground = false;
		// Stops audio playback when the screen leaves the foreground.
		AudioTalkMediaPlayer.getInstance(this).stop();
		super.onPause();
	}
	
	private void selectUserToArchive() {
		// The buddies already in the set are passed along so the picker can exclude them.
		Set<Buddy> userList = NotOftenSeeManagement.getInstance().getAllNotOftenSeeBuddiesHistory();
		selectUserToArchive(userList, this);
	}
	
	@Override
    protected void onStop() {
        super.onStop();

        // mark current uru to read
        ConversationBiz.markConversationAsRead(2, 503L);
    }
	
	/**
	 * Builds a three-choice dialog from R.array.select_archive. Each choice opens
	 * RecipientsSelectActivity in selected mode 1, with recent buddies hidden and the given uuids
	 * excluded, and differs only in extra_selected_types. The first choice also enables
	 * multi-select of private groups. The result goes back to the given activity under
	 * REQUEST_CODE_SELECT_USER, and indexes outside 0 to 2 are ignored.
	 */
	public static void showChoseTargetDialog(String[] userArray, Activity activity) {

        MyAlertDialog.Builder builder = new MyAlertDialog.Builder(activity);
        builder.setItems(activity.getResources().getTextArray(R.array.select_archive), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which < 0 || which > 2) {
                    return;
                }
                Intent intent = new Intent(activity, RecipientsSelectActivity.class);
                intent.putExtra("ext_exc_lst", userArray);
                if (which == 0) {
                    intent.putExtra("extra_selected_types", 2);
                    intent.putExtra("extra_is_multi_select_private_muc", true);
                } else if (1 == which) {
                    intent.putExtra("extra_selected_types", 11);
                } else if (2 == which) {
                    intent.putExtra("extra_selected_types", 3);
                }
                intent.putExtra("extra_selected_mode", 1);
                intent.putExtra("extra_is_hide_recent_buddies", true);
                activity.startActivityForResult(intent, REQUEST_CODE_SELECT_USER);

            }
        });
        builder.show();
    }
	
	public void selectUserToArchive(Set<Buddy> userList, Activity activity) {
    
        // The array is sized to the set, so each buddy's uuid, converted to a string, fills
        // exactly one slot.
        String[] userArray = new String[userList.size()];
        int i = 0;
        for (Buddy buddy : userList) {
            userArray[i++] = String.valueOf(buddy.getUuid());
        }

        showChoseTargetDialog(userArray, activity);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    if (requestCode == REQUEST_CODE_SELECT_USER) {
	        handleRequestCodeSelectUser(resultCode, data);
	    }
	}
	
	/**
     * 选择关注人后操作
     * @param resultCode
     * @param data
     */
    private void handleRequestCodeSelectUser(int resultCode, Intent data) {
        // Only RESULT_OK is handled; other result codes are just logged.
        if (resultCode == RESULT_OK) {
            MyLog.v("NotOftenSeeConversationListActivity handleRequestCodeSelectUser RESULT_OK");
            Parcelable[] recipients = data.getParcelableArrayExtra("ext_sel_recips");
            BuddyPair[] buddies = BuddyPair.parseBuddyPairArray(recipients);
            // An empty selection does nothing. Otherwise each pair becomes a Buddy holding only
            // type and uuid, and the list goes to NotOftenSeeBuddyTask with true, which adds them.
            if (buddies.length > 0) {
                List<Buddy> buddyList = new ArrayList<Buddy>();
                for (int i = 0; i < buddies.length; ++i) {
                    Buddy buddy = new Buddy();
                    buddy.setBuddyType(buddies[i].getBuddyType());
                    buddy.setUuid(buddies[i].getUuid());
                    buddyList.add(buddy);
                }
                AsyncTaskUtils.exeNetWorkTask(new ConversationFragment.NotOftenSeeBuddyTask(buddyList, true, this, null));
            }
        } else {
            MyLog.v("NotOftenSeeConversationListActivity handleRequestCodeSelectUser resultCode : " + resultCode);
        }
    } 
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		EventBus.getDefault().unregister(this);
	}
	
	@Override
	public void onBackPressed() {
		// Back first leaves batch mode; only outside batch mode does it close the screen.
		if(isBatchMode()) {
			exitBatchMode();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		
		// The menu key opens the option dialog on key down, and the event is still passed on to
		// super.
		if(event.getAction() == KeyEvent.ACTION_DOWN) {
			switch(event.getKeyCode()) {
			case KeyEvent.KEYCODE_MENU:
				showOptionMenuDialog();
				break;
			default:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}
	
	private void showOptionMenuDialog() {
    	new MyAlertDialog.Builder(this)
    	.setItems(mAllOptionMenuItems, new DialogInterface.OnClickListener() {
    		
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// "Mark all read" gathers only the conversations with an unread count above zero,
				// keyed by buddy; with no conversations loaded it returns before doing anything.
				if(((MyAlertDialog)dialog).getItemTexts()[which].toString().equalsIgnoreCase(mAllOptionMenuItems[0])) {
					MiliaoStatistic.recordAction(2920);
					
					List<Conversation> allConversation = mListAdapter.getAllData();
					if(allConversation == null  || allConversation.size() == 0) {
						return;
					}
					HashMap<Buddy, Conversation> dataMap = new HashMap<Buddy, Conversation>();
					for(Conversation data : allConversation) {
						if(data.getUnreadCount().intValue() > 0) {
							dataMap.put(data.getBuddy(), data);
						}
					}
					
					onClickClearUnread(true, dataMap);
				} else if(((MyAlertDialog)dialog).getItemTexts()[which].toString().equalsIgnoreCase(mAllOptionMenuItems[1])) {
					// "Batch delete" just enters batch mode, and does nothing when batch mode is
					// already on.
					if(!isBatchMode()) {
						startBatchEditMode();
					}
				}
			}
		}).show();
    }
	
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		boolean handled = false;

		// Handled only while header pull is on, which onCreate turns on. The position is shifted
		// by the header count: with one header, position 3 maps to adapter index 2. Outside batch
		// mode, the pressed item is checked and batch mode starts; inside it, the press is
		// consumed without changing anything.
		if (getListView().enableHeaderPull()) {
			position -= getListView().getHeaderViewsCount();

			if(position >= 0 && position < mListAdapter.getCount()) {
				Conversation item = (Conversation)mListAdapter.getItem(position);
				if (!isBatchMode()) {
					addOrRemoveItemToSelectedSet(item);
					startBatchEditMode();
				}
				handled = true;
			}
		}

		return handled;
	}
	
	@Override
    public Collection<com.xiaomi.channel.dao.Conversation> getListData() {
        // Returns the values view of mDataSource rather than a separate list.
        return mDataSource.values();
    }
	
    @Override
    protected Map<Buddy, Conversation> getConversationMap() {
        // The adapter's checked map is the selection that the base-class batch actions operate on.
        return mListAdapter.getCheckedMap();
    }
	
    @Override
    protected void setupHeader() {
    }    

    @Override
    protected void setupFooter() {

    }
	
	@Override
    protected boolean isSearching() {
        return false;
    }
	
	@Override
	protected void onBuddyChange() {
		notifyAdapter();
		refeshEmptyMsgView();
	}
	
	/**
	 * Shows the empty message and hides the list when no conversation is loaded, and the reverse
	 * otherwise; does nothing while mDataSource is null.
	 */
	private void refeshEmptyMsgView(){
        if(mDataSource != null){
            if (mDataSource.size() == 0) {
                findViewById(R.id.empty_msg).setVisibility(View.VISIBLE);
                getListView().setVisibility(View.GONE);
            } else {
                findViewById(R.id.empty_msg).setVisibility(View.GONE);
                getListView().setVisibility(View.VISIBLE);
            }
        }
    }
    
	
	
	 /**
	  * The paging flag becomes the task's Boolean parameter, although doInBackground does not read
	  * it.
	  */
	 public void startQueryForAll(boolean isNeedPaging) {
        if (sInQuery) {
            mPendingNewQuery = true;
        } else {
            AsyncTaskUtils.exeUrgentTask(new AsyncQueryTask(), isNeedPaging);
        }
    }
	 
	@Override
	protected boolean canLongClick() {   
	    return true;
	    
	}

    @Override
    protected MLActionBar getMLActionBar() {
    	// 初始化切换编辑模式按钮
		if (mActionBar == null) {
			// Built once from the two containers and reused on later calls.
			ViewGroup titleContainer = (ViewGroup) findViewById(R.id.title_container);
			ViewGroup bottomContainer = (ViewGroup) findViewById(R.id.bottom_container);
			mActionBar = new MLActionBar(titleContainer, bottomContainer);
		}
		return mActionBar;
    }

	private MLActionBar mActionBar;
    
    
	@Override
	protected View getBottomEditBar() {
		
		// The panel is inflated once. The buttons are added in the order mark read, unarchive,
		// delete, and getChildAt(0), (1) and (2) rely on that order, so reordering the add calls
		// would mismatch mClearUnReadBtn, mUnArchivedBtn and mDeleteBtn.
		if(mBottomBatchEditLayout == null) {
			mBottomBatchEditLayout = LayoutInflater.from(mContext).inflate(R.layout.archived_conversation_bottom_edit_panel, null);
			mBottomBatchOperationViewV6 = (BottomOperationViewV6)mBottomBatchEditLayout.findViewById(R.id.bottom_operation_view);
			
			BottomOperationViewV6.OperationViewData mActionMarkRead = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_mark_read, R.string.conversation_bottom_clearunread, 0, "action_button_mark_read", mEditModeListener);
			BottomOperationViewV6.OperationViewData deleteData = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_delete, R.string.conversation_bottom_delete, 0, "action_button_delete", mEditModeListener);
			BottomOperationViewV6.OperationViewData unArchiveData=new BottomOperationViewV6.OperationViewData(R.drawable.action_button_out,R.string.conversation_unarchive,0,ACTION_UNARCHIVE,mEditModeListener);
			
			mBottomBatchOperationViewV6.addOperationView(mActionMarkRead);
			mBottomBatchOperationViewV6.addOperationView(unArchiveData);
			mBottomBatchOperationViewV6.addOperationView(deleteData);
			
			mClearUnReadBtn =  mBottomBatchOperationViewV6.getChildAt(0);

			mUnArchivedBtn=mBottomBatchOperationViewV6.getChildAt(1);
			
			mDeleteBtn = mBottomBatchOperationViewV6.getChildAt(2);
			
			mBottomBatchOperationViewV6.setOperationViewNameTvVisibility(View.VISIBLE);
			mBottomBatchOperationViewV6.setOperationViewNameTvTextColor(getResources().getColorStateList(R.drawable.color_333_disable_color_black_tran_50));
			mBottomBatchOperationViewV6.enableOperationViewAlphaInDisableStatus(false);
			
			// Setting a click listener makes the panel clickable, so taps on its background are
			// consumed by the panel itself.
			mBottomBatchEditLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
				}
			});
			
		}
		return mBottomBatchEditLayout;
	}
	
	@Override
	protected void onStartBatchEditMode() {
		
	};
	
	@Override
	protected void onExitBatchEditMode() {
		
	}

	/**
	 * Shared by all three batch buttons; it dispatches on the tag set in getBottomEditBar.
	 */
	private View.OnClickListener mEditModeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			String tag = (String)v.getTag();

			if("action_button_mark_read".equals(tag)) {
				MiliaoStatistic.recordAction(mContext, 2927);
				onClickClearUnread(true, mListAdapter.getCheckedMap());
			} else if("action_button_delete".equals(tag)) {
				MiliaoStatistic.recordAction(mContext, 2933);
				onClickDelete();
			} else if (ACTION_UNARCHIVE.equals(tag)) {
				onClickRemoveNotOftenSee();
			}
		}
	};
	@Override
	protected void onSelectAll() {
		if(isAllSelected()) {
			boolean hasUnread = false;
			boolean setTop = false;
			for(int index = 0; index < mListAdapter.getCount(); ++index) {
				Conversation data = (Conversation)mListAdapter.getItem(index);
				if(data.getUnreadCount() > 0 && !hasUnread) {
					hasUnread = true;
				}
				if(!data.isSetTop() && !setTop) {
					setTop = true;
				}
			}

			if(hasUnread) {
				mClearUnReadBtn.setEnabled(true);
			} else {
				mClearUnReadBtn.setEnabled(false);
			}
			mUnArchivedBtn.setEnabled(true);
			mDeleteBtn.setEnabled(true);
		} else {
			mClearUnReadBtn.setEnabled(false);
			mUnArchivedBtn.setEnabled(false);
			mDeleteBtn.setEnabled(false);
		}
	}

	@Override
	public void updateBottomEditBtns() {
		if(mBottomBatchEditLayout != null) {
			if(mListAdapter.getCheckedMap().size() != 0) {
				boolean hasUnread = false;
				boolean setTop = false;

				for(Conversation data : mListAdapter.getCheckedMap().values()) {
					if(data.getUnreadCount().intValue() > 0 && !hasUnread) {
						hasUnread = true;
					}
					if(!data.isSetTop() && !setTop) {
						setTop = true;
					}

					if(hasUnread && setTop) {
						break;
					}
				}
				if(hasUnread) {
					mClearUnReadBtn.setEnabled(true);
				} else {
					mClearUnReadBtn.setEnabled(false);
				}
				mUnArchivedBtn.setEnabled(true);
				mDeleteBtn.setEnabled(true);
			} else {
				mClearUnReadBtn.setEnabled(false);

				mUnArchivedBtn.setEnabled(false);

				mDeleteBtn.setEnabled(false);
			}
			updateTextViewAlpha();
		}
	}
	
	private void updateTextViewAlpha() {
		
	}
	
	/**
	 * Sends the checked buddies to NotOftenSeeBuddyTask with false, which removes them from the
	 * set; the callback leaves batch mode only when the task reports Boolean true.
	 */
	private void onClickRemoveNotOftenSee() {
		if (mListAdapter.getCheckedMap().size() != 0) {
			ICallBack callBack = new ICallBack() {

				@Override
				public void onPostExecute(Object result) {
					if (result instanceof Boolean) {
						boolean r = (Boolean) result;
						if (r) {
							exitBatchMode();
						}
					}
				}
			};
			if (mListAdapter.getCheckedMap() != null && mListAdapter.getCheckedMap().size() > 0) {
				List<Buddy> archivedBuddies = new ArrayList<Buddy>();
				for (Conversation data : mListAdapter.getCheckedMap().values()) {
					archivedBuddies.add(data.getBuddy());
				}
				AsyncTaskUtils.exeNetWorkTask(new ConversationFragment.NotOftenSeeBuddyTask(archivedBuddies, false, this, callBack));
			}
		}
	}
	
	/**
	 * Loads the not-often-see conversations in the background and replaces mDataSource with them
	 * on the UI thread.
	 */
	public class AsyncQueryTask extends AsyncTask<Boolean, Void, List<Conversation>> {

        int code = 0;
        @Override
        protected void onPreExecute() {
            mIsLoading = true;
            // The code returned here is handed to MyLog.pe once the result arrives.
            code = MyLog.ps(TAG + " AsyncQueryTask Query Conversation Table");
        }

        @Override
        protected List<Conversation> doInBackground(Boolean... param) {
            
            return ConversationAggregator.getInstance().getNotOftenSeeConversationListItemData();
        }

        @Override
        protected void onPostExecute(List<Conversation> result) {
        	// A null result leaves the current data, the loading flag and any pending request
        	// untouched.
        	if(result != null) {
        		MyLog.pe(code);
        		mIsLoading = false;
        		MyLog.v(TAG + " AsyncQueryTask onPostExecute result.size= " + (result == null ? 0 : result.size()));
        		mDataSource.clear();
        		for (Conversation data : result) {
        			// Entries without a buddy are skipped; since entries are keyed by buddy, a
        			// later duplicate overwrites an earlier one.
        			if(data != null && data.getBuddy() != null) {
        				mDataSource.put(data.getBuddy(), data);
        			}
        		}
        		refeshEmptyMsgView();
        		notifyAdapter();
        		// A query requested during loading runs once here, without paging.
        		if (mPendingNewQuery) {
        			mPendingNewQuery = false;
        			startQueryForAll(false);
        		}

        	}
        }
    }
	@Override
	protected View getTitleView() {
		// Looks the title bar up again if it has not been assigned yet.
		if (mTitleBarCommon == null) {
            mTitleBarCommon = (XMTitleBar2) findViewById(R.id.title_bar);
        }
		return mTitleBarCommon.getTitle();
	}
	
	@Override
	protected void updateTitleBarTitleText() {
		if (mTitleBarCommon == null) {
            mTitleBarCommon = (XMTitleBar2) findViewById(R.id.title_bar);
        }

        // The unread-only mode shows the unread title; otherwise the archive management title is
        // shown.
        if (mIsShowUnreadMode) {
            mTitleBarCommon.setTitle(getString(R.string.conversation_unread_title));
        } else {
            mTitleBarCommon.setTitle(getString(R.string.archive_management_title));
        }
	};
}
