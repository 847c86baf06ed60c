/*
 * Renders the header of a red packet history list: the current user's avatar and nickname, plus
 * either sent or received totals. The adapter stores counts and amounts through setReceivedStats
 * or setSentStats and then calls bindHeader. bindHeader loads the avatar and then runs updateTitle
 * and updateAmount from those stored fields. Type 1 shows the sent count line; any other type
 * shows the received count and best luck block.
 */
package com.evteria.live.communication.chat.redbag.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.ui.MLTextView;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.account.UserInfoManager2;
import com.evteria.live.communication.R;
import com.evteria.live.communication.clipboard.ChatTextFormatter;
import com.evteria.live.image.TextHelper;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.image.fresco.FrescoImageLoader;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class RedBagHistoryHeaderHolder extends RecyclerView.ViewHolder {

    private SimpleDraweeView avatar;

    private MLTextView name;
    private TextView amount;
    private MLTextView sendPackageCnt;
    private LinearLayout receivedPackageInfo;
    private MLTextView receivedAllCnt;
    private MLTextView receivedBestCnt;

    protected int receivedCount = 0;//收到红包数量
    protected int bestCount = 0;//手气最佳数量
    protected int receivedAmount = 0;//收到红包的总金额，分为单位。
    /**
     * Also in cents: updateAmount divides it by 100, as it does for receivedAmount.
     */
    protected int sentCount = 0; //发出红包数量
    protected int sentAmount = 0;//累计发出红包的总金额

    public RedBagHistoryHeaderHolder(View itemView) {
        super(itemView);
        avatar = (SimpleDraweeView)itemView.findViewById(R.id.avatar);
        name = (MLTextView)itemView.findViewById(R.id.name);
        amount = (TextView)itemView.findViewById(R.id.amount);
        sendPackageCnt = (MLTextView)itemView.findViewById(R.id.send_package_cnt);
        receivedPackageInfo = (LinearLayout)itemView.findViewById(R.id.received_package_info);
        receivedAllCnt = (MLTextView)itemView.findViewById(R.id.received_all_cnt);
        receivedBestCnt = (MLTextView)itemView.findViewById(R.id.received_best_cnt);
    }

    public void bindHeader( int type) {
        // The avatar comes from the logged-in user's uuid and avatar timestamp, not from any
        // record, and is drawn as a circle with a placeholder.
        ImageRequest imageRequest = ImageRequestBuilder.fromFilePath(
                AvatarLoader.getAvatarUrl(UserInfoManager2.getInstance().getUuid(), UserInfoManager2.getInstance().getAvatarTimestamp())
        ).setIsCircle(true).setPlaceholder(GlobalData.getApplication().getResources().
                getDrawable(R.drawable.user_account_pictures)).setPlaceholderScaleType(ScalingUtils.ScaleType.CENTER_CROP).build();
        FrescoImageLoader.loadImage(avatar, imageRequest);
        // Both updates receive the same type, which keeps the visible block and the numbers
        // written into it in step.
        updateTitle(type);
        updateAmount(type);
    }

    public void setReceivedStats(int count, int bestCount, int totalAmount) {
        this.receivedCount = count;
        this.bestCount = bestCount;
        this.receivedAmount = totalAmount;
    }

    public void setSentStats(int count, int totalAmount) {
        this.sentCount = count;
        this.sentAmount = totalAmount;
    }

    /**
     * Shows exactly one of the sent count line and the received info block, then writes the
     * nickname with a suffix that depends on the type.
     */
    public void updateTitle(int type) {
        if(type == 1) {
            sendPackageCnt.setVisibility(View.VISIBLE);
            receivedPackageInfo.setVisibility(View.GONE);
        } else {
            sendPackageCnt.setVisibility(View.GONE);
            receivedPackageInfo.setVisibility(View.VISIBLE);
        }
        String uerName = (UserInfoManager2.getInstance().getNickname());
        // A name whose display length is over 5 is cut to width 4 plus "...", so the sent or
        // received suffix stays readable.
        if(TextHelper.getDisplayLength(uerName) > 5) {
            uerName = TextHelper.truncateByWidth(uerName, 4) + "...";
        }
        ChatTextFormatter.setFormattedText(name, uerName + GlobalData.getApplication().getResources().
                getString(type == 1 ? R.string.redbag_count_sent : R.string.redbag_count_receive));
    }

    private void updateAmount(int type) {
        String amountTxt;
        // The "0.00" pattern always gives two decimals: 12345 cents becomes "123.45" and 0 becomes
        // "0.00".
        DecimalFormat formater = new DecimalFormat("0.00");
        if(type == 1) {//Sent by me
            sendPackageCnt.setText(String.format(GlobalData.getApplication().getResources().
                    getString(R.string.red_package_sent_all_cnt), String.valueOf(sentCount)));
            // Dividing by 100.0 converts cents to a double in the main unit; 250 gives 2.5, which
            // formats as "2.50".
            amountTxt = formater.format(new BigDecimal(sentAmount/100.0));
        } else {//Received
            receivedAllCnt.setText(String.valueOf(receivedCount));
            receivedBestCnt.setText(String.valueOf(bestCount));
            amountTxt = formater.format(new BigDecimal(receivedAmount/100.0));
        }
        amount.setText(amountTxt);
    }
}
