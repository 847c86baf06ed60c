/*
 * Fragment base class built on RxFragment that can carry a display name in its arguments. onCreate
 * copies the name under FRAGMENT_NAME, and getName returns it or the class's simple name when none
 * was given.
 */
package com.xiaomi.mirec.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.trello.rxlifecycle2.components.RxFragment;

public class BaseFragment extends RxFragment {

    public static final String FRAGMENT_URL = "fragment_url";
    public static final String FRAGMENT_NAME = "fragment_name";

    protected String fragmentName = "";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Bundle.getString gives null when the key is absent, so fragmentName may become null
            // here, which getName handles.
            fragmentName = bundle.getString(FRAGMENT_NAME);
        }
    }

    public String getName() {
        // TextUtils.isEmpty counts both null and "" as empty, so a fragment whose arguments lack
        // FRAGMENT_NAME reports its class's simple name.
        if (TextUtils.isEmpty(fragmentName))
            return getClass().getSimpleName();
        else
            return fragmentName;
    }

}
