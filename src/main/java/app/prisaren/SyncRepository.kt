/*
 * Keeps the app in step with a Supabase backend. It reads inquiries, call-log pages and daily
 * counts through postgrest, writes call events, settings, push tokens and the active-device row,
 * and calls the request-account-deletion function with a delete, status or cancel action. Each
 * call-event write runs through an insert method that sorts the outcome into SUCCESS, RETRY or
 * Failure. The log wrappers give that insert 8 seconds, and anything short of SUCCESS goes into
 * CallEventQueue and schedules CallEventUploadWorker. Most methods take the user id from
 * cached_user_id in the "bratevan_templates" prefs, falling back to the auth current user;
 * onSignIn writes that key and onSignOut removes it.
 */
package app.prisaren

import android.content.Context
import android.content.res.Configuration
import android.util.Log
import androidx.work.WorkManager
import app.garvirix.PermissionChecker
import com.google.firebase.messaging.FirebaseMessaging
import com.bratevan.app.R
import com.bratevan.app.data.AccountDeletion
import com.bratevan.app.data.AccountInfo
import com.bratevan.app.data.ActiveDevice
import com.bratevan.app.data.CallEventUploadQueue
import com.bratevan.app.data.DeviceToken
import com.bratevan.app.data.Events
import com.bratevan.app.data.Inquiries
import com.bratevan.app.data.Settings
import com.bratevan.app.data.SubscriptionService
import core.SubscriptionState
import com.bratevan.app.telephony.CallEventUploadWorker
import com.bratevan.app.telephony.ServiceWatchdogWorker
import com.bratevan.app.telephony.BratevanCallService
import app.device.LogRedactor
import io.github.jan.supabase.auth.SignOutScope
import io.github.jan.supabase.auth.auth
import io.github.jan.supabase.auth.providers.builtin.Email
import io.github.jan.supabase.exceptions.HttpRequestException
import io.github.jan.supabase.exceptions.RestException
import io.github.jan.supabase.functions.functions
import io.github.jan.supabase.postgrest.postgrest
import io.github.jan.supabase.postgrest.query.Count
import io.github.jan.supabase.postgrest.query.Order
import io.ktor.client.plugins.HttpRequestTimeoutException
import io.ktor.client.statement.bodyAsText
import io.ktor.http.isSuccess
import java.io.File
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json
import locale.ContextUtils

/**
 * Has no fields of its own. Its state lives in shared preferences, the local database, the upload
 * queues and the Supabase client from ServiceLocator. Calls between its methods go through the
 * companion's instance.
 */
class SyncRepository {

    /**
     * Returns at most maxRows inquiries that are not soft-deleted, newest first. An empty list
     * means either that there are no such rows or that the request failed, because every error
     * other than cancellation is logged and swallowed.
     */
    suspend fun fetchInquiries(maxRows: Long): List<Inquiries.InquiryRow> {
        return try {
            ServiceLocator.getService().postgrest.from("inquiries").select {
                filter {
                    // exact with null filters on IS NULL, so rows with any deleted_at value are
                    // left out.
                    exact("deleted_at", null)
                }
                order("created_at", Order.DESCENDING)
                limit(maxRows)
            }.decodeList<Inquiries.InquiryRow>()
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation reaches the caller and is not turned into an
            // empty result by the generic catch below. The same pattern recurs in the other
            // methods.
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "POVPRASEVANJA NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            emptyList()
        }
    }

    /**
     * Loads one keyset-paginated page of calls from the last range.days days, newest first, and
     * joins each row with its inquiry flag, server memo and local queue state. With pageSize 50 it
     * asks for 51 rows. If 51 come back, it keeps 50 and returns a cursor from the 50th row, which
     * the next call passes back as before. Any failure of the main query gives an empty page with
     * no next page and a null cursor.
     */
    suspend fun loadCallLog(context: Context, range: ActivityRange, before: String? = null, pageSize: Long = 50L): CallsPage {
        try {
            // Waits for the auth plugin to finish loading any stored session, so the query does
            // not run before the session is available.
            ServiceLocator.getService().auth.awaitInitialization()
            // Lower bound as an ISO-8601 instant string; with range.days 7 this is exactly 7×24
            // hours before now.
            val since = Instant.now().minus(range.days, ChronoUnit.DAYS).toString()
            val rows = ServiceLocator.getService().postgrest.from("calls").select {
                order("called_at", Order.DESCENDING)
                // The id tiebreak makes the order total among rows with equal called_at, which the
                // composite cursor below relies on to neither skip nor repeat rows.
                order("id", Order.DESCENDING)
                // one extra row tells whether another page exists
                limit(pageSize + 1L)
                filter {
                    and {
                        gte("called_at", since)
                        if (before != null) {
                            // before is a cursor, "called_at|id". Rows at that very time follow by
                            // id, so calls that share a time across a page boundary are all shown.
                            val beforeAt = before.substringBefore('|')
                            or {
                                lt("called_at", beforeAt)
                                and {
                                    eq("called_at", beforeAt)
                                    lt("id", before.substringAfter('|'))
                                }
                            }
                        }
                        // Rows that carry a skip reason, as written by insertSkippedCall, never
                        // appear in the call log.
                        exact("skip_reason", null)
                    }
                }
            }.decodeList<Events.CallRow>()
            // With pageSize 50, 51 rows give true and 50 or fewer give false.
            val hasMore = rows.size > pageSize
            val page = if (hasMore) rows.take(pageSize.toInt()) else rows
            // The cursor is the called_at and id of the last kept row. It is taken before the
            // visibility filter, and the next call passes it as before.
            val cursor = page.lastOrNull()?.let { it.calledAt + "|" + it.id }
            // The cursor is null only when the page is empty. For example, pageSize 0 asks for 1
            // row, so hasMore can be true while take(0) keeps nothing, and no next page is
            // reported.
            val hasNextPage = hasMore && cursor != null
            val callIds = page.map { it.id }
            // If the inquiry lookup below fails, the set stays empty and the page still loads with
            // every reply flag false.
            var callIdsWithInquiry: Set<String> = emptySet()
            if (callIds.isNotEmpty()) {
                try {
                    callIdsWithInquiry = ServiceLocator.getService().postgrest.from("inquiries").select {
                        filter {
                            // Only the ids of this page are looked up, so the query grows with
                            // pageSize and not with the whole history.
                            isIn("call_id", callIds)
                            exact("deleted_at", null)
                        }
                    }.decodeList<Events.InquiryCallIdRow>().mapNotNull { it.callId }.toSet()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.e("BratevanCall", "DNEVNIK ODGOVOR NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
                }
            }
            // Memos from the server, the ids still in the local memo upload queue, and the recent
            // outcome ids are each gathered once for the page and then matched to rows by call id.
            val memos = PrisaRenRepo.fetchCallMemos(callIds)
            val queuedMemoIds = PrisaRenQueue.callIds(context)
            val outcomeIds = MemoOutcomeQueue.getRecentCallIds(context)
            val items = page.map { row ->
                CallWithReply(
                    row,
                    callIdsWithInquiry.contains(row.id),
                    memos[row.id],
                    queuedMemoIds.contains(row.id),
                    outcomeIds.contains(row.id)
                )
            }
            // Hides answered calls whose memo is not settled. A row is dropped when it was
            // answered, it has nothing in the local memo queue, either a server memo exists or no
            // local failure was recorded, and the memo status is none of done, failed or
            // limit_reached. For example, an answered call with status "processing" is hidden, and
            // the same call with "done" is shown; unanswered calls always pass.
            val visible = items.filter { item ->
                val memoStatus = item.memo?.status
                !(item.row.wasAnswered && !item.pendingLocalUpload && (item.memo != null || !item.localMemoFailed) &&
                    memoStatus != "done" && memoStatus != "failed" && memoStatus != "limit_reached")
            }
            // visible can be shorter than pageSize, or even empty, while hasNextPage is true,
            // because both the next-page flag and the cursor were taken before filtering.
            return CallsPage(visible, hasNextPage, cursor)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "DNEVNIK NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            return CallsPage(emptyList(), false, null)
        }
    }

    /**
     * Asks the request-account-deletion function to delete the account. Only a 2xx response leads
     * to wipeLocalData, which clears the upload queues and memo files but not the session or other
     * prefs. A non-2xx status or any thrown exception gives false.
     */
    suspend fun requestAccountDeletion(context: Context): Boolean {
        return try {
            val response = ServiceLocator.getService().functions.invoke(
                "request-account-deletion",
                AccountDeletion.ActionBody("delete")
            )
            val success = response.status.isSuccess()
            if (success) {
                wipeLocalData(context)
            }
            success
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "ACCOUNT DELETION NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            false
        }
    }

    /**
     * Returns null on success, otherwise a message to show. Without a known user id it returns the
     * localized not-signed-in string and writes nothing. The server upsert runs first, so local
     * prefs change only after it returns without throwing.
     */
    suspend fun saveSettings(context: Context, settings: BratevanSettings): String? {
        try {
            val userId = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                .getString("cached_user_id", null)
                ?: ServiceLocator.getService().auth.currentUserOrNull()?.id
            if (userId == null) {
                // A copy of the current configuration with the app's chosen locale, so the message
                // is resolved in the app language and the shared resources configuration is left
                // unchanged. Every localized fallback in this class is built the same way.
                val configuration = Configuration(context.resources.configuration)
                configuration.setLocale(ContextUtils.appLocale(context))
                return context.createConfigurationContext(configuration).getString(R.string.error_not_signed_in)
            }
            // the server stores times with seconds
            ServiceLocator.getService().postgrest.from("settings").upsert(
                listOf(
                    Settings.SettingsUpsert(
                        userId,
                        settings.quietFrom + ":00",
                        settings.quietTo + ":00",
                        settings.quietHoursEnabled,
                        settings.unknownCooldownHours,
                        settings.notificationsEnabled,
                        settings.sendToKnownContacts
                    )
                )
            )
            // Prefs keep the HH:mm form without seconds. syncSettings trims server values back
            // with take(5), so "22:00:00" on the server becomes "22:00" in prefs.
            saveSettingsToPrefs(context, settings)
            return null
        } catch (e: Exception) {
            Log.e("BratevanCall", "SETTINGS SAVE NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            // A non-null redacted exception message is returned as it is; only a null one falls
            // back to the localized save-failed string.
            return LogRedactor.redactMessage(e) ?: run {
                val configuration = Configuration(context.resources.configuration)
                configuration.setLocale(ContextUtils.appLocale(context))
                context.createConfigurationContext(configuration).getString(R.string.error_save_failed)
            }
        }
    }

    /**
     * Subscribes this device to the push topic, then stores the token for the signed-in user and
     * this device. The topic step runs even when nobody is signed in. Its result is not awaited,
     * and only a synchronous throw is logged. All failures in the token step are logged and
     * dropped, with no retry.
     */
    suspend fun registerPushToken(context: Context, token: String) {
        try {
            FirebaseMessaging.getInstance().subscribeToTopic(PushTopic.NAME).addOnCompleteListener { }
        } catch (e: Exception) {
            Log.e("BratevanCall", "TOPIC SUBSCRIBE NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
        }
        try {
            val userId = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                .getString("cached_user_id", null)
                ?: ServiceLocator.getService().auth.currentUserOrNull()?.id
                ?: return
            var attempt = 0
            // wait for the session to be restored before writing
            while (ServiceLocator.getService().auth.currentSessionOrNull() == null && attempt < 30) {
                delay(500L)
                attempt++
            }
            // After 30 polls of 500 ms, 15 seconds in all, without a session, the token is not
            // stored.
            if (ServiceLocator.getService().auth.currentSessionOrNull() == null) {
                return
            }
            // Goes through the shared instance so that its synchronized getOrCreateDeviceId hands
            // every caller the same id.
            val deviceId = instance.getOrCreateDeviceId(context)
            ServiceLocator.getService().postgrest.from("device_tokens").upsert(
                listOf(DeviceToken.TokenUpsert(userId, deviceId, token))
            ) {
                // With the conflict target user_id,device_id, a new token for the same user and
                // device overwrites that row instead of adding one.
                onConflict = "user_id,device_id"
            }
        } catch (e: Exception) {
            Log.e("BratevanCall", "TOKEN NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
        }
    }

    /**
     * True when an SMS may be sent to this number again. A cooldown of zero or less turns the
     * check off, and a number with no stored record is always allowed.
     */
    suspend fun isSmsCooldownOver(context: Context, phone: String, cooldownHours: Int): Boolean {
        if (cooldownHours <= 0) {
            return true
        }
        val dao = DatabaseProvider.getDatabase(context).getDao()
        val digits = phone.filter { it.isDigit() }
        // Keeps the last 8 digits so that one number written with or without a country prefix maps
        // to one key. For example, "+386 41 123 456" gives "41123456", and a number with fewer
        // than 8 digits is used whole.
        val key = if (digits.length >= 8) digits.takeLast(8) else digits
        val cooldown = dao.findByPhone(key) ?: return true
        // With cooldownHours 24 the limit is 86,400,000 ms since lastSmsAt; at exactly that age
        // the cooldown counts as over.
        return System.currentTimeMillis() - cooldown.lastSmsAt >= cooldownHours * 3600 * 1000L
    }

    /**
     * Returns null on success, otherwise an error message. After sign-in, the user id is cached,
     * the expired flag and refresh lock are reset, the device is claimed, and the call service is
     * started if PermissionChecker allows it.
     */
    suspend fun onSignIn(context: Context, email: String, password: String): String? {
        try {
            // signInWith throws on rejected credentials or a network failure. The catch then
            // returns the redacted message or a localized fallback, and none of the later steps
            // run.
            ServiceLocator.getService().auth.signInWith(Email) {
                this.email = email
                this.password = password
            }
            // With a null user the cached id is not written. Later methods then fall back to the
            // auth current user.
            val userId = ServiceLocator.getService().auth.currentUserOrNull()?.id
            if (userId != null) {
                context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                    .edit().putString("cached_user_id", userId).apply()
            } else {
                Log.e("BratevanCall", "SIGNIN: seja brez uporabnika, cachedUserId ni zapisan")
            }
            // Clears the session_expired flag and resets the failure counter so that state from a
            // previous session does not carry over.
            context.getSharedPreferences("bratevan_session_state", Context.MODE_PRIVATE)
                .edit().remove("session_expired").apply()
            SessionManager.consecutiveFailures.set(0)
            instance.claimActiveDevice(context)
            // The call service starts only when PermissionChecker reports every permission
            // granted, but the watchdog is scheduled either way.
            if (PermissionChecker.hasAllPermissions(context)) {
                BratevanCallService.start(context)
            }
            ServiceWatchdogWorker.schedule(context)
            return null
        } catch (e: Exception) {
            return LogRedactor.redactMessage(e) ?: run {
                val configuration = Configuration(context.resources.configuration)
                configuration.setLocale(ContextUtils.appLocale(context))
                context.createConfigurationContext(configuration).getString(R.string.auth_signin_error)
            }
        }
    }

    /**
     * Signs out locally and clears this account's local state. Pending call events and memo
     * uploads are kept unless discardPending is true. The settings, subscription, template, usage
     * and active-device prefs are cleared, the local table is emptied, and the call service and
     * watchdog are stopped. The "bratevan_device" prefs are left alone, so the device id survives.
     */
    suspend fun onSignOut(context: Context, discardPending: Boolean) {
        val counts = getPendingCounts(context)
        val events = counts.events
        val memos = counts.memos
        if (events + memos > 0) {
            if (discardPending) {
                Log.w("BratevanCall", "SIGNOUT: zavrzem $events dogodkov + $memos posnetkov (discardPending)")
                // The event queue is emptied under CallEventQueue.queueLock, the same lock
                // wipeLocalData holds for this reset.
                synchronized(CallEventQueue.queueLock) {
                    CallEventQueue.saveQueue(context, emptyList())
                }
                PrisaRenQueue.clear(context)
            } else {
                // Kept entries still carry the user id stored when they were queued.
                Log.w("BratevanCall", "SIGNOUT: $events dogodkov + $memos posnetkov ostane v vrsti za naslednjo prijavo istega uporabnika")
            }
        }
        context.getSharedPreferences("bratevan_session_state", Context.MODE_PRIVATE)
            .edit().remove("session_expired").apply()
        SessionManager.consecutiveFailures.set(0)
        try {
            // LOCAL scope ends only this device's session. Any exception is ignored so that the
            // local cleanup below always runs.
            ServiceLocator.getService().auth.signOut(SignOutScope.LOCAL)
        } catch (e: Exception) {
            // local data is cleared even when the sign-out call fails
        }
        // The same prefs file is cleared completely a few lines below; removing the key first
        // drops the cached id in its own edit.
        context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
            .edit().remove("cached_user_id").apply()
        context.getSharedPreferences("bratevan_subscription", Context.MODE_PRIVATE).edit().clear().apply()
        // Resets the subscription sync time to zero and bumps syncVersion, which signals a change
        // to anything observing that value.
        SubscriptionService.lastSyncMillis = 0L
        SubscriptionService.syncVersion.value = SubscriptionService.syncVersion.value + 1
        context.getSharedPreferences("bratevan_settings", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("bratevan_stt_usage", Context.MODE_PRIVATE).edit().clear().apply()
        context.getSharedPreferences("bratevan_active_device", Context.MODE_PRIVATE).edit().clear().apply()
        // Empties the local table that isSmsCooldownOver reads, so every SMS cooldown starts over
        // after sign-out.
        DatabaseProvider.getDatabase(context).getDao().deleteAll()
        BratevanCallService.stop(context)
        // Cancels the unique work named bratevan_service_watchdog.
        WorkManager.getInstance(context).cancelUniqueWork("bratevan_service_watchdog")
    }

    /**
     * Returns the deletedAt value from the function's status response. Null covers three cases: no
     * deletion pending, a non-2xx status, and a failure while calling or decoding.
     */
    suspend fun fetchAccountDeletionStatus(): String? {
        return try {
            val response = ServiceLocator.getService().functions.invoke(
                "request-account-deletion",
                AccountDeletion.ActionBody("status")
            )
            if (!response.status.isSuccess()) {
                return null
            }
            Json.decodeFromString(AccountDeletion.StatusResponse.serializer(), response.bodyAsText()).deletedAt
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "ACCOUNT DELETION STATUS NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            null
        }
    }

    /**
     * Copies the user's settings row from the server into the "bratevan_settings" prefs, using the
     * same keys as saveSettingsToPrefs. Returns null on success or a message on failure.
     */
    suspend fun syncSettings(context: Context): String? {
        try {
            ServiceLocator.getService().auth.awaitInitialization()
            val userId = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                .getString("cached_user_id", null)
                ?: ServiceLocator.getService().auth.currentUserOrNull()?.id
            if (userId == null) {
                val configuration = Configuration(context.resources.configuration)
                configuration.setLocale(ContextUtils.appLocale(context))
                return context.createConfigurationContext(configuration).getString(R.string.error_not_signed_in)
            }
            val row = ServiceLocator.getService().postgrest.from("settings").select {
                filter {
                    eq("user_id", userId)
                }
            }.decodeList<Settings.SettingsRow>().firstOrNull()
            // If there is no row, or a field is null, a default is used: quiet hours on from 22:00
            // to 06:30, notifications on, a 24-hour cooldown, and sending to known contacts on.
            val quietHoursEnabled = row?.quietHoursEnabled ?: true
            // take(5) cuts the server's seconds, so "22:00:00" becomes "22:00".
            val quietFrom = row?.quietHoursStart?.take(5) ?: "22:00"
            val quietTo = row?.quietHoursEnd?.take(5) ?: "06:30"
            val notificationsEnabled = row?.notificationsEnabled ?: true
            val unknownCooldownHours = row?.unknownCooldownHours ?: 24
            val sendToKnownContacts = row?.sendToKnownContacts ?: true
            context.getSharedPreferences("bratevan_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("quiet_hours_enabled", quietHoursEnabled)
                .putString("quiet_hours_start", quietFrom)
                .putString("quiet_hours_end", quietTo)
                .putBoolean("notifications_enabled", notificationsEnabled)
                .putInt("unknown_cooldown_hours", unknownCooldownHours)
                .putBoolean("send_to_known_contacts", sendToKnownContacts)
                .apply()
            return null
        } catch (e: Exception) {
            Log.e("BratevanCall", "SETTINGS SYNC NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            return LogRedactor.redactMessage(e) ?: run {
                val configuration = Configuration(context.resources.configuration)
                configuration.setLocale(ContextUtils.appLocale(context))
                context.createConfigurationContext(configuration).getString(R.string.error_sync_failed)
            }
        }
    }

    /**
     * Returns the profile's business name with whitespace trimmed. A missing row, a blank name, no
     * signed-in user or any error gives null. The id comes only from the auth current user, not
     * from the cached pref.
     */
    suspend fun fetchProfileName(): String? {
        return try {
            ServiceLocator.getService().auth.awaitInitialization()
            val userId = ServiceLocator.getService().auth.currentUserOrNull()?.id ?: return null
            val row = ServiceLocator.getService().postgrest.from("profiles").select {
                filter {
                    eq("id", userId)
                }
            }.decodeList<AccountInfo.ProfileNameRow>().firstOrNull()
            row?.businessName?.trim()?.takeIf { it.isNotEmpty() }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "ACCOUNT INFO NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            null
        }
    }

    /**
     * Sends the cancel action. The result is the response's success status, or false when the call
     * throws.
     */
    suspend fun cancelAccountDeletion(): Boolean {
        return try {
            val response = ServiceLocator.getService().functions.invoke(
                "request-account-deletion",
                AccountDeletion.ActionBody("cancel")
            )
            response.status.isSuccess()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "ACCOUNT DELETION CANCEL NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            false
        }
    }

    /**
     * Returns null once the password has changed, otherwise a localized message. Without a current
     * user email it returns the generic error right away.
     */
    suspend fun changePassword(context: Context, oldPassword: String, newPassword: String): String? {
        val email = ServiceLocator.getService().auth.currentUserOrNull()?.email
        if (email == null) {
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(ContextUtils.appLocale(context))
            return context.createConfigurationContext(configuration).getString(R.string.settings_change_password_error)
        }
        // signing in again verifies the old password
        try {
            ServiceLocator.getService().auth.signInWith(Email) {
                this.email = email
                this.password = oldPassword
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(ContextUtils.appLocale(context))
            return context.createConfigurationContext(configuration).getString(R.string.settings_change_password_wrong_old)
        }
        try {
            // Runs only after the old password has been accepted; a failure here returns the
            // generic change-password error.
            ServiceLocator.getService().auth.updateUser {
                password = newPassword
            }
            return null
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "CHANGE PASSWORD NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            val configuration = Configuration(context.resources.configuration)
            configuration.setLocale(ContextUtils.appLocale(context))
            return context.createConfigurationContext(configuration).getString(R.string.settings_change_password_error)
        }
    }

    /**
     * Records this device as the user's active device with the current time and clears the
     * taken_over flag. It returns false without a user id or session, or if the upsert throws.
     * checkActiveDevice later compares its own id with the device id stored here.
     */
    suspend fun claimActiveDevice(context: Context): Boolean {
        return try {
            val userId = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                .getString("cached_user_id", null)
                ?: ServiceLocator.getService().auth.currentUserOrNull()?.id
                ?: return false
            if (ServiceLocator.getService().auth.currentSessionOrNull() == null) {
                return false
            }
            val deviceId = instance.getOrCreateDeviceId(context)
            val now = Instant.now().toString()
            ServiceLocator.getService().postgrest.from("active_device").upsert(
                listOf(ActiveDevice.Upsert(userId, deviceId, now))
            )
            context.getSharedPreferences("bratevan_active_device", Context.MODE_PRIVATE)
                .edit().putBoolean("taken_over", false).apply()
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "ACTIVE_DEVICE CLAIM NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            false
        }
    }

    /**
     * Sorts a failure from insertSkippedCall in the same way insertAnsweredCall and
     * insertMissedCall sort theirs. Network and timeout errors give RETRY. An expired token
     * triggers SessionManager.handleUnauthorized and gives RETRY. A 5xx, 408 or 429 status gives
     * RETRY, and anything else gives Failure with the status and exception class name. For
     * example, RestException 503 gives RETRY and 400 gives Failure(400, …).
     */
    suspend fun handleSkipError(context: Context, callId: String, e: Exception): CallsResult {
        if (e !is HttpRequestException && e !is HttpRequestTimeoutException) {
            // Only a RestException carries a status; any other type gives null, which
            // isRetryableStatus treats as not retryable.
            val status = (e as? RestException)?.statusCode
            if (SessionManager.isJwtExpired(e)) {
                Log.w("BratevanCall", "EVENT SKIP 401 (zeton): " + LogRedactor.redactMessage(e) + " -> refresh + retry")
                SessionManager.handleUnauthorized(context, "event")
                return EventOutcome.RETRY
            }
            if (isRetryableStatus(status)) {
                val message = LogRedactor.redactMessage(e)
                Log.w("BratevanCall", "EVENT SKIP zacasna napaka status=$status: $message -> ostane v vrsti, callId=$callId")
                return EventOutcome.RETRY
            }
            val simpleName = e.javaClass.simpleName
            val message = LogRedactor.redactMessage(e)
            Log.e("BratevanCall", "EVENT SKIP NAPAKA status=$status callId=$callId: $simpleName: $message", LogRedactor.toRuntimeException(e))
            return Failure(status = status, reason = e.javaClass.simpleName)
        }
        Log.w("BratevanCall", "EVENT SKIP OMREZNA NAPAKA: " + e.javaClass.simpleName + ": " + LogRedactor.redactMessage(e))
        return EventOutcome.RETRY
    }

    /**
     * Counts today's unanswered calls that have no skip reason. "Today" starts at local midnight
     * in the device's default time zone. head = true with an exact count asks only for the row
     * count, not the rows. A missing count or any error gives 0.
     */
    suspend fun countMissedCalls(): Long {
        return try {
            ServiceLocator.getService().auth.awaitInitialization()
            val since = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toString()
            ServiceLocator.getService().postgrest.from("calls").select {
                head = true
                count(Count.EXACT)
                filter {
                    gte("called_at", since)
                    eq("was_answered", false)
                    exact("skip_reason", null)
                }
            }.countOrNull() ?: 0L
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "COUNT MISSED NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            0L
        }
    }

    /**
     * Counts non-deleted inquiries with status "novo". It does so by decoding every matching row
     * and taking the list size, not through a head count. markInquiryRead moves an inquiry out of
     * this status.
     */
    suspend fun countNewInquiries(): Int {
        return try {
            ServiceLocator.getService().auth.awaitInitialization()
            ServiceLocator.getService().postgrest.from("inquiries").select {
                filter {
                    eq("status", "novo")
                    exact("deleted_at", null)
                }
            }.decodeList<Inquiries.InquiryRow>().size
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "COUNT NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            0
        }
    }

    /**
     * Counts calls since local midnight that have sms_sent set; skipped calls are not excluded
     * here.
     */
    suspend fun countSmsSentToday(): Long {
        return try {
            ServiceLocator.getService().auth.awaitInitialization()
            ServiceLocator.getService().postgrest.from("calls").select {
                head = true
                count(Count.EXACT)
                filter {
                    eq("sms_sent", true)
                    val since = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toString()
                    gte("called_at", since)
                }
            }.countOrNull() ?: 0L
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "COUNT SMS NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            0L
        }
    }

    /**
     * Counts non-deleted inquiries created since local midnight.
     */
    suspend fun countInquiriesToday(): Long {
        return try {
            val since = LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant().toString()
            ServiceLocator.getService().postgrest.from("inquiries").select {
                head = true
                count(Count.EXACT)
                filter {
                    exact("deleted_at", null)
                    gte("created_at", since)
                }
            }.countOrNull() ?: 0L
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "COUNT TODAY NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            0L
        }
    }

    /**
     * Waits for session loading first, so a stored session is seen before the email is read.
     */
    suspend fun getCurrentUserEmail(): String? {
        ServiceLocator.getService().auth.awaitInitialization()
        return ServiceLocator.getService().auth.currentUserOrNull()?.email
    }

    /**
     * Waits up to 5 seconds, polling every 500 ms, for both upload queues to empty. It only
     * watches; it does not start any upload. The timeout result is ignored, and the counts are
     * read again at the end, so nonzero values in the result mean the queues had not drained in
     * time.
     */
    suspend fun awaitPendingUploads(context: Context): PendingCounts {
        val counts = getPendingCounts(context)
        if (counts.events + counts.memos > 0) {
            withTimeoutOrNull(5000L) {
                // wait for the upload queues to drain
                while (getPendingCounts(context).let { it.events + it.memos } > 0) {
                    delay(500L)
                }
            }
        }
        return getPendingCounts(context)
    }

    /**
     * Synchronized so two concurrent first calls cannot each create and return a different id.
     * apply() updates the in-memory prefs at once, so a later call sees the new id. The
     * "bratevan_device" prefs are never cleared on sign-out or wipe, so the id outlives accounts.
     */
    @Synchronized
    fun getOrCreateDeviceId(context: Context): String {
        val prefs = context.getSharedPreferences("bratevan_device", Context.MODE_PRIVATE)
        prefs.getString("device_id", null)?.let { return it }
        val newId = UUID.randomUUID().toString()
        prefs.edit().putString("device_id", newId).apply()
        return newId
    }

    /**
     * Upserts an answered call for the cached or current user, with direction defaulting to
     * "incoming". Success resets SessionManager's failure counter. Failures are sorted into RETRY
     * or Failure for logAnsweredCall and the upload queue.
     */
    suspend fun insertAnsweredCall(
        context: Context, callId: String, callerNumber: String,
        direction: String?, startedAt: String, isPersonal: Boolean
    ): CallsResult {
        try {
            ServiceLocator.getService().auth.awaitInitialization()
            val userId = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                .getString("cached_user_id", null)
                ?: ServiceLocator.getService().auth.currentUserOrNull()?.id
            if (userId == null) {
                Log.w("BratevanCall", "EVENT (answered): ni userId (cachedUserId in currentUser null), event ne zapisan, callId=$callId")
                // A Failure without status or reason; logAnsweredCall queues it like any other
                // failure.
                return Failure()
            }
            ServiceLocator.getService().postgrest.from("calls").upsert(
                listOf(Events.AnsweredCallInsert(callId, userId, callerNumber, isPersonal, direction = direction ?: "incoming", calledAt = startedAt))
            )
            SessionManager.consecutiveFailures.set(0)
            return EventOutcome.SUCCESS
        } catch (e: CancellationException) {
            throw e
        } catch (e: HttpRequestException) {
            Log.w("BratevanCall", "EVENT (answered) OMREZNA NAPAKA: " + HttpRequestException::class.java.simpleName + ": " + LogRedactor.redactMessage(e))
            return EventOutcome.RETRY
        } catch (e: HttpRequestTimeoutException) {
            Log.w("BratevanCall", "EVENT (answered) CASOVNA OMEJITEV: HttpRequestTimeoutException: " + LogRedactor.redactMessage(e))
            return EventOutcome.RETRY
        } catch (e: Exception) {
            val status = (e as? RestException)?.statusCode
            if (SessionManager.isJwtExpired(e)) {
                Log.w("BratevanCall", "EVENT (answered) 401 (zeton): " + LogRedactor.redactMessage(e) + " -> refresh + retry")
                SessionManager.handleUnauthorized(context, "event")
                return EventOutcome.RETRY
            }
            if (isRetryableStatus(status)) {
                val simpleName = e.javaClass.simpleName
                val message = LogRedactor.redactMessage(e)
                Log.w("BratevanCall", "EVENT (answered) zacasna napaka status=$status: $simpleName: $message -> ostane v vrsti, callId=$callId")
                return EventOutcome.RETRY
            }
            val simpleName = e.javaClass.simpleName
            val message = LogRedactor.redactMessage(e)
            Log.e("BratevanCall", "EVENT NAPAKA (answered call) status=$status callId=$callId: $simpleName: $message", LogRedactor.toRuntimeException(e))
            return Failure(status = status, reason = e.javaClass.simpleName)
        }
    }

    /**
     * Upserts a missed call along with the time its SMS was sent, which may be null. Its error
     * handling matches insertAnsweredCall.
     */
    suspend fun insertMissedCall(
        context: Context, callerNumber: String, callId: String,
        startedAt: String, smsSentAt: String?, isPersonal: Boolean
    ): CallsResult {
        try {
            ServiceLocator.getService().auth.awaitInitialization()
            val userId = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                .getString("cached_user_id", null)
                ?: ServiceLocator.getService().auth.currentUserOrNull()?.id
            if (userId == null) {
                Log.w("BratevanCall", "EVENT: ni userId (cachedUserId in currentUser null), event ne zapisan, callId=$callId")
                return Failure()
            }
            // isPersonal chooses the smsType value: true gives "personal", false gives "business".
            val callType = if (isPersonal) "personal" else "business"
            ServiceLocator.getService().postgrest.from("calls").upsert(
                listOf(Events.CallInsert(callId, userId, callerNumber, isPersonal, smsSentAt = smsSentAt, smsType = callType, calledAt = startedAt))
            )
            SessionManager.consecutiveFailures.set(0)
            return EventOutcome.SUCCESS
        } catch (e: CancellationException) {
            throw e
        } catch (e: HttpRequestException) {
            Log.w("BratevanCall", "EVENT OMREZNA NAPAKA: " + HttpRequestException::class.java.simpleName + ": " + LogRedactor.redactMessage(e))
            return EventOutcome.RETRY
        } catch (e: HttpRequestTimeoutException) {
            Log.w("BratevanCall", "EVENT CASOVNA OMEJITEV: HttpRequestTimeoutException: " + LogRedactor.redactMessage(e))
            return EventOutcome.RETRY
        } catch (e: Exception) {
            val status = (e as? RestException)?.statusCode
            if (SessionManager.isJwtExpired(e)) {
                Log.w("BratevanCall", "EVENT 401 (zeton): " + LogRedactor.redactMessage(e) + " -> refresh + retry")
                SessionManager.handleUnauthorized(context, "event")
                return EventOutcome.RETRY
            }
            if (isRetryableStatus(status)) {
                val simpleName = e.javaClass.simpleName
                val errorMessage = LogRedactor.redactMessage(e)
                Log.w("BratevanCall", "EVENT zacasna napaka status=$status: $simpleName: $errorMessage -> ostane v vrsti, callId=$callId")
                return EventOutcome.RETRY
            }
            val simpleName = e.javaClass.simpleName
            val errorMessage = LogRedactor.redactMessage(e)
            Log.e("BratevanCall", "EVENT NAPAKA status=$status callId=$callId: $simpleName: $errorMessage", LogRedactor.toRuntimeException(e))
            return Failure(status = status, reason = e.javaClass.simpleName)
        }
    }

    /**
     * Upserts a call that carries only its id, user, time and skip reason, built by
     * buildSkippedCallInsert. Every exception other than cancellation is passed to
     * handleSkipError, which sorts it by type test instead of separate catch blocks.
     */
    suspend fun insertSkippedCall(context: Context, callId: String, calledAt: String, skipReason: String): CallsResult {
        try {
            ServiceLocator.getService().auth.awaitInitialization()
            val userId = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                .getString("cached_user_id", null)
                ?: ServiceLocator.getService().auth.currentUserOrNull()?.id
            if (userId == null) {
                Log.w("BratevanCall", "EVENT SKIP: ni userId, event ne zapisan, callId=$callId")
                return Failure()
            }
            ServiceLocator.getService().postgrest.from("calls").upsert(
                listOf(buildSkippedCallInsert(userId, callId, calledAt, skipReason))
            )
            SessionManager.consecutiveFailures.set(0)
            return EventOutcome.SUCCESS
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return handleSkipError(context, callId, e)
        }
    }

    /**
     * False only when the server row names a different device, in which case taken_over is set to
     * true. No user, no session, no row, a matching row or any error all give true. An error
     * therefore never marks the device as taken over.
     */
    suspend fun checkActiveDevice(context: Context): Boolean {
        return try {
            val userId = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                .getString("cached_user_id", null)
                ?: ServiceLocator.getService().auth.currentUserOrNull()?.id
            if (userId == null || ServiceLocator.getService().auth.currentSessionOrNull() == null) {
                return true
            }
            val deviceId = instance.getOrCreateDeviceId(context)
            val active = ServiceLocator.getService().postgrest.from("active_device").select {
                filter {
                    eq("user_id", userId)
                }
            }.decodeList<ActiveDevice.Row>().firstOrNull()
            val isActive = active == null || active.deviceId == deviceId
            if (!isActive) {
                context.getSharedPreferences("bratevan_active_device", Context.MODE_PRIVATE)
                    .edit().putBoolean("taken_over", true).apply()
            }
            isActive
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e("BratevanCall", "ACTIVE_DEVICE CHECK NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            true
        }
    }

    /**
     * Gives insertAnsweredCall 8 seconds. withTimeoutOrNull cancels the insert and returns null
     * when time runs out. Every result other than SUCCESS, the timeout included, puts the call
     * into the upload queue so that it is not lost.
     */
    suspend fun logAnsweredCall(
        context: Context, callId: String, callerNumber: String,
        direction: String?, startedAt: String, isPersonal: Boolean
    ) {
        val result = withTimeoutOrNull(8000L) {
            insertAnsweredCall(context, callId, callerNumber, direction, startedAt, isPersonal)
        }
        when (result) {
            EventOutcome.SUCCESS -> Unit
            is Failure, EventOutcome.RETRY -> {
                Log.w("BratevanCall", "EVENT (answered): insert ni uspel ($result) -> v CallEventUploadQueue, callId=$callId")
                enqueueAnsweredCall(context, callId, callerNumber, direction, startedAt, isPersonal)
            }
            null -> {
                Log.e("BratevanCall", "EVENT (answered): obticen (8s timeout) -> v CallEventUploadQueue, callId=$callId")
                enqueueAnsweredCall(context, callId, callerNumber, direction, startedAt, isPersonal)
            }
        }
    }

    /**
     * Same flow for a skipped call, built inline. The queue entry has an empty caller number, true
     * in the third field, no SMS time and no direction, and it carries the skip reason. When no
     * user id is known it is stored as an empty string.
     */
    suspend fun logSkippedCall(context: Context, callId: String, calledAt: String, skipReason: String) {
        val result = withTimeoutOrNull(8000L) {
            insertSkippedCall(context, callId, calledAt, skipReason)
        }
        when (result) {
            EventOutcome.SUCCESS -> Unit
            is Failure, EventOutcome.RETRY, null -> {
                Log.w("BratevanCall", "EVENT SKIP: ni uspel ($result) -> v CallEventUploadQueue, callId=$callId")
                val userId = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                    .getString("cached_user_id", null)
                    ?: ServiceLocator.getService().auth.currentUserOrNull()?.id
                    ?: ""
                logQueueEvent(context, callId, userId, "skipped")
                CallEventQueue.enqueue(
                    context,
                    CallEventUploadQueue.Entry(callId, "", true, calledAt, null, null, skipReason, System.currentTimeMillis(), userId)
                )
                CallEventUploadWorker.enqueue(context)
            }
        }
    }

    /**
     * Same flow for a missed call, through insertMissedCall and enqueueMissedCall.
     */
    suspend fun logSmsSent(
        context: Context, callerNumber: String, callId: String,
        startedAt: String, smsSentAt: String?, isPersonal: Boolean
    ) {
        val result = withTimeoutOrNull(8000L) {
            insertMissedCall(context, callerNumber, callId, startedAt, smsSentAt, isPersonal)
        }
        when (result) {
            EventOutcome.SUCCESS -> Unit
            is Failure, EventOutcome.RETRY -> {
                Log.w("BratevanCall", "EVENT: insert ni uspel ($result) -> v CallEventUploadQueue, callId=$callId")
                enqueueMissedCall(context, callerNumber, callId, startedAt, smsSentAt, isPersonal)
            }
            null -> {
                Log.e("BratevanCall", "EVENT: logSmsSent obticen (8s timeout) -> v CallEventUploadQueue namesto izgube, callId=$callId")
                enqueueMissedCall(context, callerNumber, callId, startedAt, smsSentAt, isPersonal)
            }
        }
    }

    /**
     * Sets the inquiry's status to "obdelano". True means the request completed without throwing,
     * not that a row with that id was found.
     */
    suspend fun markInquiryRead(id: String): Boolean {
        return try {
            ServiceLocator.getService().postgrest.from("inquiries").update({
                set("status", "obdelano")
            }) {
                filter {
                    eq("id", id)
                }
            }
            true
        } catch (e: Exception) {
            Log.e("BratevanCall", "MARK READ NAPAKA: " + LogRedactor.redactMessage(e), LogRedactor.toRuntimeException(e))
            false
        }
    }

    /**
     * Holds the shared instance and the helpers that touch only local state, or that need no
     * instance.
     */
    companion object {
        @JvmField
        val instance = SyncRepository()

        @JvmStatic
        fun getPendingCounts(context: Context): PendingCounts {
            // Loads both queues in full only to count their entries.
            val queueSize = CallEventQueue.loadQueue(context).size
            val memoSize = PrisaRenQueue.load(context).size
            return PendingCounts(queueSize, memoSize)
        }

        @JvmStatic
        fun buildSkippedCallInsert(userId: String, callId: String, calledAt: String, skipReason: String): Events.SkippedCallInsert {
            // Only id, user, time and reason are set; every other column comes from the insert
            // type's defaults.
            return Events.SkippedCallInsert(callId, userId, calledAt = calledAt, skipReason = skipReason)
        }

        @JvmStatic
        fun wipeLocalData(context: Context) {
            val counts = getPendingCounts(context)
            Log.w(
                "BratevanCall",
                "ACCOUNT DELETION: brisem lokalne vrste (" + counts.events + " dogodkov, " + counts.memos +
                    " posnetkov) + zvocne datoteke"
            )
            PrisaRenQueue.clear(context)
            // The two queues are reset under their own locks, CallEventQueue.queueLock and
            // MemoOutcomeQueue.stateLock, the same locks onSignOut and any other holder of them
            // use.
            synchronized(CallEventQueue.queueLock) {
                CallEventQueue.saveQueue(context, emptyList())
            }
            synchronized(MemoOutcomeQueue.stateLock) {
                context.getSharedPreferences("bratevan_call_memo_outcomes", Context.MODE_PRIVATE).edit().clear().apply()
            }
            File(context.filesDir, "pending_memos").deleteRecursively()
            // listFiles returns null when the directory cannot be read; the safe call then skips
            // deletion.
            context.cacheDir.listFiles(MemoOverlayFileFilter())?.forEach { it.delete() }
        }

        @JvmStatic
        fun saveSettingsToPrefs(context: Context, settings: BratevanSettings) {
            // Writes the same six keys that syncSettings writes from the server, so both paths
            // leave the same layout in prefs.
            context.getSharedPreferences("bratevan_settings", Context.MODE_PRIVATE).edit()
                .putBoolean("quiet_hours_enabled", settings.quietHoursEnabled)
                .putString("quiet_hours_start", settings.quietFrom)
                .putString("quiet_hours_end", settings.quietTo)
                .putBoolean("notifications_enabled", settings.notificationsEnabled)
                .putInt("unknown_cooldown_hours", settings.unknownCooldownHours)
                .putBoolean("send_to_known_contacts", settings.sendToKnownContacts)
                .apply()
        }

        @JvmStatic
        fun enqueueAnsweredCall(
            context: Context, callId: String, callerNumber: String,
            direction: String?, startedAt: String, isPersonal: Boolean
        ) {
            val userId = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                .getString("cached_user_id", null)
                ?: ServiceLocator.getService().auth.currentUserOrNull()?.id
                ?: ""
            logQueueEvent(context, callId, userId, "answered")
            CallEventQueue.enqueue(
                context,
                CallEventUploadQueue.Entry(callId, callerNumber, isPersonal, startedAt, null, direction, null, System.currentTimeMillis(), userId)
            )
            CallEventUploadWorker.enqueue(context)
        }

        @JvmStatic
        fun enqueueMissedCall(
            context: Context, callerNumber: String, callId: String,
            startedAt: String, smsSentAt: String?, isPersonal: Boolean
        ) {
            val userId = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
                .getString("cached_user_id", null)
                ?: ServiceLocator.getService().auth.currentUserOrNull()?.id
                ?: ""
            logQueueEvent(context, callId, userId, "missed")
            CallEventQueue.enqueue(
                context,
                CallEventUploadQueue.Entry(callId, callerNumber, isPersonal, startedAt, smsSentAt, null, null, System.currentTimeMillis(), userId)
            )
            CallEventUploadWorker.enqueue(context)
        }

        @JvmStatic
        fun describeSubscription(record: SubscriptionState): Card? {
            val now = System.currentTimeMillis()
            var periodEnd = record.currentPeriodEndEpochMs
            val source = record.source ?: return null
            val plan = record.tier ?: return null
            if (source == "stripe") {
                if (!record.cancelAtPeriodEnd && record.status != "canceled") {
                    return Card(CardKind.STRIPE_RENEWS, plan, periodEnd.takeIf { it > 0L }, null, false, false)
                }
                val canceledAt = record.cancelAtEpochMs
                if (canceledAt > 0L) {
                    periodEnd = canceledAt
                }
                return Card(CardKind.STRIPE_CANCELLED, plan, periodEnd.takeIf { it > 0L }, null, false, true)
            }
            val expiresAt = record.expiresAtEpochMs.takeIf { it > 0L }
            val isTrial = source == "trial"
            // An expiry at or before now gives TRIAL_EXPIRED for a trial and MANUAL for any other
            // source, with the fifth Card argument set to true.
            if (expiresAt != null && expiresAt <= now) {
                return Card(
                    if (isTrial) CardKind.TRIAL_EXPIRED else CardKind.MANUAL,
                    plan, expiresAt, null, true, isTrial
                )
            }
            // expiring within three days
            val expiringSoon = expiresAt != null && expiresAt - now < 259200000L
            if (isTrial) {
                // remaining days, rounded up, at least one
                val daysLeft = expiresAt?.let { Math.max(1L, (it - now + 86399999L) / 86400000L).toInt() }
                return Card(CardKind.TRIAL, plan, expiresAt, daysLeft, expiringSoon, true)
            }
            return Card(CardKind.MANUAL, plan, expiresAt, null, expiringSoon, false)
        }

        @JvmStatic
        fun isRetryableStatus(status: Int?): Boolean {
            if (status == null) return false
            return status >= 500 || status == 408 || status == 429
        }

        @JvmStatic
        fun logQueueEvent(context: Context, callId: String, userId: String, kind: String) {
            val hasSession = SessionManager.hasSession()
            val currentUserId = ServiceLocator.getService().auth.currentUserOrNull()?.id
            val entryUser = if (userId.isEmpty()) "<PRAZEN>" else userId.take(8)
            val currentUser = currentUserId?.take(8)
            val queueSize = CallEventQueue.loadQueue(context).size + 1
            Log.w(
                "BratevanCall",
                "EVENT QUEUE +$kind callId=$callId entryUser=$entryUser currentUser=$currentUser hasSession=$hasSession queueSize=$queueSize"
            )
        }
    }
}
