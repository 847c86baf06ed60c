/*
 * Dialog that previews what is about to be sent and to whom. The constructor finds every view
 * once, and the show methods then only change text, images and visibility. One of
 * showMessagePreview, showForwardSummary, showShareObject or showTitledPreview fills the content
 * area. showTargetList or showSingleTarget fills the recipient area. setDismissCallback wires the
 * send and cancel buttons to one SharePreviewCallback, and the recipient grid is filled by the
 * inner AvatarListAdapter.
 */
package com.evteria.live.communication.share;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.dialog.MyAlertDialog;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.base.image.fresco.request.ResourceUri;
import com.base.image.fresco.request.UriImageRequest;
import com.base.log.MyLog;
import com.base.utils.ClickUtils;
import com.base.utils.display.ScreenUtils2;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.mi.live.data.profile.FriendsContactItem;
import com.evteria.live.common.smiley.animation.AnimeEmoticonManager;
import com.evteria.live.common.smiley.animation.AnimeItem2;
import com.evteria.live.common.smiley.sticker.StickerManager;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.message.AbsChatMessageItem;
import com.evteria.live.communication.chat.common.message.AnimeSmileyMessageItem;
import com.evteria.live.communication.chat.common.message.AtMessageItem;
import com.evteria.live.communication.chat.common.message.AudioChatMessageItem;
import com.evteria.live.communication.chat.common.message.ContactCardMessageItem;
import com.evteria.live.communication.chat.common.message.CustomSmileyChatMessageItem;
import com.evteria.live.communication.chat.common.message.FileChatMessageItem;
import com.evteria.live.communication.chat.common.message.GroupCardMessageItem;
import com.evteria.live.communication.chat.common.message.ImageMessageItem;
import com.evteria.live.communication.chat.common.message.LocationMessageItem;
import com.evteria.live.communication.chat.common.message.PlainChatMessageItem;
import com.evteria.live.communication.chat.common.message.QuickGameMessageItem;
import com.evteria.live.communication.chat.common.message.ShareChatMessageItem;
import com.evteria.live.communication.chat.common.message.UserCardChatMessageItem;
import com.evteria.live.communication.chat.common.message.VideoChatMessageItem;
import com.evteria.live.communication.chat.common.ui.viewholder.ChatImageLoader;
import com.evteria.live.communication.chat.common.ui.viewholder.MessageViewHolder;
import com.evteria.live.communication.clipboard.ImageSizeUtils;
import com.xiaomi.channel.gallery.GridItemDecoration;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharePreviewDialog extends MyAlertDialog {
    /**
     * Kept because the grid layout manager and the adapter's row inflation both need a context
     * after construction.
     */
    Context context2;
    /**
     * Eight-column grid of recipient avatars; hidden when a single recipient name is shown
     * instead.
     */
    RecyclerView recyclerView;
    BaseImageView imageView;
    TextView titleView;
    TextView sentToInfo;
    TextView sentToName;
    View divider;

    public SharePreviewDialog(Context ctx) {
        super(ctx);
        this.context2 = ctx;
        View v = LayoutInflater.from(ctx).inflate(R.layout.share_commit_dialog_layout, null);
        setCustomView(v);
        recyclerView = (RecyclerView) v.findViewById(R.id.avatar_rl);
        imageView = (BaseImageView) v.findViewById(R.id.avatar_iv);
        titleView = (TextView) v.findViewById(R.id.title_tv);
        sentToInfo = (TextView) v.findViewById(R.id.sent_to_info);
        sentToName = (TextView) v.findViewById(R.id.sent_to_name);
        divider = v.findViewById(R.id.divider);
    }

    /**
     * Hides the single-name line, shows the divider and the avatar grid, and loads the image as a
     * circle. The grid only has content once showTargetList has set its adapter.
     */
    public void showTitledPreview(String url, String title) {
        sentToName.setVisibility(View.GONE);
        divider.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
        loadImage(url, true);
        titleView.setText(title);
    }

    /**
     * A URL starting with "http" is loaded remotely, cropped to a circle when circularCrop is
     * true. Any other value, including null, is treated as a file path with local-only turned off.
     * Both branches use the link drawable as placeholder and failure image.
     */
    private void loadImage(String url, boolean circularCrop) {
        if (url != null && url.startsWith("http")) {
            FrescoImageLoader.load(imageView, ImageRequestBuilder.fromFilePath(url)
                    .setIsCircle(circularCrop)
                    .setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.share_photo_link))
                    .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.share_photo_link))
                    .build());
        } else {
            FileUri fileUri = new FileUri(url);
            fileUri.setAutoRotate(circularCrop);
            fileUri.setLocalOnly(false);
            fileUri.setFailureImage(ClickUtils.getDrawable(R.drawable.share_photo_link));
            fileUri.setPlaceholder(ClickUtils.getDrawable(R.drawable.share_photo_link));
            FrescoImageLoader.load(imageView, fileUri);
        }
    }

    /**
     * With a null or empty list the name view is still made visible and keeps its previous text.
     * Otherwise the first target's name is shown and the grid and divider are hidden.
     */
    public void showSingleTarget(List<FriendsContactItem> targets) {
        if (targets != null && targets.size() > 0) {
            sentToName.setText(targets.get(0).getName());
        }
        sentToName.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        divider.setVisibility(View.GONE);
    }

    /**
     * Branches are tested in order and the first matching type wins. A type not listed here,
     * including null, leaves the title and image unchanged.
     */
    public void showMessagePreview(AbsChatMessageItem item) {
        if (item instanceof PlainChatMessageItem || item instanceof AtMessageItem) {
            // Smileys in the body are parsed into images sized 16dp for the title.
            titleView.setText(SmileyParser.getInstance().parse(GlobalData.getApplication(), item.getBody(), ScreenUtils2.dpToPx(16.0F), true, false, true));
            ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).leftMargin = ScreenUtils2.dpToPx(10.0F);
            // Text-only previews hide the image, which is why the title gets a 10dp left margin of
            // its own just above.
            imageView.setVisibility(View.GONE);
        } else if (item instanceof ImageMessageItem) {
            titleView.setText(R.string.send_image);
            ImageMessageItem imageMsgItem = (ImageMessageItem) item;
            final String localPath = imageMsgItem.getLocalPath();
            // A local file is used only while the image has no URL yet and the file still exists.
            // Older items load a thumbnail derived from the URL, and all other items load the
            // large URL.
            if (TextUtils.isEmpty(imageMsgItem.getUrl()) &&
                    !TextUtils.isEmpty(localPath) && new File(localPath).exists()) {
                ChatImageLoader.loadCircleAvatar(imageView, localPath, MessageViewHolder.cornerRadii);
            } else if (imageMsgItem.isFromOldVersion()) {
                ChatImageLoader.loadAvatar(imageView, AbsChatMessageItem.getThumbnailUrl(imageMsgItem.getUrl()), MessageViewHolder.cornerRadii);
            } else {
                ChatImageLoader.loadAvatar(imageView, imageMsgItem.getLargeUrl(), MessageViewHolder.cornerRadii);
            }
        } else if (item instanceof AudioChatMessageItem) {
            titleView.setText(R.string.send_audio);
            ((ViewGroup.MarginLayoutParams) titleView.getLayoutParams()).leftMargin = ScreenUtils2.dpToPx(10.0F);
            imageView.setVisibility(View.GONE);
        } else if (item instanceof VideoChatMessageItem) {
            titleView.setText(R.string.send_video);
            VideoChatMessageItem videoMsgItem = (VideoChatMessageItem) item;
            final String coverLocalPath = videoMsgItem.getCoverLocalPath();
            // Unlike images, the local cover is preferred whenever it exists, whether or not a URL
            // is set.
            if (!TextUtils.isEmpty(coverLocalPath) && new File(coverLocalPath).exists()) {
                ChatImageLoader.loadCircleAvatar(imageView, coverLocalPath, MessageViewHolder.cornerRadii);
            } else if (videoMsgItem.isFromOldVersion()) {
                ChatImageLoader.loadAvatar(imageView, AbsChatMessageItem.getThumbnailUrl(videoMsgItem.getUrl()), MessageViewHolder.cornerRadii);
            } else {
                ChatImageLoader.loadAvatar(imageView, videoMsgItem.getStyledCoverUrl(), MessageViewHolder.cornerRadii);
            }
        } else if (item instanceof ContactCardMessageItem) {
            imageView.setImageResource(R.drawable.message_chat_dialogue_linkman);
            titleView.setText(((ContactCardMessageItem) item).getName());
        } else if (item instanceof UserCardChatMessageItem) {
            UserCardChatMessageItem userCardItem = (UserCardChatMessageItem) item;
            String icon = userCardItem.getIcon();
            // With no icon the avatar is loaded by uid with a 0L second argument; otherwise the
            // icon goes through loadImage as a circle.
            if (icon == null || TextUtils.isEmpty(icon)) {
                //头像
                AvatarLoader.loadAvatar(imageView, AvatarLoader.getAvatarUrl(userCardItem.getUid(), 0L), true);
            } else {
                loadImage(icon, true);
            }
            titleView.setText(userCardItem.getName());
        } else if (item instanceof GroupCardMessageItem) {
            GroupCardMessageItem groupCardItem = (GroupCardMessageItem) item;
            // The group icon always goes through loadImage, so a null icon takes the file path
            // branch.
            loadImage(groupCardItem.getIcon(), true);
            titleView.setText(groupCardItem.getGroupName3());
        } else if (item instanceof LocationMessageItem) {
            imageView.setImageResource(R.drawable.chat_message_bottom_add_location_btn_bg);
            titleView.setText(R.string.send_location);
        } else if (item instanceof FileChatMessageItem) {
            imageView.setImageResource(R.drawable.message_chat_file_icon_file);
            titleView.setText(R.string.send_file);
        } else if (item instanceof AnimeSmileyMessageItem) {
            titleView.setText(R.string.send_emoj);
            AnimeSmileyMessageItem item1 = (AnimeSmileyMessageItem) item;
            final String tag = item1.getSmileyId();
            // One dimension resource sets both width and height, so the emoticon is drawn square.
            int size = (int) ClickUtils.getResources().getDimension(R.dimen.message_animemoji_size);
            ImageRequest request;
            // A cached emoticon is loaded from its resource id. Otherwise one is obtained by tag
            // and loaded from its file if present, or from its URL if not.
            AnimeItem2 emoticon2 = AnimeEmoticonManager.getCachedEmoticon(tag);
            if (emoticon2 != null) {
                request = new ResourceUri(emoticon2.getResId());
            } else {
                emoticon2 = AnimeEmoticonManager.getOrCreateEmoticon(tag);
                if (emoticon2.isFileExists()) {
                    request = new FileUri(emoticon2.getFilePath());
                } else {
                    request = new UriImageRequest(emoticon2.getUrl());
                }
            }
            request.setWidth(size);
            request.setHeight(size);
            // Local-only is cleared on every emoticon request, so the URL one can be fetched.
            request.setLocalOnly(false);
            // The account picture is shown if loading fails.
            request.setFailureImage(ClickUtils.getResources().getDrawable(R.drawable.user_account_pictures));
            FrescoImageLoader.load(imageView, request);
        } else if (item instanceof CustomSmileyChatMessageItem) {
            titleView.setText(R.string.send_emoj);
            // These constants only choose the load call below. TYPE_RES is never assigned here, so
            // only TYPE_LOCAL_PATH uses loadCircleAvatar, and TYPE_NULL and TYPE_URL both go to
            // loadAvatar.
            final int TYPE_NULL = 0;
            final int TYPE_LOCAL_PATH = 1;
            final int TYPE_URL = 2;
            final int TYPE_RES = 3;
            final String data;
            int type = TYPE_NULL;

            CustomSmileyChatMessageItem smileyItem = (CustomSmileyChatMessageItem) item;
            String path = StickerManager.getStickerPath(smileyItem.getUrl());
            if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                data = path;
                type = TYPE_LOCAL_PATH;
            } else if (smileyItem.isFromOldVersion()) {
                data = path;
                type = TYPE_NULL;
            } else {
                data = smileyItem.getUrl();
                type = TYPE_URL;
            }

            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            // The view is resized from the sticker's own width and height before loading, so the
            // preview follows its aspect ratio instead of the layout's default size.
            int[] loadDimen = ImageSizeUtils.computeSize(smileyItem.getWidth(), smileyItem.getHeight(), 0);
            lp.width = loadDimen[0];
            lp.height = loadDimen[1];
            imageView.setLayoutParams(lp);
            if (type == TYPE_LOCAL_PATH) {
                ChatImageLoader.loadCircleAvatar(imageView, data, null);
            } else if (type != TYPE_RES) {
                ChatImageLoader.loadAvatar(imageView, data, null);
            }
        } else if (item instanceof ShareChatMessageItem) {
            // The share's icon URL is loaded with no placeholder or size set, and its description
            // becomes the title.
            FrescoImageLoader.load(imageView, ImageRequestBuilder.fromFilePath(((ShareChatMessageItem) item).getIconUrl()).build());
            titleView.setText(((ShareChatMessageItem) item).getDesc());
        } else if (item instanceof QuickGameMessageItem) {
            titleView.setText(((QuickGameMessageItem) item).getGameInfo().name);
            // The game icon is the only icon here loaded without circular crop.
            loadImage(((QuickGameMessageItem) item).getGameInfo().icon, false);
        }
    }

    /**
     * Builds a one-line summary for a batch forward; the image is hidden. Recalled items and
     * non-displayable items are not counted: from 5 items with 1 recalled and 1 not displayable, 3
     * is formatted into the summary string.
     */
    public void showForwardSummary(ArrayList<AbsChatMessageItem> items) {
        imageView.setVisibility(View.GONE);

        ArrayList<AbsChatMessageItem> displayableItems = new ArrayList<>();
        for (AbsChatMessageItem item : items) {
            if (item.isRecallStatus()) continue;
            if (item.isDisplayable()) {
                displayableItems.add(item);
            }
        }
        String title = ClickUtils.getResources().getString(R.string.multi_forward_one_by_one_summary, displayableItems.size());
        titleView.setText(title);
    }

    /**
     * A null object is logged and ignored. VIDEO uses getData and IMAGE uses getPrimaryData as the
     * thumbnail source. TEXT sets only the title, and any other type changes nothing.
     */
    public void showShareObject(ShareObject shareObject) {
        if (shareObject == null) {
            MyLog.infoWithTag("SharePreviewDialog", "setOutsideShareData shareData is null");
            return;
        }
        switch (shareObject.getShareType()) {
            case VIDEO:
                // Video and image thumbnails are requested at 120 x 120.
                FrescoImageLoader.load(imageView, ImageRequestBuilder.fromUrl(shareObject.getData()).setWidth(120).setHeight(120).build());
                titleView.setText(R.string.send_video);
                break;
            case FILE:
                imageView.setImageResource(R.drawable.message_chat_file_icon_file);
                titleView.setText(R.string.send_file);
                break;
            case TEXT:
                titleView.setText(shareObject.getData());
                break;
            case IMAGE:
                FrescoImageLoader.load(imageView, ImageRequestBuilder.fromUrl(shareObject.getPrimaryData()).setWidth(120).setHeight(120).build());
                titleView.setText(R.string.send_image);
                break;
            case CONTACT:
                imageView.setImageResource(R.drawable.message_chat_dialogue_linkman);
                titleView.setText(R.string.send_contact);
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty list is logged and leaves the recipient area unchanged. Exactly one target
     * selects the singular label and two or more select the plural one.
     */
    public void showTargetList(List<FriendsContactItem> list) {
        if (list == null || list.size() == 0) {
            MyLog.infoWithTag("SharePreviewDialog", "setTargetInfo receive empty list");
            return;
        }
        if (list.size() == 1) {
            sentToInfo.setText(GlobalData.getApplication().getString(R.string.send_to_single));
        } else {
            sentToInfo.setText(GlobalData.getApplication().getString(R.string.send_to_more));
        }
        recyclerView.setVisibility(View.VISIBLE);
        // Avatars are laid out eight per row with 5dp spacing between cells.
        recyclerView.setLayoutManager(new GridLayoutManager(context2, 8));
        recyclerView.addItemDecoration(new GridItemDecoration(8, ScreenUtils2.dpToPx(5.0F), false));
        AvatarListAdapter adapter = new AvatarListAdapter(list);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Positive and negative buttons get separate listener objects that share the same callback,
     * which may be null.
     */
    public void setDismissCallback(SharePreviewCallback dialogCallback) {
        this.setButton(
                DialogInterface.BUTTON_POSITIVE,
                GlobalData.getApplication().getString(R.string.send),
                new SharePreviewConfirmListener(this, dialogCallback));
        this.setButton(
                DialogInterface.BUTTON_NEGATIVE,
                GlobalData.getApplication().getString(R.string.cancel),
                new ShareDialogConfirmListener(this, dialogCallback));
    }

    public interface SharePreviewCallback {
        void onConfirm();

        void onCancel();
    }

    /**
     * Adapter for the recipient grid; each row is one avatar bound from a contact's icon, avatar
     * id and uid.
     */
    public class AvatarListAdapter extends RecyclerView.Adapter {
        List<FriendsContactItem> items = new ArrayList<>();

        /**
         * Copies the contacts into its own list, so later changes to the caller's list do not
         * change the grid.
         */
        public AvatarListAdapter(List<FriendsContactItem> itemsIn) {
            items.clear();
            items.addAll(itemsIn);
        }

        // Inflates the row layout from xml when needed
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context2)
                    .inflate(R.layout.share_list_item_avatar, parent, false);
            return new AvatarViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final AvatarViewHolder viewHolder = (AvatarViewHolder) holder;
            // Passes the icon, the avatar id and the uid; bindAvatar decides which one is used.
            viewHolder.bindAvatar(items.get(position).getIcon(), items.get(position).getAvatar(), items.get(position).getUid());
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class AvatarViewHolder extends RecyclerView.ViewHolder {
            SimpleDraweeView avatarView;

            public AvatarViewHolder(View itemView) {
                super(itemView);
                avatarView = (SimpleDraweeView) itemView.findViewById(R.id.shareAvatar);
            }

            /**
             * A null URL is treated as empty. A non-empty value without the "http" prefix loads as
             * a local path. An "http" value loads remotely as a circle with the account picture as
             * placeholder and failure image. An empty value loads by uid and avatar id with a size
             * argument of 1.
             */
            public void bindAvatar(String avatarUrl, long avatarId, long uuid) {
                if (avatarUrl == null) {
                    avatarUrl = "";
                }
                if (!TextUtils.isEmpty(avatarUrl) && !avatarUrl.startsWith("http")) {
                    AvatarLoader.loadAvatarByPath(avatarView, avatarUrl, true);
                } else if (!TextUtils.isEmpty(avatarUrl) && avatarUrl.startsWith("http")) {
                    FrescoImageLoader.load(avatarView, ImageRequestBuilder.fromFilePath(avatarUrl)
                            .setIsCircle(true)
                            .setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                            .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                            .build());
                } else {
                    AvatarLoader.loadAvatarById(avatarView, uuid, avatarId, 1, true);
                }
            }
        }
    }
}
