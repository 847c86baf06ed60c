/*
 * Displays a group's announcement or description, or a caller-supplied text, with links and
 * smileys, and offers a copy menu on long press. The three static launchers build Intents that
 * select the mode. If EXTRA_TEXT is set, onCreate shows that text directly. Otherwise it needs a
 * group id, normalizes it and calls loadData, which reads the group's MucInfo from MucInfoBiz and
 * shows either the description or the announcement. A long press opens a popup whose copy item
 * puts the shown text on the clipboard.
 */
package com.xiaomi.channel.mucinfo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.base.log.MyLog;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.MucInfoBiz;
import com.evteria.live.common.smiley.parser.SmileyParser;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.MLLinkMovementMethod;
import com.xiaomi.channel.common.utils.MLLinkify;
import com.xiaomi.channel.pojo.MucInfo;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.MLPopupMenu;
import com.xiaomi.channel.ui.view.SimpleTitleBar;
import com.xiaomi.channel.utils.MLTextUtils;
import com.xiaomi.channel.utils.MucInfoUtils;
import com.xiaomi.channel.utils.ToastUtils;

public class MucAnnouceActivity extends BaseActivity implements View.OnLongClickListener, MLPopupMenu.OnItemClickListener {
    private String mGroupId;
    private boolean mIsDescription = false;
    public static final String EXTRA_TITLE_TEXT = "";
    public static final String EXTRA_IS_DESCRIPTION = "is_description";
    public static final String EXTRA_TEXT = "ext_text";
    private String mTitleTextFromIntent = null;

    private TextView mAnnounceContentTv;
    
    private MLPopupMenu mMenu1;

    private static final int MENU_COPY_COMMENT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.muc_announce_view);

        // The group id travels under the literal "big_group_id" key, the same key used by
        // showMucAnnounceView and showMucDesView.
        mGroupId = getIntent().getStringExtra("big_group_id");
        mIsDescription = getIntent().getBooleanExtra(EXTRA_IS_DESCRIPTION, false);

        mAnnounceContentTv = (TextView) findViewById(R.id.muc_announce_content_tv);

        mAnnounceContentTv.setMovementMethod(MLLinkMovementMethod.getInstance());
        // Link detection is set up before any text is assigned, and both paths below reach the
        // same TextView.
        MLLinkify.addLinks(mAnnounceContentTv, 31);

        mTitleTextFromIntent = getIntent().getStringExtra(EXTRA_TITLE_TEXT);

        // The id is normalized before the emptiness check, so the check applies to the formatted
        // value.
        mGroupId = JIDUtils.formatMucAccount(mGroupId);
        if (mIsDescription) {
            SimpleTitleBar titlebar = (SimpleTitleBar) findViewById(R.id.titlebar);
            titlebar.setTitle(R.string.group_setting_description);
        }
        // A non-empty title from the Intent overrides the description title set just above.
        if (!TextUtils.isEmpty(mTitleTextFromIntent)) {
            SimpleTitleBar titlebar = (SimpleTitleBar) findViewById(R.id.titlebar);
            titlebar.setTitle(mTitleTextFromIntent);
        }
        String extText = getIntent().getStringExtra(EXTRA_TEXT);
        if (!TextUtils.isEmpty(extText)) {
            // Runs of newlines are collapsed to one, so "a\n\n\nb" is shown as "a\nb".
            MLTextUtils.setTextViewWithSmileySpan(mAnnounceContentTv, extText.replaceAll("[\n]+", "\n"));
        } else {
            // A group id is only required when no text was passed in; without one, the error is
            // logged and the screen closes.
            if (TextUtils.isEmpty(mGroupId)) {
                MyLog.e("mGroupId is empty!");
                finish();
                return;
            }
            loadData();
        }
        
        // The long press is handled on the whole announce view, not only on the text.
        findViewById(R.id.muc_announce_view).setOnLongClickListener(this);
    }

    /**
     * Looks the group up by its id with the tail removed. If no MucInfo is found, the text view is
     * left empty. Both branches convert smileys, add links to the builder and collapse repeated
     * newlines before display.
     */
    private void loadData() {
        MucInfo mucInfo = MucInfoBiz.queryMucInfo(MucInfoUtils.removeMucOrGroupTail(mGroupId));
        if (mucInfo != null) {
            if (mIsDescription) {
                String des = MucInfoUtils.getMucDescription(mucInfo);
                SpannableStringBuilder builder = new SpannableStringBuilder(SmileyParser.getInstance().convertString(des, 2));
                MLLinkify.addLinks(builder, 31, null);
                MLTextUtils.setTextViewWithSmileySpan(mAnnounceContentTv, builder.toString().replaceAll("[\n]+", "\n"));
            } else {
                String annouce = MucInfoUtils.getMucAnnouce(mucInfo);
                SpannableStringBuilder builder = new SpannableStringBuilder(SmileyParser.getInstance().convertString(annouce, 2));
                MLLinkify.addLinks(builder, 31, null);
                MLTextUtils.setTextViewWithSmileySpan(mAnnounceContentTv, builder.toString().replaceAll("[\n]+", "\n"));
            }
        }
    }

    /**
     * Does nothing if the context is null or the group id is empty; opens in announcement mode
     * because EXTRA_IS_DESCRIPTION is not set.
     */
    public static void showMucAnnounceView(Context act, String groupId) {
        if (act == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(act, MucAnnouceActivity.class);
        intent.putExtra("big_group_id", groupId);
        act.startActivity(intent);
    }

    /**
     * Only the text is required. If the title is empty, onCreate keeps the description title,
     * since EXTRA_IS_DESCRIPTION is set.
     */
    public static void showDesTextView(Context act, String title, String text) {
        if (act == null || TextUtils.isEmpty(text)) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(EXTRA_IS_DESCRIPTION, true);
        intent.putExtra(EXTRA_TITLE_TEXT, title);
        intent.setClass(act, MucAnnouceActivity.class);
        intent.putExtra(EXTRA_TEXT, text);
        act.startActivity(intent);
    }

    /**
     * Same guard as showMucAnnounceView, but opens in description mode, so loadData reads the
     * description instead of the announcement.
     */
    public static void showMucDesView(Context act, String groupId) {
        if (act == null || TextUtils.isEmpty(groupId)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(act, MucAnnouceActivity.class);
        intent.putExtra(EXTRA_IS_DESCRIPTION, true);
        intent.putExtra("big_group_id", groupId);
        act.startActivity(intent);
    }

    /**
     * Builds a new menu on each long press, carrying the text shown at that moment as the item's
     * payload, and returns true so the long press is consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        mMenu1 = new MLPopupMenu(this);
        mMenu1.setOnItemClickListener(this);
        mMenu1.add(MENU_COPY_COMMENT, R.string.copy_message_body, mAnnounceContentTv.getText());
        mMenu1.show();
        return true;
    }

    @Override
    public void onItemClick(int id, Object object) {
        switch (id) {
        case MENU_COPY_COMMENT:
            // The payload is the CharSequence stored by onLongClick, so the copied text matches
            // what was on screen when the menu opened.
            CommonUtils.copyToClipboard((CharSequence) object, false);
            ToastUtils.showToast(MucAnnouceActivity.this, R.string.wall_copy_text_succeed);
            break;
        default:
            break;
        }
    }
}
