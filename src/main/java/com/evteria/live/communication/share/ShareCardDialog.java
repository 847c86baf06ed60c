/*
 * Dialog that previews a contact or group card before it is sent. The constructor inflates one
 * layout and looks up its views once. setCardInfo fills the name and picture from the first list
 * item, setSendTo sets the recipient line, and setCallback attaches the send and cancel buttons.
 * Both buttons report to one ShareCardDialogCallback, so it should be set before the dialog is
 * shown.
 */
package com.evteria.live.communication.share;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.communication.R;

import java.util.List;

public class ShareCardDialog extends MyAlertDialog {
    private TextView cardId;
    private TextView cardName;
    private SimpleDraweeView avatar;
    private TextView sendTo;

    /**
     * Protected, so the dialog is built from this package or a subclass; every view field is set
     * here and read by the setters below.
     */
    protected ShareCardDialog(Context ctx) {
        super(ctx);
        View v = LayoutInflater.from(ctx).inflate(R.layout.share_card_dialog_layout, null);
        setCustomView(v);
        avatar = (SimpleDraweeView) v.findViewById(R.id.avatar);
        sendTo = (TextView) v.findViewById(R.id.send_to);
        cardName = (TextView) v.findViewById(R.id.card_name);
        cardId = (TextView) v.findViewById(R.id.card_id);
    }

    /**
     * Only the first item is used. A null or empty list is logged and leaves the views unchanged.
     */
    public void setCardInfo(List<FriendsContactItem> items) {

        if (items == null || items.size() == 0) {
            MyLog.infoWithTag("ShareCardDialog", "setTargetInfo receive empty list");
            return;
        }

        // A plain contact item is converted to ShareChatData. A null first item matches neither
        // instanceof test, so nothing is shown.
        FriendsContactItem item = items.get(0);
        if (item instanceof ShareChatData) {

        } else if (item instanceof FriendsContactItem) {
            item = ShareChatData.fromDataObject(item);
        }

        if (item instanceof ShareChatData) {

            ShareChatData data = (ShareChatData) item;
            // 名称
            if (cardName != null) {
                // The region takes priority over the name; the name is used only when the region
                // is null or empty.
                StringBuffer nameStr = new StringBuffer();
                if (data.getRegion() == null || TextUtils.isEmpty(data.getRegion())) {
                    nameStr.append(data.getName());
                } else {
                    nameStr.append(data.getRegion());
                }
                this.cardName.setText(nameStr);
            }
            // id不显示了
            cardId.setVisibility(View.GONE);

            // Chat type 1 loads the avatar by uid with a 0L second argument; every other type
            // loads the item's icon instead.
            if (data.getChatType() == 1) {
                // 头像
                AvatarLoader.loadAvatar(avatar, AvatarLoader.getAvatarUrl(data.getUid(), 0L), true);
            } else {
                String icon = data.getIcon();
                // Values starting with "http", which includes "https", go through a remote
                // circular request. Anything else, including null, is passed to FileUri as a local
                // path, with the link drawable used as both placeholder and failure image.
                if (icon != null && icon.startsWith("http")) {
                    FrescoImageLoader.load(avatar, ImageRequestBuilder.fromFilePath(icon)
                            .setIsCircle(true)
                            .setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.share_photo_link))
                            .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.share_photo_link))
                            .build());
                } else {
                    FileUri fileUri = new FileUri(icon);
                    fileUri.setAutoRotate(true);
                    fileUri.setLocalOnly(false);
                    fileUri.setFailureImage(ClickUtils.getDrawable(R.drawable.share_photo_link));
                    fileUri.setPlaceholder(ClickUtils.getDrawable(R.drawable.share_photo_link));
                    FrescoImageLoader.load(avatar, fileUri);
                }
            }
        }
    }

    /**
     * The resource text is always written, followed by two spaces; a null recipient leaves only
     * that prefix.
     */
    public void setSendTo(String sendToStr) {
        StringBuffer sendTxt = new StringBuffer();
        sendTxt.append(GlobalData.getApplication().getResources().getString(R.string.send_msg)).append("  ");
        if (sendToStr != null) {
            sendTxt.append(sendToStr);
        }
        if (sendTo != null) {
            this.sendTo.setText(sendTxt);
        }
    }


    /**
     * Both listeners get the same callback, and a null callback is allowed because each listener
     * checks for it.
     */
    public void setCallback(ShareCardDialogCallback dialogCallback) {
        this.setButton(
                DialogInterface.BUTTON_POSITIVE,
                GlobalData.getApplication().getString(R.string.send),
                new ShareCardConfirmListener(this, dialogCallback));
        this.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                GlobalData.getApplication().getString(R.string.cancel),
                new ShareCardCancelListener(this, dialogCallback));
    }


    /**
     * onConfirm is called from the send button and onCancel from the cancel button.
     */
    public interface ShareCardDialogCallback {
        void onConfirm();

        void onCancel();
    }
}
