/*
 * Shows a QR card with avatar, name, account line and tips, and lets the user copy a text token or
 * pass the card area to the presenter's saveQrPic. Callers set fields through the chained setters
 * before show(). show first lets Dialog inflate the layout, then refreshViews fills the views, and
 * a new QrCodePresenter is created and, for any type other than 2, asked to generate a code for
 * uid. A generated bitmap comes back through onBitmapReady, which swaps the building tip for the
 * image. Type 2 treats uid as a group throughout: group token, group avatar lookup and a hidden
 * account line.
 */
package com.evteria.live.communication.addfriends.qrcode;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.utils.ClickUtils;
import com.mi.live.data.account.UserInfoManager2;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.evteria.live.communication.R;
import com.evteria.live.communication.addfriends.presenter.QrCodePresenter;
import com.evteria.live.communication.addfriends.view.RqCodeCallbacks;
import com.evteria.live.communication.chatthread.common.cache.ChatThreadItemCache;
import com.evteria.live.communication.chatthread.common.item.ChatThreadItem;
import com.evteria.live.communication.clipboard.ClipboardTokenHelper;
import com.evteria.live.communication.group.CurrentGroupInfoManager;
import com.evteria.live.proto.Token.Token;
import com.evteria.live.statistics.ProtoRequestSender;

/**
 * 显示二维码和口令的对话框
 */
public class RqCodeDialog extends Dialog implements RqCodeCallbacks.BitmapCallback {
    private ViewGroup saveArea;
    private TextView nicknameView;
    /**
     * Package-private so ClickCounter can reveal it.
     */
    TextView accountView;
    /**
     * Package-private so GroupAvatarCallback can load the group icon into it.
     */
    BaseImageView avatarView;
    private ImageView qrCodeView;
    private TextView tipsView;

    /**
     * Defaults to 2, so a dialog shown without setType2 takes the group path everywhere.
     */
    private int type = 2;
    private long uid;
    /**
     * Used only with uid to build the avatar URL for non-group types; the group token takes its
     * from-uid from UserInfoManager2 instead.
     */
    private long fromUid;
    private String groupName;
    private String tips;
    private String accountId;
    /**
     * Null until setQrBitmap or onBitmapReady supplies it; while it is null the tips view shows
     * the building text.
     */
    private Bitmap qrBitmap;
    /**
     * Created anew on every show and destroyed on hide; it is null before the first show.
     */
    private QrCodePresenter friendsPresenter;

    public RqCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public RqCodeDialog(Context context) {
        this(context, R.style.rq_dailog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setContentView(R.layout.dialog_rqcode);

        // Runs after setContentView because findViewById needs the inflated layout; it runs once,
        // on the first show.
        initViews();
    }

    private void initViews() {
        this.saveArea = (ViewGroup) findViewById(R.id.to_save_area);
        this.nicknameView = (TextView) findViewById(R.id.tv_rq_nickname);
        this.accountView = (TextView) findViewById(R.id.tv_rq_account);
        this.avatarView = (BaseImageView) findViewById(R.id.biv_rq_avater);
        this.qrCodeView = (ImageView) findViewById(R.id.iv_rq_code);
        this.tipsView = (TextView) findViewById(R.id.tv_rq_tips);


        findViewById(R.id.save_to_local_img).setOnClickListener(v -> saveToLocal(v));
        findViewById(R.id.copy_token_img).setOnClickListener(v -> copyToken(v));

        // Repeated quick taps on the avatar reveal the account line.
        this.avatarView.setOnClickListener(new ClickCounter(this));


    }

    /**
     * 保存到本地
     */
    private void saveToLocal(View v) {
        // Passes the card container along with type and uid; this only works after show has
        // created the presenter.
        this.friendsPresenter.saveQrPic(this.type, this.uid, this.saveArea);
    }

    /**
     * 复制id口令
     */
    private void copyToken(View v) {
        // The tap is reported as a password_copy event before the token is built.
        ProtoRequestSender.reportEvent("", "password_copy");

        // Group token: type 1 with the group uid and, as from-uid, the uid from UserInfoManager2,
        // placed with groupName into group_token_template.
        if (this.type == 2) {
            String token = ClipboardTokenHelper.encodeToken(
                    new Token.Builder().setType(1).setUid(this.uid).setFromUid(UserInfoManager2.getInstance().getUid()).build()
            );

            ClickUtils.copyToClipboard(getContext().getResources().getString(R.string.group_token_template, this.groupName, token), this.getContext(), getContext().getResources().getString(R.string.copy_token_success));

        } else {
            // Other types: token type 0 carrying only uid, placed into user_token_template.
            String token = ClipboardTokenHelper.encodeToken(new Token.Builder().setType(0).setUid(this.uid).build());
            ClickUtils.copyToClipboard(getContext().getResources().getString(R.string.user_token_template, token), this.getContext(), getContext().getResources().getString(R.string.copy_token_success));
        }
    }

    /**
     * Each setter returns this so calls can be chained; values set after show appear only on the
     * next show, since only show calls refreshViews.
     */
    public RqCodeDialog setFromUid2(long fromUid) {
        this.fromUid = fromUid;
        return this;
    }

    public RqCodeDialog setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
        return this;
    }

    public RqCodeDialog setType2(int type) {
        this.type = type;
        return this;
    }

    public RqCodeDialog setUid2(long uid) {
        this.uid = uid;
        return this;
    }

    public RqCodeDialog setTips(String tips) {
        this.tips = tips;
        return this;
    }

    public RqCodeDialog setGroupName(String groupName) {
        this.groupName = groupName;
        return this;
    }

    public RqCodeDialog setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    @Override
    public void show() {
        // super.show() must come first, because on the first show Dialog runs onCreate, which
        // inflates the views that refreshViews uses.
        super.show();
        refreshViews();
        // The presenter must exist before loadFriends calls it.
        createPresenter();
        loadFriends();
    }

    @Override
    public void hide() {
        super.hide();
        // Destroying on hide means the next show builds a fresh presenter.
        this.friendsPresenter.destroy();
    }

    private void refreshViews() {
        // An empty name hides the name line; otherwise the name is drawn with smiley parsing.
        if (TextUtils.isEmpty(this.groupName)) {
            this.nicknameView.setVisibility(View.GONE);
        } else {
            SmileyParser.setSmileyText(this.nicknameView, this.groupName);
        }

        // An empty account id or the text "0" shows the not-bound text; otherwise the id is
        // formatted into the account string.
        if (TextUtils.isEmpty(this.accountId) || this.accountId.equals("0")) {
            this.accountView.setText(getContext().getResources().getString(R.string.xiaomi_id_not_bind));
        } else {
            this.accountView.setText(getContext().getResources().getString(R.string.xiaomi_ID, this.accountId));
        }

        if (this.type == 2) {
            // Looks up the chat-thread cache entry for uid with 2 as the second argument; a local
            // avatar path loads through Fresco with a FileUri, and any other path goes through
            // AvatarLoader.
            ChatThreadItem item = ChatThreadItemCache.getInstance().getItem(this.uid, 2);
            if (item != null) {
                if (item.displayInfo.isLocalAvatar()) {
                    FileUri fileUri = new FileUri(item.displayInfo.getAvatarUrl());
                    fileUri.setLocalOnly(false);
                    fileUri.setAutoRotate(true);

                    FrescoImageLoader.loadImage(avatarView, fileUri);
                } else {
                    AvatarLoader.loadAvatar(this.avatarView, item.displayInfo.getAvatarUrl(), true);
                }
            } else {
                // With no cache entry, asks CurrentGroupInfoManager for the group details and
                // loads the icon in GroupAvatarCallback.
                CurrentGroupInfoManager.getInstance().requestGroupDetail(new GroupAvatarCallback(this));
            }

            // Groups hide the account line; ClickCounter can still reveal it.
            this.accountView.setVisibility(View.GONE);
        } else {
            // For non-group types the avatar URL is built from uid and fromUid.
            AvatarLoader.loadAvatar(this.avatarView, AvatarLoader.buildAvatarUrl(this.uid, this.fromUid), true);
        }

        // With no bitmap yet, the tips view shows the building text, which showQrCode later
        // replaces with the caller's tips or hides.
        if (this.qrBitmap == null) {
            this.tipsView.setVisibility(View.VISIBLE);
            this.tipsView.setText(R.string.qr_code_building);
        } else {
            showQrCode();
        }

    }

    /**
     * Called from refreshViews when a bitmap was already set, or from onBitmapReady; tips are
     * shown only when non-empty.
     */
    private void showQrCode() {
        this.qrCodeView.setVisibility(View.VISIBLE);
        this.qrCodeView.setImageBitmap(this.qrBitmap);

        if (TextUtils.isEmpty(this.tips)) {
            this.tipsView.setVisibility(View.GONE);
        } else {
            this.tipsView.setVisibility(View.VISIBLE);
            this.tipsView.setText(this.tips);
        }
    }

    private void createPresenter() {
        this.friendsPresenter = new QrCodePresenter(this);
    }

    private void loadFriends() {
        // Type 2 requests no generation here, so a group dialog shows a code only if one was set
        // through setQrBitmap or arrives at onBitmapReady.
        if (this.type != 2) {
            this.friendsPresenter.genQrCode(this.uid);
        }
    }


    /**
     * Stores the bitmap so a later show reuses it, then displays it at once.
     */
    @Override
    public void onBitmapReady(Bitmap bitmap) {
        this.qrBitmap = bitmap;
        showQrCode();
    }
}
