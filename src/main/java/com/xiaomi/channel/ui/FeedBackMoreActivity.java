/*
 * Shows a second list of nine feedback categories, each a list item with its right-hand icon made
 * visible; tapping any item opens the feedback input screen with that category's problem type,
 * title, hint and checked flag as intent extras.
 */
package com.xiaomi.channel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.feedback.activity.FeedBackInputActivity;
import com.xiaomi.channel.feedback.activity.FeedBackInputActivity.Problem;
import com.xiaomi.channel.ui.basev6.ListItemV6;

public class FeedBackMoreActivity extends BaseActivity implements View.OnClickListener{
    
    private ListItemV6 mTalkItem;
    private ListItemV6 mExpressionItem;
    private ListItemV6 mVoteItem;
    private ListItemV6 mMusicItem;
    private ListItemV6 mBbsItem;
    private ListItemV6 mMallItem;
    private ListItemV6 mNearbyItem;
    private ListItemV6 mCardItem;
    private ListItemV6 mOtherItem;
    private XMTitleBar2 mTitleBar;
    
    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.feedback_more);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        // The title comes from a string resource; each item below gets its right icon shown and
        // this activity as its click handler.
        mTitleBar.setTitle(R.string.report_more);
        mTalkItem = (ListItemV6) findViewById(R.id.talk_pro);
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
        mBbsItem = (ListItemV6) findViewById(R.id.bbs_pro);
        mBbsItem.getClickableRightIv().setVisibility(View.VISIBLE);
        mBbsItem.setOnClickListener(this);
        mMallItem = (ListItemV6) findViewById(R.id.mall_pro);
        mMallItem.getClickableRightIv().setVisibility(View.VISIBLE);
        mMallItem.setOnClickListener(this);
        mNearbyItem = (ListItemV6) findViewById(R.id.nearby_pro);
        mNearbyItem.getClickableRightIv().setVisibility(View.VISIBLE);
        mNearbyItem.setOnClickListener(this);
        mCardItem = (ListItemV6) findViewById(R.id.card_pro);
        mCardItem.getClickableRightIv().setVisibility(View.VISIBLE);
        mCardItem.setOnClickListener(this);
        mOtherItem = (ListItemV6) findViewById(R.id.other_pro);
        mOtherItem.getClickableRightIv().setVisibility(View.VISIBLE);
        mOtherItem.setOnClickListener(this);
    }
    
    /**
     * Every item leads to the input screen; unlike the first feedback screen, there is no branch
     * to another list.
     */
    @Override
    public void onClick(View v) {
        initReportData(v);
    }
    
    /**
     * Uses the same extras and keys as the first feedback screen, so both send the input screen
     * the same shape of request. Every category keeps the default hint and a checked flag of true
     * except "other", which gets its own hint and false. An unlisted id leaves type and title null
     * but still opens the input screen.
     */
    private void initReportData(View v) {
        Problem problem = null;
        String titleText = null;
        String hintText = getString(R.string.report_input_default_hint);
        boolean isChecked = true;
        switch (v.getId()) {
            case R.id.talk_pro:
                problem = Problem.TalkPro;
                titleText = getString(R.string.report_talk);
                break;
            case R.id.expression_pro:
                problem = Problem.ExpressionPro;
                titleText = getString(R.string.report_expression);
                break;
            case R.id.vote_pro:
                problem = Problem.VotePro;
                titleText = getString(R.string.report_vote);
                break;
            case R.id.music_pro:
                problem = Problem.MusicPro;
                titleText = getString(R.string.report_music);
                break;
            case R.id.bbs_pro:
                problem = Problem.BbsPro;
                titleText = getString(R.string.report_bbs);
                break;
            case R.id.mall_pro:
                problem = Problem.MallPro;
                titleText = getString(R.string.report_mall);
                break;
            case R.id.nearby_pro:
                problem = Problem.NearbyPro;
                titleText = getString(R.string.report_nearby);
                break;
            // Uses the same CardPro type as the name-card entry on the first screen, but with a
            // different title string.
            case R.id.card_pro:
                problem = Problem.CardPro;
                titleText = getString(R.string.report_card);
                break;
            case R.id.other_pro:
                problem = Problem.OtherPro;
                titleText = getString(R.string.report_others);
                hintText = getString(R.string.report_input_other_hint);
                isChecked = false;
                break;
        }
        // A new intent is built on each tap, so nothing from an earlier tap carries over.
        Intent intent = new Intent(this, FeedBackInputActivity.class);
        intent.putExtra("extra_problem_type", problem);
        intent.putExtra("extra_title_text", titleText);
        intent.putExtra("extra_hint_text", hintText);
        intent.putExtra("extra_is_checked", isChecked);
        startActivity(intent);
    }
}
