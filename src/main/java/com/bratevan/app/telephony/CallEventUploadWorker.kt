package com.bratevan.app.telephony

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.garvirix.AppNotices
import app.garvirix.CallEventUploader

/** Uploads the queued call events; retried (with backoff) while any entry stays pending. */
class CallEventUploadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result =
        if (CallEventUploader().uploadEntries(applicationContext)) Result.retry() else Result.success()

    override suspend fun getForegroundInfo(): ForegroundInfo = AppNotices.workerForegroundInfo(applicationContext)

    companion object {
        fun enqueueUpload(context: Context) = CallEventUploader.enqueueUpload(context)

        fun enqueue(context: Context) = CallEventUploader.enqueueUpload(context)
    }
}
