/*
 * Shows a single-choice list of occupations and, on confirm, posts the chosen name and its index
 * over EventBus. The names come from LabelDatasManager's career labels or, when that list is null
 * or empty, from the occupation string array resource. The row whose name equals the PARAM_TEXT
 * extra starts selected, otherwise row 0. mSelectIndex is shared by the activity, the adapter and
 * the holders: a row tap sets it and redraws the whole list, so only that row shows its status
 * image.
 */
package com.xiaomi.channel.personalpage.module.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.base.utils.display.FontSizeUtils;
import com.base.view.BackTitleBar;
import com.evteria.live.main.R;
import com.xiaomi.channel.base.BaseAppActivity;
import com.xiaomi.channel.eventbus.EventClass;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 编辑职业界面
 */
public class SelectOccupationActivity extends BaseAppActivity {
    public static final String PARAM_TEXT = "param_text";
    private RecyclerView mRecyclerView;
    private BackTitleBar mTitlebar;
    OccupationAdapter mAdapter;
    /**
     * Index of the chosen row; each row compares its position with it when bound.
     */
    int mSelectIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_occupation_layout);

        bindView();
    }

    protected void bindView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.occupation_recyler);
        mTitlebar = (BackTitleBar) findViewById(R.id.title_bar);
        mTitlebar.getBackBtn().setText(R.string.miliao_edit_occupation);
        mTitlebar.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTitlebar.getRightTextBtn().setText(R.string.confirm);
        mTitlebar.getRightTextBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the close, so the event is still posted. It carries the
                // name at mSelectIndex and the index itself.
                finish();
                EventBus.getDefault().post(new EventClass.SelectedOccupationEvent(mAdapter.getName(mSelectIndex), mSelectIndex));
            }
        });

        mSelectIndex = 0;
        if (LabelDatasManager.getInstance().getCareerLabel() != null && LabelDatasManager.getInstance().getCareerLabel().size() > 0) {
            mAdapter = new OccupationAdapter(LabelDatasManager.getInstance().getCareerLabel());
        } else {
            List<String> temp = new ArrayList<>();
            String[] occupation = GlobalData.getApplication().getResources().getStringArray(R.array.occupation);
            for (int i = 0; i < occupation.length; i++) {
                temp.add(occupation[i]);
            }
            mAdapter = new OccupationAdapter(temp);
        }

        Bundle bundle = getIntent().getExtras();
        String text = "";
        if (bundle != null) {
            text = bundle.getString(PARAM_TEXT, "");
        }
        // A text that is missing or matches no row keeps index 0, so the first occupation is
        // preselected.
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            if (text.equals(mAdapter.getName(i))) {
                mSelectIndex = i;
                break;
            }
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);
    }

    class OccupationAdapter extends RecyclerView.Adapter {
        /**
         * The adapter fills its own list from the given one, so later changes to the source list
         * don't reach it.
         */
        List<String> occupation = new ArrayList<>();

        OccupationAdapter(List<String> occupation) {
            this.occupation.clear();
            this.occupation.addAll(occupation);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OccupationHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.select_occupation_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            OccupationHolder innerHolder = (OccupationHolder) holder;
            innerHolder.bindData(occupation.get(position), position == mSelectIndex, position);
        }

        @Override
        public int getItemCount() {
            return occupation.size();
        }

        public String getName(int position) {
            return occupation.get(position);
        }
    }

    class OccupationHolder extends RecyclerView.ViewHolder {
        public TextView occupation;
        public ImageView status;
        public RelativeLayout root;

        OccupationHolder(View itemView) {
            super(itemView);
            occupation = (TextView) itemView.findViewById(R.id.occupation_item_name);
            status = (ImageView) itemView.findViewById(R.id.occupation_item_status);
            root = (RelativeLayout) itemView.findViewById(R.id.occupation_item_root);
            // The row height from the layout is scaled by the font size factor once, when each
            // holder is created.
            ViewGroup.LayoutParams params = root.getLayoutParams();
            params.height = (int) (params.height * FontSizeUtils.getBubbleScaleSmallest(GlobalData.getApplication()));
            root.setLayoutParams(params);
        }

        public void bindData(final String item, boolean select, final int position) {
            occupation.setText(item);
            if (select) {
                status.setVisibility(View.VISIBLE);
            } else {
                status.setVisibility(View.GONE);
            }
            // The listener is replaced on every bind so that it captures the current position.
            // notifyDataSetChanged rebinds all rows, so the previously chosen row hides its status
            // image.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelectIndex = position;
                    mAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Does nothing for a null activity. Otherwise it passes the bundle on as extras, where
     * bindView reads PARAM_TEXT.
     */
    public static void open(Activity activity, Bundle bundle) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, SelectOccupationActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        activity.startActivity(intent);
    }
}
