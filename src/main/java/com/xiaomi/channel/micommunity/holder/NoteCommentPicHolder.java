/*
 * Shows one comment picture in a list row and opens it full screen on tap. bindView stores the url
 * and loads it into the drawee view. A click on that view wraps the same url in a one-item list,
 * hands it to a loader created on first use, and starts the large-picture activity from it.
 * bindView must therefore run before any tap, or the viewer receives a null url.
 */
package com.xiaomi.channel.micommunity.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.base.activity.BaseActivity;
import com.facebook.drawee.view.SimpleDraweeView;
import com.evteria.live.common.largePicView.LargePicViewActivity;
import com.evteria.live.main.R;
import com.xiaomi.channel.releasepost.image.ReleasePicLoader;
import com.xiaomi.channel.releasepost.model.PictureItemData;

import java.util.Collections;

public class NoteCommentPicHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private SimpleDraweeView simpleDraweeView;

    private ReleasePicLoader releasePicLoader;

    private String url;

    public NoteCommentPicHolder(View itemView) {
        super(itemView);
        simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.item);
        simpleDraweeView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.item) {
            loadBigPicture(v);
        }
    }

    public void bindView(String url) {
        this.url = url;
        // A null or empty url clears the view, so a recycled holder does not keep the image it
        // showed before.
        if (url != null && !TextUtils.isEmpty(url)) {
            simpleDraweeView.setImageURI(url);
        } else {
            simpleDraweeView.setImageURI((String) null);
        }
    }

    /**
     * 加载大图
     */
    private void loadBigPicture(View view) {
        // The loader is created on the first tap and reused after that; each tap gives it a fresh
        // one-item list built from the current url.
        if (releasePicLoader == null) {
            releasePicLoader = new ReleasePicLoader();
        }
        PictureItemData itemData = new PictureItemData();
        itemData.setUrl(url);
        releasePicLoader.setData(Collections.singletonList(itemData), 0);
        // The cast requires the item view to be inflated in a BaseActivity context, otherwise it
        // throws ClassCastException. Position 0 of a one-item list opens the viewer on this
        // picture.
        LargePicViewActivity.start((BaseActivity) view.getContext(), view, releasePicLoader.getFirstAttachment(), releasePicLoader, true, true, true);
    }


}
