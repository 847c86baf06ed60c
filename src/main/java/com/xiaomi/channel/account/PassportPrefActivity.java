/*
 * Hosts PassportPrefFragment inside fragment_container, adding it only when no fragment with its
 * class-name tag is already attached.
 */
package com.xiaomi.channel.account;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evteria.live.main.R;

public class PassportPrefActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passport_pref);
        PassportPrefFragment fragment = new PassportPrefFragment();
        this.addFragmentIfNonExist(getFragmentManager(), R.id.fragment_container, fragment);
    }

    /**
     * Looking up the tag first means a re-created activity reuses the fragment the FragmentManager
     * restored instead of stacking a second one. commitAllowingStateLoss lets the add go through
     * even after state has been saved.
     */
    private Fragment addFragmentIfNonExist(FragmentManager fragmentManager, int containerViewId, Fragment fragment) {
        String fragmentName = fragment.getClass().getName();
        Fragment foundFragment = fragmentManager.findFragmentByTag(fragmentName);
        if (foundFragment == null) {
            FragmentTransaction t = fragmentManager.beginTransaction();
            t.add(containerViewId, fragment, fragmentName);
            t.commitAllowingStateLoss();
            return fragment;
        }
        return foundFragment;
    }
}
