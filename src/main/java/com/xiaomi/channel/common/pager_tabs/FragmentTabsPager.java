/*
 * Abstract activity that lays out a tab host above a view pager and ties the two together through
 * a TabsPagerAdapter; on a save it stores the selected tab's tag.
 */
package com.xiaomi.channel.common.pager_tabs;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.widget.TabHost;

import com.xiaomi.channel.common.LayoutIds;
import com.xiaomi.channel.common.ResIds;

public abstract class FragmentTabsPager extends FragmentActivity
{
      TabsPagerAdapter mTabsAdapter;
      TabHost mTabHost;
      ViewPager mViewPager;
      /** Called when the activity is first created. */
      @Override
      protected void onCreate(Bundle savedInstanceState)
      {
            super.onCreate(savedInstanceState);
            setContentView(LayoutIds.fragment_tabs_pager);
            mTabHost = (TabHost)findViewById(android.R.id.tabhost);
            // TabHost.setup() must run before any tabs are added, so it comes before the adapter
            // that receives the host and pager.
            mTabHost.setup();
            mViewPager = (ViewPager)findViewById(ResIds.pager);

            mTabsAdapter = new TabsPagerAdapter(this, mTabHost, mViewPager);
      }
      
      @Override
      protected void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("tab", mTabHost.getCurrentTabTag()); //save the tab selected
      }
}
