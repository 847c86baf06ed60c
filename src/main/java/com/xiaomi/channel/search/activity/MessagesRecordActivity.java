/*
 * Shows the messages with one buddy that contain a keyword, given the keyword, the buddy's uuid
 * and its type as intent extras. onCreate reads the extras and starts a background task that loads
 * matching messages via ChatMessageBiz and the buddy from a cache chosen by type; if no buddy is
 * found the activity finishes. setData fills a header view with the buddy's avatar, name and a
 * match-count line, then attaches MessageRecordAdapter, which trims each message around the first
 * keyword match and highlights it. Tapping a row passes that message's sent time to the chat
 * screen.
 */
package com.xiaomi.channel.search.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.ChatMessageBiz;
import com.xiaomi.channel.cache.MucInfoCache;
import com.xiaomi.channel.cache.SubscriptionBuddyCache;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.pojo.ChatMessage;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.chatdetail.activity.ComposeMessageActivity;
import com.xiaomi.channel.ui.view.FriendListSystemItemView;
import com.xiaomi.channel.ui.view.XMTitleBar2;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.List;

public class MessagesRecordActivity extends BaseActivity{

    /**
     * Width budget for text shown before the keyword; getView counts CJK characters as 2 and all
     * others as 1.
     */
    private final int COUNT_LINE_CHAR = 38;
    private final int HEADER_TOP_PADDING = DisplayUtils.dip2px(16.67F);
    private final int LIST_PADDING = DisplayUtils.dip2px(13.333F);

    public static final String KEY_KEY_WORD = "key_word";
    public static final String KEY_BUDDY_UUID = "buddy_uuid";
    public static final String KEY_BUDDY_TYPE = "buddy_type";

    private ListView mListView;
    private MessageRecordAdapter mAdapter;
    private List<ChatMessage> mMessageList;

    private FriendListSystemItemView mSenderView;

    // 中间转到聊天界面参数
    private int buddyType;
    private String uuid;
    private String mKeyWord;

    private Buddy mSenderBuddy;

    private XMTitleBar2 mTitleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_record_activity);
        initViews();
        Intent intent = getIntent();
        mKeyWord = intent.getStringExtra(KEY_KEY_WORD);
        uuid = intent.getStringExtra(KEY_BUDDY_UUID);
        // Defaults to -1 when the extra is absent, which fails the buddyType >= 0 check in the
        // load task and so leaves the buddy null.
        buddyType = intent.getIntExtra(KEY_BUDDY_TYPE, -1);

        class LoadTask extends AsyncTask<Void, Void, List<ChatMessage>>{

            @Override
            protected List<ChatMessage> doInBackground(Void... params) {
                // doInBackground runs off the main thread; Long.parseLong needs uuid to hold a
                // decimal long.
                List<ChatMessage> result = ChatMessageBiz.getMessagesByTargetAndKeyWord
                        (Long.parseLong(uuid), buddyType, mKeyWord);
                if(!TextUtils.isEmpty(mKeyWord)&&!TextUtils.isEmpty(uuid)&&buddyType >= 0){
                    // Types 0, 1 and 2 read UserBuddyCache, MucInfoCache and
                    // SubscriptionBuddyCache respectively; any other type leaves mSenderBuddy
                    // null.
                    switch (buddyType){
                        case 0:
                            mSenderBuddy = UserBuddyCache.getInstance().getBuddy(Long.parseLong(uuid));
                            break;
                        case 1:
                            mSenderBuddy = MucInfoCache.getInstance().getBuddy(Long.parseLong(uuid));
                            break;
                        case 2:
                            mSenderBuddy = SubscriptionBuddyCache.getInstance().getBuddy(Long.parseLong(uuid));
                            break;
                    }
                }
                // Without a buddy the header cannot be built, so the result is dropped and
                // onPostExecute finishes the activity.
                if(mSenderBuddy == null)
                    result = null;
                return result;
            }

            @Override
            protected void onPostExecute(List<ChatMessage> result) {
                // Skips the UI work once the activity is finishing.
                if(!mContext.isFinishing()){
                    if(result != null) {
                        mMessageList = result;
                        setData(result);
                    } else {
                        finish();
                    }
                }
            }
        }
        AsyncTaskUtils.exeIOTask(new LoadTask());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitleBar.setTitle(R.string.buddy_message_search_message_title);

        mListView = (ListView) findViewById(R.id.listview);

        // The header view is built in code rather than from the layout and is attached to the list
        // in setData.
        mSenderView = new FriendListSystemItemView(this, null);
        mSenderView.setPadding(0, 0, 0, 0);
    }

    private void setData(List<ChatMessage> result) {
        // On the path from onPostExecute this always holds, since a null buddy makes the load
        // result null.
        if(mSenderBuddy != null) {
            MLAvatarUtils.setAvatarView(mSenderBuddy, mSenderView.getAvatar());
            mSenderView.setTitleText(mSenderBuddy.getDisplayName());
            mSenderView.getTouchableItem().setTag(mSenderBuddy);
            mSenderView.getTouchableItem()
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Buddy buddy = (Buddy) v.getTag();
                        }
                    });
        }
        if(result != null) {
            mMessageList = result;
            // The subtitle is the count, the header string, the highlighted keyword and the tail
            // string; e.g. 3 matches for "hi" give "3", the header, green "hi", then the tail.
            SpannableStringBuilder ssb = new SpannableStringBuilder(
                    mMessageList.size()
                            + mContext.getString(R.string.buddy_message_search_mutil_message_header));
            ssb.append(CommonUtils.highlightKeyWord(mKeyWord, mKeyWord, R.color.color_common_green))
                    .append(mContext.getString(R.string.buddy_message_search_mutil_message_tail));
            mSenderView.setSubtitleDownText(ssb);
            mSenderView.setSubtitleDownVisibility(View.VISIBLE);
            mSenderView.setPadding(0, 0, 0, 0);
            // The header is added before setAdapter, which older Android versions require.
            mListView.addHeaderView(mSenderView);
            mAdapter = new MessageRecordAdapter();
            mListView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reads mMessageList directly; it is only created after setData assigns a non-null list, so
     * getCount never sees null.
     */
    private class MessageRecordAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return mMessageList.size();
        }

        @Override
        public Object getItem(int position) {
            return mMessageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; nothing here reads item ids.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListItemHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(MessagesRecordActivity.this).inflate(
                        R.layout.message_record_list_item, null);
                holder = new ListItemHolder();
                holder.layout = convertView;
                holder.messageTv = (TextView) convertView.findViewById(R.id.message);
                holder.timeTv = (TextView) convertView.findViewById(R.id.time);
                // Keyed tags let the same view hold both this holder and the bound message under
                // tag_mra_message.
                convertView.setTag(R.id.tag_mra_holder, holder);
            } else {
                holder = (ListItemHolder) convertView.getTag(R.id.tag_mra_holder);
            }

            // Reapplied on every bind, so recycled rows pick up the current size from
            // TextSizeUtils.
            holder.messageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(mContext));

            ChatMessage message = ((ChatMessage) getItem(position));
            String text = message.getContent();
            if (message != null && !TextUtils.isEmpty(text)) {
                int index,i,count;
                // Scans backward from the match, summing widths until the total passes 38 or the
                // start is reached; e.g. ASCII text with the match at index 50 reads indexes 50 to
                // 12 and stops with i at 11, so the text before the match is too long to show
                // whole.
                i = index = text.toLowerCase().indexOf(mKeyWord.toLowerCase());
                count = 0;
                while (i >= 0 && count <= COUNT_LINE_CHAR) {
                    char ch = text.charAt(i--);
                    if (CommonUtils.isChineseJapaneseKorea(ch)) {
                        count += 2;
                    } else {
                        count += 1;
                    }
                }
                // With the same example the shorter scan reads indexes 50 to 31 and stops with i
                // at 30, so the text is cut to start at index 30, keeping 20 characters before the
                // match.
                if (i > 0) {
                    i = index;
                    count = 0;
                    while (i >= 0 && count <= COUNT_LINE_CHAR / 2) {
                        char ch = text.charAt(i--);
                        if (CommonUtils.isChineseJapaneseKorea(ch)) {
                            count += 2;
                        } else {
                            count += 1;
                        }
                    }
                    if (i > 0) {
                        text = text.substring(i);
                    }
                }
                SpannableStringBuilder ssb = new SpannableStringBuilder();
                // i stays above 0 here only when the text was cut, so the ellipsis marks the
                // dropped prefix; a missing match leaves i at -1 and the text whole.
                if (i > 0) {
                    ssb.append(new SpannableStringBuilder("..."));
                }
                // The match is searched again in the possibly cut text, and the slice keeps the
                // message's own case; e.g. keyword "hello" in "Say Hello" highlights "Hello".
                index = text.toLowerCase().indexOf(mKeyWord.toLowerCase());
                String keyWord;
                if (index >= 0) {
                    keyWord = text.substring(index, index + mKeyWord.length());
                } else {
                    keyWord = mKeyWord;
                }
                ssb.append(CommonUtils.highlightKeyWord(text, keyWord, R.color.color_common_green));

                holder.messageTv.setText(ssb);
                holder.timeTv.setText(XMDateUtils.formatTimeString(MessagesRecordActivity.this,
                        message.getSentTime()));
                holder.layout.setTag(R.id.tag_mra_message, message);
                // The row passes this case-preserved slice, not the activity's mKeyWord, to the
                // chat screen.
                final String mKeyWord = keyWord;
                holder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ChatMessage message = (ChatMessage) v
                                .getTag(R.id.tag_mra_message);
                        if (message != null) {
                            // Passes the buddy's uuid and type, the keyword slice and the
                            // message's sent time to ComposeMessageActivity.start.
                            ComposeMessageActivity.start(MessagesRecordActivity.this,
                                    Long.parseLong(uuid), buddyType, mKeyWord,
                                    message.getSentTime());
                        }
                    }
                });
            }
            return convertView;
        }

        private class ListItemHolder {
            public View layout;
            public TextView messageTv;
            public TextView timeTv;

        }

    }
}
