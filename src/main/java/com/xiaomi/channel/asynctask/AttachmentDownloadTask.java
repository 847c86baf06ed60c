/*
 * Runs an AutoDownloadTask's process on an AsyncTask background thread, wrapped by optional before
 * and after hooks. Results reach the callback given to AutoDownloadTask, while the hooks only mark
 * start and end.
 */
package com.xiaomi.channel.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.xiaomi.channel.data.Attachment;
import com.xiaomi.channel.network.Utils;

public class AttachmentDownloadTask extends AsyncTask<String, Void, Void> {

	public interface IPreAndPostExecute {
		public void onPreExecute();

		public void onPostExecute();
	}

	private AutoDownloadTask downloadTask;
	private IPreAndPostExecute preAndPost;

	public AttachmentDownloadTask(Context context, long messageId, int messageType, Attachment attachment) {
		this(context, messageId, messageType, attachment, null, null);
	}

	public AttachmentDownloadTask(Context context, long messageId, int messageType, Attachment attachment,
			Utils.OnDownloadProgress callback) {
		this(context, messageId, messageType, attachment, callback, null);
	}

	public AttachmentDownloadTask(Context context, long messageId, int messageType, Attachment attachment,
			Utils.OnDownloadProgress callback, IPreAndPostExecute ppe) {
		downloadTask = new AutoDownloadTask(context, messageId, messageType, attachment, callback);
		preAndPost = ppe;
		// The pre hook fires here at construction, on the constructing thread, even if the task is
		// never executed.
		if (preAndPost != null) {
			preAndPost.onPreExecute();
		}
	}

	@Override
	protected Void doInBackground(String... params) {
		downloadTask.process();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (preAndPost != null) {
			preAndPost.onPostExecute();
		}
		super.onPostExecute(result);
	}
}
