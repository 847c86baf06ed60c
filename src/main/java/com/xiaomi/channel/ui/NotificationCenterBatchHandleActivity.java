package com.xiaomi.channel.ui;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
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
import com.xiaomi.channel.utils.TextViewAlphaUtils;

import java.util.ArrayList;

public class NotificationCenterBatchHandleActivity extends ListActivity implements AbsListView.OnScrollListener {

    private static final int STATE_ALL = 0;
    private static final int STATE_PARTIAL = 1;
    BatchMessageAdapter adapter;
    TextView deleteButton;
    private ImageView headerIcon;
    ImageLoader2 imageLoader;
    private static boolean isVisible = false;
    ArrayList<NotificationCenterActivity.NotificationMessageItemData> messages = new ArrayList<NotificationCenterActivity.NotificationMessageItemData>();
    int msgType;
    public static final String EXTRA_NOTIFICATION_MSG_TYPE = "extra_notification_msg_type";
    TextView readButton;
    ArrayList<NotificationCenterActivity.NotificationMessageItemData> selectedMessages = new ArrayList<NotificationCenterActivity.NotificationMessageItemData>();
    TextView selectAllButton;
    private View emptyView;
    TitleBarCommon titleBar;

    final void runBatchAction(int msgType, int partial){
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
        TextViewAlphaUtils.setDrawableTopAlpha(deleteButton, 127);
        TextViewAlphaUtils.setDrawableTopAlpha(readButton, 127);
    }

    void hideSelectionBox(NotificationCenterActivity$ViewHolder viewholder)
    {
        viewholder.selectionBox.setVisibility(View.GONE);
    }

    protected void onCreate(Bundle onSavedInstanceState)
    {
        super.onCreate(onSavedInstanceState);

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
             if (messages.isEmpty())
             {
                 emptyView.setVisibility(View.VISIBLE);
             }

             adapter = new BatchMessageAdapter(this, this);
             getListView().setAdapter(adapter);
             getListView().setDividerHeight(0);
             getListView().setOnScrollListener(this);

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
        NotificationCenterActivity.NotificationMessageItemData messageItemData = (NotificationCenterActivity.NotificationMessageItemData)view.getTag();
        if (messageItemData != null)
        {
            CheckBox selectionCheckBox = (CheckBox)(CheckBox)view.findViewById(R.id.select_checkbox);
            boolean selected = selectionCheckBox.isChecked();
            if (!selected)
            {
                selectedMessages.add(messageItemData);
            } else
            {
                selectedMessages.remove(messageItemData);
            }
            selectionCheckBox.setChecked(!selected);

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
        if (i == SCROLL_STATE_FLING)
        {
            imageLoader.pause();
        } else
        {
            imageLoader.resume();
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
            activity.adapter.notifyDataSetChanged();
            activity.updateActionButtons();
        }
    }
}
