/*
 * WorkManager worker whose doWork only writes a debug log line and reports success, so any job
 * scheduled with it completes immediately without doing further work.
 */
package com.velvovia.allemail_common.app;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class HelixDevWorker extends Worker {
    private static final String TAG = "MyWorker";
    public HelixDevWorker(
            @NonNull Context context,
            @NonNull WorkerParameters params) {
        super(context, params);
    }

    @Override
    public Result doWork() {
        Log.d(TAG, "Performing long running task in scheduled job");
        return Result.success();
    }

}
