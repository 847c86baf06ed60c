/*
 * Lets a user verify a group with a company email address and, once the group is verified, switch
 * validation protection on or off and edit the list of allowed email domains. onCreate reads the
 * intent extras and closes the screen when no group id is given. onStart loads the blacklisted
 * domains, and onResume loads the group record once; updateView then shows either the email input
 * area or the protection toggle with its domain list. Commit, the toggle and the list's add and
 * delete controls each start a background task that calls MucManager. On success a task updates
 * mGroupInfo, writes its JSON into mGroupBuddy's bind value and stores the buddy with
 * MucUtils.updateToDB, so these three fields are shared by every task.
 */
package com.xiaomi.channel.ui.muc;

import com.xiaomi.channel.mucinfo.activity.MucManVerifyActivity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.caches.BuddyCache;
import com.xiaomi.channel.common.account.XiaoMiJID;
import com.base.app.GlobalData;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.imagecache.ImageCacheManager;
import com.xiaomi.channel.common.imagecache.ImageWorker;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.common.utils.CommonUtils;
import com.xiaomi.channel.common.utils.JIDUtils;
import com.xiaomi.channel.common.utils.KeyBoardUtils;
import com.xiaomi.channel.asynctask.UpdatingTask;
import com.base.log.MyLog;
import com.xiaomi.channel.data.BuddyEntry;
import com.xiaomi.channel.data.MucInfo;
import com.xiaomi.channel.ui.base.SimpleTitleBar;
import com.xiaomi.channel.ui.basev6.TopButtonV6;
import com.xiaomi.channel.util.AlertDialogUtil;
import com.xiaomi.channel.util.MiliaoStatistic;
import com.xiaomi.channel.util.MucUtils;
import com.xiaomi.channel.utils.ToastUtils;
import com.xiaomi.channel.webservice.MucManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;

public class MucVerifyEmailActivity extends BaseActivity {
    public static final String EXTRA_KEY_FROM = "extra_key_from";
    public static final String KEY_GROUP_ID = "group_id";
    public static final String KEY_IS_OPEN = "is_open";
    private final String BLACK_LIST_FILE_NAME = "black_email_domains_list.txt"; //邮箱黑名单文件
    /**
     * Request code for the manual verification screen; onActivityResult closes this screen when
     * that screen returns RESULT_OK with this code.
     */
    public static final int REQUEST_FOR_MAN_VERIFY = 1001;

    private ImageWorker mImageWorker;
    private String mGroupId;

    private TopButtonV6 mCommitBtn;
    private EditText mEmailHeadEt;
    private EditText mEmailTailEt;
    /**
     * Set in SendActiveEmailTask.onPreExecute and cleared in its onPostExecute, both on the UI
     * thread, so onClickCommit starts no second send while one is running.
     */
    private boolean mIsSendingEmail = false;
    private TextView mGotoManVerify;
    /**
     * Built by checkCanCommit from the two input fields, and stored as the verified email once the
     * send succeeds.
     */
    private String mEmailAddr;
    /**
     * Filled only when sending the email fails. It is then shown as the toast text in place of the
     * generic failure message.
     */
    private String mErrorStr = "";
    private String mMyUUid;
    
    private ViewGroup mInputVerifyEmailArea; //输入email
    private ViewGroup mAddDomainsAreaArea; //添加域名
    private CheckBox mIsOpenVerifyTb;
    private MucInfo mGroupInfo;
    private String mChoosenOrgNameFromIntent;
    
    private ListView mVerifyEmailDomainsLv;
    private ArrayList<String> mDomainsList;
    private BuddyEntry mGroupBuddy;
    
    private DomainsAdapter mDomainsAdapter;
    
    /**
     * Set only after the group record is parsed, so a resume with an empty bind value tries to
     * load again.
     */
    private boolean mHasLoadData = false;
    private int mFrom;
    /**
     * When true, loadData checks the toggle after loading, which starts ValidateTask through the
     * change listener if protection is not yet on.
     */
    private boolean mIsOpen = false;
    /**
     * Filled once from the asset file by readBlackEmailList and matched against the lower-cased,
     * trimmed domain the user types.
     */
    private HashSet<String> mBlackList = new HashSet<String>();
    private View mFooterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_muc_verify_email);
        mImageWorker = new ImageWorker(this);
        mImageWorker.setImageCache(ImageCacheManager.get(this,
                "common_image_cache_2"));

        // initData must run before the group id check because it is what sets mGroupId.
        initData();
        
        // Without a group id the views are never set up; finish() called inside onCreate makes the
        // platform skip onStart and onResume, so the null view fields are never used.
        if (TextUtils.isEmpty(mGroupId)) 
            finish();
        else 
            initView();
    }
    
    private void initData(){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mGroupId = extras.getString(KEY_GROUP_ID);
            mGroupId = JIDUtils.formatMucAccount(mGroupId);
            // The UUID is read only when extras exist, and the tasks that use it return failure if
            // it is empty.
            mMyUUid = XiaoMiJID.getInstance(this).getUUID();
            mIsOpen = extras.getBoolean(KEY_IS_OPEN);
            mFrom = extras.getInt(EXTRA_KEY_FROM, 0);
            mChoosenOrgNameFromIntent = extras.getString("chosen_org_name");
        }
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start but only reads the file while the set is empty, so the asset is
        // normally read once per instance.
        readBlackEmailList();
    }
    
    private void readBlackEmailList(){
        // An empty set also results from an empty or unreadable file, and in that case the read is
        // tried again on the next start.
        if (mBlackList.size() == 0) {
            BufferedReader reader = null;
            try {
                InputStream inputStream = getResources().getAssets().open(BLACK_LIST_FILE_NAME);
                InputStreamReader isr = new InputStreamReader(inputStream) ;
                reader = new BufferedReader(isr) ;
                String str;
                while ((str = reader.readLine()) != null) {
                    // Each line is stored trimmed and in lower case, and checkCanCommit compares
                    // the typed domain in the same form.
                    mBlackList.add(str.trim().toLowerCase(Locale.US));
                }
            } catch (IOException e) {
                MyLog.e(e);
            } finally {
                // The reader is closed on both the success path and the IOException path, and
                // closing it also closes the wrapped asset stream.
                CommonUtils.closeQuietly(reader);
            };
        }
    }
    
    private void onClickCommit(){
        // The title bar listener calls here without recording, so each tap records this action
        // once.
        MiliaoStatistic.recordAction(GlobalData.app(), 2541);
        // checkCanCommit returns false both for a blacklisted domain and for an address that fails
        // the pattern, and both cases show the same toast.
        if(checkCanCommit()){
            if (!mIsSendingEmail) {
                List<String> list = new ArrayList<String>(1);
                list.add(mEmailTailEt.getEditableText().toString());
                // The server gets the typed domain as a one-element JSON array, for example
                // "corp.com" becomes ["corp.com"]. SendActiveEmailTask also stores this string as
                // the group's verifying domains.
                String domains = new JSONArray(list).toString();
                AsyncTaskUtils.exe(2, new SendActiveEmailTask(mEmailAddr, domains), new Void[0]);
            }
        }else{
            ToastUtils.showToast(MucVerifyEmailActivity.this, R.string.muc_verify_email_in_black);
        }
    }
    
    private void initView() {
        ((TextView)findViewById(R.id.create_muc_verify_email_at_tv)).setText("@");
        mEmailHeadEt = (EditText) findViewById(R.id.create_muc_verify_email_head_et);
        mEmailTailEt = (EditText) findViewById(R.id.create_muc_verify_email_tail);
        
        SimpleTitleBar title = (SimpleTitleBar) findViewById(R.id.title_bar);
        mCommitBtn = (TopButtonV6)title.getRightView();
        // A single listener serves the back button and the commit text in the title bar, told
        // apart by view id.
        View.OnClickListener mClickListener = new View.OnClickListener() {
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.back_btn:                        
                        hideSoftInput();
                        finish();
                        MiliaoStatistic.recordAction(GlobalData.app(), 2538);
                        break;
                    case R.id.titlebar_right_text:
                        onClickCommit();
                        break;
                    default:
                        break;
                }
            }
        };
        
        mCommitBtn.setOnClickListener(mClickListener);;
        mCommitBtn.setType(1);
        
        mGotoManVerify = (TextView) findViewById(R.id.create_muc_verify_email_reason_tv);
        String tips = mGotoManVerify.getText().toString();
        // The whole tip text is the clickable span, so a tap anywhere on it opens the manual
        // verification screen.
        CharSequence builder = CommonUtils.addClickableSpan(tips, tips, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                gotoManVerify();
            }
        }, false, R.color.color_clickable_link);
        mGotoManVerify.setText(builder);
        // Without LinkMovementMethod the clickable span would be drawn but not receive taps.
        mGotoManVerify.setMovementMethod(LinkMovementMethod.getInstance());
        
        mInputVerifyEmailArea = (ViewGroup) findViewById(R.id.create_muc_verify_email_input_area);
        mAddDomainsAreaArea = (ViewGroup) findViewById(R.id.muc_verify_protect_domains_area);
        mIsOpenVerifyTb = (CheckBox) mAddDomainsAreaArea.findViewById(R.id.muc_verify_protect_tb);
        mVerifyEmailDomainsLv = (ListView) mAddDomainsAreaArea.findViewById(R.id.muc_verify_protect_domains_lv);
        
        // The listener acts only on real changes of state. updateView sets the toggle to match
        // isGroupValidate, which leaves the condition in onCheckedChanged false, so redrawing
        // never starts a task.
        mIsOpenVerifyTb.setOnCheckedChangeListener(mCheckedChangeListener);
    }
    
    private CompoundButton.OnCheckedChangeListener mCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Checking the toggle when protection is already on, or clearing it when it is off,
            // does nothing.
            if(isChecked != mGroupInfo.isGroupValidate()){
                // Turning protection off needs a confirmation first, while turning it on calls the
                // server at once.
                if(mGroupInfo.isGroupValidate()){
                    showCloseVerifyProtectDialog(isChecked);
                }else{
                    AsyncTaskUtils.exe(2, new ValidateTask(MucVerifyEmailActivity.this, isChecked), new Void[0]);
                }
            }
        }
    };
    
    private void showCloseVerifyProtectDialog(final boolean isChecked){
        // Confirming runs ValidateTask with the requested state.
        IEvent<Void> eventOk = new IEvent<Void>() {
            
            @Override
            public Object run(Void... params) {//ok
                AsyncTaskUtils.exe(2, new ValidateTask(MucVerifyEmailActivity.this, isChecked), new Void[0]);
                return null;
            }
        };
        // Cancelling calls updateView, which sets the toggle back to the stored state without
        // starting a task, because the state then matches isGroupValidate.
        IEvent<Void> eventCancel = new IEvent<Void>(){

            @Override
            public Object run(Void... params) {//show the toggle button state as original
                updateView();
                return null;
            }
            
        };
        AlertDialogUtil.showAlertDialog(MucVerifyEmailActivity.this, "", getString(R.string.muc_verify_protect_close_tips),
                getString(R.string.ppl_ok), getString(R.string.ppl_cancel), eventCancel, eventOk);
    }
    
    private boolean checkCanCommit() {
        String domainTail = mEmailTailEt.getEditableText().toString();
        // The blacklist check runs before mEmailAddr is built, so a blacklisted domain leaves
        // mEmailAddr with its previous value.
        if(mBlackList.contains(domainTail.trim().toLowerCase(Locale.US)))
            return false;
        
        mEmailAddr = mEmailHeadEt.getEditableText().toString() + "@" + domainTail;
        Pattern pattern = Pattern.compile("\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*");
        return pattern.matcher(mEmailAddr).matches();
    }
    
    private void gotoManVerify(){
        MiliaoStatistic.recordAction(GlobalData.app(), 2542);
        Intent in = new Intent();
        in.setClass(MucVerifyEmailActivity.this, MucManVerifyActivity.class);
        in.putExtra("big_group_id", mGroupId);
        // A result of RESULT_OK for this request closes this screen too; see onActivityResult.
        startActivityForResult(in, REQUEST_FOR_MAN_VERIFY);
    }
    
    private void showSentDialog() {
        // Runs after the user confirms the first dialog. It opens a second dialog saying the email
        // was sent, and that dialog's button closes the screen.
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                new MLAlertDialog.Builder(MucVerifyEmailActivity.this)
                        .setPositiveButton(getString(R.string.verify_email_dialog_known), new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                KeyBoardUtils.hideSoftInput(MucVerifyEmailActivity.this);
                                // RESULT_OK is set only when the screen was opened with
                                // MucListActivity.REQUEST_CODE_ORG as its origin, so only that
                                // caller sees a result.
                                if (MucListActivity.REQUEST_CODE_ORG == mFrom) {
                                    setResult(Activity.RESULT_OK);
                                }
                                finish();
                            }
                        }).setMessage(getString(R.string.verify_email_tip_msg))
                        .setTitle(getString(R.string.verify_email_has_sent)).show();
            }
        };
        // Shown after a successful send. Cancel only closes the dialog and leaves this screen
        // open.
        new MLAlertDialog.Builder(MucVerifyEmailActivity.this).setPositiveButton(getString(R.string.voip_feedback_confirm), listener)
                .setNegativeButton(getString(R.string.cancel), null).setMessage(getString(R.string.muc_confirm_company_mail_hint)).show();
        
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // Loading in onResume rather than onCreate lets a screen that failed to load earlier try
        // again when it comes back to the front, until mHasLoadData is set.
        loadData();
    }
    
    private void loadData(){
        if(!mHasLoadData){
            // The group's record comes from the buddy cache. Without it nothing can be shown, so
            // the screen closes.
            mGroupBuddy = BuddyCache.getBuddyEntryFromAccount(mGroupId,this);
            if(mGroupBuddy == null){
                MyLog.e("null == mGroupBuddy");
                finish();
            }else{
                String data = mGroupBuddy.getBindValue();
                if(!TextUtils.isEmpty(data)){
                    // A MucInfo that already exists is refreshed in place so that references to it
                    // stay valid.
                    if (mGroupInfo == null) {
                        mGroupInfo = new MucInfo(data);
                    } else {
                        mGroupInfo.updateWithJSON(data, false);
                    }
                    
                    updateView();
                    // Checking the toggle here fires mCheckedChangeListener, so a screen opened
                    // with KEY_IS_OPEN turns protection on for a verified group that does not have
                    // it yet.
                    if(mIsOpen)
                        mIsOpenVerifyTb.setChecked(mIsOpen);
                    
                    mHasLoadData = true;
                }else{
                    MyLog.e("mGroupBuddy.getBindValue() is empty!");
                }
            }
        }
    }
        
    private void updateView(){
        if(mGroupInfo != null){
            // An unverified group sees only the email input area. A verified group sees the toggle
            // and the domain area, and the list itself is visible only while protection is on.
            boolean isVerified = mGroupInfo.isGroupVerified();
            if(!isVerified){
                mInputVerifyEmailArea.setVisibility(View.VISIBLE);
                mAddDomainsAreaArea.setVisibility(View.GONE);
                mIsOpenVerifyTb.setVisibility(View.GONE);
            }else if(isVerified){
                mIsOpenVerifyTb.setVisibility(View.VISIBLE);
                mAddDomainsAreaArea.setVisibility(View.VISIBLE);
                if(mGroupInfo.isGroupValidate()){//开启了认证
                    mIsOpenVerifyTb.setChecked(true);
                    mVerifyEmailDomainsLv.setVisibility(View.VISIBLE);
                }else{
                    mIsOpenVerifyTb.setChecked(false);
                    mVerifyEmailDomainsLv.setVisibility(View.GONE);
                }
                mInputVerifyEmailArea.setVisibility(View.GONE);
                updateVerifiedView();
            }
            
            TextView companyTV = (TextView)findViewById(R.id.company_textview);
            // An organization name passed in the intent takes priority over the one stored on the
            // group.
            if(!TextUtils.isEmpty(mChoosenOrgNameFromIntent)){
                companyTV.setText(mChoosenOrgNameFromIntent);
            }else{
                String org = mGroupInfo.getGroupVerifiedOrg();
                if(!TextUtils.isEmpty(org)){
                    companyTV.setText(mGroupInfo.getGroupVerifiedOrg());
                }
            }
        }
    }
    
    private void updateVerifiedView(){

        // The adapter, header and footer are created only once, because this method runs again on
        // every updateView.
        if(mDomainsAdapter == null){
            mDomainsAdapter = new DomainsAdapter();
            View headerView = LayoutInflater.from(this).inflate(R.layout.muc_verify_protect_header, null);
            mVerifyEmailDomainsLv.addHeaderView(headerView);
            mVerifyEmailDomainsLv.setBackgroundDrawable(null);
            mFooterView = LayoutInflater.from(this).inflate(R.layout.muc_chose_org_bottom, null);
            TextView tvName = (TextView)mFooterView.findViewById(R.id.muc_chose_org_bottom_tv);
            tvName.setText(getString(R.string.muc_verify_protect_add_domains));
            mFooterView.setBackgroundDrawable(getResources().getDrawable(R.drawable.namecard_item_bkg_bottom));
            mFooterView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickAddMore();
                }
            });
            
            // Header and footer are added before setAdapter because ListView on older platform
            // versions accepts them only then.
            mVerifyEmailDomainsLv.addFooterView(mFooterView);
            mVerifyEmailDomainsLv.setAdapter(mDomainsAdapter);
        }
        
        // The list is rebuilt each time from the stored JSON so that it matches mGroupInfo after a
        // task changes it.
        if(mDomainsList == null)
            mDomainsList = new ArrayList<String>();
        else 
            mDomainsList.clear();
        
        // While protection is off the list is only cleared and the adapter is not notified; the
        // list view is hidden by updateView in that case.
        if(mGroupInfo.isGroupValidate()){
            String domains = mGroupInfo.getGroupVerifyingEmailDomains();
            if(!TextUtils.isEmpty(domains)){
                try {
                    // A stored value such as ["corp.com","mail.corp.com"] gives two rows. A parse
                    // error is logged and leaves the rows added before the error.
                    JSONArray data = new JSONArray(domains);
                    if(data != null){
                        int len = data.length();
                        for(int i = 0; i < len; ++i)
                            mDomainsList.add(data.getString(i));
                    }
                } catch (JSONException e) {
                    MyLog.e(e);
                }
            }
            mDomainsAdapter.notifyDataSetChanged();
        }
    }
    
    private void onClickAddMore(){
        IEvent<String> handler = new IEvent<String>() {
            
            @Override
            public Object run(String... data) {
                if(data != null){
                    if(!TextUtils.isEmpty(data[0])){
                        String domain = data[0].replaceAll("[@]+", "");
                        AsyncTaskUtils.exe(2, new AddOrRemoveDomainTask(MucVerifyEmailActivity.this, domain), new Void[0]);
                    }
                }
                return null;
            }
        };
        AlertDialogUtil.ShowEditDialog(this, getString(R.string.muc_verify_add_new_domain), "", "", handler,
                getString(R.string.commit), InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
    
    /**
     * Rows are bound straight from mDomainsList; getItem and getItemId return fixed values and are
     * not used for lookups here.
     */
    private class DomainsAdapter extends BaseAdapter{
        LayoutInflater mInflater = LayoutInflater.from(MucVerifyEmailActivity.this);

        class Holder{
            public TextView textView;
            public ImageView imageView;
        };
        
        @Override
        public int getCount() {
            // The list is created only in updateVerifiedView, so the count is zero until then.
            return mDomainsList != null ? mDomainsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Because the list has a header, the adapter receives data positions starting at 0 for
            // the first domain, and these match mDomainsList indices.
            final int pos = position;
            Holder holder = null;
            if(convertView == null){
                convertView = mInflater.inflate(R.layout.muc_verify_protect_list_item, null);
                holder = new Holder();
                holder.textView = (TextView)convertView.findViewById(R.id.muc_verify_protect_list_item_tv);
                holder.imageView = (ImageView)convertView.findViewById(R.id.muc_verify_protect_list_item_iv);
                convertView.setTag(holder);
            }
            
            // A recycled row has its holder read back from the tag set when the row was first
            // inflated.
            if(holder == null) holder = (Holder)convertView.getTag();
            
            // The bounds check keeps a stale position from reading past the list after a removal.
            if (pos >= 0 && pos < mDomainsList.size()) {
                // The shown text passes through MucUtils.checkMucVerifyDomain, while deletion
                // works on the raw list entry at the same position.
                String domain = MucUtils.checkMucVerifyDomain(mDomainsList.get(pos));
                holder.textView.setText(domain);
                // The first domain has no delete icon, so it cannot be removed from this screen.
                if (pos == 0) {
                    holder.imageView.setVisibility(View.GONE);
                } else {
                    holder.imageView.setVisibility(View.VISIBLE);
                    // The listener is set again on each bind so that a recycled row deletes its
                    // current position and not one from an earlier bind.
                    holder.imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDialogToDeleteDomain(pos);
                        }
                    });
                }
            }
            return convertView;
        }
        
        private void showDialogToDeleteDomain(final int position){
            IEvent<Void> handler = new IEvent<Void>() {
                
                @Override
                public Object run(Void... params) {
                    // The task captures the position chosen at click time and checks it against
                    // the list again before removing.
                    AsyncTaskUtils.exe(2, new AddOrRemoveDomainTask(MucVerifyEmailActivity.this, position), new Void[0]);
                    return null;
                }
            };
            
            AlertDialogUtil.showAlertDialog(MucVerifyEmailActivity.this, null,MucVerifyEmailActivity.this.getString(R.string.muc_verify_confirm_delete_domain), 
                    MucVerifyEmailActivity.this.getString(R.string.ok), getString(R.string.cancel), null, handler);
        }
        
    }
    
    /**
     * The constructor used chooses the mode: a position deletes that entry and a domain string
     * appends it. The unused field keeps its default, -1 or "", so only one branch applies.
     */
    private class AddOrRemoveDomainTask extends UpdatingTask{
        private int mPosition = -1;
        private String mNewDomain = "";
        
        protected AddOrRemoveDomainTask(Activity context, int position) {
            super(context);
            mPosition = position;
        }
        
        protected AddOrRemoveDomainTask(Activity context, String newDomain) {
            super(context);
            mNewDomain = newDomain;
        }
        
        @Override
        protected Boolean doInBackground(Void... arg0) {
            boolean bret = false;
            List<String>  list = null;
            // The change is made on a copy, so mDomainsList stays untouched until the server
            // accepts it. For example, [a,b,c] with position 2 sends ["a","b"].
            if(mPosition >= 0 && mPosition < mDomainsList.size()){//删除操作
                list = new ArrayList<String>(mDomainsList);
                list.remove(mPosition);
            }else if(!TextUtils.isEmpty(mNewDomain)){//添加域名
                list = new ArrayList<String>(mDomainsList);
                list.add(mNewDomain);
            }
            
            if(list != null){
                JSONArray jsonArray = new JSONArray(list);
                ArrayList<NameValuePair> param = new ArrayList<NameValuePair>();
                String domains = jsonArray.toString();
                param.add(new BasicNameValuePair("groupVerifyingEmailDomains", jsonArray.toString()));
                String myUUid = XiaoMiJID.getInstance().getUUID();
                // bGps is true when longitude equals latitude or either one is zero; for example
                // longitude 0 gives true whatever the latitude.
                boolean bGps = mGroupInfo.getLongitude() == mGroupInfo.getLatitude() || mGroupInfo.getLongitude() == 0 || mGroupInfo.getLatitude() == 0;
                bret = MucManager.getInstance(MucVerifyEmailActivity.this).editGroupInfo(mGroupId, myUUid, param, bGps, MucVerifyEmailActivity.this);
                if(bret){
                    // Only after the server accepts the change is the stored group updated and
                    // written to the database, so a failure leaves both record and list as they
                    // were.
                    mGroupInfo.setGroupVerifyingEmailDomains(domains);
                    mGroupBuddy.setBindValue(mGroupInfo.toJson());
                    MucUtils.updateToDB(mContext, mGroupBuddy);
                }
            }
            
            return bret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if(result){
                // The same branch test as in doInBackground applies the change to the live list on
                // the UI thread. On failure the list is left alone and no message is shown.
                if(mPosition >= 0 && mPosition < mDomainsList.size()){
                    mDomainsList.remove(mPosition);
                }else if(!TextUtils.isEmpty(mNewDomain)){
                    mDomainsList.add(mNewDomain);
                }
                mDomainsAdapter.notifyDataSetChanged();
            }
        }
        
    }
    
    private class ValidateTask extends UpdatingTask{
        private boolean mIsEnable;
        protected ValidateTask(Activity context, boolean isEnable) {
            super(context);
            mIsEnable = isEnable;
        }
        
        @Override
        protected Boolean doInBackground(Void... arg0) {
            // Returns the server's result; the local group type and the database change only when
            // it is true.
            boolean bret = MucManager.getInstance(mContext).validateGroup(mMyUUid, mGroupId, mIsEnable);
            if(bret){
                // The group type is a comma-separated set of tags. Enabling appends "validate,".
                // Disabling removes every "validate" substring together with its trailing comma.
                String gType = mGroupInfo.getGroupType();
                if(mIsEnable){
                    gType += "validate,";
                }else{
                    // For example "public,validate," becomes "public,". The pattern ignores case,
                    // and a tag at the end with no comma is removed as well.
                    gType = gType.replaceAll("(?i)validate,?", "");
                }
                mGroupInfo.setGroupType(gType);
                mGroupBuddy.setBindValue(mGroupInfo.toJson());
                MucUtils.updateToDB(mContext, mGroupBuddy);
            }
            return bret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // updateView runs whether or not the call succeeded, so after a failure the toggle
            // goes back to the stored state.
            updateView();
            if(!result){
                ToastUtils.showToast(MucVerifyEmailActivity.this, R.string.error_tips);
            }
        }
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves this screen open.
        if (REQUEST_FOR_MAN_VERIFY == requestCode && Activity.RESULT_OK == resultCode) {
            KeyBoardUtils.hideSoftInput(MucVerifyEmailActivity.this);
            finish();
        }
    }
    
    /**
     * Sends the activation email. onPreExecute and onPostExecute run on the UI thread and guard
     * against a second send with mIsSendingEmail and a progress dialog.
     */
    private class SendActiveEmailTask extends AsyncTask<Void, Void, Boolean> {

        private MLProgressDialog mDialog;
        private String mEmail;
        private String mDomains;

        SendActiveEmailTask(String email, String domains) {
            mEmail = email;
            mDomains = domains;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mIsSendingEmail = true;
            mDialog = MLProgressDialog.show(MucVerifyEmailActivity.this, null, getString(R.string.sending));
        }
        
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean bret = false;
            // With no UUID or no email the server is not called, the task returns false and the
            // generic failure toast is shown, unless mErrorStr holds text.
            if (!TextUtils.isEmpty(mMyUUid) && !TextUtils.isEmpty(mEmail) && !TextUtils.isEmpty(mEmail)) {
                bret = MucManager.getInstance(MucVerifyEmailActivity.this).sendGroupActiveEmail(mEmail, mGroupId, mMyUUid, mDomains);
                if(bret){
                    // The stored email comes from mEmailAddr, which checkCanCommit set before the
                    // task was started.
                    mGroupInfo.setGroupVerifiedEmail(mEmailAddr);
                    mGroupInfo.setGroupVerifyingEmailDomains(mDomains);
                    mGroupBuddy.setBindValue(mGroupInfo.toJson());
                    MucUtils.updateToDB(MucVerifyEmailActivity.this, mGroupBuddy);
                }else if(!bret){
                    // The server's error text is saved for onPostExecute, which shows it on the UI
                    // thread.
                    mErrorStr = MucManager.getInstance(MucVerifyEmailActivity.this).getErrorStr();
                }
            }
            
            return bret;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // The dialog is dismissed only while the screen is not finishing, since a dialog
            // cannot be touched once its window is going away.
            if (mDialog != null && mDialog.isShowing() && !MucVerifyEmailActivity.this.isFinishing())
                mDialog.dismiss();
            // Cleared before any dialog or toast so that a failed send can be tried again at once.
            mIsSendingEmail = false;
            if (result) {
                showSentDialog();
            } else {
                if(!TextUtils.isEmpty(mErrorStr)){
                    ToastUtils.showToast(MucVerifyEmailActivity.this, mErrorStr);
                }else{
                    ToastUtils.showToast(MucVerifyEmailActivity.this, R.string.create_muc_verify_email_failed);
                }
            }
        }
    }
    
    private void hideSoftInput(){
        InputMethodManager km = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is hidden only when some view has focus, because its window token is needed
        // for the call.
        View v = getCurrentFocus();
        if(v != null)
            km.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the image worker created in onCreate. It is created before the group id check, so
        // it exists here even when the screen closed early.
        mImageWorker.stop();
    }

}
