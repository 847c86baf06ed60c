package com.xiaomi.channel.ui.chatdetail;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.MucMemberBiz;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.data.MessageType;
import com.base.dialog.MyAlertDialog;
import com.xiaomi.channel.common.ui.listview.PullDownRefreshListView;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.data.BuddyPair;
import com.xiaomi.channel.data.RedPacketNotifyExtensionData;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.network.Utils;
import com.xiaomi.channel.redbag.RedPacketInfoData;
import com.xiaomi.channel.redbag.RedPacketReceivedSystemMessageData;
import com.xiaomi.channel.redbag.RedPacketUtils;
import com.xiaomi.channel.redbag.RedbagReceiveActivity;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeLargeTextActivity;
import com.xiaomi.channel.ui.chatdetail.activity.LinkHandleActivity;
import com.xiaomi.channel.webview.activity.MLWebViewActivity;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MessageListItem extends LinearLayout {

    /**
     * Posted on the default EventBus when a bubble long press fires. Subscribers get the item view
     * that was pressed.
     */
    public static class ItemLongPressEvent {

        private MessageListItem itemView;

        public MessageListItem getItemView() {
            return itemView;
        }

        public ItemLongPressEvent(MessageListItem v) {
            itemView = v;
        }
    }
    private static final String TAG = "MessageListItem";

    private static final String DATETIME_FORMAT_LONG = "M/d/yyyy HH:mm";
    private static final String DATETIME_FORMAT_SHORT = "M/d HH:mm";

    /**
     * Resolved once when the class loads, in whatever locale is active at that moment.
     */
    private static final String AT_ALL = GlobalData.app().getResources().getString(R.string.all_members);
    private static final String AT_ALL_PLACE_HOLDER = "@" + MessageListItem.AT_ALL + "<-404>";

    // The max image size for auto-download, it's equals to 20k
    public static final long AUTO_DOWNLOAD_IMG_MAX_SIZE = 1024 * 20;

    MyAlertDialog dialog;

    protected ComposeMessageAdapter mMessageListAdapter;
    protected MessageItemData mItemData;
    protected View mLeftPadding;
    protected LinearLayout mMessageContent;
    protected TextView mBodyTextView;
    protected TextView mTimeStamp;
    private TextView mLastReadTips;

    protected ImageView mMsgStatusImageView;
    protected View mResendMsgBtn;

    protected View mAntispamMsgBtn;


    protected MLDraweeView mSenderAvatar;
    protected ImageView mSenderRoleIv;
    protected TextView mSenderNameTextView;

    protected MLDraweeView mMyAvatar;

    protected View mReceivedAudioLoadingView;

    protected TextView mReceiveAudioLenDescTextView;

    protected View mSendAudioLoadingView;

    protected TextView mSendAudioTimeTextView;
    protected ViewGroup mBubbleArea;
    protected long mLastClickTime = 0L;
    protected ArrayList<String> mMatchedStrings;

    protected Utils.OnDownloadProgress mProgressUpdater;

    protected View.OnClickListener mResendClickListener;

    protected long mLastAnimeClickTime;

    public MessageListItem(Context context) {
        super(context);
    }

    public MessageListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The item takes focus itself instead of its children, so the list row keeps receiving
        // item clicks.
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mTimeStamp = (TextView) findViewById(R.id.time_stamp);
        mMessageContent = (LinearLayout) findViewById(R.id.message_content);

        mLeftPadding = findViewById(R.id.left_padding);

        mSenderAvatar = (MLDraweeView) findViewById(R.id.sender_avatar);

        mMyAvatar = (MLDraweeView) findViewById(R.id.my_avatar);

        mSenderRoleIv = (ImageView) findViewById(R.id.sender_avatar_role_iv);
        mSenderNameTextView = (TextView) findViewById(R.id.sender_name);

        mReceiveAudioLenDescTextView = (TextView) findViewById(R.id.audio_len_desc);
        mReceivedAudioLoadingView = findViewById(R.id.received_audio_loading);

        mSendAudioLoadingView = findViewById(R.id.send_audio_loading);

        mBubbleArea = (ViewGroup) findViewById(R.id.bubble_area);
        mMsgStatusImageView = (ImageView) findViewById(R.id.msg_status);
        mSendAudioTimeTextView = (TextView) findViewById(R.id.send_audio_time);

        mResendMsgBtn = findViewById(R.id.resend_btn);
        mAntispamMsgBtn = findViewById(R.id.antispam_btn);
    }

    boolean mIsDragging = false;
    boolean mPerformLongClick = false;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    Runnable mClickRunnable = new Runnable() {

        @Override
        public void run() {
            // Runs after a delayed post from the touch handler. The long press fires only if
            // neither this item nor the list has started dragging, and the bubble and list are
            // both still pressed. Otherwise the pressed state is simply cleared.
            if (getAdapter() != null && getAdapter().getFragment() != null && getAdapter().getFragment().getListView() != null) {
                PullDownRefreshListView listView = ((PullDownRefreshListView) getAdapter().getFragment().getListView());
                if (!mIsDragging && !listView.isDragging() && mBubbleArea.isPressed() && listView.isPressing()) {
                    mBubbleArea.setPressed(false);
                    // Set before the event is posted, so the following MOVE and UP events are
                    // intercepted instead of also being delivered as a click.
                    mPerformLongClick = true;
                    mBubbleArea.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                    EventBus.getDefault().post(new ItemLongPressEvent(MessageListItem.this));
                } else {
                    mBubbleArea.setPressed(false);
                }
            }
        }
    };

    // Refreshes the whole list through the adapter
    Runnable mRefreshAction = new Runnable() {

        @Override
        public void run() {
            if (getAdapter() != null) {
                getAdapter().notifyDataSetChanged();
            }
        }
    };

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mBubbleArea == null) {
            return super.onInterceptTouchEvent(ev);
        }

        Rect rcBubbleHitArea = new Rect();
        mBubbleArea.getHitRect(rcBubbleHitArea);

        int location[] = new int[2];
        ((View) mBubbleArea.getParent()).getLocationOnScreen(location);
        rcBubbleHitArea.offset(location[0], location[1]);
        // Only touches that land inside the bubble get press and long-press handling; anything
        // else falls through to the default interception. The hit rect is in parent coordinates,
        // so it is shifted by the parent's screen position to compare against raw screen
        // coordinates.
        if (!rcBubbleHitArea.contains((int) ev.getRawX(), (int) ev.getRawY()))
            return super.onInterceptTouchEvent(ev);

        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {

            mBubbleArea.setPressed(true);
            mIsDragging = false;
            mPerformLongClick = false;
            mBubbleArea.cancelLongPress();
            if (mBubbleArea.removeCallbacks(mClickRunnable)) {
                // Fires 50 ms before the system long-press timeout, so this handler wins over the
                // view's own long press. cancelLongPress above stops the built-in one.
                mBubbleArea.postDelayed(mClickRunnable, ViewConfiguration.getLongPressTimeout() - 50);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            mBubbleArea.setPressed(false);
            mIsDragging = false;
            // After a long press has fired, the UP is consumed so the child does not also register
            // a click. The pending runnable is left alone because it has already run.
            if (mPerformLongClick) {
                return true;
            } else {
                // A release before the delay elapses means a plain tap, so the pending long-press
                // check is dropped.
                mBubbleArea.removeCallbacks(mClickRunnable);
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            if (getAdapter() == null || getAdapter().getFragment() == null || getAdapter().getFragment().getListView() == null)
                return super.onInterceptTouchEvent(ev);
            PullDownRefreshListView listView = ((PullDownRefreshListView) getAdapter().getFragment().getListView());
            // Once the list reports a drag, the flag stays set until the next DOWN, UP or other
            // action. This blocks the long-press runnable for the rest of the gesture.
            if (listView.isDragging())
                mIsDragging = true;
            if (mPerformLongClick)
                return true;
        } else {
            // Any other action, such as CANCEL, clears the press state the same way UP does, but
            // does not consume the event.
            mBubbleArea.setPressed(false);
            mIsDragging = false;
        }
        return super.onInterceptTouchEvent(ev);
    }


    /**
     * Dispatches on message type. Type-specific branches are tested first. Anything left is
     * treated as text. A second tap within 1200 ms of the last one opens the text full screen. A
     * single tap offers the matched links, if there are any. For example, taps at t=0 and t=900 ms
     * open the large-text view. Taps at 0 and 1500 ms are handled as two single taps.
     */
    public void onItemClick() {
        if (57 == getItemData().getMsgType()) {
            onClickRedPacketReceiveSystemMsg();
        } else if (56 == getItemData().getMsgType()) {
            onClickRedPacketNotify();
        } else if (55 == getItemData().getMsgType()) {
            onClickRedPacket();
        } else if (MessageType.isImage(getItemData().getMsgType())) {
            onClickImageItem();
        } else if (MessageType.isVideo(getItemData().getMsgType())) {
            onClickVideoItem();
        } else if (MessageType.isAudio(getItemData().getMsgType())) {
            onClickAudioItem();
        } else if (6 == getItemData().getMsgType()) {
            onClickLocationItem();
        } else if (33 == getItemData().getMsgType()) {
            onClickSmileyItem();
        } else if (34 == getItemData().getMsgType()) {
            onClickUserCardItem();
        } else if (46 == getItemData().getMsgType()) {
            onClickSubscribeCardItem();
        } else if (35 == getItemData().getMsgType()) {
            onClickMucCardItem();
        } else if (36 == getItemData().getMsgType()) {
            onClickContactCardItem();
        } else if (44 == getItemData().getMsgType() || 45 == getItemData().getMsgType()) {
            onClickSubscribeItem();
        } else if (21 == getItemData().getMsgType()) {
            onClickVoipItem();
        } else if (MessageType.isOfflineFile(getItemData().getMsgType())) {
            onClickOfflineFile();
        } else if (15 == getItemData().getMsgType()) {
            forwardSystemMsg();
        } else if ((System.currentTimeMillis() - mLastClickTime) < 1200) {
            if (getAdapter() != null && getAdapter().getActivity() != null) {
                Intent i = new Intent();
                i.setClass(getAdapter().getActivity(),
                        ComposeLargeTextActivity.class);
                // Type 37 shows its ext field instead of the body.
                i.putExtra("extra_text_to_show",
                        getItemData().getMsgType() == 37
                                ? getItemData().getExt() : getItemData().getBody());
                getAdapter().getActivity().startActivity(i);

                // Resetting to 0 means a third quick tap starts a new pair instead of reopening
                // the view.
                mLastClickTime = 0L;
            }
        } else {
            if (mMatchedStrings != null && !mMatchedStrings.isEmpty()) {
                Intent intent = new Intent(getContext(), LinkHandleActivity.class);
                intent.putExtra("extra_set_title_string", getContext().getString(R.string.number_opt_please_chose_link));
                intent.putStringArrayListExtra("matched_strings", mMatchedStrings);
                getContext().startActivity(intent);
            }
            // The time is recorded even when no links matched, so the next tap can count as a
            // double tap.
            mLastClickTime = System.currentTimeMillis();
        }
    }

    private boolean mIsRedpaketLoading = false;

    /**
     * Three guards run in order: a fast repeat click is ignored, a toast is shown when there is no
     * network, and a fetch already in flight blocks another one. mIsRedpaketLoading is cleared
     * only at the end of onPostExecute.
     */
    protected void onClickRedPacketReceiveSystemMsg() {
        if (CommonUtils.isFastDoubleClick())
            return;
        if (!Network.hasNetwork(GlobalData.app())) {
            Toast.makeText(GlobalData.app(), R.string.network_error_notify, Toast.LENGTH_SHORT).show();
            return;
        }
        if (mIsRedpaketLoading)
            return;
        mIsRedpaketLoading = true;
        // The body is parsed here, before the task starts, so it can be compared later with the
        // body bound at completion time.
        final RedPacketReceivedSystemMessageData data = new RedPacketReceivedSystemMessageData(getItemData().getBody());
        AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, RedPacketInfoData>() {

            String displayName = "";
            String url = "";
            long uuid = 0L;

            @Override
            protected RedPacketInfoData doInBackground(Object... params) {
                RedPacketInfoData redbag = RedPacketUtils.getRedPacketInfo(data.getRedPacketId());
                if (redbag == null) {
                    return null;
                }
                uuid = redbag.senderId;
                Buddy buddy = UserBuddyCache.getInstance().getBuddy(uuid);
                // On a cache miss, the sender is looked up by uuid through MucMemberBiz. If that
                // also finds nothing, the uuid itself becomes the display name and the avatar url
                // stays empty.
                if (buddy == null) {
                    List<String> id = new ArrayList<String>();
                    id.add(uuid + "");
                    buddy = (Buddy) MucMemberBiz.getBuddyByUuid(id).get(uuid);
                }
                if (buddy == null) {
                    displayName = uuid + "";
                } else {
                    displayName = buddy.getDisplayName();
                    url = buddy.getAvatarUrl();
                }
                return redbag;
            }

            protected void onPreExecute() {
                super.onPreExecute();
            }

            protected void onPostExecute(RedPacketInfoData redPacketInfoData) {
                super.onPostExecute(redPacketInfoData);
                // This early return leaves mIsRedpaketLoading set. Further clicks on this item are
                // then ignored until the flag is cleared.
                if (getAdapter() == null || getAdapter().getActivity() == null)
                    return;
                // The view may have been recycled for another message while the request ran. The
                // activity opens only if the item is still type 57 and its packet and opener ids
                // match the ones clicked.
                if (getItemData().getMsgType() == 57) {
                    RedPacketReceivedSystemMessageData data1 = new RedPacketReceivedSystemMessageData(getItemData().getBody());
                    if (data.getRedPacketId() == data1.getRedPacketId()
                            && data.getOpenerId() == data1.getOpenerId()
                            && redPacketInfoData != null) {
                        Intent intent = new Intent(getAdapter().getActivity(), RedbagReceiveActivity.class);
                        // Only this path passes the chat target. The notify path below starts the
                        // same activity without extra_target.
                        intent.putExtra("extra_target", new BuddyPair(getAdapter().getTargetBuddy().getBuddyType(), getAdapter().getTargetBuddy().getUuid()));
                        intent.putExtra("extra_sender_display_name", displayName);
                        intent.putExtra("extra_sender_avatar_url", url);
                        intent.putExtra("extra_redbag", redPacketInfoData);
                        getAdapter().getActivity().startActivity(intent);
                    }
                }
                mIsRedpaketLoading = false;
            }
        });


    }

    /**
     * Location type 2 fetches the packet and opens the receive screen. Type 1 opens the url in a
     * web view. Other values do nothing. This path has no in-flight guard, so repeated taps can
     * start several fetches.
     */
    protected void onClickRedPacketNotify() {

        // The cast assumes that type-56 items always carry RedPacketNotifyExtensionData.
        final RedPacketNotifyExtensionData data = (RedPacketNotifyExtensionData) getItemData().getExtensionData();
        if (data.getLocationType() == 2) {
            AsyncTaskUtils.exeNetWorkTask(new AsyncTask<Object, Object, RedPacketInfoData>() {

                String displayName = "";
                String url = "";
                long uuid = 0L;

                @Override
                protected RedPacketInfoData doInBackground(Object... params) {
                    RedPacketInfoData redbag = RedPacketUtils.getRedPacketInfo(data.getRedPacketId());
                    if (redbag == null) {
                        return null;
                    }
                    uuid = redbag.senderId;
                    Buddy buddy = UserBuddyCache.getInstance().getBuddy(uuid);
                    if (buddy == null) {
                        List<String> id = new ArrayList<String>();
                        id.add(uuid + "");
                        buddy = (Buddy) MucMemberBiz.getBuddyByUuid(id).get(uuid);
                    }
                    if (buddy == null) {
                        displayName = uuid + "";
                    } else {
                        displayName = buddy.getDisplayName();
                        url = buddy.getAvatarUrl();
                    }
                    return redbag;
                }

                protected void onPreExecute() {
                    super.onPreExecute();
                }

                protected void onPostExecute(RedPacketInfoData redPacketInfoData) {
                    super.onPostExecute(redPacketInfoData);
                    // If the adapter or its activity is gone when the fetch finishes, the result
                    // is dropped.
                    if (getAdapter() == null || getAdapter().getActivity() == null)
                        return;
                    if (redPacketInfoData != null) {
                        Intent intent = new Intent(getAdapter().getActivity(), RedbagReceiveActivity.class);
                        intent.putExtra("extra_sender_display_name", displayName);
                        intent.putExtra("extra_sender_avatar_url", url);
                        intent.putExtra("extra_redbag", redPacketInfoData);
                        getAdapter().getActivity().startActivity(intent);
                    }
                }
            });
        } else if (data.getLocationType() == 1) {
            // An empty or null url is ignored, so no window is opened.
            if (!TextUtils.isEmpty(data.getUrl())) {
                MLWebViewActivity.openNewWindowUrl(GlobalData.app(), data.getUrl());
            }
        }
    }
}
