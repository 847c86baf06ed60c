/*
 * Shows the file categories through FileCategoryAdapter under a "send file" title and passes a
 * picked file result back to whoever opened this screen. onCreate inflates the layout, then finds
 * the views, attaches listeners and sets the adapter, in that order, because the later steps use
 * the views found first. onActivityResult forwards the data of request code 11 as RESULT_OK and
 * closes, so the result skips this screen.
 */
package com.evteria.live.communication.chat.common.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Window;

import com.base.activity.BaseActivity;
import com.base.view.BackTitleBar;
import com.evteria.live.communication.R;
import com.evteria.live.communication.chat.common.ui.adapter.FileCategoryAdapter;

/**
 * Choose file category
 */
public class ChooseFileCategoryActivity extends BaseActivity {
    private BackTitleBar titleBar;
    private RecyclerView categoryList;
    private FileCategoryAdapter categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is added, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_file_category);
        initViews();
        bindListeners();
        initAdapter();
    }

    private void initViews() {
        titleBar = (BackTitleBar) findViewById(R.id.back_title_bar);
        titleBar.setTitle(R.string.send_file);
        categoryList = (RecyclerView) findViewById(R.id.category_rv);
        categoryList.setLayoutManager(new LinearLayoutManager(this));
    }

    private void bindListeners() {
        titleBar.getBackBtn().setOnClickListener(new ChooseFileCategoryCloseListener(this));
    }

    private void initAdapter() {
        categoryAdapter = new FileCategoryAdapter(this);
        categoryList.setAdapter(categoryAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When data is null, the result is ignored and this screen stays open.
        if (requestCode == 11 && null != data) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    public boolean isNeedEventBus() {
        return false;
    }
}
