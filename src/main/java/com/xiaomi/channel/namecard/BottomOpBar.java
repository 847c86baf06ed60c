/*
 * A bottom bar for a name card with one action button, the first operation view. Its icon, label
 * and click listener are chosen from the bound buddy's relation type, whether the buddy is the
 * current user, and the local refer string. Click listeners come from the setters and the buddy
 * from bindBuddyEntry or init. All of these must be set before update, which reads them when it
 * configures the button. update does nothing until an entry is bound.
 */
package com.xiaomi.channel.namecard;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.namecard.activity.UserInfoEditActivity;
import com.xiaomi.channel.ui.basev6.BottomOperationViewV6;
import com.xiaomi.channel.ui.basev6.DoudouViewV6;
import com.xiaomi.channel.util.MiliaoStatistic;

import java.util.HashSet;
import java.util.Set;

public class BottomOpBar extends LinearLayout {

	private View.OnClickListener mAddFriendListener;
	private View.OnClickListener mHiFriendListener;
	private View.OnClickListener mRemoveBlockListListener;
	private View.OnClickListener mSayHiListener;
	private View.OnClickListener mChatListener; 
	private View.OnClickListener mAgreeListener;
	
	private BuddyEntry mBuddyEntry;
	/**
	 * Never read or written anywhere in this class.
	 */
	private boolean mIsRunningCollectionTask = false;
	
	private int mMode;
	
	private BottomOperationViewV6 mBottomOperationView;
	private DoudouViewV6 mDoudouView;
	
	private BottomOperationViewV6.OperationViewData mActionAdd;
	
	private TextView mTipTv;

	public BottomOpBar(Context context, AttributeSet attrs) {
		super(context, attrs);

		inflate(context, R.layout.namecard_bottom_op_bar, this);

		mBottomOperationView = (BottomOperationViewV6) findViewById(R.id.bottom_operation_view);
		mActionAdd = new BottomOperationViewV6.OperationViewData(R.drawable.action_button_add, R.string.add_friend, 0, null, null);
		mBottomOperationView.addOperationView(mActionAdd);
		
		// Index 0 is the add action registered just above, so this lookup must come after
		// addOperationView.
		mDoudouView = mBottomOperationView.getOperationView(0);
		// The set field is declared further down, but its initializer runs before this constructor
		// body, so it already exists here.
		for (String refer : MODE_C_REFER_SET) {
			mModeCReferSet.add(refer);
		}
		mTipTv = (TextView) findViewById(R.id.bottom_bar_tips_tv);
	}
	
	private boolean isFriend(int type) {
		return 1 == type;
	}
	
	private boolean isAddMe(int type) {
		return 16 == type;
	}
	
	private boolean isMeAdd(int type) {
		return 17 == type;
	}
	
	private boolean isBlocked(int type) {
		return 14 == type;
	}
	
	private boolean isRobot(int type){
		return 114 == type;
	}
	
		
	/**
	 * Relation type takes priority over the refer. For example, type 16 with refer "np" gives
	 * ADD_ME_D, type 0 with "np" gives ME_ADD_C, and type 0 with "xyz" gives STRANGER_A. A null
	 * refer is not in the HashSet, so it also gives STRANGER_A.
	 */
	private int getModeWithLocalRefer(String refer, int type) {
		int mode = Mode.STRANGER_A;
		if (isAddMe(type)) {
			mode = Mode.ADD_ME_D;
		} else if (isMeAdd(type)) {
			mode = Mode.ME_ADD_B;
		} else if (mModeCReferSet.contains(refer)) {
			mode = Mode.ME_ADD_C;
		} else {
			mode = Mode.STRANGER_A;
		}
		return mode;
	}
	

	private String mServerRefer = "";
	private String mLocalRefer = "";

	/**
	 * The refers are stored before any branch, so they are kept even on the early returns below.
	 */
	public void update(String serverRefer, String localRefer) {
		if (mBuddyEntry == null) {
			return;
		}

		mServerRefer = serverRefer;
		mLocalRefer = localRefer;
		int type = mBuddyEntry.type;
		// Friends, blocked users and robots all map to FRIEND_E and return before the refer-based
		// modes and updateTips.
		if (isFriend(type) 
				|| isBlocked(type)
				||isRobot(type)) {
			mMode = Mode.FRIEND_E;
			// A friend or robot gets the talk button, whose label depends on isStarAccount. A
			// blocked user gets the remove-from-blacklist button.
			if (isFriend(type) || isRobot(type)) {
				setEnabledDoudouView(R.drawable.action_button_talk, 
						mBuddyEntry.isStarAccount() ? R.string.wait_for_star_accept : R.string.wait_for_accept, mChatListener);
			} else {
				setEnabledDoudouView(R.drawable.action_button_remove_from_blacklist, R.string.remove_from_blacklist, mRemoveBlockListListener);
			} 
			mTipTv.setVisibility(View.GONE);
			return;
		}
		// On the current user's own card the button opens the profile editor. The method returns
		// without changing mMode, so mMode keeps its previous value.
		if (mBuddyEntry.getMiId().equals(XiaoMiJID.getInstance().getUUID())) {
			setEnabledDoudouView(R.drawable.action_button_edit, R.string.cp_edit, 
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MiliaoStatistic.recordAction(GlobalData.app(), 20150060);
							Intent intent = new Intent();
							intent.setClass(getContext(), UserInfoEditActivity.class);
							getContext().startActivity(intent);
						}
					});
			return;
		} else {
			mMode = getModeWithLocalRefer(localRefer, type);
		}

		MyLog.v("local refer=" + localRefer);
		MyLog.v("relation=" + type);
		MyLog.v("mMode=" + mMode);
		
		//judge by refer
		switch (mMode) {
		//add button
		case Mode.STRANGER_A:
			setEnabledDoudouView(R.drawable.action_button_add, R.string.add_friend, mAddFriendListener);
			break;
		case Mode.ME_ADD_B:
			setEnabledDoudouView(R.drawable.action_button_add, R.string.add_friend, mAddFriendListener);
			break;
		// add button 
		case Mode.ME_ADD_C:
			setEnabledDoudouView(R.drawable.action_button_add, R.string.add_friend, mAddFriendListener);
			break;
		// accept button
		case Mode.ADD_ME_D:
			setEnabledDoudouView(R.drawable.action_button_add, R.string.agree, mAgreeListener);
			break;
		case Mode.FRIEND_E:
			break;
		}
		
		updateTips(mBuddyEntry.relationSource);
	}

	private void updateTips(String source) {}
	

	private void setEnabledDoudouView(int drawableId, int hintId, OnClickListener l) {
		setDoudouView(drawableId, hintId, l, true);
	}

	/**
	 * The listener passed in is whatever the matching setter stored by the time update runs. A
	 * listener set later does not reach the button until update is called again.
	 */
	private void setDoudouView(int drawableId, int hintId, OnClickListener l, boolean enabled) {
		mDoudouView.getDoudouImageView().setImageResource(drawableId);
		mDoudouView.getDoudouNameTv().setText(hintId);
		mDoudouView.setOnClickListener(l);
		mDoudouView.setEnabled(enabled);
	}

	/**
	 * Values double as row indexes into ModeVisibleValues.
	 */
	public static class Mode {
		static final int STRANGER_A = 0;
		static final int ME_ADD_B = 1;
		static final int ME_ADD_C = 2;
		static final int ADD_ME_D = 3;
		static final int FRIEND_E = 4;
	}

	/**
	 * Refers that put a non-friend into ME_ADD_C. They are copied into mModeCReferSet in the
	 * constructor for constant-time lookup.
	 */
	public static final String[] MODE_C_REFER_SET = { "fd_rd_df",
			"fd_rd_cm", "fd_rd_cg",
			"fd_rd_ct", "n_mf",
			"fd_rd_mg", "ssoc",
			"fd_m_np", "sk",
			"np", "fc",
			"say_h", "clt"
	};
	
	private final Set<String> mModeCReferSet = new HashSet<String>();
	
	private final int[][] ModeVisibleValues = {
		{ 1, 1, 1, 1, 1 }, 
		{ 1, 1, 1, 1, 1 }, 
		{ 1, 1, 1, 1, 1 }, 
		{ 1, 1, 1, 1, 1 }, 
		{ 1, 0, 0, 0, 0 } 
	};

	public void setRemoveBlockListListener(OnClickListener l) {
		mRemoveBlockListListener = l;
	}

	public void setAgreeListener(OnClickListener l) {
		mAgreeListener = l;
	}

	public void setAddFriendListener(OnClickListener l) {
		mAddFriendListener = l;
	}

	public void setSayHiListener(OnClickListener l) {
		mSayHiListener = l;
	}

	public void setChatListener(OnClickListener l) {
		mChatListener = l;
	}

	public void setHiFriendListener(OnClickListener l) {
		mHiFriendListener = l;
	}

	/**
	 * Only stores the entry. The button changes only when update is called afterwards.
	 */
	public void bindBuddyEntry(BuddyEntry be) {
		mBuddyEntry = be;
	}

	public void init(BuddyEntry be) {
		bindBuddyEntry(be);
	}

	public void destroy() {
	}
}
