/*
 * Support-library Fragment base with no behavior of its own.
 */
package com.xiaomi.channel.ui.base;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
