package calllog

import android.content.Context
import android.net.Uri
import android.provider.CallLog
import android.provider.ContactsContract
import android.util.Log
import app.garvirix.LastCall
import java.text.NumberFormat
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.TemporalAccessor
import java.util.Currency
import java.util.Locale

/**
 * Reads the phone's call log (CallLog.Calls) and contacts (ContactsContract.PhoneLookup); also
 * imported as app.calllog.CallLogReader.
 */
object CallLogReader {

    /** The newest call log entry, or null when there is none or READ_CALL_LOG is missing. */
    fun readLastCall(context: Context): LastCall? {
        val columns = arrayOf(
            CallLog.Calls.NUMBER,
            CallLog.Calls.TYPE,
            CallLog.Calls.PHONE_ACCOUNT_ID,
            CallLog.Calls.DURATION,
            CallLog.Calls.DATE,
        )
        return try {
            context.contentResolver.query(CallLog.Calls.CONTENT_URI, columns, null, null, "${CallLog.Calls.DATE} DESC")
                ?.use { c ->
                    if (!c.moveToFirst()) null
                    else LastCall(c.getString(0) ?: "", c.getInt(1), c.getString(2), c.getLong(3), c.getLong(4))
                }
        } catch (e: SecurityException) {
            Log.e("BratevanCall", "CALL LOG: manjka READ_CALL_LOG")
            null
        }
    }

    /** Whether the number is in the contacts; false without READ_CONTACTS. */
    fun isKnownContact(context: Context, number: String): Boolean {
        if (number.isBlank()) return false
        val uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number))
        return try {
            context.contentResolver.query(uri, arrayOf(ContactsContract.PhoneLookup._ID), null, null, null)
                ?.use { it.moveToFirst() } ?: false
        } catch (e: SecurityException) {
            Log.e("BratevanCall", "CONTACTS: manjka READ_CONTACTS")
            false
        }
    }

    fun formatDate(date: TemporalAccessor, locale: Locale): String =
        DateTimeFormatter.ofLocalizedDate(FormatStyle.LONG).withLocale(locale).format(date)

    /** A euro amount in the locale's currency format (plan prices). */
    fun formatCurrency(amountEur: Double, locale: Locale): String =
        NumberFormat.getCurrencyInstance(locale).apply { currency = Currency.getInstance("EUR") }.format(amountEur)

    /** An epoch-millisecond instant as a date in this device's zone. */
    fun formatMillis(epochMs: Long, locale: Locale): String =
        formatDate(Instant.ofEpochMilli(epochMs).atZone(ZoneId.systemDefault()), locale)
}
