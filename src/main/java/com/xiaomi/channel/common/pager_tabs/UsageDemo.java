/*
 * Smallest subclass of FragmentTabsPager; it adds nothing to the base setup.
 */
package com.xiaomi.channel.common.pager_tabs;

import android.os.Bundle;

public class UsageDemo extends FragmentTabsPager
{

      
      @Override
      protected void onCreate(Bundle savedInstanceState)
      {
            super.onCreate(savedInstanceState);
      }
}
