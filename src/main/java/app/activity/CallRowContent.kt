package app.activity

import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.prisaren.CallWithReply
import app.core.DispatchingThunk
import com.bratevan.app.R
import com.bratevan.app.data.CallMemos.PrisaRenRow
import com.bratevan.app.data.Events.CallRow
import datetime.CallLogReader
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale
import oa.b0_2
import q0.k0_2
import q0.l0_2
import q0.o4_2
import q0.s4_2
import q0.t4_2
import q0.x2_2
import t.t1_2
import t0.i1_2

/**
 * Draws one call-log row. Answered calls show the name, the time, the memo status and an optional
 * player. Other calls show the name, a known or unknown label, the time and a step indicator.
 */
class CallRowContent(
    val row: CallRow,
    val fallbackName: String?,
    val memo: CallWithReply,
    val owner: PrisaRenSender,
    val onMemoRetry: db.k_2,
) : db.o_2 {
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        first as t.u_2
        val composer = second as t0.p_2
        val changed = third as Int
        if (composer.S(changed and 1, (changed and 0x11) != 16)) {
            val padding = t.c_2.s(t1_2.a, 16f)
            val measurePolicy = t.r_2.a(t.i_2.g(8f), h1.c_2.r, composer, 6)
            val keyHash: Int = composer.T.hashCode()
            val locals: i1_2 = composer.l()
            val modifier = h1.a_2.c(padding, composer)
            val nodeFactory = h2.f_2.b
            // Emits the column node: create or reuse it, then set its properties.
            composer.d0()
            if (composer.S) {
                composer.k(nodeFactory)
            } else {
                composer.n0()
            }
            t0.q_2.C(h2.f_2.f, measurePolicy, composer)
            t0.q_2.C(h2.f_2.e, locals, composer)
            t0.q_2.u(composer, keyHash, h2.f_2.g)
            t0.q_2.y(composer, h2.f_2.h)
            t0.q_2.C(h2.f_2.d, modifier, composer)
            // Each branch opens with its own constant passed to composer.a0 and closes with
            // composer.p(false). Keep this pairing when adding branches.
            if (row.wasAnswered) {
                composer.a0(-1573446095)
                o4_2.b(
                    fallbackName ?: row.callerNumber,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    x2_2.p(composer).i,
                    composer,
                    0,
                    0,
                    131070,
                )
                // Dates are formatted for the first locale in the current Context's configuration.
                val locale: Locale = (composer.j(AndroidCompositionLocals_androidKt.b) as Context)
                    .resources.configuration.locales.get(0)
                val raw: String = row.calledAt
                // Falls back to the raw timestamp when it cannot be parsed or formatted.
                val formattedTime: String = try {
                    // The parsed instant is kept and shown in the device's default zone. For
                    // example, 10:00Z reads as 11:00 on a device at UTC+1.
                    val time: ZonedDateTime = OffsetDateTime.parse(raw)
                        .atZoneSameInstant(ZoneId.systemDefault())
                    CallLogReader.formatDateTime(time, locale)
                } catch (ex: Exception) {
                    raw
                }
                val timeStyle = x2_2.p(composer).l
                val timeColor: Long = x2_2.n(composer).s
                o4_2.b(
                    formattedTime,
                    null,
                    timeColor,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    timeStyle,
                    composer,
                    0,
                    0,
                    131066,
                )
                val memoRow: PrisaRenRow? = memo.memo
                val transcript: String? = memoRow?.transcript
                // Branch order sets priority. A pending upload wins over the limit status, which
                // wins over a transcript. A null transcript, or one for which vd.p_2.O returns
                // true, shows the failed message.
                if (memo.pendingLocalUpload) {
                    composer.a0(-1572239668)
                    val text = f7.b_2.M(R.string.activity_memo_pending_upload, composer)
                    val style = x2_2.p(composer).k
                    o4_2.b(
                        text,
                        null,
                        x2_2.n(composer).s,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    composer.p(false)
                } else if (memoRow?.status == "limit_reached") {
                    composer.a0(-1571598929)
                    val text = f7.b_2.M(R.string.activity_memo_cap_reached, composer)
                    val style = x2_2.p(composer).k
                    o4_2.b(
                        text,
                        null,
                        x2_2.n(composer).s,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    composer.p(false)
                } else if (transcript != null && !vd.p_2.O(transcript)) {
                    composer.a0(-1571300926)
                    o4_2.b(
                        transcript,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        x2_2.p(composer).k,
                        composer,
                        0,
                        0,
                        131070,
                    )
                    composer.p(false)
                } else {
                    composer.a0(-1570956268)
                    val text = f7.b_2.M(R.string.activity_memo_failed, composer)
                    val style = x2_2.p(composer).k
                    o4_2.b(
                        text,
                        null,
                        x2_2.n(composer).s,
                        null,
                        0L,
                        null,
                        0L,
                        null,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        composer,
                        0,
                        0,
                        131066,
                    )
                    composer.p(false)
                }
                // A player appears only when a memo exists and it has audio. A memo without audio
                // shows status text only.
                if (memoRow != null && memoRow.hasAudio) {
                    composer.a0(-1570284839)
                    // Only the sender that owns this memo is shown; other rows get the idle one.
                    val player: PrisaRenSender =
                        if (owner.memoId() == memoRow.id) {
                            owner
                        } else {
                            IdleMemoSender
                        }
                    // The retry thunk is remembered. It is rebuilt only when onMemoRetry or
                    // memoRow changes, or when the stored value is t0.l_2.a.
                    val changedInputs = composer.f(onMemoRetry) or composer.f(memoRow)
                    var homeState: Any? = composer.P()
                    if (changedInputs || homeState === t0.l_2.a) {
                        homeState = DispatchingThunk(
                            10,
                            onMemoRetry,
                            memoRow,
                        )
                        composer.k0(homeState)
                    }
                    CallLogScreen.StateContent(player, homeState as db.a_2, composer, 0)
                } else {
                    composer.a0(-1590881177)
                }
                // The first p(false) matches the a0 of the audio branch or its empty else branch.
                // The second matches the a0 of the answered branch.
                composer.p(false)
                composer.p(false)
            } else {
                composer.a0(-1570014705)
                val textStyles = t4_2.a
                o4_2.b(
                    fallbackName ?: row.callerNumber,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    (composer.j(textStyles) as s4_2).i,
                    composer,
                    0,
                    0,
                    131070,
                )
                // Exactly one a0 is opened here, in either branch, so the single p(false) below
                // closes whichever ran.
                val kindLabel: String = if (row.isKnown) {
                    composer.a0(-1436114905)
                    f7.b_2.M(R.string.activity_kind_known, composer)
                } else {
                    composer.a0(-1436113303)
                    f7.b_2.M(R.string.activity_kind_unknown, composer)
                }
                composer.p(false)
                o4_2.b(
                    kindLabel,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    (composer.j(textStyles) as s4_2).l,
                    composer,
                    0,
                    0,
                    131070,
                )
                // This is the same locale and time fallback as the answered branch, but with
                // styles read from t4_2.a.
                val locale_2: Locale = (composer.j(AndroidCompositionLocals_androidKt.b) as Context)
                    .resources.configuration.locales.get(0)
                val raw_2: String = row.calledAt
                // Falls back to the raw timestamp when it cannot be parsed or formatted.
                val formattedTime_2: String = try {
                    val time: ZonedDateTime = OffsetDateTime.parse(raw_2)
                        .atZoneSameInstant(ZoneId.systemDefault())
                    CallLogReader.formatDateTime(time, locale_2)
                } catch (ex: Exception) {
                    raw_2
                }
                val timeStyle_2 = (composer.j(textStyles) as s4_2).l
                o4_2.b(
                    formattedTime_2,
                    null,
                    (composer.j(l0_2.a) as k0_2).s,
                    null,
                    0L,
                    null,
                    0L,
                    null,
                    null,
                    0L,
                    0,
                    false,
                    0,
                    0,
                    timeStyle_2,
                    composer,
                    0,
                    0,
                    131066,
                )
                // The indicator takes the SMS-sent flag from the row and the reply flag from the
                // memo.
                CallLogScreen.StepIndicator(row.smsSent, memo.hasReply, composer, 0)
                composer.p(false)
            }
            composer.p(true)
        } else {
            composer.V()
        }
        return b0_2.a
    }
}
