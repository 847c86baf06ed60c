/*
 * Section header holder that shows the title of an FTSTitleModel in fake bold; other model types
 * leave the title view untouched.
 */
package com.xiaomi.channel.fts_local_search.holder;

import android.view.View;

import com.xiaomi.channel.fts_local_search.models.FTSTitleModel;

public class FTSTitleHolder extends BaseFTSSearchResultHolder {

    public FTSTitleHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void bindView() {
        if (mViewModel instanceof FTSTitleModel) {
            FTSTitleModel ftsTitleModel = (FTSTitleModel) mViewModel;
            mTitle.setText(ftsTitleModel.getTitle());
            // The bold flag is set on the TextView's own paint, so it stays in effect when this
            // view is rebound.
            mTitle.getPaint().setFakeBoldText(true);
        }
    }
}
