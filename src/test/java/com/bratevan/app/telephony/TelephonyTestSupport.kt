/*
 * Fixtures shared by the telephony tests: a content provider for the call log and contacts, a
 * context accessor, a device reset with sign-in, and a polling helper. signedInPhone must open
 * each test. It clears PhoneProvider's static rows, registers the provider, starts the test
 * WorkManager and grants only the permissions passed. Tests then add calls and contacts through
 * PhoneProvider's companion, whose lists every provider instance reads.
 */
package com.bratevan.app.telephony

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.CallLog
import android.provider.ContactsContract
import android.telephony.SubscriptionManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import app.prisaren.SyncRepository
import app.prisaren.TestBackend
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

/** The phone's call log and contacts: calls newest first, known numbers answer PhoneLookup. */
class PhoneProvider : ContentProvider() {
    /**
     * Static, so rows survive across tests until reset clears them, and every provider instance
     * reads the same lists.
     */
    companion object {
        val calls = mutableListOf<Array<Any?>>()
        val contacts = mutableSetOf<String>()

        fun reset() {
            calls.clear()
            contacts.clear()
            Robolectric.setupContentProvider(PhoneProvider::class.java, CallLog.AUTHORITY)
            Robolectric.setupContentProvider(PhoneProvider::class.java, ContactsContract.AUTHORITY)
        }

        /** Adds a call (type: CallLog.Calls.*_TYPE) on SIM 1 that ended secondsAgo. */
        fun call(number: String, type: Int, secondsAgo: Long = 5) {
            // Index 0 keeps newest first; secondsAgo 5 stores an end time of now minus 5000 ms,
            // after SIM "1" and 30.
            calls.add(0, arrayOf(number, type, "1", 30L, System.currentTimeMillis() - secondsAgo * 1000))
        }
    }

    override fun onCreate() = true

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor =
        if (uri.authority == CallLog.AUTHORITY) {
            // Rows come back as stored whatever the selection or sort, so the caller's projection
            // must name exactly five columns in this order; MatrixCursor rejects a row of another
            // length.
            MatrixCursor(projection).apply { calls.forEach { addRow(it) } }
        } else {
            MatrixCursor(arrayOf(ContactsContract.PhoneLookup._ID)).apply {
                // A number matches only as the exact stored string, so "041 222 333" and
                // "041222333" are different contacts; a match always has _ID 1.
                if (Uri.decode(uri.lastPathSegment) in contacts) addRow(arrayOf(1L))
            }
        }

    /**
     * Writes are ignored, so the app cannot change the call log or contacts.
     */
    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
}

val context: Context get() = ApplicationProvider.getApplicationContext()

/**
 * A fresh phone with the app's permissions, WorkManager for tests, and a new account signed in
 * through the app; returns the user id.
 */
fun signedInPhone(vararg permissions: String): String {
    WorkManagerTestInitHelper.initializeTestWorkManager(context)
    // running is static, so a value left by an earlier test is cleared.
    BratevanCallService.running = false
    PhoneProvider.reset()
    // One SIM, subscription 1.
    shadowOf(context.getSystemService(SubscriptionManager::class.java))
        .setActiveSubscriptionInfoList(listOf(SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo()))
    shadowOf(context as android.app.Application).grantPermissions(*permissions)
    // nanoTime keeps emails unique within the run, so each call gets its own account.
    val email = "u${System.nanoTime()}@example.com"
    val userId = TestBackend.standIn.createUser(email, "secret123")
    // A null result from onSignIn is what the test takes as a successful sign-in.
    assertNull(runBlocking { SyncRepository.instance.onSignIn(context, email, "secret123") })
    // No quiet hours unless a test sets them.
    context.getSharedPreferences("bratevan_settings", 0).edit().putBoolean("quiet_hours_enabled", false).apply()
    return userId
}

/** Waits (up to 10 s) until check holds, running the main looper meanwhile. */
fun <T> awaitValue(check: () -> T?): T {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // A null from check means not ready, so Boolean checks must turn false into null.
        check()?.let { return it }
        // The looper is idled before every check, so work posted up to the deadline is still seen
        // before the AssertionError.
        if (System.currentTimeMillis() > end) throw AssertionError("timed out")
        Thread.sleep(50)
    }
}
