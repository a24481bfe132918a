package com.bratevan.app.telephony

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import app.garvirix.AppNotices
import app.garvirix.PrisaRenUploader

/** Uploads the queued call memos; retried (with backoff) while any entry stays pending. */
class PrisaRenUploadWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params) {

    override suspend fun doWork(): Result =
        if (PrisaRenUploader.processQueue(applicationContext)) Result.retry() else Result.success()

    override suspend fun getForegroundInfo(): ForegroundInfo = AppNotices.workerForegroundInfo(applicationContext)

    companion object {
        fun enqueueUpload(context: Context) = PrisaRenUploader.enqueueUpload(context)
    }
}
