package app.garvirix

import android.content.Context
import android.telephony.SmsManager
import android.util.Log
import app.device.LogRedactor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object SmsSender {
    /** National mobile prefixes (the two digits after the trunk 0) that get an SMS reply. */
    val allowedPrefixes = setOf("30", "31", "40", "41", "49", "51", "64", "65", "68", "69", "70", "71")

    /**
     * Sends the text from the SIM with subscription id subId (-1: the default SIM), split into
     * parts when it is longer than one SMS. Returns false when the SMS manager refuses it.
     */
    suspend fun send(context: Context, phone: String, text: String, subId: Int): Boolean = withContext(Dispatchers.IO) {
        try {
            @Suppress("DEPRECATION")
            val sms = if (subId != -1) SmsManager.getSmsManagerForSubscriptionId(subId) else SmsManager.getDefault()
            val parts = sms.divideMessage(text)
            if (parts.size > 1) {
                sms.sendMultipartTextMessage(phone, null, parts, null, null)
            } else {
                sms.sendTextMessage(phone, null, text, null, null)
            }
            true
        } catch (e: Exception) {
            Log.e("BratevanCall", "SMS NAPAKA: ${LogRedactor.redactMessage(e)}", LogRedactor.toRuntimeException(e))
            false
        }
    }
}
