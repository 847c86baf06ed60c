/*
 * Backs a searchable buddy list by turning entries held in a BuddySearchCursor into
 * FriendListSystemItemView rows. refreshData queues a task that builds and requeries a new cursor,
 * then swaps it in. The search methods run on the caller's thread instead: they build a cursor
 * over the contact list and search index the current cursor already holds, filter it by the
 * keyword and swap it in. getView highlights the keyword in each title and picks the click action
 * and subtitle from the entry type and the mOpenNamecard flag.
 */
package com.xiaomi.channel.buddysearch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SectionIndexer;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.MiliaoCustomerService;
import com.xiaomi.channel.commonutils.misc.SerializedAsyncTaskProcessor;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.namecard.UserProfileFactory;
import com.xiaomi.channel.sixin.NewSixinComposeActivity;
import com.xiaomi.channel.sixin.SixinConversationActivity;
import com.xiaomi.channel.ui.ArchivedConversationListActivity;
import com.xiaomi.channel.ui.ComposeMessageActivity;
import com.xiaomi.channel.ui.FriendListSystemItemView;
import com.xiaomi.channel.ui.muc.MucComposeMessageActivity;
import com.xiaomi.channel.ui.muc.MucSettingActivity;
import com.xiaomi.channel.util.BuddySearchUtils;
import com.xiaomi.channel.util.Constants;
import com.xiaomi.channel.util.MLAvatarUtils;

public class BuddySearchAdapter extends BaseAdapter implements SectionIndexer {
  /**
   * Replaced whole by each refresh or search rather than edited, except for clear() in
   * clearSearchResults; the next search reuses this cursor's loaded contacts and index.
   */
  protected BuddySearchCursor mBuddyListCursor = null;
  protected SerializedAsyncTaskProcessor mAsyncProcessor = null;
  protected Activity mContext = null;
  /**
   * Read both for title highlighting in getView and by refresh tasks at run time; each search
   * method sets it before filtering.
   */
  protected String mSearchKeyword = "";
  protected BuddySearchConfig mConfig = null;
  protected ImageWorker mImageWorker = null;
  /**
   * When true, most row clicks open a profile or group settings screen instead of a conversation.
   */
  protected boolean mOpenNamecard = false;

  public BuddySearchAdapter(Activity context, ImageWorker imageWorker, BuddySearchConfig config, boolean openNamecard) {
    mConfig = config;
    mImageWorker = imageWorker;
    mContext = context;
    mBuddyListCursor = new BuddySearchCursor(mContext, config.mVisibleTypes);
    mAsyncProcessor = new SerializedAsyncTaskProcessor();
    
    mOpenNamecard = openNamecard;
  }
  
  public BuddySearchAdapter(Activity context, ImageWorker imageWorker, BuddySearchConfig config) {
    this(context, imageWorker, config, false);
  }
  
  public void refreshData() {
    SerializedAsyncTaskProcessor.SerializedAsyncTask refreshTask = new SerializedAsyncTaskProcessor.SerializedAsyncTask() {
      // Built when the task object is created, but the keyword is applied only in process(), so a
      // keyword set after queueing still takes effect.
      BuddySearchCursor buddyListCursor = new BuddySearchCursor(mContext, mConfig.mVisibleTypes);
      
      @Override
      public void process() {
        buddyListCursor.setSearchKey(mSearchKeyword);
        buddyListCursor.requery();
      }

      @Override
      public void postProcess() {
        // The old cursor stays on screen until the requeried one is ready, so the list does not go
        // blank while loading.
        mBuddyListCursor = buddyListCursor;
        notifyDataSetChanged();
      }
    };
    
    mAsyncProcessor.addNewTask(refreshTask);
  }
  
  /**
   * Shuts down the task processor; destroy() and release() both delegate here.
   */
  public void destory() {
    mAsyncProcessor.destroy();
  }
  
  /**
   * Keeps the shown results only when the new key extends the cursor's key: with cursor key "li",
   * "lin" keeps them, while "l", "xy" or an empty key clears them.
   */
  public void clearSearchResults(String searchWorkKey) {
    String searchKey = mBuddyListCursor.getSearchKey();
    if (TextUtils.isEmpty(searchWorkKey)
        || TextUtils.isEmpty(searchKey)
        || !searchWorkKey.startsWith(searchKey)) {
      mBuddyListCursor.clear();
    }
  }
  
  /**
   * Searches synchronously, then applies the result only if the input box still holds the same
   * text. mSearchKeyword is updated even when the result is dropped.
   */
  public void doBlackListSearch(final String searchWorkKey, final EditText mSearchView) {
    // Create a new cursor immediately
    final BuddySearchCursor buddyListCursor = new BuddySearchCursor(mContext, mConfig.mVisibleTypes,
        mBuddyListCursor.getAllContactsList(), mBuddyListCursor.getSearchIndex());

    // Do search in the buddyListCursor
    mSearchKeyword = searchWorkKey;
    buddyListCursor.setSearchKey(mSearchKeyword);
    buddyListCursor.requeryForSearch();

    // If user typed other key words during searching, just drop the result
    if (TextUtils.equals(searchWorkKey, mSearchView.getText().toString())) {
      mBuddyListCursor = buddyListCursor;
      notifyDataSetChanged();
    }
  }
  
  /**
   * 通过输入框中的查询词open muc
   */
  public void doSearch(final String searchWorkKey, final EditText mSearchView) {
    // Create a new cursor immediately
    final BuddySearchCursor buddyListCursor = new BuddySearchCursor(mContext, mConfig.mVisibleTypes,
        mBuddyListCursor.getAllContactsList(), mBuddyListCursor.getSearchIndex());
    
    //filter for open muc search
    buddyListCursor.setVisibleFilter(new BuddySearchUtils.BuddySearchFilter() {
      // Only group entries that are not private pass, so this search shows open groups alone.
      @Override
      public boolean isLegal(BuddyEntry be) {
        return be.isMuc() && (!be.isPrivateGroup());
      }
    });
    
    // Do search in the buddyListCursor
    mSearchKeyword = searchWorkKey;
    buddyListCursor.setSearchKey(mSearchKeyword);
    buddyListCursor.requeryForSearch();

    // If user typed other key words during searching, just drop the result
    if (TextUtils.equals(searchWorkKey, mSearchView.getText().toString())) {
      mBuddyListCursor = buddyListCursor;
      notifyDataSetChanged();
    }
  }

  /**
   * Searches the loaded contacts for the key on the caller's thread and shows the result, as
   * doBlackListSearch does without the input box check; a null key clears the keyword.
   */
  public void setSearchText(String searchWorkKey) {
    final BuddySearchCursor buddyListCursor = new BuddySearchCursor(mContext, mConfig.mVisibleTypes,
        mBuddyListCursor.getAllContactsList(), mBuddyListCursor.getSearchIndex());
    mSearchKeyword = searchWorkKey == null ? "" : searchWorkKey;
    buddyListCursor.setSearchKey(mSearchKeyword);
    buddyListCursor.requeryForSearch();
    mBuddyListCursor = buddyListCursor;
    notifyDataSetChanged();
  }

  /**
   * setFilter, filter and setSearchKeyword are plain aliases of setSearchText.
   */
  public void setFilter(String searchWorkKey) {
    setSearchText(searchWorkKey);
  }

  public void filter(String searchWorkKey) {
    setSearchText(searchWorkKey);
  }

  public void setSearchKeyword(String searchWorkKey) {
    setSearchText(searchWorkKey);
  }

  public void refresh() {
    refreshData();
  }

  /** Drops the keyword and reloads the buddies, so the next search reads the current list. */
  public void reset() {
    mSearchKeyword = "";
    refreshData();
  }

  public void resetResults() {
    reset();
  }

  public void destroy() {
    destory();
  }

  public void release() {
    destory();
  }

  @Override
  public boolean hasStableIds() {
    return false;
  }

  /**
   * The constructor always sets a cursor, so the null branch only matters once a subclass clears
   * the field.
   */
  @Override
  public int getCount() {
    if (mBuddyListCursor != null) {
      return mBuddyListCursor.getCount();
    } else {
      return 0;
    }
  }

  @Override
  public Object getItem(int position) {
    if (mBuddyListCursor != null) {
      return mBuddyListCursor.getBuddyEntry(position);
    } else {
      return null;
    }
  }

  /**
   * Every row reports id 0, which matches hasStableIds returning false.
   */
  @Override
  public long getItemId(int position) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    // Rows are recycled, so every branch below sets the title, avatar, click listener and subtitle
    // visibility again; otherwise a reused row would keep the previous entry's state. A null entry
    // leaves the row as it was.
    if (convertView == null) {
      convertView = new FriendListSystemItemView(mContext, null);
    }
    final BuddyEntry be = (BuddyEntry) getItem(position);
    if (be != null) {
      // The local part of the account name serves as the conversation target for one group of
      // types and is matched against fixed ids for type 114.
      final String uuid = JIDUtils.getSmtpLocalPart(be.accountName);
      FriendListSystemItemView itemView = ((FriendListSystemItemView) convertView);
      if (be.isFemale()) {
      }
      if (114 == be.type) {
        MiliaoCustomerService.getAvatar(uuid);
      }
      // Highlights occurrences of the current keyword in the display name using the orange color
      // resource.
      itemView.setTitleText(CommonUtils
          .highlightKeyWord(be.getLocalDisplayName(), mSearchKeyword, R.color.color_orange));
      final ImageView avatarView = itemView.getAvatar();
      MLAvatarUtils.setAvatarView(be, avatarView, mImageWorker);
      // The click action depends on the entry type; within a type, mOpenNamecard usually chooses
      // between a profile or settings screen and a conversation.
      if (18 == be.type) {
        itemView.getTouchableItem().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mOpenNamecard) {
              Intent intent = new Intent(mContext, MucSettingActivity.class);
              intent.putExtra("group_Id", be.accountName);
              mContext.startActivity(intent);
            } else {
              KeyBoardUtils.hideSoftInput(mContext);
              mContext.startActivity(MucComposeMessageActivity.createIntent(mContext, be.accountName));
            }
          }
        });
      } else if (8 == be.type || 1 == be.type || 12 == be.type) {
        itemView.getTouchableItem().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Type 8 always opens a conversation, even when mOpenNamecard is set.
            if (mOpenNamecard && 8 != be.type) {
              UserProfileFactory.startUserProfile(mContext, be.accountName, "sch2");
            } else {
              Intent intent = new Intent(mContext, ComposeMessageActivity.class);
              intent.putExtra("account_name", be.accountName);
              mContext.startActivity(intent);
            }
          }
        });
      } else if (16 == be.type
          || 7 == be.type
          || 17 == be.type
          || 6 == be.type) {
        itemView.getTouchableItem().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (mOpenNamecard) {
              UserProfileFactory.startUserProfile(mContext, be.accountName, "sch2");
            } else {
              // This screen takes the local part as its target, not the full account name.
              Intent intent = new Intent(mContext, NewSixinComposeActivity.class);
              intent.putExtra("target_id", uuid);
              mContext.startActivity(intent);
            }
          }
        });
      } else if (114 == be.type) {
        itemView.getTouchableItem().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // Three fixed local parts get their own screens or none; any other value behaves as an
            // ordinary chat entry.
            if (uuid.equalsIgnoreCase("501")) {
              // no action for this entry
            } else if (uuid.equalsIgnoreCase("500")) {
              Intent intent = new Intent(mContext, SixinConversationActivity.class);
              mContext.startActivity(intent);
            } else if (uuid.equalsIgnoreCase("503")) {
              Intent intent = new Intent(mContext, ArchivedConversationListActivity.class);
              mContext.startActivity(intent);
            } else {
              if (mOpenNamecard) {
                UserProfileFactory.startUserProfile(mContext, be.accountName, "sch2");
              } else {
                KeyBoardUtils.hideSoftInput(mContext);
                Intent intent = new Intent(mContext, ComposeMessageActivity.class);
                intent.putExtra("account_name", be.accountName);
                mContext.startActivity(intent);
              }
            }
          }
        });
      } else {
        // All other types open the profile whatever mOpenNamecard says.
        itemView.getTouchableItem().setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            UserProfileFactory.startUserProfile(mContext, be.accountName, "sch2");
          }
        });
      }

      // Member count is the number of comma-separated parts in the bind value, shown plus one. For
      // example, "a,b,c" gives 3 and shows 4, and an empty value gives 0 and shows 1. When the
      // shown count reaches the limit, a "full" label replaces it.
      if (8 == be.type) {
        itemView.setSubtitleVisibility(View.VISIBLE);

        Context c = mContext;
        int members = 0;
        if ((be != null) && !TextUtils.isEmpty(be.getBindValue())) {
          members = 1;
          for (int i = 0; i < be.getBindValue().length(); i++) {
            if (',' == be.getBindValue().charAt(i)) {
              members++;
            }
          }
        }
        if (members + 1 >= Constants.MAX_BIG_GROUP_MEMBER_NUM) {
          itemView.setSubtitleText(c.getString(R.string.group_chat_full));
        } else {
          itemView.setSubtitleText(c.getResources()
              .getQuantityString(R.plurals.muc_member_number_plurals, members + 1,
                                 members + 1));
        }
      } else if (18 == be.type) {
        final MucInfo bgi = be.getMucInfo();
        // Without MucInfo the subtitle is hidden.
        if (bgi != null) {
          itemView.setSubtitleVisibility(View.VISIBLE);
          // The member count picks the plural form and also fills its placeholder.
          itemView.setSubtitleText(mContext.getResources()
              .getQuantityString(R.plurals.muc_member_number_plurals,
                                 bgi.getGroupMemberCount(),
                                 bgi.getGroupMemberCount()));
        } else {
          itemView.setSubtitleVisibility(View.INVISIBLE);
        }
      } else {
        itemView.setSubtitleVisibility(View.INVISIBLE);
      }
    }
    return convertView;
  }

  /**
   * Reports no sections, and both lookups below return 0 for any input.
   */
  @Override
  public Object[] getSections() {
    return null;
  }

  @Override
  public int getPositionForSection(int section) {
    return 0;
  }

  @Override
  public int getSectionForPosition(int position) {
    return 0;
  }

}
