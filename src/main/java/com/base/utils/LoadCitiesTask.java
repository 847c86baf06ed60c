/*
 * Runs XmlCityHelper's XML parse and province lookup on an executor thread. It then hands the
 * province list to the callback in onPostExecute, which AsyncTask calls on the main thread.
 */
package com.base.utils;

import android.os.AsyncTask;

import java.util.List;

class LoadCitiesTask extends AsyncTask<Void, Void, List<DateItem>> {
    final XmlCityHelper.ResultCallback callback;
    final XmlCityHelper outer;

    LoadCitiesTask(XmlCityHelper xmlCityHelper, XmlCityHelper.ResultCallback callback) {
        this.outer = xmlCityHelper;
        this.callback = callback;
    }

    @Override
    protected List<DateItem> doInBackground(Void... strings) {
        outer.loadDocument();
        return outer.getProvinces();
    }

    @Override
    protected void onPostExecute(List<DateItem> cities) {
        super.onPostExecute(cities);
        callback.onResult(cities);
    }

}
