package com.xiaomi.channel.common.network;

import android.os.AsyncTask;

/**
 * A request to the server that runs off the UI thread; the subclass sends it in doInBackground
 * and handles the reply in onPostExecute.
 */
public abstract class NetworkTask<Result> extends AsyncTask<Void, Void, Result> {
}
