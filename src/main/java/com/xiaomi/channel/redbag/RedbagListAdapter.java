/*
 * Binds a list of red packet rows to a list view in one of two modes chosen by
 * setIsRedpacketHistoryMode: a history list, or a list of the people who opened one packet.
 * getView reuses recycled rows through a ViewHolder, resets their visibility, then fills avatar,
 * title, message, time, amount and counts from each RedbagListItem. When detail clicks are on, a
 * row opens RedbagReceiveActivity. Its message button opens an input dialog whose text is posted
 * on an IO task, and on success the row's msg is updated and the list redrawn. Until setDataSource
 * is called the list is null, so the adapter reports zero rows.
 */
package com.xiaomi.channel.redbag;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.xiaomi.channel.R;
import com.xiaomi.channel.account.MLAccount;
import com.xiaomi.channel.cache.UserBuddyCache;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.common.utils.XMDateUtils;
import com.xiaomi.channel.data.Buddy;
import com.xiaomi.channel.image.fresco.MLDraweeView;
import com.xiaomi.channel.commonutils.network.Network;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.utils.MLAvatarUtils;
import com.xiaomi.channel.utils.MLTextUtils;

import java.text.SimpleDateFormat;
import java.util.List;

public class RedbagListAdapter extends BaseAdapter {
    public static final int REQUEST_CODE_COMMENT = 0;
    protected Activity mAct;
    /**
     * Holds the last trimmed text accepted from the input dialog and is reset to empty once the
     * post succeeds.
     */
    protected String comment = "";
    protected boolean clickToDetail = false;
    /**
     * Selects the time format, whether the opened/total count is shown, and whether the comment
     * button can appear; it defaults to history mode.
     */
    protected boolean isHistoryList = true;
    /**
     * Used for history rows from this year; the pattern gives an unpadded month and day.
     */
    private static SimpleDateFormat timestampDateFormatThis = new SimpleDateFormat("M-d");
    /**
     * Used for history rows from an earlier year, so the year is added to the month and day.
     */
    private static SimpleDateFormat timestampDateFormatPass = new SimpleDateFormat("M-d-yyyy");
    /**
     * Used for every row outside history mode, adding a 24-hour time to the month and day.
     */
    private static SimpleDateFormat timestampDateFormatToday = new SimpleDateFormat("M-d HH:mm:ss");
    protected long lastclicktime = 0;
    public static final int MAX_INPUT_COUNT = 10;

    public void setClickToDetail(boolean clickToDetail) {
        this.clickToDetail = clickToDetail;
    }

    public void setIsRedpacketHistoryMode(boolean ishistory) {
        this.isHistoryList = ishistory;
    }

    public List<RedbagListItem> items;

    public RedbagListAdapter(Activity act) {
        this.mAct = act;
    }

    /**
     * Keeps the given list by reference rather than copying it, then redraws, so rows always
     * reflect the list as it is at draw time.
     */
    public void setDataSource(List<RedbagListItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is only reached after setDataSource has
        // supplied a list.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int index) {
        return items != null ? items.get(index) : null;
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    private class ViewHolder {
        public MLDraweeView avatar;
        public TextView title;
        public ImageView titleImg;
        public TextView msg;
        public TextView time;
        public LinearLayout lucky;
        public TextView amount;
        public TextView count;
        public View line1;
        public View line2;
        public TextView msgBtn;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; the looked-up child views are
        // cached as the tag so recycled rows skip findViewById.
        if (null == convertView) {
            convertView = mAct.getLayoutInflater().inflate(R.layout.redbag_item_view, null);
            holder = new ViewHolder();
            holder.avatar = (MLDraweeView) convertView.findViewById(R.id.avatar);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.titleImg = (ImageView) convertView.findViewById(R.id.title_img);
            holder.msg = (TextView) convertView.findViewById(R.id.msg);
            holder.msgBtn = (TextView) convertView.findViewById(R.id.msg_btn);
            holder.time = (TextView) convertView.findViewById(R.id.time);            
            holder.amount = (TextView) convertView.findViewById(R.id.amount);
            holder.lucky = (LinearLayout) convertView.findViewById(R.id.lucky);
            holder.count = (TextView) convertView.findViewById(R.id.count);
            holder.line1 = convertView.findViewById(R.id.line_top);
            holder.line2 = convertView.findViewById(R.id.line_bottom);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        final RedbagListItem item = items.get(index);
        // The listener is attached only in detail mode.
        if (clickToDetail == true) {
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    RedPacketInfoData redbag = new RedPacketInfoData(item.redPacketId, 3);
                    redbag.senderId = item.redbagSenterId;
                    // If the current account sent the packet, the sender's own cached buddy
                    // supplies the name and avatar. Otherwise the row's opener does, and a row
                    // with neither a matching sender nor an opener ignores the click.
                    if (item.redbagSenterId == MLAccount.getInstance().getUUIDAsLong()){
                        Buddy mUser = UserBuddyCache.getInstance().getUserBuddyForCache(MLAccount.getInstance().getUUIDAsLong());
                        Intent intent = new Intent(mAct, RedbagReceiveActivity.class);
                        intent.putExtra("extra_sender_display_name", mUser.getDisplayName());
                        intent.putExtra("extra_sender_avatar_url", mUser.getAvatarUrl());
                        intent.putExtra("extra_redbag", redbag);
                        intent.putExtra("not_show_mylist", true);
                        mAct.startActivity(intent);
                    } else if (item.openerBuddy != null) {                   
                        Intent intent = new Intent(mAct, RedbagReceiveActivity.class);
                        intent.putExtra("extra_sender_display_name", item.openerBuddy.getDisplayName());
                        intent.putExtra("extra_sender_avatar_url", item.openerBuddy.getAvatarUrl());
                        intent.putExtra("extra_redbag", redbag);
                        intent.putExtra("not_show_mylist", true);
                        mAct.startActivity(intent);
                    }           
                }
            });  
        }
                
        // A fresh listener is set on every bind, so the dialog always acts on the item of the
        // position being drawn now.
        holder.msgBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputAlertDialog.Builder builder = new InputAlertDialog.Builder(mAct);
                builder.setSendButtonListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {  
                    	// The keyboard is hidden before the text is read, whatever the input turns
                    	// out to be.
                    	KeyBoardUtils.hideSoftInput(mAct);
                        EditText ed = (EditText)((InputAlertDialog)dialog).findViewById(R.id.edit_content);
                        final String value = ed.getText().toString();        
                        // Blank or whitespace-only input is ignored: nothing is posted and the
                        // dialog result is dropped.
                        if (!TextUtils.isEmpty(value.trim())){
                            comment = value.trim();
                            
                            if (!TextUtils.isEmpty(comment.trim()) && item != null){ 
                                // Without a network connection only a toast is shown and no
                                // request is made.
                                if (Network.hasNetwork(mAct)) {
                                    AsyncTaskUtils.exeIOTask(new AsyncTask<Void, Void, Boolean>() {
                                        private MLProgressDialog dialog;
                                        @Override
                                        protected void onPreExecute() {
                                            super.onPreExecute();
                                            // The progress dialog is skipped while the activity is
                                            // finishing, so it may stay null; onPostExecute checks
                                            // for that before dismissing.
                                            if (!mAct.isFinishing()){
                                                dialog = MLProgressDialog.show(mAct, mAct.getString(R.string.redbag_loading));
                                            }
                                        }
    
                                        @Override
                                        protected Boolean doInBackground(Void... params) {
                                            // This posts the text captured for this send, so a
                                            // second send started before this one finishes does
                                            // not change it.
                                            return RedPacketUtils.commentRedPacket(item.redPacketId, MLAccount.getInstance().getUUIDAsLong(), value.trim());
                                        }
    
                                        @Override
                                        protected void onPostExecute(final Boolean suc) {
                                            super.onPostExecute(suc);
                                            if (dialog != null && !mAct.isFinishing()) {
                                                dialog.dismiss();
                                            }
                                            // On success the trimmed text becomes the item's msg
                                            // and is then copied onto the first row with the same
                                            // opener uuid.
                                            if (suc) {    
                                                item.msg = value.trim();
                                                comment = "";
                                                // The caller's list stays in place, so its later
                                                // changes still show. The items themselves are
                                                // shared, so their msg changes are visible to the
                                                // caller too.
                                                for(RedbagListItem it : items){
                                                    // The first row whose opener has the same uuid gets
                                                    // the comment. Rows without an opener are
                                                    // skipped.
                                                    if (it.openerBuddy != null && it.openerBuddy.getUuid() == item.openerBuddy.getUuid()){
                                                        it.msg = item.msg;
                                                        break;
                                                    }
                                                }
                                                notifyDataSetChanged();
                                            } else { 
                                                // The failure toast depends on the error code left
                                                // in RedPacketUtils by the request: one specific
                                                // code selects its own message, and any other code
                                                // shows the general failure text.
                                                if (RedPacketUtils.errorCode != 10040) {
                                                    Toast.makeText(mAct, R.string.redbag_failed_tip5, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(mAct, R.string.redbag_failed_tip7, Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        }
                                    }, new Void[0]);
                                } else {
                                    Toast.makeText(mAct, R.string.voip_network_no_tip, Toast.LENGTH_SHORT).show();
                                }
                            }            
                        }
                    }
                });
                // showSoftInput targets the dialog's input view, and the toggle then forces the
                // keyboard open.
                InputMethodManager iMm = (InputMethodManager)mAct.getSystemService(Context.INPUT_METHOD_SERVICE);                                            
                iMm.showSoftInput(builder.show().getInputView(), InputMethodManager.SHOW_FORCED);                    
                iMm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
            }
        });
        
        // A recycled row keeps the visibility its earlier item left behind, so every optional part
        // is reset here before this item turns some back on.
        holder.msgBtn.setVisibility(View.GONE);
        holder.msg.setVisibility(View.GONE);
        holder.line1.setVisibility(View.VISIBLE);
        holder.line2.setVisibility(View.GONE);
        // Only the last row shows the bottom divider; with 5 items, index 4 gives 4 + 1 == 5.
        if (index + 1 == items.size()){
            holder.line2.setVisibility(View.VISIBLE);
        }
        
        if (item.openerBuddy != null) {
            holder.avatar.setVisibility(View.VISIBLE);  
            MLAvatarUtils.setAvatarView(item.openerBuddy, holder.avatar);
            MLTextUtils.setTextViewWithSmileySpan(holder.title, item.openerBuddy.getDisplayName());
            // The comment button appears only outside history mode, while the row has no message
            // yet, and only on the current user's own row.
            if ( isHistoryList == false && TextUtils.isEmpty(item.msg)
                    && MLAccount.getInstance().getUUIDAsLong()== item.openerBuddy.getUuid() ){
                holder.msgBtn.setVisibility(View.VISIBLE);
            }
        } else {
            // Rows without an opener show no avatar and take their title text from the item.
            holder.avatar.setVisibility(View.GONE);  
            holder.title.setText(item.title);
        }
        holder.titleImg.setVisibility(item.redbagType == 2 ? View.VISIBLE : View.GONE);   
        if (!TextUtils.isEmpty(item.msg)) {
            holder.msg.setVisibility(View.VISIBLE);
            MLTextUtils.setTextViewWithSmileySpan(holder.msg, item.msg);
        }
        if ( isHistoryList == true ){
            // History rows add the year only when the timestamp is not in the current year.
            holder.time.setText( !XMDateUtils.isThisYear(item.timeStamp) ? timestampDateFormatPass.format(item.timeStamp) : timestampDateFormatThis.format(item.timeStamp) );
        } else {
            holder.time.setText( timestampDateFormatToday.format(item.timeStamp));
        }    
        holder.amount.setText(item.amount);
        holder.lucky.setVisibility(item.isMaxAmount ? View.VISIBLE : View.GONE);
        
        // The resource string is formatted with the opened count first and the total second.
        holder.count.setText(mAct.getString(R.string.redbag_sent_count, item.openedCount, item.totalCount));
        // The count is shown only in history mode, and only on rows without an opener.
        holder.count.setVisibility(isHistoryList && item.openerBuddy == null ? View.VISIBLE : View.GONE);
    
        return convertView;
    }

}
