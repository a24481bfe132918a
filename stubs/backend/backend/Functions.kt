// Stand-in for the project's edge functions (/functions/v1/<name>): account deletion, the billing
// functions answering as an unpaid account (no payment ever succeeds), tier changes computed from the
// stored subscriptions row and pricing_tiers, and the voice-memo calls. Speech-to-text is not
// rebuilt: the transcript is a plain text made from what was uploaded.
package backend

import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Base64
import java.util.UUID
import kotlin.math.roundToInt
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/** Seconds of memo audio a month on a plan with memos. */
const val MEMO_CAP_SECONDS = 3600
private val memoTiers = setOf("mojster")

private fun fail(status: Int, error: String) = jsonRes(status, buildJsonObject { put("error", error) })
private fun ok(body: JsonObject) = jsonRes(200, body)

private fun monthStart(plus: Long = 0) =
    ZonedDateTime.now(ZoneOffset.UTC).withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS).plusMonths(plus).toInstant()

internal fun BackendStandIn.function(name: String, uid: String, body: JsonObject): BackendStandIn.Res {
    val sub = table("subscriptions").firstOrNull { it.s("user_id") == uid }
    fun price(tier: String?) = table("pricing_tiers").firstOrNull { it.s("tier_id") == tier }?.s("monthly_eur")?.toDouble()
    fun setSub(changes: Map<String, Any?>) = insert("subscriptions", uid, sub!! + changes.mapValues { json(it.value) })
    val now = Instant.now().toString()
    val stripe = sub?.s("stripe_subscription_id")
    val memos = sub != null && sub.s("tier") in memoTiers && sub.s("status") in setOf("active", "trialing")
    fun usedSeconds() = table("call_memos").filter { it.s("user_id") == uid && Instant.parse(it.s("created_at")) >= monthStart() }
        .sumOf { it.s("duration_seconds")?.toInt() ?: 0 }
    return when (name) {
        "request-account-deletion" -> {
            when (body.s("action")) {
                "delete" -> deletions[uid] = Instant.now().plus(30, ChronoUnit.DAYS).toString()
                "cancel" -> deletions.remove(uid)
                "status" -> {}
                else -> return fail(400, "unknown_action")
            }
            ok(buildJsonObject { put("deleted_at", deletions[uid]) })
        }
        "create-checkout" -> {
            val tier = body.s("tierId")
            if (price(tier) == null) fail(400, "unknown_tier") else ok(buildJsonObject { put("url", "$url/checkout/$tier") })
        }
        "create-portal" -> ok(buildJsonObject { put("url", stripe?.let { "$url/portal/$it" }) })
        "change-subscription-tier" -> when (val action = body.s("action")) {
            "status" -> ok(buildJsonObject {
                put("hasStripeSubscription", stripe != null); put("currentTier", sub?.s("tier"))
                put("pendingTier", sub?.s("pending_tier")); put("pendingChangeAt", sub?.s("pending_change_at"))
            })
            "preview", "apply" -> {
                val target = body.s("tierId")
                val next = price(target)
                val periodEnd = sub?.s("current_period_end") ?: now
                when {
                    sub == null || (action == "apply" && stripe == null) -> fail(400, "no_subscription")
                    next == null -> fail(400, "unknown_tier")
                    target == sub.s("tier") -> fail(400, "same_tier")
                    next > (price(sub.s("tier")) ?: 0.0) ->
                        if (action == "apply") fail(402, "payment_failed")
                        else ok(buildJsonObject {
                            put("mode", "upgrade"); put("amountDueCents", ((next - (price(sub.s("tier")) ?: 0.0)) * 100).roundToInt())
                            put("currency", "eur"); put("effectiveAt", now)
                        })
                    action == "preview" -> ok(buildJsonObject { put("mode", "downgrade"); put("effectiveAt", periodEnd) })
                    else -> {
                        setSub(mapOf("pending_tier" to target, "pending_change_at" to periodEnd))
                        ok(buildJsonObject { put("ok", true); put("mode", "downgrade"); put("effectiveAt", periodEnd) })
                    }
                }
            }
            "cancel_pending" -> if (sub?.s("pending_tier") == null) fail(400, "no_pending_change") else {
                setSub(mapOf("pending_tier" to null, "pending_change_at" to null))
                ok(buildJsonObject { put("ok", true) })
            }
            "reactivate" -> if (stripe == null) fail(400, "no_subscription") else {
                setSub(mapOf("cancel_at_period_end" to false, "cancel_at" to null))
                ok(buildJsonObject { put("ok", true) })
            }
            else -> fail(400, "unknown_action")
        }
        "memo-upload" -> {
            val bytes = runCatching { Base64.getDecoder().decode(body.s("audio_base64") ?: "") }.getOrDefault(ByteArray(0))
            val seconds = body.s("duration_seconds")?.toIntOrNull() ?: 0
            val used = usedSeconds()
            when {
                !memos -> fail(403, "tier_required")
                bytes.isEmpty() -> fail(400, "rejected")
                used + seconds > MEMO_CAP_SECONDS -> fail(429, "cap_reached")
                else -> {
                    val id = UUID.randomUUID().toString()
                    val transcript = "Memo: $seconds s, ${bytes.size} bytes"
                    audio[id] = bytes
                    put("call_memos", listOf(buildJsonObject {
                        put("id", id); put("call_id", body.s("call_id")); put("transcript", transcript); put("status", "done")
                        put("audio_path", "memos/$id.m4a"); put("duration_seconds", seconds)
                    }), uid, listOf("id"), merge = null)
                    ok(buildJsonObject { put("transcript", transcript); put("used_this_month", used + seconds) })
                }
            }
        }
        "memo-usage" -> if (!memos) fail(403, "tier_required") else jsonRes(200, JsonArray(listOf(buildJsonObject {
            put("used", usedSeconds().toLong()); put("limit", MEMO_CAP_SECONDS); put("resets_at", monthStart(1).toString())
        })))
        "memo-audio-url" -> {
            val id = body.s("memo_id")
            if (id == null || audio[id] == null || table("call_memos").none { it.s("id") == id && it.s("user_id") == uid }) fail(404, "not_found")
            else ok(buildJsonObject { put("url", "$url/storage/v1/object/public/memos/$id.m4a") })
        }
        else -> jsonRes(404, buildJsonObject { put("code", "NOT_FOUND"); put("message", "Requested function was not found") })
    }
}
