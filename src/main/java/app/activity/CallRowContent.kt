@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.activity

import android.content.Context
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.material3.Typography
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.ui.Alignment
import androidx.compose.ui.platform.LocalContext
import app.prisaren.CallWithReply
import app.core.DispatchingThunk
import calllog.CallLogReader
import calllog.formatDateTime
import com.bratevan.app.R
import com.bratevan.app.data.CallMemos.PrisaRenRow
import com.bratevan.app.data.Events.CallRow
import di.executors.DependencyLocator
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
import runtime.ComposerOps.shouldExecute
import ui.ModifierMaterializer

/**
 * Draws one call-log row. Answered calls show the name, the time, the memo status and an optional
 * player. Other calls show the name, a known or unknown label, the time and a step indicator.
 */
class CallRowContent(
    val row: CallRow,
    val fallbackName: String?,
    val memo: CallWithReply,
    val owner: Titled,
    val onMemoRetry: (Any?) -> Any?,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?, third: Any?): Any? {
        first as ColumnScope
        val composer = second as Composer
        val changed = third as Int
        if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
            val padding = layout.PaddingModifiers.padding(SizeModifiers.fillWidth, 16f)
            val measurePolicy = layout.ColumnLayout.measurePolicy(layout.Arrangements.spacedBy(8f), Alignment.Companion.Start, composer, 6)
            val keyHash: Int = composer.compoundKeyHash.hashCode()
            val locals: CompositionLocalMap = composer.currentCompositionLocalMap
            val modifier = ui.ModifierMaterializer.materialize(padding, composer)
            val nodeFactory = node.UiNodeOps.factory
            // Emits the column node: create or reuse it, then set its properties.
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(nodeFactory)
            } else {
                composer.useNode()
            }
            runtime.ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, measurePolicy, composer)
            runtime.ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, locals, composer)
            runtime.ComposerOps.setCompositeKeyHash(composer, keyHash, node.UiNodeOps.setCompositeKeyHash)
            runtime.ComposerOps.applyUpdater(composer, node.UiNodeOps.resetModifier)
            runtime.ComposerOps.setNodeValue(node.UiNodeOps.setModifier, modifier, composer)
            // Each branch opens with its own constant passed to composer.startReplaceGroup and closes with
            // composer.endReplaceGroup(). Keep this pairing when adding branches.
            if (row.wasAnswered) {
                composer.startReplaceGroup(-1573446095)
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
                    composer.consume(TypographyLocals.LOCAL).titleSmall,
                    composer,
                    0,
                    0,
                    131070,
                )
                // Dates are formatted for the first locale in the current Context's configuration.
                val locale: Locale = composer.consume(LocalContext)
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
                val timeStyle = composer.consume(TypographyLocals.LOCAL).bodySmall
                val timeColor: Long = composer.consume(ColorPaletteLocals.LOCAL).onSurfaceVariant.value.toLong()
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
                val memoRow: PrisaRenRow? = memo.memo
                val transcript: String? = memoRow?.transcript
                // Branch order sets priority. A pending upload wins over the limit status, which
                // wins over a transcript. A null or blank transcript shows the failed message.
                if (memo.pendingLocalUpload) {
                    composer.startReplaceGroup(-1572239668)
                    val text = DependencyLocator.stringResource(R.string.activity_memo_pending_upload, composer)
                    val style = composer.consume(TypographyLocals.LOCAL).bodyMedium
                    Texts.text(
                        text,
                        null,
                        composer.consume(ColorPaletteLocals.LOCAL).onSurfaceVariant.value.toLong(),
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
                    composer.endReplaceGroup()
                } else if (memoRow?.status == "limit_reached") {
                    composer.startReplaceGroup(-1571598929)
                    val text = DependencyLocator.stringResource(R.string.activity_memo_cap_reached, composer)
                    val style = composer.consume(TypographyLocals.LOCAL).bodyMedium
                    Texts.text(
                        text,
                        null,
                        composer.consume(ColorPaletteLocals.LOCAL).onSurfaceVariant.value.toLong(),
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
                    composer.endReplaceGroup()
                } else if (transcript != null && !transcript.isBlank()) {
                    composer.startReplaceGroup(-1571300926)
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
                        composer.consume(TypographyLocals.LOCAL).bodyMedium,
                        composer,
                        0,
                        0,
                        131070,
                    )
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1570956268)
                    val text = DependencyLocator.stringResource(R.string.activity_memo_failed, composer)
                    val style = composer.consume(TypographyLocals.LOCAL).bodyMedium
                    Texts.text(
                        text,
                        null,
                        composer.consume(ColorPaletteLocals.LOCAL).onSurfaceVariant.value.toLong(),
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
                    composer.endReplaceGroup()
                }
                // A player appears only when a memo exists and it has audio. A memo without audio
                // shows status text only.
                if (memoRow != null && memoRow.hasAudio) {
                    composer.startReplaceGroup(-1570284839)
                    // Only the sender that owns this memo is shown; other rows get the idle one.
                    val player: Titled =
                        if (owner.title() == memoRow.id) {
                            owner
                        } else {
                            EmptyTitle.INSTANCE
                        }
                    // The retry thunk is remembered. It is rebuilt only when onMemoRetry or
                    // memoRow changes, or when the stored value is Composer.Empty.
                    val changedInputs = composer.changed(onMemoRetry) or composer.changed(memoRow)
                    var homeState: Any? = composer.rememberedValue()
                    if (changedInputs || homeState === Composer.Empty) {
                        homeState = DispatchingThunk(
                            10,
                            onMemoRetry,
                            memoRow,
                        )
                        composer.updateRememberedValue(homeState)
                    }
                    CallLogScreen.StateContent(player, homeState as () -> Any?, composer, 0)
                } else {
                    composer.startReplaceGroup(-1590881177)
                }
                // The first endReplaceGroup() matches the startReplaceGroup of the audio branch or its
                // empty else branch. The second matches the one of the answered branch.
                composer.endReplaceGroup()
                composer.endReplaceGroup()
            } else {
                composer.startReplaceGroup(-1570014705)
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
                // Exactly one group is opened here, in either branch, so the single endReplaceGroup() below
                // closes whichever ran.
                val kindLabel: String = if (row.isKnown) {
                    composer.startReplaceGroup(-1436114905)
                    DependencyLocator.stringResource(R.string.activity_kind_known, composer)
                } else {
                    composer.startReplaceGroup(-1436113303)
                    DependencyLocator.stringResource(R.string.activity_kind_unknown, composer)
                }
                composer.endReplaceGroup()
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
                val locale_2: Locale = composer.consume(LocalContext)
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
                val timeStyle_2 = (composer.consume(textStyles) as Typography).bodySmall
                Texts.text(
                    formattedTime_2,
                    null,
                    composer.consume(ColorPaletteLocals.LOCAL).onSurfaceVariant.value.toLong(),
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
                composer.endReplaceGroup()
            }
            composer.endNode()
        } else {
            composer.skipToGroupEnd()
        }
        return kotlin.Unit
    }
}
