/*
 * Shows a caller-supplied list of MucMessage rows for one group chat. getView inflates or reuses a
 * MucMsgListItem row. bindMessageView sets the row's time divider, records the newest inbound send
 * time, and gives the row the handler and a selection listener. Selection relies on inSelectMode
 * together with selectedIds, which MsgSelectChangeListener updates from the rows' check boxes.
 * Voice clips go through the AudioTalkMediaPlayer singleton with this adapter's
 * MediaPlayerObserver, and player states reach MucMsgListHandler. Group details arrive later
 * through setMucInfo and may be null.
 */
package com.xiaomi.channel.ui.muc;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.audio.MediaPlayerObserver;
import com.xiaomi.channel.common.audio.PlayerStatus;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.data.MucMessage;
import com.xiaomi.channel.audio.AudioTalkMediaPlayer;
import com.xiaomi.channel.ui.AddFriendActivity;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.List;
import java.util.regex.Pattern;

public class MucMsgListAdapter extends BaseAdapter {

    public MucComposeMessageActivity activity;
    private final BuddyEntry buddyEntry;
    private MucInfo mucInfo;
    private boolean loadedAll = false;
    private View placeholderView = null;
    private long lastTimestamp = 0L;
    private ImageLoader2 imageLoader;
    /**
     * Initialized before the constructor body runs, so the MediaPlayerObserver built there gets
     * this handler. setHandler later replaces only this field, which bindMessageView hands to rows
     * bound after that.
     */
    private Handler handler = new MucMsgListHandler(this);
    private boolean showDetails = false;
    /**
     * The meaning depends on inSelectMode. Outside select mode it holds checked ids; inside it
     * holds ids unchecked while all are selected. enterSelectMode and exitSelectMode both clear
     * it.
     */
    private HashSet<Long> selectedIds;
    protected LayoutInflater layoutInflater;
    /**
     * Largest send time of any inbound message bound so far. It only moves forward and counts only
     * rows that getView has bound.
     */
    private long latestTime = 0L;
    private static final long GROUP_INTERVAL_MS = 300000L;
    private List<MucMessage> messages;
    boolean inSelectMode = false;
    private Pattern highlightPattern;
    private MediaPlayerObserver audioPlayer;

    /**
     * The entry must be a group chat, which is asserted. loaded seeds loadedAll, which
     * isLoadComplete reads.
     */
    public MucMsgListAdapter(MucComposeMessageActivity mucComposeMessageActivity, String s, Pattern pattern, BuddyEntry entry, boolean loaded, List<MucMessage> list, ImageLoader2 imageLoader)
    {
        CommonUtils.assertTrue(entry.isMuc());
        activity = mucComposeMessageActivity;
        highlightPattern = pattern;
        layoutInflater = (LayoutInflater)mucComposeMessageActivity.getSystemService("layout_inflater");
        messages = list;
        audioPlayer = new MediaPlayerObserver(handler);
        buddyEntry = entry;
        selectedIds = new HashSet<>();
        loadedAll = loaded;
        this.imageLoader = imageLoader;
    }

    public Context getActivity()
    {
        return activity;
    }

    public void stopAudioMessage(long l)
    {
        AudioTalkMediaPlayer.getInstance(activity).removeFromPlayList(l);
    }

    public void playAudio(long msgId, long seq, int type, String path, String name, boolean autoPlay)
    {
        AudioTalkMediaPlayer.getInstance(activity).addToPlayList(msgId, seq, type, path, name, audioPlayer, autoPlay);
        AudioTalkMediaPlayer.getInstance(activity).playNext();
    }

    public void setHandler(Handler newHandler) {
        handler = newHandler;
    }

    public void bindMessageView(View view, Context context, MucMessage msg, int position)
    {
        MucMsgListItem listItem;
        listItem = (MucMsgListItem)view;
        if(msg != null)
        {
            listItem.setVisibility(View.VISIBLE);
            if(msg.isInbound() && latestTime < msg.getSendTime())
            {
                latestTime = msg.getSendTime();
            }
            // Every row starts with a divider, and position 0 always keeps it. For example,
            // previous and current send times of 1,000,000 and 1,299,999 ms differ by 299,999,
            // which is under 300,000, so the divider is hidden; at 1,300,000 it shows.
            boolean showTime = true;
            msg.setTimeDivider(showTime);
            int j = position - 1;
            if(j >= 0)
            {
                MucMessage previous = messages.get(j);
                // Hide the time when the previous message is less than five minutes older.
                if(previous != null && msg.getSendTime() - previous.getSendTime() < 300000L)
                {
                    boolean hideTime = false;
                    msg.setTimeDivider(hideTime);
                }
            }
            listItem.setHandler(handler);
            listItem.selectCheckBox.setOnCheckedChangeListener(new MsgSelectChangeListener(this));
            // The row's selection mode follows showDetails, not inSelectMode.
            listItem.setSelectionMode(showDetails);
            listItem.bindMessage(layoutInflater, this, msg, imageLoader, position);
        } else
        {
            listItem.setVisibility(View.GONE);
        }
    }

    public void setMucInfo(MucInfo info)
    {
        mucInfo = info;
    }

    public void setLoadedAll(boolean loaded)
    {
        loadedAll = loaded;
    }

    public long getLatestTime()
    {
        return latestTime;
    }

    public void setLastTimestamp(long l)
    {
        lastTimestamp = l;
    }

    public void setShowDetails(boolean show)
    {
        showDetails = show;
    }

    public boolean isShowDetails()
    {
        return showDetails;
    }

    public void enterSelectMode()
    {
        inSelectMode = true;
        selectedIds.clear();
    }

    public boolean isInSelectMode()
    {
        return inSelectMode;
    }

    /**
     * True outside select mode with nothing checked, or inside select mode when loadedAll is false
     * and at least getCount() ids are held, for example 30 rows and 30 unchecked ids. Every other
     * combination gives false.
     */
    public boolean isLoadComplete()
    {
        return !inSelectMode && selectedIds.isEmpty() || inSelectMode && !loadedAll && selectedIds.size() >= getCount();
    }

    public final HashSet<Long> getSelectedIds()
    {
        return selectedIds;
    }

    @Override
    public int getCount()
    {
        int i;
        if(messages != null)
            i = messages.size();
        else
            i = 0;
        return i;
    }

    @Override
    public Object getItem(int i)
    {
        // getItem shifts by one, unlike getView and getItemId, which index messages directly.
        // Positions outside the range give null or 0.
        int j = i - 1;
        Object item;
        if(j >= 0 && j < messages.size())
            item = messages.get(j);
        else
            item = null;
        return item;
    }

    /**
     * Indexes the position directly; a null message or a position outside the list gives 0.
     */
    @Override
    public long getItemId(int i)
    {
        int j = i;
        long l = 0L;
        if(j >= 0 && j < messages.size() && messages.get(j) != null) {
            MucMessage msg = messages.get(j);
            l = msg.getMsgId();
        }

        return l;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent)
    {
        // A recycled view that contains the view with this id is dropped, and a fresh row is
        // inflated instead of reusing it.
        if(view != null && view.findViewById(2131166199) != null)
            view = null;
        // A position outside the list returns the incoming view, which may be null after the drop
        // above. A null message leaves a freshly inflated row unbound.
        if(i >= 0 && i < messages.size())
        {
            MucMessage message = messages.get(i);
            if(view == null)
                view = layoutInflater.inflate(2130903304, null, false);
            if(message != null)
                bindMessageView(view, activity, message, i);
        }
        return view;
    }

    public void exitSelectMode()
    {
        selectedIds.clear();
        inSelectMode = false;
    }

    public boolean isValidBuddy()
    {
        return buddyEntry.isMuc();
    }

    /**
     * Whether this chat is an offline (old, type 8) group, whose taps are counted as group ones, as the
     * screen's own buddyType == 8 test does.
     */
    public boolean isOffline()
    {
        return buddyEntry.isOldGroup();
    }

    public boolean isPublicMuc()
    {
        return buddyEntry.type == 10;
    }

    public boolean isSystemMuc()
    {
        return buddyEntry.accountName.equalsIgnoreCase("114@xiaomi.com");
    }
      
    /**
     * Stops only when something is playing, whereas stopAudio stops unconditionally.
     */
    public void stopAudioIfPlaying()
    {
        if(AudioTalkMediaPlayer.getInstance(activity).isPlaying())
            AudioTalkMediaPlayer.getInstance(activity).stop();
    }

    public void pauseAudio()
    {
        AudioTalkMediaPlayer.getInstance(activity).pause();
    }

    public void stopAudio()
    {
        AudioTalkMediaPlayer.getInstance(activity).stop();
    }

    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
    }

    public boolean isAudioPlaying()
    {
        return AudioTalkMediaPlayer.getInstance(activity).isPlaying();
    }

    public void suspendAudio()
    {
        AudioTalkMediaPlayer.getInstance(activity).pause();
    }

    public void resumeAudio()
    {
        AudioTalkMediaPlayer.getInstance(activity).resume();
    }

    public MediaPlayerObserver getAudioPlayer()
    {
        return audioPlayer;
    }

    public MucInfo getMucInfo()
    {
        return mucInfo;
    }

    /**
     * Parses the group id as a long, so a non-numeric id throws NumberFormatException. Without
     * group info the result is 0.
     */
    public long getMucId()
    {
        long l;
        if(mucInfo != null)
            l = Long.parseLong(mucInfo.getGroupId());
        else
            l = 0L;
        return l;
    }

    public long getLastTimestamp()
    {
        return lastTimestamp;
    }

    /**
     * Sequence of the last message read in this group (0 without group info); the row marks the
     * "last read" divider after it.
     */
    public long getLastReadSequence()
    {
        return mucInfo != null ? mucInfo.getReadSeq() : 0L;
    }

    /**
     * Opens the add-friend screen for the account of a card shown in the group.
     */
    public void requestAddFriend(String buddyJid)
    {
        Intent intent = new Intent(activity, AddFriendActivity.class);
        intent.putExtra("account", JIDUtils.getSmtpLocalPart(buddyJid));
        intent.putExtra("refer", "group");
        activity.startActivity(intent);
    }

    /**
     * Handler of the rows and of the voice player's states: a failed or finished clip goes on to
     * the next queued voice message, and the rows are rebound so their play buttons show the new
     * state.
     */
    static class MucMsgListHandler extends Handler
    {
        /**
         * A weak reference, so a pending message does not keep the adapter and its activity alive.
         * handleMessage drops messages once the adapter is gone.
         */
        private final WeakReference<MucMsgListAdapter> adapterRef;

        MucMsgListHandler(MucMsgListAdapter adapter)
        {
            adapterRef = new WeakReference<>(adapter);
        }

        @Override
        public void handleMessage(Message msg)
        {
            MucMsgListAdapter adapter = adapterRef.get();
            if (adapter == null || !(msg.obj instanceof PlayerStatus))
                return;
            PlayerStatus playerStatus = (PlayerStatus) msg.obj;
            // Type 0 is a playback error, type 3 the end of the clip.
            if (playerStatus.type == 0 && adapter.activity != null)
                Toast.makeText(adapter.activity, R.string.play_error, Toast.LENGTH_SHORT).show();
            // After an error or the end of a clip, the player moves on only if another clip is
            // queued.
            if (playerStatus.type == 0 || playerStatus.type == 3)
            {
                AudioTalkMediaPlayer player = AudioTalkMediaPlayer.getInstance(adapter.activity);
                if (player.hasNext())
                    player.playNext();
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps the selected message ids in step with a row's check box. In select mode (all selected)
     * an unchecked id is kept as an exclusion.
     */
    static class MsgSelectChangeListener implements CompoundButton.OnCheckedChangeListener
    {
        private final MucMsgListAdapter adapter;

        MsgSelectChangeListener(MucMsgListAdapter adapter)
        {
            this.adapter = adapter;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
        {
            // The check box sits inside the row, so the code walks up the parents to the enclosing
            // MucMsgListItem. Without one, or without a message, nothing changes.
            ViewParent parent = buttonView.getParent();
            while (parent != null && !(parent instanceof MucMsgListItem))
                parent = parent.getParent();
            if (parent == null || ((MucMsgListItem) parent).getMessage() == null)
                return;
            long msgId = ((MucMsgListItem) parent).getMessage().getMsgId();
            // Outside select mode, checking adds the id and unchecking removes it. Inside select
            // mode it is the reverse: unchecking adds an exclusion and checking again removes it.
            if (isChecked != adapter.inSelectMode)
                adapter.selectedIds.add(msgId);
            else
                adapter.selectedIds.remove(msgId);
        }
    }
}
