/*
 * Shows a fixed profile page for a small set of system accounts that are recognised by hard-coded
 * user ids. onCreate takes the UserProfile and the uid from the host activity's intent. bindView
 * runs after createView has inflated mRootView and fills the avatar, an identification label and
 * an intro block from those two values. The chat button opens ChatMessageActivity for the uid,
 * adding the nickname when a profile was supplied. Back presses from the title bar go through
 * onBackPressed, which forwards the press to the host activity and pops this fragment.
 */
package com.xiaomi.channel.personalpage.module.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.view.BackTitleBar;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.communication.chat.common.ui.activity.ChatMessageActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.fragment.MyRxFragment;
import com.xiaomi.channel.utils.FragmentNaviUtils;
import com.xiaomi.channel.view.AvatarView;

/**
 * Personal page shown for the official system accounts.
 */
public class OfficialPersonalPageFragment extends MyRxFragment {

    private BackTitleBar backTitleBar;
    private AvatarView avatarImage;
    private TextView chatBtn;
    /**
     * Null when the intent carries no profile; both places that read it check for that first.
     */
    UserProfile user;
    private MLTextView mlTextView;

    /**
     * Read separately from the profile and 0 when missing; it drives the chat target, the label
     * and the intro, while the avatar uses user.getUid().
     */
    long userID;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both extras come from the host activity's intent, so the activity that started it must
        // have set these two keys.
        user = (UserProfile) getActivity().getIntent().getSerializableExtra("key_user_info");
        userID = getActivity().getIntent().getLongExtra("key_user_uid", 0);
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup root) {
        // Kept in mRootView because bindView finds every child view through it.
        mRootView = inflater.inflate(R.layout.personal_official_page, root, false);
        return mRootView;
    }

    @Override
    protected void bindView() {
        avatarImage = (AvatarView) mRootView.findViewById(R.id.personal_page_imgAvatar);
        // Without a profile the avatar view keeps what the layout gives it.
        if (user != null) {
            setAvatar(user.getUid(), user.getAvatar());
        }
        backTitleBar = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        backTitleBar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        backTitleBar.findViewById(R.id.bottom_line).setVisibility(View.GONE);
        chatBtn = (TextView) mRootView.findViewById(R.id.chat_btn);
        chatBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChatMessageActivity.DataHolder dataHolder = new ChatMessageActivity.DataHolder();
                // The chat target is always userID; the nickname is only filled in when a profile
                // exists.
                dataHolder.uuid = userID;
                if (user != null) {
                    dataHolder.toUserName = user.getNickname();
                }
                dataHolder.targetType = 1;
                ChatMessageActivity.open(getActivity(), dataHolder);
            }
        });
        mlTextView = (MLTextView) mRootView.findViewById(R.id.account_name);
        // The label reads "<identification> : <account name>". For an id outside the five listed,
        // for example 0 when the extra is missing, nothing follows the colon.
        StringBuilder sb = new StringBuilder(getString(R.string.mi_identification));
        sb.append(" : ");
        // official system accounts are identified by fixed user ids
        if (userID == 2333L) {
            sb.append(getString(R.string.miliao_official));
        } else if (userID == 2323L) {
            sb.append(getString(R.string.machine_rabbit));
        }else if (userID == 2324L) {
            sb.append(getString(R.string.miliao_pay));
        } else if (userID == 2334L) {
            sb.append(getString(R.string.miliao_file_transfer_helper));
        } else if (userID == 798L) {
            sb.append(getString(R.string.miliao_robot));
        }
        mlTextView.setText(sb);
        mlTextView.setTextColor(getResources().getColor(R.color.color_F9780A));
        MLTextView introTv = (MLTextView) mRootView.findViewById(R.id.intro_tv);
        MLTextView introTitle = (MLTextView) mRootView.findViewById(R.id.intro_title);
        View split = mRootView.findViewById(R.id.split);


        // For 2323 the intro text, its title and the divider become INVISIBLE but still take up
        // space. Every other id shows them, and an id with no matching branch keeps the layout's
        // own introTv text.
        if (userID == 2323L) {
            introTv.setVisibility(View.INVISIBLE);
            introTitle.setVisibility(View.INVISIBLE);
            split.setVisibility(View.INVISIBLE);
        } else {
            introTv.setVisibility(View.VISIBLE);
            introTitle.setVisibility(View.VISIBLE);
            split.setVisibility(View.VISIBLE);
            if (userID == 2324L) {
                introTv.setText(R.string.official_pay_intro);
            } else if(userID == 2333L) {
                introTv.setText(R.string.official_intro);
            } else if (userID == 2334L) {
                introTv.setText(R.string.file_transfer_helper_intro);
            } else if (userID == 798L) {
                introTv.setText(R.string.miliao_robot_intro);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Inside PersonalPageActivity the activity's back handling runs first, but popFragment
        // still runs afterwards in every case. Returning true reports the press as handled.
        if (getActivity() instanceof PersonalPageActivity) {
            getActivity().onBackPressed();
        }
        FragmentNaviUtils.popFragment(getActivity());
        return true;
    }

    @Override
    public int getRequestCode() {
        return 0;
    }

    /**
     * Builds the avatar from the uid and the profile's avatar value, with a 2f white border and a
     * 22 by 22 certification badge.
     */
    private void setAvatar(long uid, long avatarTime) {
        new AvatarView.Builder(avatarImage)
                .setAvatar(uid, avatarTime, true)
                .setAvatarBorder(2f, R.color.white)
                .setCertifySize(22, 22)
                .build();
    }
}
