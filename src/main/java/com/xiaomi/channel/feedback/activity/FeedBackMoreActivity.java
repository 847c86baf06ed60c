/*
 * Lists a second set of feedback categories, reached from the more tile of FeedBackActivity.
 * onCreate shows each of the ten items' clickable right image and makes this activity their click
 * listener. onClick passes every tap to initReportData, which maps the item id to a Problem value,
 * a title, an input hint and a checked flag. It then starts FeedBackInputActivity with them under
 * the same extra keys the first page uses.
 */
package com.xiaomi.channel.feedback.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.channel.R;
import com.xiaomi.channel.feedback.activity.FeedBackInputActivity.Problem;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.basev6.ListItemV6;
import com.xiaomi.channel.ui.view.XMTitleBar2;

public class FeedBackMoreActivity extends BaseActivity implements View.OnClickListener {
    private XMTitleBar2 mTitleBar;
    private ListItemV6 mVideoPlay;
    private ListItemV6 mTalkItem;
    private ListItemV6 mExpressionItem;
    private ListItemV6 mVoteItem;
    private ListItemV6 mMusicItem;
    private ListItemV6 mXiaoIceItem;
    private ListItemV6 mMallItem;
    private ListItemV6 mNearbyItem;
    private ListItemV6 mCardItem;
    private ListItemV6 mOtherItem;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.feedback_more);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.report_more);

        mTalkItem = (ListItemV6) findViewById(R.id.talk_pro);
        // Every item gets the same two steps: its clickable right image is made visible, and its
        // clicks go to onClick.
        mTalkItem.getClickableRightIv().setVisibility(View.VISIBLE);
        mTalkItem.setOnClickListener(this);

        mExpressionItem = (ListItemV6) findViewById(R.id.expression_pro);
        mExpressionItem.getClickableRightIv().setVisibility(View.VISIBLE);
        mExpressionItem.setOnClickListener(this);

        mVoteItem = (ListItemV6) findViewById(R.id.vote_pro);
        mVoteItem.getClickableRightIv().setVisibility(View.VISIBLE);
        mVoteItem.setOnClickListener(this);

        mMusicItem = (ListItemV6) findViewById(R.id.music_pro);
        mMusicItem.getClickableRightIv().setVisibility(View.VISIBLE);
        mMusicItem.setOnClickListener(this);
        mXiaoIceItem = (ListItemV6) findViewById(R.id.xiaoice_pro);
        mXiaoIceItem.getClickableRightIv().setVisibility(View.VISIBLE);
        mXiaoIceItem.setOnClickListener(this);
        mMallItem = (ListItemV6) findViewById(R.id.mall_pro);
        mMallItem.getClickableRightIv().setVisibility(View.VISIBLE);
        mMallItem.setOnClickListener(this);
        mNearbyItem = (ListItemV6) findViewById(R.id.nearby_pro);
        mNearbyItem.getClickableRightIv().setVisibility(View.VISIBLE);
        mNearbyItem.setOnClickListener(this);
        mCardItem = (ListItemV6) findViewById(R.id.card_pro);
        mCardItem.getClickableRightIv().setVisibility(View.VISIBLE);
        mCardItem.setOnClickListener(this);
        // video_play is wired last but checked first in the switch; the order does not matter
        // because dispatch is by view id.
        mVideoPlay = (ListItemV6) findViewById(R.id.video_play);
        mVideoPlay.getClickableRightIv().setVisibility(View.VISIBLE);
        mVideoPlay.setOnClickListener(this);
        mOtherItem = (ListItemV6) findViewById(R.id.other_pro);
        mOtherItem.getClickableRightIv().setVisibility(View.VISIBLE);
        mOtherItem.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Unlike the first page, no item here navigates elsewhere; every click opens the input
        // screen.
        initReportData(v);

    }

    /**
     * Defaults to the general hint and a checked flag of true, and only the other item changes
     * both. An id without a case still starts the input activity, with problem and titleText left
     * null.
     */
    private void initReportData(View v) {
        Problem problem = null;
        String titleText = null;
        String hintText = getString(R.string.report_input_default_hint);
        boolean isChecked = true;
        switch (v.getId()) {
            case R.id.video_play: {
                problem = Problem.VideoPlay;
                titleText = getString(R.string.chat_bottom_add_video_paly);
                break;
            }
            case R.id.talk_pro: {
                problem = Problem.TalkPro;
                titleText = getString(R.string.report_talk);
                break;
            }
            case R.id.expression_pro: {
                problem = Problem.ExpressionPro;
                titleText = getString(R.string.report_expression);
                break;
            }
            case R.id.vote_pro: {
                problem = Problem.VotePro;
                titleText = getString(R.string.report_vote);
                break;
            }
            case R.id.music_pro: {
                problem = Problem.MusicPro;
                titleText = getString(R.string.report_music);
                break;
            }
            case R.id.xiaoice_pro: {
                problem = Problem.XiaoicePro;
                titleText = getString(R.string.report_xiaoice);
                break;
            }
            case R.id.mall_pro: {
                problem = Problem.MallPro;
                titleText = getString(R.string.report_mall);
                break;
            }
            case R.id.nearby_pro: {
                problem = Problem.NearbyPro;
                titleText = getString(R.string.report_nearby);
                break;
            }
            case R.id.card_pro: {
                // Maps to Problem.CardPro, the same value the namecard tile uses on the first
                // page, but with the report_card title instead of report_namecard.
                problem = Problem.CardPro;
                titleText = getString(R.string.report_card);
                break;
            }

            // The only item here with its own hint and an unchecked flag, matching how the
            // suggestion tile behaves on the first page.
            case R.id.other_pro: {
                problem = Problem.OtherPro;
                titleText = getString(R.string.report_others);
                hintText = getString(R.string.report_input_other_hint);
                isChecked = false;
                break;
            }
            default: {

            }
        }
        // The extra keys and value types match FeedBackActivity.initReportData, so the input
        // screen gets the same four fields from either page.
        Intent intent = new Intent(FeedBackMoreActivity.this, FeedBackInputActivity.class);
        intent.putExtra("extra_problem_type", problem);
        intent.putExtra("extra_title_text", titleText);
        intent.putExtra("extra_hint_text", hintText);
        intent.putExtra("extra_is_checked", isChecked);
        startActivity(intent);
    }
}
