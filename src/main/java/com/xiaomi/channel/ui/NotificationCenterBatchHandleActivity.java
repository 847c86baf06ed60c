/*
 * Lets the user select several notification-centre messages of one type and delete them, or mark
 * them read, in one go. onCreate takes the type from an intent extra, finishing at once when it is
 * missing, and copies the matching entries of the shared NotificationCenterActivity.items into
 * messages. selectedMessages holds the current choice, toggled row by row in onListItemClick or
 * all at once by the select-all button. Delete and mark-read each copy the selection, run the
 * network work in an AsyncTask and end in onBatchActionDone; both need a network connection and
 * show a toast when none is available.
 */
package com.xiaomi.channel.ui;

import android.app.ListActivity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.controls.TitleBarCommon;
import com.xiaomi.channel.common.image.ImageCacheFactory;
import com.xiaomi.channel.common.image.ImageLoader2;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.base.utils.network.NetworkUtils3;
import com.xiaomi.channel.providers.WifiMessage;
import com.xiaomi.channel.utils.TextViewAlphaUtils;

import java.util.ArrayList;

public class NotificationCenterBatchHandleActivity extends ListActivity implements AbsListView.OnScrollListener {

    /**
     * Values for runBatchAction's partial: STATE_ALL when every message is selected, so the server
     * deletes the whole type, and STATE_PARTIAL when only the selected ids are sent.
     */
    private static final int STATE_ALL = 0;
    private static final int STATE_PARTIAL = 1;
    BatchMessageAdapter adapter;
    TextView deleteButton;
    private ImageView headerIcon;
    ImageLoader2 imageLoader;
    /**
     * Static and true only between onResume and onPause; isActivityVisible reports it.
     */
    private static boolean isVisible = false;
    /**
     * Holds the same objects as the shared items, so status changes made here also show in the
     * notification centre.
     */
    ArrayList<NotificationCenterActivity.NotificationMessageItemData> messages = new ArrayList<NotificationCenterActivity.NotificationMessageItemData>();
    int msgType;
    public static final String EXTRA_NOTIFICATION_MSG_TYPE = "extra_notification_msg_type";
    TextView readButton;
    /**
     * Always a subset of messages; contains and remove compare by equals.
     */
    ArrayList<NotificationCenterActivity.NotificationMessageItemData> selectedMessages = new ArrayList<NotificationCenterActivity.NotificationMessageItemData>();
    TextView selectAllButton;
    private View emptyView;
    TitleBarCommon titleBar;

    final void runBatchAction(int msgType, int partial){
    	// The network is checked before starting, so an offline tap only shows a toast and keeps
    	// the selection.
    	if(NetworkUtils3.isNetworkAvailable(this)){
    		AsyncTaskUtils.execute(2, new BatchActionTask(this, msgType, partial),
                    new Void[0]);
    	}else{
    		Toast.makeText(this, R.string.notification_network_error, Toast.LENGTH_SHORT).show();
    	}
    }

    public static boolean isActivityVisible()
    {
        return isVisible;
    }

    final void updateActionButtons()
    {
        // The top icons are drawn at full alpha (255) when enabled and about half (127) when
        // disabled; call this after every enable change.
        TextViewAlphaUtils.setDrawableTopAlpha(deleteButton, deleteButton.isEnabled() ? 255 : 127);
        TextViewAlphaUtils.setDrawableTopAlpha(readButton, readButton.isEnabled() ? 255 : 127);
    }

    void hideSelectionBox(NotificationCenterActivity$ViewHolder viewholder)
    {
        viewholder.selectionBox.setVisibility(View.GONE);
    }

    protected void onCreate(Bundle onSavedInstanceState)
    {
        super.onCreate(onSavedInstanceState);

        // -1 is the default for a missing extra; it ends the screen before any view is set, so no
        // other field is initialised on that path.
        msgType = getIntent().getIntExtra(EXTRA_NOTIFICATION_MSG_TYPE, -1);
        if (msgType == -1)
        {
            finish();
        }else{
        	 imageLoader = new ImageLoader2(this);
             imageLoader.setImageCache(ImageCacheFactory.get(this, "common_image_cache"));
             for (NotificationCenterActivity.NotificationMessageItemData message : NotificationCenterActivity.items){
            	 // keep messages of this type, except subtypes 3, -3 and 4
                 if (message.type != msgType || message.status == 3 ||
                		 message.status == -3 ||
                		 message.status == 4)
                     continue;
                 messages.add(message);
             }

             setContentView(R.layout.notification_center_batch_handle_activity);
             headerIcon = (ImageView)findViewById(R.id.header_icon);
             titleBar = (TitleBarCommon)findViewById(R.id.titlebar_common);
             deleteButton = (TextView)findViewById(R.id.btn_delete);
             readButton = (TextView)findViewById(R.id.btn_read);
             selectAllButton = (TextView)titleBar.findViewById(R.id.button_select_all);
             emptyView = findViewById(R.id.linearSystemMsgEmpty);

             titleBar.setBuddyNameResource(R.string.batch_handle_title_bar_text);
             // An empty list shows the empty view at once; in the shown code, messages only
             // shrink, so the view is never hidden again.
             if (messages.isEmpty())
             {
                 emptyView.setVisibility(View.VISIBLE);
             }

             adapter = new BatchMessageAdapter(this, this);
             getListView().setAdapter(adapter);
             getListView().setDividerHeight(0);
             getListView().setOnScrollListener(this);

             // Nothing is selected at the start, so both actions begin disabled and dimmed.
             deleteButton.setEnabled(false);
             readButton.setEnabled(false);
             updateActionButtons();
             deleteButton.setOnClickListener(new DeleteClickListener(this));
             readButton.setOnClickListener(new MarkReadClickListener(this));
             selectAllButton.setOnClickListener(new SelectAllClickListener(this));
        }
    }

    protected void onDestroy(){
        super.onDestroy();
    }

    protected void onListItemClick(ListView listview, View view, int position, long id)
    {
        // The adapter sets each row's tag to its message; a view without one, such as a row with
        // no data, is ignored.
        NotificationCenterActivity.NotificationMessageItemData messageItemData = (NotificationCenterActivity.NotificationMessageItemData)view.getTag();
        if (messageItemData != null)
        {
            CheckBox selectionCheckBox = (CheckBox)view.findViewById(R.id.select_checkbox);
            // The checkbox's current state decides whether the message is added or removed, and
            // the box is then flipped to match.
            boolean selected = selectionCheckBox.isChecked();
            if (!selected)
            {
                selectedMessages.add(messageItemData);
            } else
            {
                selectedMessages.remove(messageItemData);
            }
            selectionCheckBox.setChecked(!selected);

            // For example, with 5 messages and 4 selected, picking the fifth makes the sizes
            // equal, so the button offers unselect all and the title shows 5.
            if (selectedMessages.size() < messages.size()){
                selectAllButton.setText(R.string.notification_message_batch_handle_select_all);
            }else{
                selectAllButton.setText(R.string.notification_message_batch_handle_unselect_all);
            }
            if (selectedMessages.isEmpty())
            {
                deleteButton.setEnabled(false);
                readButton.setEnabled(false);
                titleBar.setBuddyNameResource(R.string.batch_handle_title_bar_text);
            } else
            {
                deleteButton.setEnabled(true);
                readButton.setEnabled(true);
                titleBar.setBuddyName(getString(R.string.batch_handle_title_bar_text_with_count, new Object[] {
                    Integer.valueOf(selectedMessages.size())
                }));
            }
            updateActionButtons();
        }
    }

    protected void onPause()
    {
        super.onPause();
        isVisible = false;
    }

    protected void onResume()
    {
        super.onResume();
        isVisible = true;
    }

    public void onScroll(AbsListView abslistview, int i, int j, int k)
    {
    }

    public void onScrollStateChanged(AbsListView abslistview, int i)
    {
        // Image loading pauses only during a fling and resumes on any other scroll state.
        if (i == SCROLL_STATE_FLING)
        {
            imageLoader.pause();
        } else
        {
            imageLoader.resume();
        }
    }

    /**
     * After the selected messages were deleted or marked read: the selection is cleared, the list
     * is redrawn and the buttons and title go back to their unselected state; an emptied list
     * shows the empty view.
     */
    final void onBatchActionDone() {
        selectedMessages.clear();
        deleteButton.setEnabled(false);
        readButton.setEnabled(false);
        selectAllButton.setText(R.string.notification_message_batch_handle_select_all);
        titleBar.setBuddyNameResource(R.string.batch_handle_title_bar_text);
        updateActionButtons();
        adapter.notifyDataSetChanged();
        if (messages.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The rows of this type's messages, as in the notification centre, with the selection box shown
     * and checked for the selected ones; the row's tag is its message (onListItemClick).
     */
    static class BatchMessageAdapter extends BaseAdapter {
        private final NotificationCenterBatchHandleActivity activity;
        private final Context context;

        BatchMessageAdapter(NotificationCenterBatchHandleActivity activity, Context context) {
            this.activity = activity;
            this.context = context;
        }

        @Override
        public int getCount() {
            return activity.messages.size();
        }

        @Override
        public Object getItem(int position) {
            return activity.messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return activity.messages.get(position).id;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // New rows come from NotificationCenterActivity.newItemView, whose holder is stored
            // under the notification_item_content tag key. The plain tag is then set to the
            // message, which onListItemClick reads.
            View view = convertView != null ? convertView : NotificationCenterActivity.newItemView(context, parent);
            NotificationCenterActivity$ViewHolder holder =
                    (NotificationCenterActivity$ViewHolder) view.getTag(R.id.notification_item_content);
            NotificationCenterActivity.NotificationMessageItemData data = activity.messages.get(position);
            view.setTag(data);
            // The notification centre's content, extra text and action bar are hidden here,
            // leaving only the text and the selection box.
            holder.itemContent.setVisibility(View.GONE);
            holder.extraText.setVisibility(View.GONE);
            holder.actionBar.setVisibility(View.GONE);
            holder.contentText.setText(NotificationCenterActivity.getItemText(context, data));
            // The check follows selectedMessages on every bind, so recycled views show the right
            // state and select-all shows after notifyDataSetChanged.
            holder.selectionBox.setVisibility(View.VISIBLE);
            ((CheckBox) holder.selectionBox).setChecked(activity.selectedMessages.contains(data));
            return view;
        }
    }

    /**
     * Deletes the selected messages on the server: all messages of the type up to the newest stored
     * one when everything is selected (STATE_ALL), otherwise the selected ids. On success they leave
     * the notification centre's items, this list and the database; on failure a toast tells so.
     */
    static class BatchActionTask extends AsyncTask<Void, Void, Boolean> {
        private final NotificationCenterBatchHandleActivity activity;
        private final int msgType;
        private final int partial;
        private final ArrayList<NotificationCenterActivity.NotificationMessageItemData> handled;

        BatchActionTask(NotificationCenterBatchHandleActivity activity, int msgType, int partial) {
            this.activity = activity;
            this.msgType = msgType;
            this.partial = partial;
            // The selection is copied when the task is built, so taps made while it runs do not
            // change which messages it handles.
            this.handled = new ArrayList<NotificationCenterActivity.NotificationMessageItemData>(activity.selectedMessages);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            boolean ok;
            // With STATE_ALL, the server gets the newest stored message id and the type instead of
            // ids; handled still lists every message, so all of them are removed locally.
            if (partial == STATE_ALL) {
                ok = NotificationCenterActivity.deleteAllMessages(NotificationCenterActivity.getLatestMessageId(activity),
                        String.valueOf(msgType), activity);
            } else {
                String[] ids = new String[handled.size()];
                for (int i = 0; i < ids.length; i++) {
                    ids[i] = String.valueOf(handled.get(i).id);
                }
                ok = NotificationCenterActivity.deleteMessages(ids, activity);
            }
            // Local rows are deleted only after the server call succeeds; a failure leaves the
            // database untouched.
            if (ok) {
                for (NotificationCenterActivity.NotificationMessageItemData data : handled) {
                    WifiMessage.NotificationMessage.deleteNotificationMessageByNotiId(String.valueOf(data.id), activity);
                }
            }
            return ok;
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            if (ok) {
                // Removed from the shared items and from this list on the UI thread, before
                // onBatchActionDone notifies the adapter.
                NotificationCenterActivity.items.removeAll(handled);
                activity.messages.removeAll(handled);
                activity.onBatchActionDone();
            } else {
                Toast.makeText(activity, R.string.notification_network_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /** The delete button deletes the selection: all of the type when everything is selected. */
    static class DeleteClickListener implements View.OnClickListener {
        private final NotificationCenterBatchHandleActivity activity;

        DeleteClickListener(NotificationCenterBatchHandleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // For example, 3 of 5 selected gives STATE_PARTIAL, and 5 of 5 gives STATE_ALL.
            activity.runBatchAction(activity.msgType,
                    activity.selectedMessages.size() < activity.messages.size() ? STATE_PARTIAL : STATE_ALL);
        }
    }

    /**
     * The read button marks the selected unread messages read on the server
     * (NotificationCenterActivity.markMessageRead); each that succeeds becomes read in the list and
     * the database.
     */
    static class MarkReadClickListener implements View.OnClickListener {
        private final NotificationCenterBatchHandleActivity activity;

        MarkReadClickListener(NotificationCenterBatchHandleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            if (!NetworkUtils3.isNetworkAvailable(activity)) {
                Toast.makeText(activity, R.string.notification_network_error, Toast.LENGTH_SHORT).show();
                return;
            }
            // The selection is copied before the task starts, so taps made during the work do not
            // change it.
            final ArrayList<NotificationCenterActivity.NotificationMessageItemData> handled =
                    new ArrayList<NotificationCenterActivity.NotificationMessageItemData>(activity.selectedMessages);
            AsyncTaskUtils.execute(2, new AsyncTask<Void, Void, ArrayList<NotificationCenterActivity.NotificationMessageItemData>>() {
                @Override
                protected ArrayList<NotificationCenterActivity.NotificationMessageItemData> doInBackground(Void... params) {
                    ArrayList<NotificationCenterActivity.NotificationMessageItemData> read =
                            new ArrayList<NotificationCenterActivity.NotificationMessageItemData>();
                    for (NotificationCenterActivity.NotificationMessageItemData data : handled) {
                        // Only messages that are unread or not yet handled are sent to the server;
                        // any others are skipped without a call.
                        if (data.status != WifiMessage.NotificationMessage.NOTIFICATION_STATUS_UNREAD
                                && data.status != WifiMessage.NotificationMessage.NOTIFICATION_STATUS_HAS_NOT_BEEN_HANDLED) {
                            continue;
                        }
                        if (NotificationCenterActivity.markMessageRead(data.id, activity)) {
                            // The stored status becomes 1, matching the in-memory status that
                            // onPostExecute sets.
                            WifiMessage.NotificationMessage.setStatusColumn(String.valueOf(data.id), 1, activity);
                            read.add(data);
                        }
                    }
                    return read;
                }

                @Override
                protected void onPostExecute(ArrayList<NotificationCenterActivity.NotificationMessageItemData> read) {
                    for (NotificationCenterActivity.NotificationMessageItemData data : read) {
                        // Statuses change on the UI thread, since the adapter reads these objects.
                        data.status = 1;
                    }
                    // Called even when no message was marked, so the selection is always cleared;
                    // messages that failed get no toast.
                    activity.onBatchActionDone();
                }
            }, new Void[0]);
        }
    }

    /**
     * Selects every message, or clears the selection when all are already selected; the button
     * text, the action buttons and the title follow the selection as in onListItemClick.
     */
    static class SelectAllClickListener implements View.OnClickListener {
        private final NotificationCenterBatchHandleActivity activity;

        SelectAllClickListener(NotificationCenterBatchHandleActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Decided from the state before clearing: any unselected message means select all (for
            // example, 2 of 5), while 5 of 5 clears the selection.
            boolean selectAll = activity.selectedMessages.size() < activity.messages.size();
            activity.selectedMessages.clear();
            if (selectAll) {
                activity.selectedMessages.addAll(activity.messages);
            }
            if (activity.selectedMessages.size() < activity.messages.size()) {
                activity.selectAllButton.setText(R.string.notification_message_batch_handle_select_all);
            } else {
                activity.selectAllButton.setText(R.string.notification_message_batch_handle_unselect_all);
            }
            if (activity.selectedMessages.isEmpty()) {
                activity.deleteButton.setEnabled(false);
                activity.readButton.setEnabled(false);
                activity.titleBar.setBuddyNameResource(R.string.batch_handle_title_bar_text);
            } else {
                activity.deleteButton.setEnabled(true);
                activity.readButton.setEnabled(true);
                activity.titleBar.setBuddyName(activity.getString(R.string.batch_handle_title_bar_text_with_count,
                        new Object[] { Integer.valueOf(activity.selectedMessages.size()) }));
            }
            // Redraws every row, so each checkbox follows the new selection.
            activity.adapter.notifyDataSetChanged();
            activity.updateActionButtons();
        }
    }
}
