/*
 * Shows the signed-in user's external ids of one kind, phone or email as chosen by the bind_type
 * extra, in a list, and opens screens to add an id or to manage one. loadData fetches the user's
 * own UserBuddy in the background, stores the list for the chosen kind in mBindList, and refreshes
 * BindAdapter, which reads mBindList directly. A reload happens at creation, on each non-null
 * RelationAlertEvent from EventBus, and on any result for REQUEST_CODE_BIND. The add button is
 * shown only after a load finds the list missing or empty. EventBus registration in onCreate is
 * paired with unregistration in onDestroy.
 */
package com.xiaomi.channel.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.app.GlobalData;
import com.xiaomi.channel.R;
import com.xiaomi.channel.biz.UserBuddyBiz;
import com.xiaomi.channel.chat.xmppmessages.xmppprocesor.XmppMessageProcessor;
import com.xiaomi.channel.common.ui.basev6.BottomButtonV6;
import com.xiaomi.channel.common.utils.AsyncTaskUtils;
import com.xiaomi.channel.mucinfo.activity.AddBindAccessActivity;
import com.xiaomi.channel.pojo.UserBuddy;
import com.xiaomi.channel.pojo.UserBuddy.ExternalIdInfo;
import com.xiaomi.channel.pojo.UserBuddy.ExternalIdInfos;
import com.xiaomi.channel.ui.MLProgressDialog;
import com.xiaomi.channel.ui.activity.BaseActivity;
import com.xiaomi.channel.ui.view.XMTitleBar2;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BindManagerActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Taken once per instance and used for both the add screen and the per-item screen, so
	 * returning from either one reloads the list.
	 */
	private final int REQUEST_CODE_BIND = GlobalData.getRequestCode();
	public static final int BIND_PHONE = 100;
	public static final int BIND_EMAIL = 101;

	/**
	 * Intent extra key whose int value is BIND_PHONE or BIND_EMAIL; any other value leaves the
	 * title, the button text and the list empty.
	 */
	public static String BIND_TYPE = "bind_type";

	private ListView mListView;
	BottomButtonV6 mAddBtn;
	private UserBuddy mMyBuddy;
	private BindAdapter mAdapter;
	/**
	 * Written only in onPostExecute and read by the adapter; it stays null until a load finds an
	 * entry for the chosen kind.
	 */
	private List<ExternalIdInfo> mBindList;
	private int mBindType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before the first load so that alerts arriving while the screen is alive
		// trigger reloads.
		EventBus.getDefault().register(this);
		setContentView(R.layout.bind_manager_activity);
		// initData sets mBindType, which initViews switches on; the load it starts finishes on a
		// later UI-thread turn, after initViews has assigned mAddBtn.
		initData();
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Runs on the poster's thread, and any non-null alert reloads the whole list.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING)
	public void onEvent(XmppMessageProcessor.RelationAlertEvent event) {
		if (event != null) {
			loadData();
		}
	}

	private void loadData() {
		AsyncTaskUtils.exe(1, new AsyncTask<Void, Void, UserBuddy>() {
					MLProgressDialog mLoadingDialog;

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						mLoadingDialog = MLProgressDialog.show(BindManagerActivity.this, "",
								getString(R.string.loading));
						// The user may cancel the dialog while waiting, and onPostExecute still
						// dismisses it.
						mLoadingDialog.setCancelable(true);
					}

					@Override
					protected UserBuddy doInBackground(Void... params) {
						// Runs off the UI thread; only onPostExecute assigns the field, on the UI
						// thread, which is the value the adapter reads.
						return UserBuddyBiz.getMeBuddy();
					}

					@Override
					protected void onPostExecute(UserBuddy result) {
						mLoadingDialog.dismiss();
						// A null result or a finishing activity returns without touching the list.
						if (isFinishing() || result == null) {
							return;
						}
						mMyBuddy = result;
						// With BIND_EMAIL the "EM" entry is used; if getExternalIdInfos returns
						// null, mBindList keeps its previous value.
						switch (mBindType) {
							case BIND_PHONE: {
								if (mMyBuddy != null) {
									ExternalIdInfos info = mMyBuddy.getExternalIdInfos();
									if (info != null) {
										mBindList = (List<ExternalIdInfo>) info.get("PH");
									}
								}
							}
							break;
							case BIND_EMAIL: {
								if (mMyBuddy != null) {
									ExternalIdInfos info = mMyBuddy.getExternalIdInfos();
									if (info != null) {
										mBindList = (List<ExternalIdInfo>) info.get("EM");
									}
								}
							}
							break;
							default:
								break;
						}
						if (mAdapter != null) {
							mAdapter.notifyDataSetChanged();
						}
						// Two bound emails give a size of 2, so the button is GONE; a null or
						// empty list makes it VISIBLE.
						mAddBtn.setVisibility(mBindList != null && mBindList.size() > 0 ? View.GONE
								: View.VISIBLE);
					}
				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so a cancelled child screen also causes a reload.
		if (REQUEST_CODE_BIND == requestCode) {
			loadData();
		}
	}

	private void initData() {
		mListView = (ListView) findViewById(R.id.list_view);
		Intent intent = getIntent();
		// A missing extra gives 0, which matches neither bind type.
		mBindType = intent.getIntExtra(BIND_TYPE, 0);
		loadData();
		// Created after the load starts; because the result lands on a later UI-thread turn,
		// onPostExecute finds mAdapter already set.
		mAdapter = new BindAdapter(mContext);
		mListView.setAdapter(mAdapter);
	}

	private void initViews() {
		XMTitleBar2 titleBar = (XMTitleBar2) findViewById(R.id.title_bar);
		switch (mBindType) {
			case BIND_PHONE: {
				titleBar.setTitle(R.string.bind_phone);
			}
			break;
			case BIND_EMAIL: {
				titleBar.setTitle(R.string.bind_email);
			}
			break;
			default:
				break;
		}
		titleBar.setOnClickListener(this);
		mAddBtn = (BottomButtonV6) findViewById(R.id.add);
		switch (mBindType) {
			case BIND_PHONE: {
				mAddBtn.setText(R.string.new_namecard_add_more_phone);
			}
			break;
			case BIND_EMAIL: {
				mAddBtn.setText(R.string.new_namecard_add_more_email);
			}
			break;
			default:
				break;
		}
		mAddBtn.setOnClickListener(this);
		// Stays hidden until the first finished load decides from the list size.
		mAddBtn.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back_image: {
				finish();
				break;
			}
			case R.id.add: {
				onClickAddButton();
			}
			default:
				break;
		}
	}

	private void onClickAddButton() {
		// Only the two known types open the add screen, passing the type under "type_add_access".
		if (BIND_PHONE == mBindType) {
			Intent intent = new Intent(this, AddBindAccessActivity.class);
			intent.putExtra("type_add_access", BIND_PHONE);
			startActivityForResult(intent, REQUEST_CODE_BIND);
		} else if (BIND_EMAIL == mBindType) {
			Intent intent = new Intent(this, AddBindAccessActivity.class);
			intent.putExtra("type_add_access", BIND_EMAIL);
			startActivityForResult(intent, REQUEST_CODE_BIND);
		}
	}

	private class BindAdapter extends BaseAdapter {

		public BindAdapter(Context context) {

		}

		@Override
		public int getCount() {
			// A null list reads as empty, so the list view shows no rows before the first load.
			return mBindList != null ? mBindList.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			// Positions past the end return null, and getView then leaves that row unfilled.
			return mBindList != null && position < mBindList.size()
					? mBindList.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BindAdapterItemHolder itemHolder;
			// Inflates a row only when no recycled view is given, and keeps its child views in a
			// holder tag so later binds skip findViewById.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.bind_manager_listview_item, null);
				itemHolder = new BindAdapterItemHolder();
				itemHolder.value = (TextView) convertView.findViewById(R.id.value);
				itemHolder.bind = (ImageView) convertView.findViewById(R.id.bind);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (BindAdapterItemHolder) convertView.getTag();
			}

			final ExternalIdInfo item = (ExternalIdInfo) getItem(position);
			if (item != null) {

				itemHolder.value.setText(item.id);

				// The icon shows whether this id is bound, read from item.binded.
				int resId = item.binded ? R.drawable.icon_bind : R.drawable.icon_unbind;
				itemHolder.bind.setImageResource(resId);

				// The listener is set on every bind, so a recycled row opens the item it now shows
				// rather than the one it showed before.
				convertView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String type = null;
						switch (mBindType) {
							case BIND_PHONE:
								type = "PH";
								break;
							case BIND_EMAIL:
								type = "EM";
								break;
							default:
								break;
						}

						// An unknown bind type leaves type null, so tapping the row does nothing.
						if (!TextUtils.isEmpty(type)) {
							Intent intent = new Intent(mContext, BindAccessActivity.class);
							intent.putExtra("ext_id", item.id);
							intent.putExtra("ext_binded", item.binded);
							intent.putExtra("ext_type", type);
							// Forwards the result of ExternalIdInfo.testFlag(2, item.flags) as a
							// boolean extra.
							intent.putExtra("ext_secret_aacout", ExternalIdInfo.testFlag(2, item.flags));
							// Uses REQUEST_CODE_BIND, so coming back from the item screen reloads
							// the list.
							mContext.startActivityForResult(intent, REQUEST_CODE_BIND);
						}
					}
				});
			}
			return convertView;
		}

		private class BindAdapterItemHolder {
			public TextView value;
			public ImageView bind;
		}

	}
}
