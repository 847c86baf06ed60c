/*
 * Runs when Tinker delivers a patch result. It ends the separate patch process, tells the user the
 * outcome through a toast, and on success removes the raw download and records the patch version
 * through StatisticsWorker.
 */
package com.xiaomi.channel.main.hotfix;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.base.app.GlobalData;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.service.PatchResult;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tencent.tinker.lib.util.TinkerServiceInternals;
import com.evteria.live.statistics.StatisticsWorker;

import java.io.File;

import org.json.JSONObject;

/**
 * Handles Tinker patch results: stops the patch process, shows a toast and reports a successful patch.
 */
public class SampleResultService extends DefaultTinkerResultService {
    private static final String TAG = "Tinker.SampleResultService";

    @Override
    public void onPatchResult(final PatchResult result) {
        // A null result is logged and ignored; the patch process is not killed in that case.
        if (result == null) {
            TinkerLog.e(TAG, "SampleResultService received null result!!!!");
            return;
        }
        TinkerLog.w(TAG, "SampleResultService receive result: %s", result.toString());

        //kill the patch service process
        TinkerServiceInternals.killTinkerPatchServiceProcess(getApplicationContext());

        // A Toast needs a looper thread, so it is posted to the main looper; the steps below run
        // without waiting for it.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (result.isSuccess) {
                    Toast.makeText(getApplicationContext(), "patch success, please restart process", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), "patch fail, please check reason", Toast.LENGTH_LONG).show();
                }
            }
        });

        JSONObject jsonObject = HotfixStatisticsUtils.generateJsonWithPatch(GlobalData.getApplication(), result.patchVersion);
        if (result.isSuccess) {
            // The raw patch file is deleted only on success; after a failure it stays at its path.
            deleteRawPatchFile(new File(result.rawPatchFilePath));
            StatisticsWorker.getInstance().recordCommonData(6, jsonObject != null ? jsonObject.toString() : "");
        }
    }
}
