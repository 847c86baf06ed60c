/*
 * Shows the detail screen for one wall item: it loads the item named by the intent extra, has
 * subclasses draw it as a list header, then pages its replies into the list below and lets the
 * user post, copy, delete or report. onCreate shows a loading state and starts PullDetailTask. On
 * success that task stores mData, builds the title-bar menu, calls bindDetail and refreshDetail,
 * attaches ReplyAdapter and starts PullReplyTask. Further pages start from onScrollStateChanged
 * near the list end. The adapter's trailing status row is driven by the shared fields mAryReplies,
 * mLoading, mLoadFailed and mNeedAutoPaging. mAtUuids mirrors the mention annotations currently in
 * the input box.
 */
package com.xiaomi.channel.ui.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Annotation;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.base.log.MyLog;
import com.base.utils.string.XMStringUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.xiaomi.channel.ChannelApplication;
import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.biz.WallBiz;
import com.xiaomi.channel.cache.BuddyCacheManager;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.image.filter.RoundAvatarFilter;
import com.xiaomi.channel.commonutils.file.SDCardUtils;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.image.AvatarBmpCache;
import com.xiaomi.channel.common.imagecache.image.HttpImage;
import com.xiaomi.channel.image.fresco.FrescoImageWorker;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.manager.RobotBuddyManager;
import com.xiaomi.channel.manager.WallManager;
import com.xiaomi.channel.namecard.activity.UserInfoActivity;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.pojo.Wall;
import com.xiaomi.channel.common.ui.basev6.smiley.SmileyPicker;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.ui.basev6.SendBtnViewV6;
import com.evteria.live.common.view.ClickPreventableTextView;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.InformUtils;
import com.xiaomi.channel.util.MiLiaoPatterns;
import com.xiaomi.channel.utils.PhotoNameUtil;
import com.xiaomi.channel.utils.TextSizeUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.util.WallUtils.WallReplyData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Abstract base for item detail screens; subclasses supply the header views (bindDetail,
 * refreshDetail, addDetail) and the share action, and may call initBtn to swap the like button for
 * the @ button.
 */
public abstract class BaseDetailActivity extends BaseListActivity implements MLPopupMenu.OnItemClickListener, AbsListView.OnScrollListener, AdapterView.OnItemLongClickListener {
	@SuppressWarnings("unused")
	private static final String TAG = "BaseDetailActivity";
	/**
	 * Item ids handed to MLPopupMenu.add and dispatched back through onItemClick's switch, so each
	 * must stay distinct; the title-bar menu uses the item-level ids and the long-press menu uses
	 * the two comment ids.
	 */
	private static final int MENU_DELETE = 1;
	private static final int MENU_RETRY = 2;
	private static final int MENU_COPY = 3;
	private static final int MENU_INFORM = 4;
	private static final int MENU_VIEW_DETAIL = 5;
	private static final int MENU_FORWARD_TO_FRIEND = 6;
	private static final int MENU_FORWARD_TO_UNION = 7;
	private static final int MENU_FORWARD_TO_FEEDS = 8;
	private static final int MENU_DELETE_COMMENT = 9;
	private static final int MENU_COPY_COMMENT = 10;
	
	/**
	 * Intent extra read in onCreate into mId, which is the item id for the detail pull, reply
	 * pulls, posting and deleting replies.
	 */
	public static final String EXTRA_ITEM_ID = "item_id";
	private SmileyPicker mSmileyPicker;
	private ImageView mExpressionBtn;
	private ImageView mAtBtn;
	private ImageView mLikeBtn;
	private String mId;
	private XMTitleBar2 mTitleBar;
	private View mEmptyView;
	private TextView mEmptyMsg;
	private BottomButtonV6 mRefreshBtn;
	private EditText mEditText;
	private SendBtnViewV6 mSendBtn;
	private TextView mInfoTextView;
	private View mCommentArea;
	
	/**
	 * Stays null until PullDetailTask succeeds; initMenu, onItemClick and onItemLongClick read it,
	 * and they are only reachable after the menu and adapter are set up in that task.
	 */
	protected Wall mData;
	private MLPopupMenu mMenu;
	private MLPopupMenu mMenu1;
	private ReplyAdapter mAdapter;	
	/**
	 * Starts true so the adapter shows its status row before the first page arrives; PullReplyTask
	 * sets it from whether the last page was full.
	 */
	private boolean mNeedAutoPaging = true;
	/**
	 * Newest first: a reply sent from this screen is inserted at index 0, and fetched pages are
	 * appended. Its size is the offset that the next PullReplyTask passes to pullReply.
	 */
	private final ArrayList<WallReplyData> mAryReplies = new ArrayList<WallReplyData>();
	private boolean mLoading = false;
	private boolean mLoadFailed = false;
	private boolean mSendingReply = false;
	/**
	 * Rebuilt from the input's Annotation spans after every text change, so deleting a mention
	 * from the text also drops its uuid from the recipients sent with a reply.
	 */
	private Set<String> mAtUuids = new HashSet<String>();
	private long mMeId;
	private String mMyUUID;
	private boolean mShowLikeBtn = true;
	private boolean mKeyboardVisible = false;
	protected AvatarBmpCache mAvatarCache;
	/**
	 * Cursor position saved in onPause, which runs when the contact picker opens, so that picked
	 * mentions are inserted where the user was typing.
	 */
	private int mLastCursorIndex;
	private Handler handler = new Handler();
	

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mMyUUID = MLAccount.getInstance().getUUID();
		mMeId = MLAccount.getInstance().getUUIDAsLong();
		mAvatarCache = AvatarBmpCache.getInstance();
		setContentView(R.layout.base_detail);
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mTitleBar.setTitle(R.string.vote_detail_title);
		mId = getIntent().getStringExtra(EXTRA_ITEM_ID);
		mEmptyView = findViewById(R.id.empty_container);
		mEmptyMsg = (TextView) findViewById(R.id.empty_msg);
		mRefreshBtn = (BottomButtonV6) findViewById(R.id.refresh_btn);
		mEditText = (EditText) findViewById(R.id.input_comment);
		mEditText.requestFocus();
		mEditText.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				hideSmileyPicker();
				
			}
		});
		
		// Every edit re-evaluates the send button and info text and re-derives the mention set
		// from the spans.
		mEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				refreshReplyStatus();
				refreshAddedAtSet();
			}

		});
		mSendBtn = (SendBtnViewV6) findViewById(R.id.send_button);
		mSendBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Editable edit = mEditText.getText();
				// Over-limit input is not sent; for example, 150 characters show the limit toast
				// with 10 as the excess count.
				if (edit.length() > 140) {
					Toast.makeText(BaseDetailActivity.this, getString(R.string.wall_reply_limit, edit.length() - 140), Toast.LENGTH_SHORT).show();
				} else {
					// Mentions are expanded in a copy of the input, which carries no filters; the
					// input's own filters are cleared as the @ button does.
					mEditText.setFilters(new InputFilter[] {});
					// The mention expansion works on a copy, so the visible input keeps its
					// tokens; the input is only cleared after the server accepts the reply.
					SpannableStringBuilder plain = new SpannableStringBuilder(edit);
					convertSpannableStringToPlainString(plain);
					hideSoftInput();
					hideSmileyPicker();
					// Smiley spans are turned back into text by SmileyParser, and the mentioned
					// uuids become a comma-joined recipient list, for example {"12","34"} gives
					// "12,34" in the set's iteration order.
					sendReply(SmileyParser.getInstance().convertString(plain.toString(), 1).toString(), XMStringUtils.join(mAtUuids.toArray(), ","), true, 0);
				}
			}
		});
		mCommentArea = findViewById(R.id.comment_area);
		getListView().setDividerHeight(0);
		getListView().setOnItemLongClickListener(this);
		mLikeBtn = (ImageView) findViewById(R.id.wall_detail_like_btn);
		mAtBtn = (ImageView) findViewById(R.id.at_btn);
		// mShowLikeBtn is true unless initBtn(false) ran before this point, so a subclass must
		// call it before super.onCreate for the swap to happen.
		if(!mShowLikeBtn){
			mAtBtn.setVisibility(View.VISIBLE);
			mLikeBtn.setVisibility(View.GONE);
		}
		mAtBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				mEditText.setFilters(new InputFilter[] {});
				hideSoftInput();
				hideSmileyPicker();
				// The selected contacts come back in onActivityResult under the same request
				// token.
				Intent it = new Intent(BaseDetailActivity.this, RecipientsSelectActivity.class);
				it.putExtra("extra_batch_mode_right_visilibity", View.GONE);
				startActivityForResult(it, RecipientsSelectActivity.TOKEN_PICK_CONTACTS);
			}
			
		});
		mSmileyPicker = (SmileyPicker) findViewById(R.id.smiley_picker);
		mSmileyPicker.initSmiley(false);
		mExpressionBtn = (ImageView) findViewById(R.id.expression_btn);
		mExpressionBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				// The picker is bound to the input lazily, on the first click of the expression
				// button.
				if (mSmileyPicker.getEditText() == null) {
					mSmileyPicker.setEditText(mEditText, false);
				}
				if (!mSmileyPicker.isShown()) {
					hideSoftInput();
					// The keyboard is hidden first and the picker appears 300 ms later; when the
					// picker is already open, the click reverses this and brings the keyboard
					// back.
					GlobalData.getGlobalUIHandler().postDelayed(new Runnable() {

						@Override
						public void run() {
							showSmileyPicker();

						}
					}, 300L);
				} else {
					showSoftInput();
					hideSmileyPicker();
				}

			}
		});
		mInfoTextView = (TextView)findViewById(R.id.info_msg);
		// The input starts empty, so this disables the send button and hides the info text.
		refreshReplyStatus();
		// The loading message has no refresh button; PullDetailTask replaces it with either the
		// content or a failure state.
		showEmpty(R.string.discovery_recommend_empty_loading, false, 0, null);
		AsyncTaskUtils.exeNetWorkTask(new PullDetailTask());
		
		getListView().setOnScrollListener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// getSelectionStart can be -1 when the input has no selection; onActivityResult treats
		// that case as an append.
		mLastCursorIndex = mEditText.getSelectionStart();
		hideSoftInput();
	}
	
	@Override
	public void onBackPressed() {
		// Back first closes the smiley picker and only leaves the screen when the picker is not
		// shown.
		if (mSmileyPicker.isShown()) {
			hideSmileyPicker();
		} else {
			hideSoftInput();
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == RecipientsSelectActivity.TOKEN_PICK_CONTACTS) {
			// Nothing changes if the picker returned no contacts.
			BuddyPair[] ary = BuddyPair.parseBuddyPairArray(data.getParcelableArrayExtra("ext_sel_recips"));

			if (ary == null || ary.length <= 0) {
				return;
			}
			SpannableStringBuilder ssb = new SpannableStringBuilder();
			// Each newly picked uuid is added to mAtUuids and turned into a token "@name<uuid>",
			// using the cached display name or the uuid itself when no buddy is cached, e.g.
			// "@123<123>".
			for(BuddyPair acc : ary) {
				String uuid = "" + acc.getUuid();
				// 避免选重复人多次
				if (!mAtUuids.contains(uuid)) {
					mAtUuids.add(uuid);
					Buddy entry = BuddyCacheManager.getInstance().getBuddy(acc.getUuid(), 0);
					String atcontent = "@" + ((entry != null) ? entry.getDisplayName() : uuid) + "<" + uuid + ">";
					ssb.append(FloatInputActivity.contactToToken(uuid, atcontent));
				}
			}
			Editable edit = mEditText.getEditableText();
			// Tokens are inserted only at a cursor strictly inside the text; a cursor at the end,
			// or -1, appends instead.
			if (mLastCursorIndex >= 0 && mLastCursorIndex < edit.length()) {
				edit.insert(mLastCursorIndex, ssb);
			} else {
				edit.append(ssb);
			}
			// Setting the text fires afterTextChanged, which rebuilds mAtUuids from the input's
			// annotation spans.
			mEditText.setText(edit);
			// The cursor is placed after the inserted tokens and clamped to the text length; for
			// example, a saved cursor of 5 with a 12-character token gives 17.
			int pos = mLastCursorIndex + ssb.length();
			if (pos > mEditText.getText().toString().length()) {
				pos = mEditText.getText().toString().length();
			}
			mEditText.setSelection(pos);
		}
	}
	
	/**
	 * Only read in onCreate, so calling it later has no visible effect.
	 */
	protected void initBtn(boolean hasLike){
		mShowLikeBtn = hasLike;
	}
	
	/**
	 * Called once the detail has loaded, because it reads mData. The three share entries are
	 * skipped for status values 3, 1 and 4. The poster gets a delete entry and everyone else gets
	 * a report entry.
	 */
	private void initMenu(){
		mTitleBar.setRightFirstImage(R.drawable.all_icon_more_btn);
		mTitleBar.setRightFirstImageVisibility(View.VISIBLE);
		mTitleBar.setRightFirstImageOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mMenu.show();
			}
		});
		mMenu = new MLPopupMenu(BaseDetailActivity.this);
		mMenu.setOnItemClickListener(BaseDetailActivity.this);
		if (mData.status != 3 && mData.status != 1 && mData.status != 4) {
			String[] items = getResources().getStringArray(R.array.system_share);
			mMenu.add(MENU_FORWARD_TO_FRIEND, items[0], mData);
			mMenu.add(MENU_FORWARD_TO_UNION, items[1], mData);
			mMenu.add(MENU_FORWARD_TO_FEEDS, items[2], mData);
		}
		if (mData.posterId == MLAccount.getInstance().getUUIDAsLong()) {
			mMenu.add(MENU_DELETE, R.string.delete, mData);
		} else {
			mMenu.add(MENU_INFORM, R.string.report, mData);
		}
	}
	
	/**
	 * A btnText of 0 keeps the button's current label; the click listener is replaced on every
	 * call that shows the button.
	 */
	protected void showEmpty(int text, boolean showRefresh, int btnText, View.OnClickListener btnListener) {
		mEmptyView.setVisibility(View.VISIBLE);
		mEmptyMsg.setText(text);
		if (showRefresh) {
			mRefreshBtn.setVisibility(View.VISIBLE);
			if (btnText != 0) {
				mRefreshBtn.setText(btnText);
			}
			mRefreshBtn.setOnClickListener(btnListener);
		} else {
			mRefreshBtn.setVisibility(View.GONE);
		}
	}

	protected void hideEmpty() {
		mEmptyView.setVisibility(View.GONE);
	}

	/**
	 * Header views sit before the reply rows, which is why onItemLongClick subtracts the header
	 * count.
	 */
	protected void addDetail(View view) {
		getListView().addHeaderView(view);
	}
	

	@Override
	public void onItemClick(int itemId, Object obj) {
		// Only the MENU_COPY case uses this text.
		CharSequence str = mData.spannableContent;
		switch(itemId) {
		case MENU_DELETE:
			String actId = mData.actId;
			MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
			builder.setMessage(R.string.delete_vote_msg_alert);
			builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void,Void,Boolean>(){

						@Override
						protected Boolean doInBackground(Void... params) {
							// An item with no server id, or one marked failed, is removed from the
							// local store only; any other item is deleted on the server through
							// WallManager.
							if(TextUtils.isEmpty(actId) || mData.isFailed()){
								WallBiz.deleteWallByLocalId(mData.localId);
								return true;
							}else{
								return WallManager.deleteWallMsg(actId ,BaseDetailActivity.this);
							}
						}
						
						@Override
						protected void onPostExecute(Boolean result) {
							
							// The toast and finish are skipped if the activity is already closing;
							// the screen closes only after a successful delete.
							if(!isFinishing()){
								Toast.makeText(BaseDetailActivity.this, result ? R.string.delete_vote_msg_succeeded : R.string.delete_vote_msg_failed, Toast.LENGTH_SHORT).show();
								if (result) {
									BaseDetailActivity.this.finish();
								}
							}
							
							
						} 
						});
					
				}
			});
			builder.setNegativeButton(R.string.cancel, null);
			builder.show();
			break;
		case MENU_COPY:
			CommonUtils.copyToClipboard(str, false);
			break;
		case MENU_INFORM:
			InformUtils.InformData infData = new InformUtils.InformData();
			infData.checkType = 1;
			infData.defendantId = mData.posterUUID;
			infData.defendantName = mData.posterNick;
			infData.sourceId = mData.actId;
			infData.content = WallManager.getInformContent(mData);
			InformUtils.doInform(this, infData);
			break;
		// Each share entry passes its own fixed type code to the subclass's onClickShare together
		// with the item.
		case MENU_FORWARD_TO_FRIEND:
			onClickShare(100200, mData);
			break;
		case MENU_FORWARD_TO_UNION:
			onClickShare(100202, mData);
			break;
		case MENU_FORWARD_TO_FEEDS:
			onClickShare(100201, mData);
			break;
		// For both comment entries, obj is the WallReplyData that onItemLongClick attached when it
		// built the menu.
		case MENU_DELETE_COMMENT:
			onDelete((WallReplyData)obj);
			break;
		case MENU_COPY_COMMENT:
			CommonUtils.copyToClipboard(((WallReplyData)obj).spannableContent.toString(), false);
			ToastUtils.showToast(this, R.string.wall_copy_text_succeed);
			break;
		}
	}

	/**
	 * Asks for confirmation, then runs runDelReplyTask; unlike the row's delete button, this path
	 * does not check the network first.
	 */
	private void onDelete(final WallReplyData  replyData) {
		MyAlertDialog.Builder builder = new MyAlertDialog.Builder(this);
			builder.setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					runDelReplyTask(replyData);
				}
			}).setNegativeButton(getString(R.string.cancel), null).setMessage(getString(R.string.confirm_del_reply)).create().show();
	}
	
	protected abstract void onClickShare(int type,Wall data);


	
	/**
	 * Nothing happens for empty content or while another send is running. mSendingReply keeps the
	 * send button disabled until onPostExecute, and fromBottom decides whether the input is
	 * cleared on success.
	 */
	private void sendReply(final String content, final String toUUIDs, final boolean fromBottom, final int replyType) {
		if (!TextUtils.isEmpty(content) && !mSendingReply) {
			AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, String[]>() {
	
				MLProgressDialog mProgress;
	
				@Override
				protected void onPreExecute() {
					mProgress = MLProgressDialog.show(BaseDetailActivity.this, null, getString(R.string.wall_replying));
					mSendingReply = true;
					refreshReplyStatus();
					super.onPreExecute();
				}
	
				@Override
				protected String[] doInBackground(Void... params) {
					String[] result = WallManager.doReply(mId, content, toUUIDs, BaseDetailActivity.this, replyType, true);
					// The local reply count is raised only when the server returned a non-empty
					// result.
					if (result != null && result.length > 0) {
						WallBiz.increaseCountAtSelectedColumn(1, "rpl_count", mId);
					}
					return result;
				}
	
				@Override
				protected void onPostExecute(String[] result) {
					if (mProgress != null && mProgress.isShowing() && !isFinishing()) {
						mProgress.dismiss();
					}
					mSendingReply = false;
					refreshReplyStatus();
					// A non-empty result is read as [reply id, post time]; a null result shows one
					// failure toast and an empty array shows another.
					if (result != null && result.length > 0) {
						if (fromBottom) {
							mEditText.setText("");
						}
						WallReplyData data = new WallReplyData();
						data.content = content;
						data.posterId = MLAccount.getInstance().getUUID();
						data.replyId = result[0];
						data.postTime = Long.parseLong(result[1]);
						data.posterNick = getString(R.string.wall_first_person);
						data.posterAvatarUrl = BuddyCacheManager.getInstance().getBuddy(MLAccount.getInstance().getUUIDAsLong(), 0).getAvatarUrl();
						String name = getString(R.string.wall_first_person);
						// The row text is built as "name：content" with a full-width colon. Only
						// the name is coloured, and then smiley and link spans are added.
						String content = name + "\uff1a" + data.content;
						SpannableStringBuilder builder = new SpannableStringBuilder(content);
						builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.class_text_2)), 0, name.length(), 0);
						data.spannableContent = MiLiaoPatterns.addSpan(BaseDetailActivity.this, SmileyParser.getInstance().addSmileySpans(BaseDetailActivity.this, builder, DisplayUtils.dip2px(12.67f), true, true),  63,true);
						// Putting the reply at index 0 shows it first, and it also raises by one
						// the offset that the next PullReplyTask requests from.
						mAryReplies.add(0, data);
						mData.replyCount++;
						refreshDetail();
						mAdapter.notifyDataSetChanged();
					} else if(result == null){
						Toast.makeText(BaseDetailActivity.this, R.string.wall_reply_failed, Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(BaseDetailActivity.this, R.string.reply_failed, Toast.LENGTH_SHORT).show();
					}
					super.onPostExecute(result);
				}
			});
		}
	}
	
	private void convertSpannableStringToPlainString(Editable edit) {
		if (edit != null && edit.length() > 0) {
			Annotation[] annotations = edit.getSpans(0, edit.length(), Annotation.class);
			for (int i = 0; i < annotations.length; i++) {
				int leftIndex = annotations[i].getValue().lastIndexOf("<");
				int rightIndex = annotations[i].getValue().lastIndexOf(">");
				if (leftIndex > -1 && rightIndex > -1 && leftIndex < rightIndex) {
					edit.replace(edit.getSpanStart(annotations[i]), edit.getSpanEnd(annotations[i]), annotations[i].getValue());
				}
			}
		}
	}
	
	private void lockHeightOfAboveView(int height) {
		if (mSmileyPicker.getPickerHeight() == KeyBoardUtils.getDefaultPickerHeight()) {
		}
	}
	
	private void unlockHeightOfAboveView() {
	}
	
	/**
	 * While the picker is open, the expression button shows the keyboard icon; hideSmileyPicker
	 * restores the expression icon.
	 */
	private void showSmileyPicker() {
		mSmileyPicker.show(this);
		if (KeyBoardUtils.getKeyboardHeight(this) != 0) {
			lockHeightOfAboveView(KeyBoardUtils.getAboveLayoutHeight(this));
		}
		mExpressionBtn.setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_keyboard_btn));
	}
	
	private void hideSmileyPicker() {
		mSmileyPicker.hide();
		mExpressionBtn.setImageDrawable(getResources().getDrawable(R.drawable.chat_bottom_enter_expression_btn));
		unlockHeightOfAboveView();
	}
	
	private void hideSoftInput() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}
	
	private void showSoftInput() {
		KeyBoardUtils.showKeyBoard(getApplicationContext(),mEditText);
	}
	
	private void refreshAddedAtSet() {
		Editable edit = mEditText.getText();
		Annotation[] annotations = edit.getSpans(0, edit.length(), Annotation.class);
		mAtUuids.clear();
		for (int i = 0; i < annotations.length; i++) {
			if (annotations[i].getValue().lastIndexOf("<") > -1) {
				mAtUuids.add(annotations[i].getValue().substring(annotations[i].getValue().lastIndexOf("<") + 1, annotations[i].getValue().lastIndexOf(">")));
			}
		}
	}
	
	/**
	 * The input's length is checked against 140 characters, so there are three states: non-blank
	 * and within the limit enables send; blank disables send; over the limit disables send and
	 * shows the excess, e.g. 145 characters shows 5. An active send always disables the button.
	 */
	private void refreshReplyStatus() {
		if (!TextUtils.isEmpty(mEditText.getText().toString().trim()) && mEditText.getText().toString().length() <= 140) {
			mSendBtn.setEnabled(true);
			mInfoTextView.setVisibility(View.GONE);
		} else if (TextUtils.isEmpty(mEditText.getText().toString().trim())) {
			mSendBtn.setEnabled(false);
			mInfoTextView.setVisibility(View.GONE);
		} else {
			mSendBtn.setEnabled(false);
			mInfoTextView.setText(getString(R.string.wall_reply_limit, mEditText.getText().toString().length() - 140));
			mInfoTextView.setVisibility(View.VISIBLE);
		}
		if (mSendingReply) {
			mSendBtn.setEnabled(false);
		}
	}
	
	/**
	 * Replaces the whole input with a single mention of the tapped reply's poster and resets
	 * mAtUuids to just that uuid. It prefers the cached display name over the reply's nick, then
	 * opens the keyboard.
	 */
	private void reply(WallReplyData rd) {
		SpannableStringBuilder ssb = new SpannableStringBuilder();

		String uuid = rd.posterId;
		mAtUuids.clear();
		mAtUuids.add(uuid);
		Buddy entry = BuddyCacheManager.getInstance().getBuddy(Long.parseLong(JIDUtils.getSmtpLocalPart(uuid)), 0);
		String name = rd.posterNick;
		if (entry != null) {
			name = entry.getDisplayName();
		}
		String atcontent = "@" + name + "<" + uuid + ">";
		ssb.append(FloatInputActivity.contactToToken(JIDUtils.getFullSmtpName(uuid), atcontent ,rd.posterNick));
		mEditText.setText(ssb);
		int pos = mEditText.getText().toString().length();
		mEditText.setSelection(pos);
		showSoftInput();
	}
	
	/**
	 * The progress dialog can be cancelled, which cancels the task; AsyncTask then skips
	 * onPostExecute, so the list and count are left unchanged.
	 */
	private void runDelReplyTask(final WallReplyData rd) {
		AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Void, Void, Boolean>() {
			MLProgressDialog mProgress;

			@Override
			protected void onPreExecute() {
				mProgress = MLProgressDialog.show(BaseDetailActivity.this, null, getString(R.string.wall_deleting));
				mProgress.setCancelable(true);
				mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						cancel(true);
					}
				});
				super.onPreExecute();
			}

			@Override
			protected Boolean doInBackground(Void... params) {
				// The local reply count is lowered only when the server delete succeeds.
				boolean result = WallManager.deleteReply(mId, rd.replyId, BaseDetailActivity.this);
				if (result) {
					WallBiz.increaseCountAtSelectedColumn(-1, "rpl_count", mId);
				}
				return result;
			}

			@Override
			protected void onPostExecute(Boolean result) {
				if (mProgress != null && mProgress.isShowing() && !isFinishing()) {
					mProgress.dismiss();
				}
				if (result) {
					// The reply is removed, and the count lowered, only if it is still in the
					// list; refreshDetail runs on every success.
					if (mAryReplies.indexOf(rd) > -1 && mAryReplies.remove(rd)) {
						mData.replyCount--;
						mAdapter.notifyDataSetChanged();
						Toast.makeText(BaseDetailActivity.this, R.string.wall_deleting_success, Toast.LENGTH_SHORT).show();
					}
					refreshDetail();
				} else {
					Toast.makeText(BaseDetailActivity.this, R.string.wall_deleting_failure, Toast.LENGTH_SHORT).show();
				}
				super.onPostExecute(result);
			}

		});
	} 
	
	/**
	 * Rows are the replies plus one trailing status row while more pages may exist, a load is
	 * running or failed, or there are no replies. For example, 3 replies with paging on give 4
	 * rows; 0 replies after the last page give 1 row.
	 */
	private class ReplyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// getItem returns null and getItemId returns 0, so callers find a row's reply through
			// mAryReplies or the view tags instead.
			return mNeedAutoPaging || mLoading || mLoadFailed || mAryReplies.size() == 0 ? mAryReplies.size() + 1 : mAryReplies.size();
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
			if (convertView == null) {
				convertView = LayoutInflater.from(BaseDetailActivity.this).inflate(R.layout.wall_detail_reply_item, null);
				// Font sizes are applied only when a row is first inflated; recycled rows keep the
				// sizes they were created with.
				setFontSize(convertView);
			}
			View progContainer = convertView.findViewById(R.id.wall_reply_prog_container);
			View contentContainer = convertView.findViewById(R.id.wall_reply_content_container);
			// The status row checks its states in order: loading, then failed, then no replies,
			// otherwise a spinner while more pages are expected.
			if (position >= mAryReplies.size()) {
				contentContainer.setVisibility(View.GONE);
				progContainer.setVisibility(View.VISIBLE);
				ProgressBar loadingProg = (ProgressBar) convertView.findViewById(R.id.wall_reply_prog_bar);
				ImageView loadErrImg = (ImageView) convertView.findViewById(R.id.wall_reply_refresh_err);
				TextView infoView = (TextView) convertView.findViewById(R.id.wall_reply_info);
				if (mLoading) {
					loadingProg.setVisibility(View.VISIBLE);
					loadErrImg.setVisibility(View.GONE);
					infoView.setText(R.string.wall_loading);
				} else if (mLoadFailed) {
					loadingProg.setVisibility(View.GONE);
					loadErrImg.setVisibility(View.VISIBLE);
					infoView.setText(R.string.wall_reply_load_err);
				} else if (mAryReplies.size() == 0) {
					loadingProg.setVisibility(View.GONE);
					loadErrImg.setVisibility(View.GONE);
					infoView.setText(R.string.common_no_reply);
				} else {
					loadingProg.setVisibility(View.VISIBLE);
					loadErrImg.setVisibility(View.GONE);
					infoView.setText(R.string.wall_loading);
				}
			} else {
				progContainer.setVisibility(View.GONE);
				contentContainer.setVisibility(View.VISIBLE);
				
				MLDraweeView avatar = (MLDraweeView) convertView.findViewById(R.id.wall_reply_avatar);
				TextView postTimeView = (TextView) convertView.findViewById(R.id.wall_reply_time);
				ClickPreventableTextView contentView = (ClickPreventableTextView) convertView.findViewById(R.id.wall_reply_content);
				contentView.setCopyable(false);
				contentView.setMovementMethod(LinkMovementMethod.getInstance());
				contentView.setFocusable(false);
				ImageView deleteBtn = (ImageView) convertView.findViewById(R.id.reply_delete_btn);
				
				WallReplyData curData = mAryReplies.get(position);

				// A non-empty cached display name for the poster overwrites the reply's stored
				// nick, which the avatar click then passes on.
				String acc = JIDUtils.getFullSmtpName(curData.posterId);
				Buddy be = BuddyCacheManager.getInstance().getBuddy(Long.parseLong(JIDUtils.getSmtpLocalPart(curData.posterId)), 0);
				if(be != null){
					String locatName = be.getDisplayName();
					if (!TextUtils.isEmpty(locatName)) {
						curData.posterNick = locatName;
					}
				}
				deleteBtn.setTag(curData);
				convertView.setTag(curData);
				// Rows posted by the current user get a delete button with no reply-on-tap; other
				// rows get a tap-to-reply handler and no delete button.
				if (curData.posterId.equals(mMyUUID)) {
					deleteBtn.setVisibility(View.VISIBLE);
					contentView.setOnClickListener(null);
					deleteBtn.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							final WallReplyData rd = (WallReplyData)v.getTag(); 
							MyAlertDialog.Builder builder = new MyAlertDialog.Builder(BaseDetailActivity.this);
							builder.setMessage(R.string.delete_wall_reply_alert);
							builder.setPositiveButton(R.string.ok_button, new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// Without a network, the delete is not attempted and a
									// reconnection toast is shown instead.
									if (Network.hasNetwork(BaseDetailActivity.this)) {
										runDelReplyTask(rd);
									} else {
										Toast.makeText(BaseDetailActivity.this, R.string.reconnection_notification, Toast.LENGTH_SHORT).show();
									}
								}
							});
							builder.setNegativeButton(R.string.cancel, null);
							builder.show();
						}
					});
				} else {
					deleteBtn.setVisibility(View.GONE);
					contentView.setTag(curData);
					contentView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							reply((WallReplyData)v.getTag());
						}
					});
				}
				
				// The cached buddy's avatar URL is preferred over the one stored on the reply. An
				// empty URL, or a busy SD card, falls through to the robot image or the default
				// avatar.
				String photoUrl = PhotoNameUtil.getThumbnailAvatarUrl(be != null ? be.getAvatarUrl() : curData.posterAvatarUrl);
				if (!TextUtils.isEmpty(photoUrl) && !SDCardUtils.isSDCardBusy()) {
					HttpImage shi = new HttpImage(photoUrl);
					shi.filter = new RoundAvatarFilter();
					shi.loadingBitmap = mAvatarCache.getLoadingBoylBmp(true);
					FrescoImageWorker.loadImage(shi, avatar, ScalingUtils.ScaleType.CENTER_CROP);
				} else if (RobotBuddyManager.isRobot(acc)) {
					long miIdAsLong = Long.parseLong(JIDUtils.getSmtpLocalPart(acc));
					RobotBuddyManager.setRobotImage(avatar, miIdAsLong, true);
    			} else {
					avatar.setImageBitmap(mAvatarCache.getDefaultBoyBmp(true));
				}
				// The position is stored at bind time and looked up in mAryReplies when the avatar
				// is clicked.
				avatar.setTag(position);
				avatar.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						WallReplyData data = mAryReplies.get((Integer) v.getTag());
						Intent intent = new Intent();
						intent.setClass(BaseDetailActivity.this, UserInfoActivity.class);
						intent.putExtra("refer", "np");
						intent.putExtra("account", JIDUtils.getFullSmtpName(data.posterId));
						if (!TextUtils.isEmpty(data.posterNick)) {
							intent.putExtra("nickname", data.posterNick);
						}
						if (!TextUtils.isEmpty(data.posterAvatarUrl) && CommonUtils.isValidUrl(data.posterAvatarUrl)) {
							intent.putExtra("extra_avatar_url", data.posterAvatarUrl);
						}
						startActivity(intent);
					}
				});
				// The server post time is shifted by the application's local-server offset before
				// relative formatting.
				long localTime = curData.postTime + ChannelApplication.LOCAL_SERVER_TIME_OFFSET;
				postTimeView.setText(XMDateUtils.getRelativeDateTimeString(BaseDetailActivity.this, localTime));
				if (!TextUtils.isEmpty(curData.content)) {
					contentView.setText(curData.spannableContent);
				} else {
					contentView.setText(null);
				}
			}
			return convertView;
		}
		
		@SuppressWarnings("deprecation")
		private void setFontSize(View convertView) {
			if (convertView == null) {
	            MyLog.w("BaseDetailActivity setFontSize convertView == null");
	            return;
	        }
			if (TextSizeUtils.sCurrentFontSize != 0
					&& TextSizeUtils.sCurrentFontSize != 1) {
				View tmp = convertView.findViewById(R.id.wall_reply_content);
				if (tmp != null && tmp instanceof ClickPreventableTextView) {
					ClickPreventableTextView content = (ClickPreventableTextView)tmp;
					content.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.0f));
				}
				
				tmp = convertView.findViewById(R.id.wall_reply_time);
				if (tmp != null && tmp instanceof TextView) {
					TextView postTime = (TextView)tmp;
					postTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(11.0f));
				}
			}  else {
				View tmp = convertView.findViewById(R.id.wall_reply_content);
				if (tmp != null && tmp instanceof ClickPreventableTextView) {
					ClickPreventableTextView content = (ClickPreventableTextView)tmp;
					content.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(16.67f));
				}
				
				tmp = convertView.findViewById(R.id.wall_reply_time);
				if (tmp != null && tmp instanceof TextView) {
					TextView postTime = (TextView)tmp;
					postTime.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.dip2px(13.33f));
				}
			}
		}
	}

	/**
	 * Pulls only the item named by mId and writes the first result's vote and reply count into the
	 * local store. A null result offers a retry, and an empty list says the item may be deleted
	 * and offers to close the screen.
	 */
	private class PullDetailTask extends AsyncTask<Void, Void, List<Wall>> {
		@Override
		protected List<Wall> doInBackground(Void... params) {
			List<Wall> datas = WallManager.pullWallMsgByActIds(new String[] { mId }, BaseDetailActivity.this, 4);
			if (datas != null && datas.size() > 0) {
				WallBiz.setAtSelectedColumn("vote", datas.get(0).actId, datas.get(0).vote);
				WallBiz.setAtSelectedColumn("rpl_count", datas.get(0).actId, String.valueOf(datas.get(0).replyCount));
			}
			return datas;
		}
		
		@Override
		protected void onPostExecute(List<Wall> result) {
			super.onPostExecute(result);
			if (result != null && result.size() > 0) {
				hideEmpty();
				mData = result.get(0);
				// mData must be set first because initMenu and bindDetail read it, and the adapter
				// must exist before PullReplyTask, whose onPreExecute notifies it.
				initMenu();
				bindDetail();
				refreshDetail();
				mCommentArea.setVisibility(View.VISIBLE);
				mAdapter = new ReplyAdapter();
				getListView().setAdapter(mAdapter);
				AsyncTaskUtils.exeNetWorkTask(new PullReplyTask());
			} else if (result == null) {
				showEmpty(R.string.discovery_recommend_empty_loading_failed, true, 0, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showEmpty(R.string.discovery_recommend_empty_loading, false, 0, null);
						AsyncTaskUtils.exeNetWorkTask(new PullDetailTask());
					}
				});
			} else {
				showEmpty(R.string.vote_may_be_deleted, true, R.string.vote_back, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						BaseDetailActivity.this.finish();
					}
				});
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * Fetches up to 10 replies starting at the current list size and appends them. A full page of
	 * 10 keeps auto-paging on. mLoading stays true from onPreExecute until onPostExecute, which
	 * blocks overlapping page requests from the scroll listener.
	 */
	private class PullReplyTask extends AsyncTask<Void, Void, ArrayList<WallReplyData>> {
		@Override
		protected void onPostExecute(ArrayList<WallReplyData> result) {
			super.onPostExecute(result);
			mLoading = false;
			if (result != null) {
				mLoadFailed = false;
				mAryReplies.addAll(result);
			} else {
				mLoadFailed = true;
			}
			mAdapter.notifyDataSetChanged();
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mLoading = true;
			mAdapter.notifyDataSetChanged();
		}

		@Override
		protected ArrayList<WallReplyData> doInBackground(Void... params) {
			ArrayList<WallReplyData> result = WallManager.pullReply(mId, mAryReplies.size(), 10, false, BaseDetailActivity.this);
			if(result != null && result.size() >= 10){
				mNeedAutoPaging = true;
			}else{
				mNeedAutoPaging = false;
			}
			return result;
		}

	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View clickedView, int rawPosition, long itemId) {
		// The raw position includes header views; with one header, raw position 3 is reply 2.
		// Header and status rows fall outside the range and get no menu, and the event is always
		// consumed.
		int position = rawPosition - getListView().getHeaderViewsCount();
		String uuid = MLAccount.getInstance().getUUID();
		if (position >= 0 && position < mAryReplies.size()) {
			WallReplyData rd = mAryReplies.get(position);
			mMenu1 = new MLPopupMenu(BaseDetailActivity.this);
			mMenu1.setOnItemClickListener(BaseDetailActivity.this);
			mMenu1.add(MENU_COPY_COMMENT, R.string.copy_message_body, rd);
			// Copy is always offered; delete is added only when the current user posted the item
			// or the reply, compared case-insensitively.
			if (rd != null && !uuid.equalsIgnoreCase(mData.posterUUID) && !uuid.equalsIgnoreCase(rd.posterId)) {
				mMenu1.show();
			} else {
				mMenu1.add(MENU_DELETE_COMMENT, R.string.delete_wall_reply, rd);
				mMenu1.show();
			}
		}

		return true;
	}
	
	boolean mScrollToEnd = false;
	
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Counts as at the end when the last visible row is within one of the total; e.g. first 5,
		// visible 4, total 10 gives 9 >= 9.
		if (firstVisibleItem + visibleItemCount >= totalItemCount - 1) {
			mScrollToEnd = true;
		} else {
			mScrollToEnd = false;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollStaet) {
		// A new page is requested only when the list is idle or being touched at the end, not
		// mid-fling, when no load is running and more pages may exist or the last load failed.
		if (scrollStaet != SCROLL_STATE_FLING && mScrollToEnd && !mLoading && (mNeedAutoPaging || mLoadFailed)) {
			refreshDetail();
			AsyncTaskUtils.exeNetWorkTask(new PullReplyTask());
		}
	}
	
	/**
	 * Called once after the detail loads, before refreshDetail, to fill the header from mData.
	 */
	protected abstract void bindDetail();
	
	/**
	 * Called after the detail loads, after reply sends and deletes change mData.replyCount, and
	 * before each further page request.
	 */
	protected abstract void refreshDetail();

}
