/*
 * Renders the header of a single red packet's receive detail: the sender's avatar and name, the
 * wishes text, the amount, a deposited label, a verification tip and a luck hint. The adapter sets
 * all of these on each bind, through updateAmountLayout, the text setters and then bindUserInfo.
 * Clicks on the deposited label and on the verification tip reach actionListener through
 * SendClickListener and VerifyClickListener, with codes 100 and 101.
 */
package com.evteria.live.communication.chat.redbag.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.ui.MLTextView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.redbag.RedbagAmountListener;
import com.evteria.live.communication.chat.redbag.model.RedBagInfo;
import com.evteria.live.communication.clipboard.ChatTextFormatter;
import com.evteria.live.image.TextHelper;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.image.fresco.FrescoImageLoader;

public class RedBagReceiveHeaderHolder extends RecyclerView.ViewHolder{
    
    private SimpleDraweeView avatar;
    private ImageView luckHint;
    private MLTextView redDetailName;
    private LinearLayout amountLayout;
    private TextView amount;
    private MLTextView redPackageInfo;
    private MLTextView haveDeposited;//已存入余额
    private TextView verifiedTip;//实名认证提醒
    private MLTextView wishesTip;
    /**
     * Protected so that the click listener classes in this package can read it at click time; the
     * adapter sets it once, when the holder is created.
     */
    protected RedbagAmountListener actionListener;

    public RedBagReceiveHeaderHolder(View itemView) {
        super(itemView);

        avatar = (SimpleDraweeView)itemView.findViewById(R.id.avatar);
        luckHint = (ImageView) itemView.findViewById(R.id.luck_hint);
        redDetailName = (MLTextView)itemView.findViewById(R.id.red_detail_name);
        amountLayout = (LinearLayout) itemView.findViewById(R.id.amount_layout);
        amount = (TextView)itemView.findViewById(R.id.amount);
        redPackageInfo = (MLTextView)itemView.findViewById(R.id.red_package_info);
        haveDeposited = (MLTextView)itemView.findViewById(R.id.have_deposited);
        verifiedTip = (TextView)itemView.findViewById(R.id.verified_tip);
        wishesTip = (MLTextView)itemView.findViewById(R.id.wishes_tip);
    }

    public void bindUserInfo(RedBagInfo redBagInfo, String avatarUrl, String userName) {
        // An empty avatar URL skips loading, leaving whatever image the view already shows.
        if (!TextUtils.isEmpty(avatarUrl)) {
           ImageRequest imageRequest = ImageRequestBuilder.fromFilePath(avatarUrl).setIsCircle(true).
                   setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures)).
                   setPlaceholderScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
            FrescoImageLoader.loadImage(avatar, imageRequest);
        }

       // An empty name hides the name view instead of showing only the suffix.
       if  (TextUtils.isEmpty(userName)){
           redDetailName.setVisibility(View.GONE);
       }else{
            redDetailName.setVisibility(View.VISIBLE);
           String uerName = userName;
           // Same truncation as the history header: a display length over 5 becomes width 4 plus
           // "...".
           if(TextHelper.getDisplayLength(uerName) > 5) {
               uerName = TextHelper.truncateByWidth(uerName, 4) + "...";
           }
           ChatTextFormatter.setFormattedText(redDetailName, (uerName +
                   GlobalData.getApplication().getResources().getString(R.string.redbag_suffix)));
       }
        // The wishes text is written only when sendDesc is non-empty; otherwise the view keeps its
        // earlier text.
        if (redBagInfo != null){
            if (!TextUtils.isEmpty(redBagInfo.sendDesc)){
                ChatTextFormatter.setFormattedText(wishesTip, redBagInfo.sendDesc);
          }
       }

        // A new listener is attached on each bind and replaces the previous one.
        haveDeposited.setOnClickListener(new SendClickListener(this));
    }

    public void updateAmountLayout(RedBagInfo redBagInfo,boolean showAmountDetail) {
        // In detail mode the amount and deposited label are shown, and the info line appears for
        // type 3 packets sent by the current user or for type 2 packets. Without detail, the
        // amount is hidden and the info line is always shown.
        if (showAmountDetail) {
            amountLayout.setVisibility(View.VISIBLE);
            haveDeposited.setVisibility(View.VISIBLE);
            if ((redBagInfo != null && redBagInfo.type == 3 &&
                    redBagInfo.senderId == UserInfoManager2.getInstance().getUuid()) || (redBagInfo.type == 2)) {
                redPackageInfo.setVisibility(View.VISIBLE);
            } else {
                redPackageInfo.setVisibility(View.GONE);
            }
        } else {
            amountLayout.setVisibility(View.GONE);
            haveDeposited.setVisibility(View.GONE);
            redPackageInfo.setVisibility(View.VISIBLE);
        }
    }

    public void setAmount(String amountTv) {
        amount.setText(amountTv);
    }

    public void setVerifiedTip(CharSequence message) {
        // Makes the tip visible and clickable on every call, whatever the message is.
        verifiedTip.setOnClickListener(new VerifyClickListener(this));
        verifiedTip.setVisibility(View.VISIBLE);
        verifiedTip.setText(message);
    }

    public void setRedPackageInfo(String info) {
        redPackageInfo.setText(info);
    }

    /**
     * Shows the luck hint when show is true and hides it otherwise, so a recycled header never
     * keeps an earlier state.
     */
    public void setShowLuckHint(boolean show) {
        if (show){
            luckHint.setVisibility(View.VISIBLE);
        }else {
            luckHint.setVisibility(View.GONE);
        }
    }

    public void setActionListener(RedbagAmountListener listener) {
        this.actionListener = listener;
    }
}
