/*
 * Shows a placeholder screen: sets its layout, then finds the XMTitleBar2 and sets its title from
 * a string resource, so that layout must contain the title bar.
 */
package com.xiaomi.channel.ui;

import android.os.Bundle;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.ui.BaseActivity;

public class UnderConstructionActivity extends BaseActivity {

	private XMTitleBar2 mTitleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.under_construction_activity);
        mTitleBar = (XMTitleBar2) findViewById(R.id.title_bar);
        mTitleBar.setTitle(R.string.under_construction_title);
	}


}
