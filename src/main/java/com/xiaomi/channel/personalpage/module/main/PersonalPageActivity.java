/*
 * Shows a user's personal page by hosting one fragment and handling back presses for the fragments
 * stacked above it. onCreate copies the launch extras into a Bundle and adds
 * OfficialPersonalPageFragment or NewPersonalPageFragment under R.id.root, depending on whether
 * the uid is a system user. A back press goes to the newest back-stack fragment first, pops the
 * stack if that fragment does not consume it, and finishes the activity once the stack is empty.
 * The two openActivity helpers build the launching Intent, always supplying the uid, a UserProfile
 * and the add-resource value.
 */
package com.xiaomi.channel.personalpage.module.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;

import com.base.log.MyLog;
import com.mi.live.data.buddycache.ContactsStore;
import com.mi.live.data.profile.UserProfile;
import com.evteria.live.common.listener.BackPressable;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.eventbus.EventClass;
import com.xiaomi.channel.utils.FragmentNaviUtils;

public class PersonalPageActivity extends BaseAppActivity {
    private final static String TAG = "PersonalPageActivity";

    public static final String EXTRA_KEY_UID = "key_user_uid";
    public static final String EXTRA_KEY_USER = "key_user_info";
    public static final String EXTRA_KEY_USERNAME = "key_user_name";
    public static final String KEY_MILIAO_ID = "key_miliao_id";

    /**
     * Target user id from EXTRA_KEY_UID; 0 when the extra is absent. It also decides which
     * fragment class is shown.
     */
    private long uuid;

    @Override
    public boolean isKeyboardResize() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_page);

        Intent intent = getIntent();
        UserProfile userProfile = (UserProfile) intent.getSerializableExtra(EXTRA_KEY_USER);
        uuid = intent.getLongExtra(EXTRA_KEY_UID, 0);
        long groupId = intent.getLongExtra("key_group_id", 0);
        int memRole = intent.getIntExtra("key_group_mem_role", 0);

        // Defaults to 4 when the caller did not supply a source, for example when the activity was
        // started by an Intent built elsewhere without this extra.
        int resource = intent.getIntExtra("key_add_resource", 4);
        String fromGroupName = intent.getStringExtra("key_from_group_name");
        long milliaoId = intent.getLongExtra(KEY_MILIAO_ID, 0);
        long groupIdTemp = intent.getLongExtra("key_from_group_id", 0);
        // Every extra is forwarded under the same key, so the fragment reads exactly what the
        // caller put in the Intent, including defaults of 0 or null for absent extras.
        Bundle bundle = new Bundle();
        bundle.putInt("key_add_resource", resource);
        bundle.putLong(PersonalPageActivity.EXTRA_KEY_UID, uuid);
        bundle.putLong("key_group_id", groupId);
        bundle.putInt("key_group_mem_role", memRole);
        bundle.putSerializable(PersonalPageActivity.EXTRA_KEY_USER, userProfile);
        bundle.putString("key_from_group_name", fromGroupName);
        bundle.putLong("key_from_group_id", groupIdTemp);
        bundle.putLong(KEY_MILIAO_ID, milliaoId);

        // System accounts get the official page
        Class clazz = ContactsStore.isSystemUser(uuid) ? OfficialPersonalPageFragment.class : NewPersonalPageFragment.class;
        // On recreation the FragmentManager restores the fragment from saved state, so adding it
        // again would place a second copy under R.id.root.
        if (savedInstanceState == null) {
            FragmentNaviUtils.addFragment(this, R.id.root, clazz, bundle, false, false, true);
        }
    }

    @Override
    public boolean isStatusBarWhiteBackground() {
        return true;
    }

    @Override
    public void onEvent(EventClass.FinishActivityEvent event) {

    }

    @Override
    public void onBackPressed() {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();

        // Only back-stack entries are considered; the root fragment is added without being found
        // here, so with an empty stack the activity finishes. If the top entry has an empty name,
        // this back press neither pops nor finishes.
        if (count > 0) {
            String fragmentName = fm.getBackStackEntryAt(count - 1).getName();
            if (!TextUtils.isEmpty(fragmentName)) {
                // The entry name is used as the fragment tag, so this lookup finds the fragment
                // only when it was added with its back-stack name as its tag.
                Fragment fragment = fm.findFragmentByTag(fragmentName);
                MyLog.warnWithTag(TAG, "fragment name=" + fragmentName + ", fragment=" + fragment);
                if (!fragmentBackPressed(fragment)) {
                    FragmentNaviUtils.popFragmentFromStack(this);
                }
            }
        } else {
            finish();
        }
    }

    /**
     * Returns true only when the fragment implements BackPressable and its own onBackPressed
     * reports that it handled the press; a null fragment yields false.
     */
    private boolean fragmentBackPressed(Fragment fragment) {
        if (fragment != null && fragment instanceof BackPressable) {
            return ((BackPressable) fragment).onBackPressed();
        }
        return false;
    }

    /**
     * Wraps the bare uid in a new UserProfile carrying only that uid, so the fragment always
     * receives a profile object under EXTRA_KEY_USER.
     */
    public static void openActivity(Context context, long uuid, int from) {
        Intent intent = new Intent(context, PersonalPageActivity.class);
        UserProfile userProfile = new UserProfile();
        userProfile.setUid(uuid);
        intent.putExtra(EXTRA_KEY_UID, userProfile.getUid());
        intent.putExtra(EXTRA_KEY_USER, userProfile);
        intent.putExtra("key_add_resource", from);
        context.startActivity(intent);
    }

    /**
     * userProfile must be non-null because getUid is called on it; the uid extra is taken from the
     * profile so both extras agree.
     */
    public static void openActivity(Context context, UserProfile userProfile, int from) {
        Intent intent = new Intent(context, PersonalPageActivity.class);
        intent.putExtra(EXTRA_KEY_UID, userProfile.getUid());
        intent.putExtra(EXTRA_KEY_USER, userProfile);
        intent.putExtra("key_add_resource", from);
        context.startActivity(intent);
    }
}
