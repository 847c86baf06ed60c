/*
 * Shows the MIID and the bound email or phone entries from a BindInfo passed in the intent under
 * KEY_BIND_INFO. Tapping an entry starts FindPwdTask, which calls MLAccountHelper.getPassword off
 * the main thread and counts success only when the JSON reply's "S" field equals OK, ignoring
 * case. On success a dialog says whether the password goes by email or SMS, and its OK button sets
 * RESULT_OK and finishes the activity; any other outcome shows a failure dialog. A separate text
 * link opens a browser at a passport URL built from the MIID.
 */
package com.xiaomi.channel.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.xiaomi.channel.R;
import com.xiaomi.channel.common.CommonApplication;
import com.xiaomi.channel.common.account.BindInfo;
import com.xiaomi.channel.common.account.MLAccountHelper;
import com.xiaomi.channel.common.dialog.MLAlertDialog;
import com.xiaomi.channel.common.network.XMConstants;
import com.xiaomi.channel.common.ui.BaseActivity;
import com.xiaomi.channel.common.ui.MLProgressDialog;
import com.base.log.MyLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MiidBindInfoActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private BindInfo mBindInfo;
	private MLAccountHelper mHelper;

	public static final String KEY_BIND_INFO = "bind_info";
	public static final int Token = CommonApplication.getRequestCode();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.miid_bind_info);
		// The intent must carry a BindInfo here; its miid and entries are read right away below.
		mBindInfo = getIntent().getParcelableExtra(KEY_BIND_INFO);

		mHelper = new MLAccountHelper(this);

		ListView bindListView = (ListView) findViewById(R.id.bind_list);
		TextView yourMiidTextView = (TextView) findViewById(R.id.your_miid);
		yourMiidTextView.setText(mBindInfo.miid);

		TextView retrieveTv = (TextView) findViewById(R.id.retrieve_apply_tv);
		retrieveTv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The MIID fills the format placeholder of the passport template before the URL is
				// opened with ACTION_VIEW.
				String url = String.format(XMConstants.PASSPORT_RETRIEVE_APPLY,
						mBindInfo.miid);
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		});

		// Java forbids generic array creation, hence the raw Pair array sized by getCount and then
		// filled from bindedInfo.
		@SuppressWarnings({ "rawtypes", "unchecked" })
		Pair<String, String>[] bindlist = new Pair[mBindInfo.getCount()];
		mBindInfo.bindedInfo.toArray(bindlist);
		BindListAdapter adapter = new BindListAdapter(this,
				R.layout.miid_bind_item, bindlist);
		bindListView.setAdapter(adapter);
		bindListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		new FindPwdTask(this, position).execute();
	}

	class BindListAdapter extends ArrayAdapter<Pair<String, String>> {
		private LayoutInflater mInflater = getLayoutInflater();

		public BindListAdapter(Context context, int textViewResourceId,
				Pair<String, String>[] objects) {
			super(context, textViewResourceId, objects);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Rows are inflated only when no recycled view is passed in; a reused view just
				// gets its text replaced.
				convertView = mInflater.inflate(R.layout.miid_bind_item, null);
			}
			TextView item = (TextView) convertView.findViewById(R.id.bind_item);
			// The label resource depends on whether the entry at this position is an email or a
			// phone number.
			if (mBindInfo.isEmail(position)) {
				item.setText(getString(R.string.mail_colon,
						mBindInfo.getBind(position).first));
			} else {
				item.setText(getString(R.string.mobile_phone_colon,
						mBindInfo.getBind(position).first));
			}
			return convertView;
		}
	}

	class FindPwdTask extends AsyncTask<Void, Void, Integer> {
		private int REQUEST_SUCCEED = 0;
		private int REQUEST_FAILED = 1;
		private final Context mContext;
		private final int mPosition;
		private MLProgressDialog mProgress;

		public FindPwdTask(Context context, int position) {
			mContext = context;
			mPosition = position;
		}

		@Override
		protected void onPreExecute() {
			mProgress = MLProgressDialog.show(mContext, null,
					mContext.getString(R.string.requesting));
			// Cancelling the progress dialog cancels the task with interruption, so onPostExecute
			// does not run and no result dialog appears.
			mProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					FindPwdTask.this.cancel(true);
				}
			});
		}

		@Override
		protected Integer doInBackground(Void... params) {
			try {
				Pair<String, String> bindItem = mBindInfo.getBind(mPosition);
				// Passes the MIID, the literal "UID" and the chosen entry's value, the first
				// element of its pair.
				String result = mHelper.getPassword(mBindInfo.miid, "UID",
						bindItem.first);
				if (!TextUtils.isEmpty(result)) {
					JSONObject obj = new JSONObject(result);
					// A reply without an "S" field throws JSONException, which is caught below and
					// reported as failure.
					if (obj.getString("S").equalsIgnoreCase("OK")) {
						return REQUEST_SUCCEED;
					}
				}
			} catch (IOException e) {
				MyLog.e(e);
			} catch (JSONException e) {
				MyLog.e(e);
			}
			// Reached for an empty reply, a status other than OK, or either caught exception.
			return REQUEST_FAILED;
		}

		@Override
		protected void onPostExecute(Integer result) {
			if (mProgress != null)
				mProgress.dismiss();
			if (REQUEST_SUCCEED == result) {
				new MLAlertDialog.Builder(mContext)
						.setMessage(getMessageId(mPosition))
						.setPositiveButton(R.string.ok_button,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// setResult and finish act on the enclosing activity, not
										// on the task.
										setResult(RESULT_OK);
										finish();
									}
								}).show();
			} else {
				new MLAlertDialog.Builder(mContext)
						.setMessage(R.string.request_failed)
						.setPositiveButton(R.string.ok_button, null).show();
			}
		}

		private int getMessageId(int position) {
			// Picks the success message by the same email test the list uses for its label.
			return mBindInfo.isEmail(position) ? R.string.send_pwd_by_email
					: R.string.send_pwd_by_sms;
		}
	}
}
