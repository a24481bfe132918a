/*
 * Keeps a per-call list of outcomes as JSON in private shared preferences and reports which call
 * ids the currently cached user has had recently. `recordOutcome` runs a read, filter, append,
 * trim and write cycle under `stateLock`, while `getRecentCallIds` reads without the lock and
 * filters by user and age. Both take the user id from "cached_user_id" in the "bratevan_templates"
 * preferences, the file `TemplateStore` also uses.
 */
package app.prisaren

import android.content.Context
import android.util.Log
import com.bratevan.app.data.PrisaRenOutcomeStore.Outcome
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import java.util.concurrent.TimeUnit

/** Trajno hrani izide zavrnjenih ali zavrženih memo klicev, po uporabniku. */
object MemoOutcomeQueue {

  private const val PREFS_NAME = "bratevan_call_memo_outcomes"
  private const val KEY_ENTRIES = "entries"

  /** Izidi, starejši od 30 dni, se ne upoštevajo in ob zapisu odpadejo. */
  val RETENTION_MILLIS = TimeUnit.DAYS.toMillis(30)

  val queueSerializer: Json = Json { ignoreUnknownKeys = true }

  private const val MAX_ENTRIES = 50

  /** Zapiše izid za klic; prazen `ownerUserId` se nadomesti s shranjenim uporabnikom. */
  fun recordOutcome(context: Context, callId: String, ownerUserId: String, reason: String) {
    // The lock serializes the read-modify-write within this process, so two concurrent records
    // cannot drop each other's entry.
    synchronized(stateLock) {
      val prefs = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
      val userId = ownerUserId.ifEmpty { prefs.getString("cached_user_id", null) ?: "" }
      val nowMs = System.currentTimeMillis()
      Log.w("BratevanCall", "MEMO OUTCOME: zavrnjen/zavrzen callId=$callId reason=$reason")
      // Any older entry for the same `callId` is removed, so recording again replaces it and moves
      // it to the end. An entry 31 days old is purged here.
      val retained = loadOutcomes(context).filter {
        it.callId != callId && nowMs - it.atEpochMs <= RETENTION_MILLIS
      }
      // `takeLast` keeps the newest 50 by position. With 50 retained, the new one makes 51 and the
      // first is dropped.
      val updated = (retained + Outcome(callId, userId, reason, nowMs)).takeLast(MAX_ENTRIES)
      context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit()
        .putString(KEY_ENTRIES, queueSerializer.encodeToString(ListSerializer(Outcome.serializer()), updated))
        .apply()
    }
  }

  /** Vrne `callId`-je nedavnih izidov trenutno shranjenega uporabnika. */
  fun getRecentCallIds(context: Context): Set<String> {
    val prefs = context.getSharedPreferences("bratevan_templates", Context.MODE_PRIVATE)
    // If no user is cached, the result is an empty set.
    val userId = prefs.getString("cached_user_id", null) ?: return emptySet()
    val nowMs = System.currentTimeMillis()
    // Expired entries stay stored until the next `recordOutcome`; this filter only hides them.
    return loadOutcomes(context)
      .filter { it.userId == userId && nowMs - it.atEpochMs <= RETENTION_MILLIS }
      .map { it.callId }
      .toSet()
  }

  fun loadOutcomes(context: Context): List<Outcome> {
    val raw = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
      .getString(KEY_ENTRIES, null) ?: return emptyList()
    return try {
      queueSerializer.decodeFromString(ListSerializer(Outcome.serializer()), raw)
    } catch (_: Exception) {
      // Unreadable data counts as empty, and the next `recordOutcome` overwrites it.
      emptyList()
    }
  }

  val stateLock = Any()
}
