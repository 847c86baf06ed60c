/*
 * Shows the messages from one search hit in a list. The activity reads a serializable message list
 * and the keyword from its intent, resolves the sender from the first message, and puts a sender
 * header with a highlighted summary above the rows. initData must run before initViews, because
 * initViews uses the views, the image worker and the extras that initData sets. Each row trims its
 * message so the keyword stays near the start of one line and highlights it. Tapping a row opens
 * either the direct chat or the group chat, located at that message.
 */
package com.xiaomi.channel.messagesearch;

import android.content.Intent;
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
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.base.utils.display.DisplayUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.ui.FriendListSystemItemView;
import com.xiaomi.channel.ui.XMTitleBar2;
import com.xiaomi.channel.util.MLAvatarUtils;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.TextSizeUtils;

import java.util.List;

public class MessagesRecordActivity extends BaseActivity {
    /**
     * Width budget for one line, counting a CJK character as 2 and any other character as 1.
     * getView uses it, and half of it, to decide how much text before the keyword to keep.
     */
    private final int COUNT_LINE_CHAR = 38;// for单行显示多少字符 (英文和数字算一个半角 汉字算两个)
    public static final String KEY_LIST = "message_list";
    public static final String KEY_KEY_WORD = "key_word";
	private List<MessageInfo> mMessageList;//消息列表
	private ListView mListView;
	private MessageRecordAdapter mAdapter;
	private ImageWorker mImageWorker; //处理图片
	private XMTitleBar2 mTitleBar;
	private String mKeyWord; //搜索的关键字
	private FriendListSystemItemView mSenderView; //发送人的容器View
	private BuddyEntry mSenderEntry; //发送人信息
	private final int HEADER_TOP_PADDING = DisplayUtils.dip2px(16.67f); //ListView 大标题Padding Top
	private final int LIST_PADDING = DisplayUtils.dip2px(13.333f); //ListView Padding

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_record_activity);
		initData();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mImageWorker.stop();
	}
	
	private void initData(){
		mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		mListView = (ListView) findViewById(R.id.listview);
		mSenderView = new FriendListSystemItemView(this, null);
		mSenderView.setPadding(0, 0, 0, 0);
		mImageWorker = new ImageWorker(this);
		mImageWorker.setImageCache(ImageCacheManager.get(this, "common_image_cache_2"));
		
		Intent intent  = getIntent();
		// The list must be non-null and non-empty, because initViews reads element 0 and the
		// adapter takes its row count from this list.
		mMessageList = (List<MessageInfo>) intent.getSerializableExtra(KEY_LIST);
		mKeyWord = intent.getStringExtra(KEY_KEY_WORD);
	}
	
	private void initViews(){
		mTitleBar.setBackBtnOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MessagesRecordActivity.this.finish();
			}
		});
		
		mTitleBar.setTitle(R.string.buddy_message_search_message_title);
		// The header's sender comes from the first message only. Group-sent messages resolve by
		// account from multiSenderId, and others resolve by senderId. A null entry leaves the
		// header without avatar and title, and row taps on direct messages then do nothing.
		MessageInfo temp = mMessageList.get(0);
		
		if(temp.isMultiSend()){
    		mSenderEntry = BuddyCache.getBuddyEntryFromAccount(temp.multiSenderId, this);
    	}else{
    		mSenderEntry = BuddyCache.getBuddyEntryFromId(temp.senderId, this);
    	}
		
		if(mSenderEntry != null){
			MLAvatarUtils.setAvatarView(mSenderEntry, mSenderView.getAvatar(), mImageWorker);
			mSenderView.setTitleText(mSenderEntry.getLocalDisplayName());
			mSenderView.getTouchableItem().setTag(mSenderEntry);
			mSenderView.getTouchableItem().setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BuddyEntry data = (BuddyEntry) v.getTag();
				}
			});
		}
		
		// The summary reads as the count, then the header text, the highlighted keyword and the
		// tail text. For example, with 3 messages the text starts with "3" followed by the header
		// string.
		SpannableStringBuilder s = new SpannableStringBuilder(mMessageList.size() + mContext.getString(R.string.buddy_message_search_mutil_message_header));
		s.append(CommonUtils.highlightKeyWord(mKeyWord, mKeyWord, R.color.color_orange)).append(mContext.getString(R.string.buddy_message_search_mutil_message_tail));
		mSenderView.setSubtitleDownText(s);
		mSenderView.setSubtitleDownVisibility(View.VISIBLE);
		mSenderView.setPadding(0, 0, 0, 0);
		// The header is added before setAdapter, which older ListView versions require.
		mListView.addHeaderView(mSenderView);
		
		mAdapter = new MessageRecordAdapter();
		mListView.setAdapter(mAdapter);

	}
	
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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
		    ListItemHolder holder = null;
		    // The holder is kept under its own tag id so that the row's other tag, which carries
		    // the bound message, can live on the same view.
		    if (convertView == null) {
		        convertView = LayoutInflater.from(MessagesRecordActivity.this).inflate(R.layout.message_record_list_item, null);
		        holder = new ListItemHolder();
		        holder.layout = convertView;
		        holder.messageTv = (TextView) convertView.findViewById(R.id.message);
		        holder.timeTv = (TextView) convertView.findViewById(R.id.time);
		        convertView.setTag(R.id.tag_mra_holder, holder);
		    }else{
		        holder = (ListItemHolder) convertView.getTag(R.id.tag_mra_holder);
		    }
		    
		    // Applied on each bind so recycled rows also pick up the current text size setting.
		    holder.messageTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TextSizeUtils.getFirstTextSize(mContext));
		    
		    MessageInfo data = (MessageInfo) getItem(position);
		    if(data != null){
	            if(!TextUtils.isEmpty(data.body)){
	                String body = data.body;
	                // Case-insensitive position of the keyword. It is -1 when the keyword is
	                // absent, which skips both width loops and shows the full body.
	                int point = body.toLowerCase().indexOf(mKeyWord.toLowerCase());
	                
	                int start = point;
	                int typrChar = 0;
	                // Walks backward from the keyword's first character, summing widths until more
	                // than 38 units are counted. If start is still above 0 afterwards, the text
	                // before the keyword is too wide. Trace on Latin text with the keyword at
	                // index 50: 39 steps give width 39 and start 11, so trimming follows. With the
	                // keyword at index 38 or 39, start ends at -1 or 0 and nothing is cut.
	                while(start >= 0 && typrChar <= COUNT_LINE_CHAR){
	                   Character cha = body.charAt(start);
                       typrChar += CommonUtils.isChineseJapaneseKorea(cha) ? 2 : 1;
	                   start -- ;
	                }
	                
	                if(start > 0){
	                    int left = COUNT_LINE_CHAR / 2;
	                    start = point;
	                    // This second pass keeps about half a line (19 units) before the keyword.
	                    // In the index-50 example it takes 20 steps and start becomes 30, so
	                    // substring(30) keeps the 20 characters at indexes 30 to 49 ahead of the
	                    // keyword.
	                    while(start >= 0 && left >= 0){
	                       Character cha = body.charAt(start);
	                       left -= CommonUtils.isChineseJapaneseKorea(cha) ? 2 : 1;
	                       start -- ;
	                    }
	                    // 关键字前的内容过长时截掉开头
	                    if(start > 0){
	                        body = body.substring(start);
	                    }
	                }
	                
	                SpannableStringBuilder msgContent = new SpannableStringBuilder();
	                // start is above 0 here exactly when the body was cut, because the shorter
	                // second pass stops at or after the first pass's position. The ellipsis
	                // therefore marks trimmed text.
	                if(start > 0){
	                    msgContent.append(new SpannableStringBuilder("..."));
	                }
	                
	                // The keyword is searched again in the possibly trimmed body and copied from
	                // the body itself, so its case matches what highlightKeyWord looks for. For
	                // example, keyword "abc" in "ABC def" becomes "ABC".
	                point = body.toLowerCase().indexOf(mKeyWord.toLowerCase());
	                String keyWord = mKeyWord;
	                if(point >= 0){
	                   keyWord = body.substring(point, mKeyWord.length() + point);
	                }
	                
	                msgContent.append(CommonUtils.highlightKeyWord(body, keyWord, R.color.color_orange));
	                holder.messageTv.setText(msgContent);
	                holder.timeTv.setText(XMDateUtils.formatTimeString(MessagesRecordActivity.this, data.sentTime));
	                // The message is stored on the row view so the click handler reads the row's
	                // current data, not the data bound when the listener was first set.
	                holder.layout.setTag(R.id.tag_mra_message, data);
	                holder.layout.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
						    MessageInfo data = (MessageInfo) v.getTag(R.id.tag_mra_message);
						    if(data == null){
						        return;
						    }
						    // Direct messages open the compose screen for the header sender, with
						    // the keyword and the message to locate. Group messages jump to the
						    // group by multiSenderId, and Long.decode parses seq as decimal, as
						    // hex with 0x, or as octal with a leading 0.
						    if(!data.isMultiSend()){
                                if(mSenderEntry == null){
                                    return;
                                }
                                Intent intent = new Intent(MessagesRecordActivity.this, ComposeMessageActivity.class);
                                intent.putExtra("account_name", mSenderEntry.accountName);
                                intent.putExtra("extra_search_key", mKeyWord);
                                intent.putExtra("extra_messagedata_located", data);
                                startActivity(intent);
						    }else{
						        MucUtils.jumpFromNotification(data.multiSenderId, MessagesRecordActivity.this, false, Long.decode(data.seq), "", mKeyWord);
						    }
						}
					});
		        } else {
		            holder.messageTv.setText("");
		            holder.timeTv.setText(XMDateUtils.formatTimeString(MessagesRecordActivity.this, data.sentTime));
		            // Clearing the tag makes a listener left over on a recycled row return early
		            // on click, since rows with an empty body set no new listener.
		            holder.layout.setTag(R.id.tag_mra_message, null);
		        }
		    }
			return convertView;
		}

		private class ListItemHolder{
		    public View layout;
			public TextView messageTv;
			public TextView timeTv;
		}
	}
}
