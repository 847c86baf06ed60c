/*
 * Draws one row of the group list: a name with the member count, the group icon and, for list type
 * 1, the user's role. bind stores the group for click handling, so the click listener reports
 * whatever was bound last. The icon comes from a web URL or a local file. When neither is usable,
 * GroupIconCreator is asked to build one asynchronously, and the view isn't touched on that path.
 */
package com.evteria.live.communication.group.modules.grouplist;

import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.base.app.GlobalData;
import com.base.image.fresco.BaseImageView;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.FileUri;
import com.base.log.MyLog;
import com.xiaomi.channel.ui.MLTextView;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.communication.group.modules.icon.GroupIconCreator;
import com.evteria.live.image.TextHelper;

import java.io.File;

public class GroupListViewHolder extends RecyclerView.ViewHolder {
    private final String tag = "GroupListViewHolder";
    private BaseImageView avatarView;
    private MLTextView nameView;
    private MLTextView roleView;

    private int listType;

    GroupInfoModel group;

    public GroupListViewHolder(View itemView, int listType) {
        super(itemView);
        avatarView = (BaseImageView) itemView.findViewById(R.id.group_list_avatar);
        nameView = (MLTextView) itemView.findViewById(R.id.group_name);
        roleView = (MLTextView) itemView.findViewById(R.id.my_role_tv);
        this.listType = listType;
    }

    public void bind(GroupInfoModel group) {
        this.group = group;

        if (this.group != null) {
            String groupName;
            // A group without a name shows its numeric id instead, so the row is never blank.
            if (TextUtils.isEmpty(group.getGroupName())) {
                groupName = String.valueOf(group.getGroupId());
            } else {
                groupName = group.getGroupName();
            }
            // When truncateByWidth returns fewer characters than the name, an ellipsis is
            // appended; a null result leaves the full name.
            String truncateName = TextHelper.truncateByWidth(groupName, 10);
            if (truncateName != null && truncateName.length() < groupName.length()) {
                groupName = truncateName + "...";
            }

            int groupCount = group.getGroupCount();
            // Zero and negative counts are both shown as 0.
            if (group.getGroupCount() <= 0) {
                groupCount = 0;
            }

            nameView.setText(GlobalData.getApplication().getResources().getString(
                    R.string.group_name_and_number, groupName, groupCount));
            // The name keeps the default color, and everything after it, the count text from the
            // format string, gets the black_40_transparent color. This relies on the format string
            // starting with the name, since the span begins at the name's length.
            SpannableStringBuilder spannableString = new SpannableStringBuilder(nameView.getText().toString());
            spannableString.setSpan(new ForegroundColorSpan(GlobalData.
                    getApplication().getResources().getColor(R.color.black_40_transparent)),
                    groupName.length(), nameView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            nameView.setText(spannableString);

            String iconUrl = group.getGroupIcon();
            if (!TextUtils.isEmpty(iconUrl)) {
                MyLog.verbose("GroupListViewHolder bind avatarUrl : " + iconUrl + " groupName "
                        + groupName + " GroupInfoModel.getGroupId() " + group.getGroupId());
                // Web URLs go to AvatarLoader; anything else is treated as a local file path.
                if (TextHelper.isHttpUrl(iconUrl)) {
                    AvatarLoader.loadAvatar(avatarView, iconUrl,
                            true, 1);
                } else {
                    File file = new File(iconUrl);
                    if (file.exists()) {
                        // A placeholder and a failure image are set, so the default picture shows
                        // while loading or if loading fails.
                        FileUri localUri = new FileUri(iconUrl);
                        localUri.setLocalOnly(false);
                        localUri.setAutoRotate(true);
                        localUri.setPlaceholder(ContextCompat.getDrawable(GlobalData.getApplication(), R.drawable.user_account_pictures));
                        localUri.setFailureImage(ContextCompat.getDrawable(GlobalData.getApplication(), R.drawable.user_account_pictures));
                        FrescoImageLoader.loadImage(avatarView, localUri);
                    } else {
                        // A path to a missing file is handled like an empty icon: a new icon is
                        // requested for the group id.
                        GroupIconCreator.getInstance().createGroupIconAsync(group.getGroupId());
                    }
                }

            } else {
                GroupIconCreator.getInstance().createGroupIconAsync(group.getGroupId());
            }

            // Privilege 4 shows the owner label and 3 the manager label. Any other value, or any
            // other list type, hides the label, which also clears a label left on a recycled row.
            if (listType == 1) {
                if (group.getMyPrivilege() == 4) {
                    roleView.setVisibility(View.VISIBLE);
                    roleView.setText(R.string.group_owner);
                } else if (group.getMyPrivilege() == 3) {
                    roleView.setVisibility(View.VISIBLE);
                    roleView.setText(R.string.group_manager);
                } else {
                    roleView.setVisibility(View.GONE);
                }
            } else {
                roleView.setVisibility(View.GONE);
            }
        }
    }
}
