/*
 * Draws one search-result row for a group: a title with the member count, the icon, and a line
 * with the rounded distance and the description. bind stores the group as the row view's tag, for
 * click handlers to read. With a search key, its case-insensitive matches in the title are
 * colored. Without one, the count part gets the black_40_transparent color as in the group list.
 */
package com.evteria.live.communication.group.modules.grouplist;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.facebook.drawee.view.SimpleDraweeView;
import com.mi.live.data.avatar.AvatarLoader;
import com.evteria.live.communication.R;
import com.evteria.live.communication.group.data.model.GroupInfoModel;
import com.evteria.live.image.TextHelper;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GroupSearchViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    private TextView contentView;
    private SimpleDraweeView avatarView;

    private GroupInfoModel group;

    public GroupSearchViewHolder(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        avatarView = (SimpleDraweeView) itemView.findViewById(R.id.avatar);
    }

    public void bind(GroupInfoModel group, String key) {
        this.group = group;
        itemView.setTag(this.group);

        String groupName;
        if (TextUtils.isEmpty(this.group.getGroupName())) {
            groupName = String.valueOf(this.group.getGroupId());
        } else {
            groupName = this.group.getGroupName();
        }
        String truncateName = TextHelper.truncateByWidth(groupName, 10);
        if (truncateName != null && truncateName.length() < groupName.length()) {
            groupName = truncateName + "...";
        }

        // Unlike the group list, a negative count is shown as is.
        int groupCount = this.group.getGroupCount();

        titleView.setText(GlobalData.getApplication().getResources().getString(
                R.string.group_name_and_number, groupName, groupCount));

        if (TextUtils.isEmpty(key)) {
            // The count text starts right after the shown name, so coloring from
            // groupName.length() to the end affects only it.
            SpannableStringBuilder spannableString = new SpannableStringBuilder(titleView.getText().toString());
            spannableString.setSpan(new ForegroundColorSpan(GlobalData.
                            getApplication().getResources().getColor(R.color.black_40_transparent)),
                    groupName.length(), titleView.getText().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            titleView.setText(spannableString);
        } else {
            // maxIndex is the shown name's length, so a match is colored only if it starts inside
            // the name or right at its end. Matches starting later, within the count text, are
            // skipped.
            SpannableString ss = highlightMatches(
                    GlobalData.getApplication().getResources().getColor(R.color.color_14B9C7),
                    titleView.getText().toString(),
                    key,
                    groupName.length());

            titleView.setText(ss);
        }

        String avatarUrl = this.group.getGroupIcon();
        // The icon string is passed to AvatarLoader as is, with no local-file handling as in the
        // group list.
        AvatarLoader.loadAvatar(avatarView, avatarUrl, true, 1);

        String content = formatDistance(this.group) + getDescription();
        contentView.setText(content);
    }

    private String formatDistance(GroupInfoModel group) {
        int distance = (int) group.getDistance();
        // Zero becomes 1 so it rounds up to 100m rather than showing 0m.
        if (distance == 0) {
            distance = 1; // 小于1米
        }
        // round up to the next 100 m
        distance = (int) Math.ceil(distance / 100.0) * 100;

        // Distance is rounded up to a whole 100: 250 becomes 300 and shows "300m", while 1234
        // becomes 1300 and shows "1.3km". Exactly 1000 shows "1.0km", because the kilometre value
        // is a double.
        String string;
        if (distance < 1000) {
            string = distance + "m";
        } else {
            double km = distance / 1000.0;
            string = km + "km";
        }

        return string;
    }

    private String getDescription() {
        // An empty description adds nothing, so the line is just the distance; otherwise the
        // description follows a middle-dot separator.
        if (TextUtils.isEmpty(group.getGroupDescription())) {
            return "";
        }

        return " · " + this.group.getGroupDescription();
    }

    private SpannableString highlightMatches(int color, String text, String query, int maxIndex) {
        // Matching runs on a lowercased copy while spans go on the original text; positions line
        // up only while lowercasing keeps the length unchanged.
        String lowerText = text.toLowerCase();
        query = query.toLowerCase();

        // Pattern.quote makes the key match literally, so characters such as '.' or '*' in the
        // query aren't read as regex syntax.
        Pattern pattern = Pattern.compile(Pattern.quote(query));
        Matcher matcher = pattern.matcher(lowerText);

        SpannableString lSpannableString = new SpannableString(text);

        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();

            if (start <= maxIndex) {
                lSpannableString.setSpan(new ForegroundColorSpan(color),
                        start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return lSpannableString;
    }
}
