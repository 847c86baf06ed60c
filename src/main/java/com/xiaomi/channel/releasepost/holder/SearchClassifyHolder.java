/*
 * Binds a tag search result row: a detail line filled with the two counts from MixTagInfo, a
 * rounded tag icon, the tag name with each occurrence of the search keyword colored, and a detail
 * button that opens the tag's broadcast list. matcherSearchTitle is static and does the
 * highlighting without touching any view.
 */
package com.xiaomi.channel.releasepost.holder;

import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.base.activity.BaseActivity;
import com.base.app.GlobalData;
import com.base.image.fresco.FrescoImageLoader;
import com.base.image.fresco.request.ImageRequest;
import com.base.image.fresco.request.ImageRequestBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.main.R;
import com.xiaomi.channel.microbroadcast.activity.TagBroadcastListActivity;
import com.xiaomi.channel.mitalkchannel.UrlAppendUtils;
import com.xiaomi.channel.releasepost.model.MixTagInfo;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchClassifyHolder extends RecyclerView.ViewHolder {
    private TextView mSearchTitle;
    private TextView mSearchDetail;
    private TextView mSearchDetailBtn;
    private SimpleDraweeView mSearchImg;

    public SearchClassifyHolder(View itemView) {
        super(itemView);
        mSearchTitle = (TextView) itemView.findViewById(R.id.label_title);
        mSearchImg = (SimpleDraweeView) itemView.findViewById(R.id.object_iv);
        mSearchDetail = (TextView) itemView.findViewById(R.id.label_detail);
        mSearchDetailBtn = (TextView) itemView.findViewById(R.id.detail_btn);
    }

    public void bindData(final MixTagInfo info, String searchKey) {
        // Both counts become strings by concatenation with an empty string before they fill the
        // label_des template.
        mSearchDetail.setText(String.format(GlobalData.getApplication().getResources().getString(R.string.label_des), info.getPartNum() + "", info.getBroadcastNum() + ""));
        // The icon URL first goes through UrlAppendUtils with size type 6; width and height come
        // from the view's current size, which is zero if it has not been laid out yet.
        ImageRequest request = ImageRequestBuilder.fromFilePath(UrlAppendUtils.getUrlBySizeType(info.getIconUrl(), 6))
                .setWidth(mSearchImg.getWidth())
                .setHeight(mSearchImg.getHeight())
                .setFailureImage(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                .setPlaceholder(GlobalData.getApplication().getResources().getDrawable(R.drawable.user_account_pictures))
                .setCornerRadii(new float[]{21f, 21f, 21f, 21f, 21f, 21f, 21f, 21f})
                .build();
        request.setSampleSize(GlobalData.getApplication().getResources().getColor(R.color
                .black_10_transparent));
        request.setAspectRatio(GlobalData.getApplication().getResources().getDimension(R.dimen.margin_1));

        FrescoImageLoader.display(mSearchImg, request);


        mSearchTitle.setText(matcherSearchTitle(GlobalData.getApplication().getResources().getColor(R.color
                .color_14B9C7), info.getTagName(), searchKey));

        // Each bind sets a new listener that captures this bind's info, so a recycled row opens
        // the tag it now shows; the view's context is cast to BaseActivity, so the row must sit
        // inside one.
        mSearchDetailBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                TagBroadcastListActivity.openActivity((BaseActivity) itemView.getContext(), info.getTagId
                        (), info.getTagName());
            }
        });

    }


    /**
     * Matching runs on the lowercased title while spans go onto the original title at the same
     * indices, so this holds only when lowercasing keeps the length; the keyword is quoted, so '.'
     * or '+' match literally. E.g. title "Cat Cats" with keyword "cat" colors 0 to 3 and 4 to 7.
     */
    public static SpannableString matcherSearchTitle(int color, String title, String keyword) {
        String lowerTitle = title.toLowerCase();
        // 关键字按普通文本匹配，忽略大小写
        Pattern p = Pattern.compile(Pattern.quote(keyword.toLowerCase()));
        Matcher m = p.matcher(lowerTitle);
        SpannableString s = new SpannableString(title);
        while (m.find()) {
            int start = m.start();
            int end = m.end();
            s.setSpan(new ForegroundColorSpan(color), start, end,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return s;
    }
}
