/*
 * Fills one list row with a group: initView looks up the row's views once, and bindGroupItem sets
 * them for each item. Binding reads the search key from the view model, highlights it in the group
 * id and name, shows the member count, loads the icon and sets a click that opens the group detail
 * screen.
 */
package com.xiaomi.channel.mitalkchannel.holder;

import android.app.Activity;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.communication.group.modules.groupdetail.info.GroupInfoDetailActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.mitalkchannel.model.GroupItem;
import com.xiaomi.channel.mitalkchannel.model.MiTalkChannelModel;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.utils.HighlightUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class GroupHolder extends BaseChannelHolder {
    private static final String TAG = "GroupHolder";

    private BaseImageView mAvatar;
    private TextView mGroupName;
    private TextView mId;
    private TextView mMemberNum;

    private TextView mHomeTownTv;

    // 分割线
    private View mDivider;

    public GroupHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void initView() {
        mGroupName = (TextView) itemView.findViewById(R.id.tv_user_list_nickname);
        mId = (TextView) itemView.findViewById(R.id.tv_user_id);
        mAvatar = (BaseImageView) itemView.findViewById(R.id.biv_user_list_avater);
        mMemberNum = (TextView) itemView.findViewById(R.id.group_num);

        mHomeTownTv = (TextView) itemView.findViewById(R.id.hometown_tv);
        // Only initView touches the hometown view, so it stays hidden for every group bound into
        // this row.
        mHomeTownTv.setVisibility(View.GONE);

        mDivider = itemView.findViewById(R.id.view_user_line);
    }

    @Override
    protected void bindGroupItem(final GroupItem groupItem, int position) {
        super.bindGroupItem(groupItem, position);
        // The first row hides its divider. A recycled holder that is rebound at a later position
        // shows the divider again.
        if (mPosition == 0) {
            mDivider.setVisibility(View.GONE);
        } else {
            mDivider.setVisibility(View.VISIBLE);
        }
        // For any other model type, searchKey keeps its previous value, so highlighting uses
        // whatever key was last set.
        if(mViewModel instanceof MiTalkChannelModel){
            searchKey = ((MiTalkChannelModel) mViewModel).getSearchKey();
        }

        // The context is cast to Activity, so the row must be shown in an Activity. The detail
        // screen opens only when the tourist-mode check returns false.
        itemView.setOnClickListener(v -> {
            if (!AppCommonUtils.goLoginFragmentIfInTouristMode((Activity) itemView.getContext(), 0)) {
                GroupInfoDetailActivity.startWithInvite(itemView.getContext(), groupItem.getGroupId(), 0L, "", true, 2);
            }
        });

        bindId(groupItem.getGroupId());
        bindName(groupItem.getGroupName(), groupItem.getMemberCount());

        AvatarLoader.loadAvatar(mAvatar, groupItem.getGroupIcon(), true);
    }

    private void bindId(long id) {
        // Highlighting runs on the bare digits before the label is prepended, so the key can match
        // only inside the id. The insert shifts existing spans along with the text: id 12345 with
        // key 23 keeps 23 highlighted after the prefix.
        SpannableStringBuilder id_highlight = (SpannableStringBuilder) HighlightUtils.highlightKeyWord(String.valueOf(id), searchKey, R.color.highlight);
        id_highlight.insert(0, GlobalData.getApplication().getString(R.string.id));
        mId.setText(id_highlight);
    }

    private void bindName(String name, int memberNum) {
        // group_name
        SpannableStringBuilder nameSpan = (SpannableStringBuilder) HighlightUtils.highlightKeyWord(name, searchKey, R.color.highlight);
        mGroupName.setText(nameSpan);

        mMemberNum.setVisibility(View.VISIBLE);
        String count = String.valueOf(memberNum);
        try {
            // If encoding throws, the stack trace is printed and the plain digits are kept, so 25
            // members still shows 25.
            count = URLEncoder.encode(count, "GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        mMemberNum.setText(GlobalData.getApplication().getString(R.string.member_number, count));
    }
}
