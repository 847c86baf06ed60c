/*
 * Screen that lists phone area codes sorted by name, grouped under sticky first-letter headers
 * with a side index scroller, and reports the chosen area through EventBus. bindView wires the
 * views and starts GetPhoneAreaTask on the IO pool. The task loads and sorts the areas off the
 * main thread, then on the main thread hands one list to both the fragment and the adapter,
 * refreshes the index and redraws. Tapping a row posts an AreaCodeChangeEvent carrying the country
 * code, the valid number lengths and the ISO code, then pops the fragment.
 */
package com.xiaomi.channel.base.fragment;

import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.keyboard.KeyboardUtils;
import com.base.utils.PhoneAreaUtils;
import com.base.utils.TaskExecutor;
import com.base.view.BackTitleBar;
import com.stickyheader.recyclerview.decoration.StickyHeaderAdapter;
import com.stickyheader.recyclerview.decoration.StickyHeaderDecoration;
import com.evteria.live.common.listener.ItemClickListener;
import com.evteria.live.common.view.IndexableRecyclerview.IndexScrollerView;
import com.evteria.live.common.view.IndexableRecyclerview.IndexedRecyclerView;
import com.evteria.live.common.view.IndexableRecyclerview.LiveLinearLayoutManager;
import com.evteria.live.common.view.IndexableRecyclerview.ContactIndexData;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.base.SiteListAdapter;
import com.xiaomi.channel.utils.AppCommonUtils;
import com.xiaomi.channel.utils.FragmentNaviUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AreaCodeFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Taken once from a global sequence when the class is initialised and returned by
     * getRequestCode.
     */
    public static final int REQUEST_CODE = GlobalData.nextSequence();

    public static final String KEY_COUNTRY_ISO = "country_iso";

    /** 表示返回首字符 */
    public static final int HEAD_TYPE = 0;

    /** 标识国家或者区域 */
    public static final int COUNTRY_TYPE = 1;

    public static final int ERR_INT = -1;
    public static final String ERR_CODE = "-1";

    BackTitleBar mTitleBarCommon;
    IndexedRecyclerView recyclerView;
    IndexScrollerView mIndexScrollerView;

    /**
     * Stays null until onPostExecute stores the loaded list; the adapter holds this same list
     * object, so a row position indexes it directly.
     */
    List<PhoneAreaUtils.PhoneArea> mResultData;
    private AreaCodeAdapter mDataAdapter;

    /**
     * Guards bindView against starting a second load; the task sets it true only once
     * doInBackground begins and false in onPostExecute.
     */
    boolean getPhoneAreaRunning = false;

    /**
     * -1 means nothing is chosen; the confirm branch in onClick acts only when this is 0 or more.
     */
    int selectedArea = -1;

    /**
     * Filled by the adapter's setData with area names and shared with the recycler view, which
     * reads it for the side index letters.
     */
    ContactIndexData sectionIndexer;

    /**
     * pos is the adapter row, e.g. 3 selects the fourth area of the sorted list; the event is
     * posted before the fragment is popped, so subscribers get it while the screen is still in
     * place.
     */
    ItemClickListener mOnItemClick = new ItemClickListener() {
        @Override
        public void onItemClick(View v, int pos) {
            selectedArea = pos;
            PhoneAreaUtils.PhoneArea current = mResultData.get(selectedArea);
            // 返回valid number lens
            EventBus.getDefault().post(new AreaCodeChangeEvent(current.countryCode, current.numLen, current.iso));
            onBackPressed();
        }
    };

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.area_code_fragment, container, false);
    }

    @Override
    protected void bindView() {
        mIndexScrollerView = (IndexScrollerView) mRootView.findViewById(R.id.scroll_view);
        recyclerView = (IndexedRecyclerView) mRootView.findViewById(R.id.recycler_view);

        mTitleBarCommon = (BackTitleBar) mRootView.findViewById(R.id.title_bar);
        mTitleBarCommon.setTitle(R.string.select_phone_area);//选择区号
        // Only the back button gets this listener; onClick tells the cases apart by view id.
        mTitleBarCommon.getBackBtn().setOnClickListener(this);

        sectionIndexer = new ContactIndexData();
        mDataAdapter = new AreaCodeAdapter();
        mDataAdapter.setOnItemClickListener(mOnItemClick);
        // The scroller and the recycler view are linked both ways so dragging the index scrolls
        // the list and scrolling the list moves the index.
        mIndexScrollerView.setRecyclerView(recyclerView);
        recyclerView.setScroller(mIndexScrollerView);
        recyclerView.setAdapter(mDataAdapter);
        LiveLinearLayoutManager layoutManager = new LiveLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The decoration asks the adapter's getHeaderId per row and draws a header wherever that
        // id changes.
        StickyHeaderDecoration decor = new StickyHeaderDecoration(mDataAdapter);
        recyclerView.addItemDecoration(decor);
        recyclerView.setHasFixedSize(true);
        recyclerView.setIndexer(sectionIndexer, mIndexScrollerView);
        recyclerView.setIndexEnabled(true);
        // Skipped while a load is already running, e.g. if the view is rebound before the first
        // load finishes.
        if (!getPhoneAreaRunning) {
            TaskExecutor.executeTaskOnIoPool(new GetPhoneAreaTask(this), new Void[0]);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            // 取消
            onBackPressed();
        } else if (id == R.id.right_text_btn) {
            // 提交选择
            if (selectedArea >= 0) {
                PhoneAreaUtils.PhoneArea current = mResultData.get(selectedArea);
                // 返回valid number lens
                EventBus.getDefault().post(new AreaCodeChangeEvent(current.countryCode, current.numLen, current.iso));
                onBackPressed();
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        finish();
        return true;
    }

    public void finish() {
        FragmentNaviUtils.popFragment(getActivity());
    }

    @Override
    public int getRequestCode() {
        return REQUEST_CODE;
    }

    /**
     * The keyboard is hidden before the fragment is added so it does not cover the list.
     */
    public static void openFragment(BaseAppActivity activity) {
        KeyboardUtils.hideKeyboardDelayed(activity);
        FragmentNaviUtils.addFragment(activity, AreaCodeFragment.class);
    }

    /**
     * Serves both the area rows and the sticky header views; header grouping and index letters
     * come from the same first-letter function applied to each area name.
     */
    class AreaCodeAdapter extends RecyclerView.Adapter<AreaCodeAdapter.AreaCodeViewHolder>
            implements StickyHeaderAdapter<RecyclerView.ViewHolder> {
        ItemClickListener mClickListener;

        public void setOnItemClickListener(ItemClickListener clickListener) {
            this.mClickListener = clickListener;
        }

        public AreaCodeAdapter() {
        }

        public class AreaCodeViewHolder extends RecyclerView.ViewHolder {
            public TextView area;

            public TextView num;

            public AreaCodeViewHolder(View view) {
                super(view);
                area = (TextView) view.findViewById(R.id.area);
                num = (TextView) view.findViewById(R.id.number_tv);
            }
        }

        private List<PhoneAreaUtils.PhoneArea> mResultData;

        /**
         * Keeps a reference to the given list rather than a copy; a null or empty list leaves the
         * index sections as they were.
         */
        public void setData(List<PhoneAreaUtils.PhoneArea> list) {
            this.mResultData = list;
            if (list == null || list.size() == 0) {
                return;
            }
            // The index letters come from the area names, as the sticky headers do.
            List<String> names = new java.util.ArrayList<String>(list.size());
            for (PhoneAreaUtils.PhoneArea area : list) {
                names.add(area.name);
            }
            sectionIndexer.setSections(names);
        }

        @Override
        public long getHeaderId(int position) {
            String s = mResultData.get(position).name;
            return AppCommonUtils.getFirstLetterByName(s);
        }

        @Override
        public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
            View indexView = LayoutInflater.from(GlobalData.getApplication()).inflate(R.layout.index_item, parent, false);
            return new SiteListAdapter.IndexHolder(indexView);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder viewholder, int position) {
            // The label uses the same first-letter function as getHeaderId, so the text always
            // matches the grouping.
            String s = mResultData.get(position).name;
            ((SiteListAdapter.IndexHolder) viewholder).indexTv.setText(String.valueOf(AppCommonUtils.getFirstLetterByName(s)));
        }

        @Override
        public int getItemCount() {
            return mResultData == null ? 0 : mResultData.size();
        }

        @Override
        public AreaCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.area_code_list_item, parent, false);
            return new AreaCodeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(AreaCodeViewHolder holder, int position) {
            // Guards against a position past the list end or a list that is not loaded yet.
            if (mResultData == null || mResultData.size() == 0 || mResultData.size() <= position) {
                return;
            }
            final PhoneAreaUtils.PhoneArea current = mResultData.get(position);
            // Rows missing a name or a country code are left unbound.
            if (TextUtils.isEmpty(current.name) || TextUtils.isEmpty(current.countryCode)) {
                return;
            }
            holder.area.setText(current.name);
            // Prefixes the code with a plus sign, e.g. countryCode "86" is shown as "+86".
            holder.num.setText(String.format("+%1$s", current.countryCode));
            // The listener is set again on every bind so a recycled row reports its current
            // position.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onItemClick(v, position);
                    }
                }
            });

        }
    }

    /**
     * Holds the fragment only weakly so a fragment that closes before loading ends can still be
     * collected; each callback checks the reference first.
     */
    class GetPhoneAreaTask extends AsyncTask<Void, Void, List<PhoneAreaUtils.PhoneArea>> {
        private WeakReference<AreaCodeFragment> reference = null;

        public GetPhoneAreaTask(AreaCodeFragment installActivity) {
            if (installActivity != null) {
                reference = new WeakReference<>(installActivity);
            }
        }

        @Override
        protected List<PhoneAreaUtils.PhoneArea> doInBackground(Void... params) {
            // When the fragment is already gone an empty list is returned, which onPostExecute
            // then ignores.
            List<PhoneAreaUtils.PhoneArea> ret = new ArrayList<>();
            if (reference == null || reference.get() == null) {
                return ret;
            }
            final AreaCodeFragment installActivity = reference.get();
            if (installActivity != null) {
                installActivity.getPhoneAreaRunning = true;
                ret = PhoneAreaUtils.getAreas();
                if (ret.size() > 0) {
                    // Sorting by name makes rows with the same first letter contiguous, which the
                    // sticky headers and the index rely on.
                    Collections.sort(ret, new Comparator<PhoneAreaUtils.PhoneArea>() {
                        @Override
                        public int compare(PhoneAreaUtils.PhoneArea lhs, PhoneAreaUtils.PhoneArea rhs) {
                            return AppCommonUtils.sortName(lhs.name, rhs.name);
                        }
                    });
                }
            }
            return ret;
        }

        @Override
        protected void onPostExecute(List<PhoneAreaUtils.PhoneArea> result) {
            if (reference == null || reference.get() == null) {
                return;
            }
            final AreaCodeFragment installActivity = reference.get();
            if (installActivity != null) {
                installActivity.getPhoneAreaRunning = false;
                // An empty result leaves the current list unchanged, though the running flag is
                // still cleared.
                if (result.size() > 0) {
                    installActivity.mResultData = new ArrayList<PhoneAreaUtils.PhoneArea>(result);
                    installActivity.mDataAdapter.setData(installActivity.mResultData);
                    installActivity.recyclerView.refreshIndex();
                    installActivity.mDataAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Carries the chosen area to EventBus subscribers; numLen is the list given by the poster, not
     * a copy.
     */
    public static class AreaCodeChangeEvent {
        private String countryCode;
        private ArrayList<Integer> numLen;

        private String countryISO;

        /**
         * Leaves countryISO null; the fragment always uses the three-argument constructor.
         */
        public AreaCodeChangeEvent(String code, ArrayList<Integer> lens) {
            this.countryCode = code;
            this.numLen = lens;
        }

        public AreaCodeChangeEvent(String code, ArrayList<Integer> lens, String iso) {
            this(code, lens);
            this.countryISO = iso;
        }

        /**
         * The ISO code of the chosen area (e.g. "CN"), null when the poster did not give it.
         */
        public String getCountryISO() {
            return countryISO;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public ArrayList<Integer> getNumLen() {
            return numLen;
        }
    }

}
