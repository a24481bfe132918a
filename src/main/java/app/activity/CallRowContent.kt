/*
 * Renders one call-log row as a column of texts inside a ColumnScope, making the Composer calls
 * directly rather than through a composable function body. invoke emits a padded, full-width
 * column node and then picks one of two layouts by row.wasAnswered. Answered rows show the name,
 * the time, a memo status line and, when the memo has audio, a playback control. Other rows show
 * the name, a known/unknown label, the time and a step indicator. Every startReplaceGroup is
 * closed by an end(false) in the same branch, and end(true) closes the column node last, so groups
 * must stay strictly nested in that order.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.activity

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.material3.Typography
import androidx.compose.material3.ColorScheme
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Alignment
import app.prisaren.CallWithReply
import app.core.DispatchingThunk
import calllog.formatDateTime
import com.bratevan.app.R
import com.bratevan.app.data.CallMemos.PrisaRenRow
import com.bratevan.app.data.Events.CallRow
import calllog.CallLogReader
import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Locale
import layout.Arrangements
import layout.ColumnLayout
import layout.PaddingModifiers
import layout.SizeModifiers
import material.ColorPaletteLocals
import material.Texts
import material.TypographyLocals
import node.UiNodeOps
import runtime.ComposerOps
import runtime.ComposerOps.end
import runtime.ComposerOps.shouldExecute
import app.activity.PlaybackIdle.INSTANCE as IdlePlayback
import androidx.compose.ui.platform.LocalContext
import internals.ui.currentLocalMap
import internals.ui.current
import internals.ui.onSurfaceVariantValue
import ui.ModifierMaterializer

/**
 * Holds the inputs for one row: the call record, an optional display name, the memo with its reply
 * data, the shared playback state and the click callback for memo audio. As a Function3 it is
 * called with a ColumnScope, the Composer and the Int change flags, in that order. Any other
 * argument types fail the casts in invoke.
 */
class CallRowContent(
    val row: CallRow,
    val fallbackName: String?,
    val memo: CallWithReply,
    val playback: PlaybackState,
    val onMemoClick: (Any?) -> Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Returns kotlin.Unit after emitting. The ColumnScope is only cast and never used, while the
     * Int flags decide whether the body runs or the group is skipped.
     */
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        first as ColumnScope
        val composer = second as Composer
        val changed = third as Int
        // When shouldExecute returns false, nothing below is emitted, and skipToGroupEnd in the
        // else keeps the earlier output of this group.
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            val padding = layout.PaddingModifiers.padding(SizeModifiers.fillWidth, 16f)
            val measurePolicy = layout.ColumnLayout.measurePolicy(layout.Arrangements.spacedBy(8f), Alignment.Companion.Start, composer, 6)
            // hashCode of an Int is the Int itself, so this is the composer's compound key hash,
            // passed on to the node.
            val keyHash: Int = composer.compoundKeyHash.hashCode()
            val locals: CompositionLocalMap = composer.currentLocalMap()
            // materialize turns the padding chain into the modifier that is set on the node below.
            val modifier = ui.ModifierMaterializer.materialize(padding, composer)
            val nodeFactory = node.UiNodeOps.factory
            // Emits the column node: create or reuse it, then set its properties.
            composer.startReusableNode()
            // inserting is true the first time this slot is composed, when a new node must be
            // created; otherwise the existing node is reused.
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            // These setters act on the node that was just created or reused, so they must come
            // after the if/else. setModifier follows the resetModifier updater.
            runtime.ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, measurePolicy, composer)
            runtime.ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, locals, composer)
            runtime.ComposerOps.setCompositeKeyHash(composer, keyHash, node.UiNodeOps.setCompositeKeyHash)
            runtime.ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
            runtime.ComposerOps.setNodeValue(node.UiNodeOps.setModifier, modifier, composer)
            // Each branch opens with its own constant passed to composer.startReplaceGroup and closes with
            // composer.end(false). Keep this pairing when adding branches.
            if (row.wasAnswered) {
                composer.startReplaceGroup(-1573446095)
                // Shows fallbackName when it is non-null and the caller number otherwise, in
                // titleSmall with the default color.
                Texts.text(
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
                    TypographyLocals.current(composer).titleSmall,
                    composer,
                    0,
                    0,
                    131070,
                )
                // Read through the composer, so a change to LocalContext recomposes this group.
                // The first locale in the configuration list chooses the format.
                val locale: Locale = (composer.consume(LocalContext) as Context)
                    .resources.configuration.locales.get(0)
                val raw: String = row.calledAt
                // Falls back to the raw timestamp when it cannot be parsed or formatted.
                val formattedTime: String = try {
                    // OffsetDateTime.parse needs an ISO-8601 value that carries an offset. The
                    // instant is then moved into the device zone, so the clock time shown follows
                    // the phone, not the stored offset. A value without an offset throws, and the
                    // raw string is shown instead.
                    val time: ZonedDateTime = OffsetDateTime.parse(raw)
                        .atZoneSameInstant(ZoneId.systemDefault())
                    CallLogReader.formatDateTime(time, locale)
                } catch (ex: Exception) {
                    raw
                }
                val timeStyle = TypographyLocals.current(composer).bodySmall
                // The time line differs from the name line by its explicit onSurfaceVariant color
                // and its bodySmall style.
                val timeColor: Long = ColorPaletteLocals.current(composer).onSurfaceVariantValue
                Texts.text(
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
                // Example: when the call has no memo row yet, both values are null and no upload
                // is pending. The status check then fails, the transcript check fails, and the
                // failed message is shown.
                val memoRow: PrisaRenRow? = memo.memo
                val transcript: String? = memoRow?.transcript
                // Branch order sets priority. A pending upload wins over the limit status, which
                // wins over a transcript. A null transcript, or one for which kotlin.text.isBlank returns
                // true, shows the failed message.
                if (memo.pendingLocalUpload) {
                    // Each status branch keys its replace group with its own constant, so
                    // switching status replaces the old text instead of reusing its slots.
                    composer.startReplaceGroup(-1572239668)
                    val text = internals.ui.stringResource(R.string.activity_memo_pending_upload, composer)
                    val style = TypographyLocals.current(composer).bodyMedium
                    Texts.text(
                        text,
                        null,
                        ColorPaletteLocals.current(composer).onSurfaceVariantValue,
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
                    composer.end(false)
                } else if (memoRow?.status == "limit_reached") {
                    // Entered only when no local upload is pending and the status equals
                    // "limit_reached" exactly. Any other status, or null, moves on to the
                    // transcript check.
                    composer.startReplaceGroup(-1571598929)
                    val text = internals.ui.stringResource(R.string.activity_memo_cap_reached, composer)
                    val style = TypographyLocals.current(composer).bodyMedium
                    Texts.text(
                        text,
                        null,
                        ColorPaletteLocals.current(composer).onSurfaceVariantValue,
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
                    composer.end(false)
                } else if (transcript != null && !transcript.isBlank()) {
                    // Example: a transcript made only of spaces is blank, skips this branch and
                    // shows the failed message.
                    composer.startReplaceGroup(-1571300926)
                    // The transcript uses the default color, unlike the three status messages,
                    // which use onSurfaceVariant.
                    Texts.text(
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
                        TypographyLocals.current(composer).bodyMedium,
                        composer,
                        0,
                        0,
                        131070,
                    )
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-1570956268)
                    val text = internals.ui.stringResource(R.string.activity_memo_failed, composer)
                    val style = TypographyLocals.current(composer).bodyMedium
                    Texts.text(
                        text,
                        null,
                        ColorPaletteLocals.current(composer).onSurfaceVariantValue,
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
                    composer.end(false)
                }
                // The audio control does not depend on which status line was shown above. For
                // example, a pending-upload memo that has audio shows both.
                if (memoRow != null && memoRow.hasAudio) {
                    composer.startReplaceGroup(-1570284839)
                    // Only the memo the playback state names shows it; other rows get the idle one.
                    val player: PlaybackState =
                        if (playback.memoId() == memoRow.id) {
                            playback
                        } else {
                            IdlePlayback
                        }
                    // The click thunk is remembered. It is rebuilt only when onMemoClick or
                    // memoRow changes, or when the stored value is Composer.Companion.Empty.
                    val changedInputs = composer.changed(onMemoClick) or composer.changed(memoRow)
                    var onClick: Any? = composer.rememberedValue()
                    if (changedInputs || onClick === Composer.Companion.Empty) {
                        // The thunk captures onMemoClick and memoRow. It is then cast to a
                        // no-argument function for StateContent.
                        onClick = DispatchingThunk(
                            10,
                            onMemoClick,
                            memoRow,
                        )
                        composer.updateRememberedValue(onClick)
                    }
                    // StateContent receives the chosen playback state and the remembered click
                    // handler.
                    CallLogScreen.StateContent(player, onClick as () -> Any?, composer, 0)
                } else {
                    // This empty group matches the group count of the audio branch, so the two
                    // end(false) calls below stay balanced in either case.
                    composer.startReplaceGroup(-1590881177)
                }
                // The first end(false) matches the startReplaceGroup of the audio branch or its empty else branch.
                // The second matches the startReplaceGroup of the answered branch.
                composer.end(false)
                composer.end(false)
            } else {
                // Unanswered rows show no memo status and no audio control; they show a kind label
                // and a StepIndicator instead.
                composer.startReplaceGroup(-1570014705)
                // Holds the local itself rather than its value, and it is consumed at each use
                // below, so each text reads the current Typography.
                val textStyles = TypographyLocals.LOCAL
                Texts.text(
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
                    (composer.consume(textStyles) as Typography).titleSmall,
                    composer,
                    0,
                    0,
                    131070,
                )
                // Exactly one group is opened here, in either branch, so the single end(false) below
                // closes whichever ran.
                val kindLabel: String = if (row.isKnown) {
                    composer.startReplaceGroup(-1436114905)
                    internals.ui.stringResource(R.string.activity_kind_known, composer)
                } else {
                    composer.startReplaceGroup(-1436113303)
                    internals.ui.stringResource(R.string.activity_kind_unknown, composer)
                }
                composer.end(false)
                // The kind label keeps the default color with bodySmall, while the time below gets
                // onSurfaceVariant.
                Texts.text(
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
                    (composer.consume(textStyles) as Typography).bodySmall,
                    composer,
                    0,
                    0,
                    131070,
                )
                // This is the same locale and time fallback as the answered branch, but with
                // styles read from TypographyLocals.LOCAL.
                val locale: Locale = (composer.consume(LocalContext) as Context)
                    .resources.configuration.locales.get(0)
                val raw: String = row.calledAt
                // Falls back to the raw timestamp when it cannot be parsed or formatted.
                val formattedTime: String = try {
                    val time: ZonedDateTime = OffsetDateTime.parse(raw)
                        .atZoneSameInstant(ZoneId.systemDefault())
                    CallLogReader.formatDateTime(time, locale)
                } catch (ex: Exception) {
                    raw
                }
                val timeStyle = (composer.consume(textStyles) as Typography).bodySmall
                Texts.text(
                    formattedTime,
                    null,
                    (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariantValue,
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
                // Passes whether an SMS was sent and whether the memo has a reply, both taken from
                // this row's data.
                CallLogScreen.StepIndicator(row.smsSent, memo.hasReply, composer, 0)
                composer.end(false)
            }
            // Closes the column node opened by startReusableNode, after both branches have closed
            // their own groups.
            composer.end(true)
        } else {
            // On a skipped pass, the earlier column and its children remain as they were.
            composer.skipToGroupEnd()
        }
        // Unit is the Function3 result; callers get no value back from the row.
        return kotlin.Unit
    }
}
