/*
 * Supplies three composable content blocks, chosen by kind, that all read one MutableState. Kind 0
 * fills a FlowRowScope with a filter chip for each ActivityRange entry and marks the chip for the
 * stored entry. Kind 1 fills a RowScope with a sign-in label that switches to a loading text. Any
 * other kind fills a RowScope with either a small circular progress indicator or a cancel label.
 * Each block runs only when shouldExecute allows it and otherwise skips to its group end.
 */
@file:OptIn(androidx.compose.foundation.layout.ExperimentalLayoutApi::class)

package app.activity

import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import app.prisaren.ActivityRange
import app.core.DispatchLambda
import app.core.DispatchingThunk
import blocks.ComposableBlocks
import com.bratevan.app.R
import ui.StringResources
import layout.SizeModifiers
import material.Controls
import material.ProgressIndicators
import material.Texts
import runtime.ComposerOps.shouldExecute

/**
 * isLoading is read as ActivityRange? in kind 0 and as Boolean in kinds 1 and 2. The state passed
 * in must match the kind, or the cast fails.
 */
class ScreenContentLambda(
    val isLoading: MutableState<Any?>,
    val kind: Int,
) : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Dispatches on kind. The scope, Composer and Int flags arrive untyped and are cast in each
     * branch, so a caller must pass the scope type that branch expects.
     */
    override fun invoke(
        scope: Any?,
        composerValue: Any?,
        flags: Any?,
    ): Any? = when (kind) {
        0 -> {
            scope as FlowRowScope
            val composer = composerValue as Composer
            val changed = flags as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // One chip per option; the chip of the currently stored option is selected.
                for (option in ActivityRange.entries) {
                    // The same state object goes to every chip handler, so all chips share one
                    // selection.
                    val selection: State<Any?> = isLoading
                    // Identity comparison is enough for enum entries. Example: a stored null
                    // selects no chip, and a stored entry selects exactly its own chip.
                    val selected = (selection.value as ActivityRange?) === option
                    // Each option's click handler is remembered. It is rebuilt when composer.changed
                    // reports a change for the ordinal, or when the stored value is Composer.Empty.
                    val ordinalChanged = composer.changed(option.ordinal)
                    var onClick: Any? = composer.rememberedValue()
                    if (ordinalChanged || onClick === Composer.Empty) {
                        onClick = DispatchingThunk(9, option, selection)
                        composer.updateRememberedValue(onClick)
                    }
                    // The label block is built from DispatchLambda with the option and passed
                    // through ComposableBlocks.remember under a fixed key.
                    Controls.filterChip(
                        selected,
                        onClick as () -> Any?,
                        blocks.ComposableBlocks.remember(-1033301996, DispatchLambda(9, option), composer),
                        null,
                        false,
                        null,
                        null,
                        null,
                        null,
                        composer,
                        384,
                        4088,
                    )
                }
            } else {
                composer.skipToGroupEnd()
            }
            kotlin.Unit
        }

        1 -> {
            scope as RowScope
            val composer = composerValue as Composer
            val changed = flags as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                val label: Int
                // Each branch opens one replace group. The endReplaceGroup() after the string lookup closes
                // whichever one ran.
                if (isLoading.value as Boolean) {
                    composer.startReplaceGroup(-941947973)
                    label = R.string.onboarding_signin_loading
                } else {
                    composer.startReplaceGroup(-941946185)
                    label = R.string.onboarding_signin_cta
                }
                // The string lookup happens inside the replace group, so its slots belong to the
                // branch that ran.
                val text = StringResources.stringResource(label, composer)
                composer.endReplaceGroup()
                Texts.text(
                    text,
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
                    null,
                    composer,
                    0,
                    0,
                    262142,
                )
            } else {
                composer.skipToGroupEnd()
            }
            kotlin.Unit
        }

        else -> {
            scope as RowScope
            val composer = composerValue as Composer
            val changed = flags as Int
            if (composer.shouldExecute(changed and 1, (changed and 0x11) != 16)) {
                // While loading, the progress indicator is drawn at size 18 in place of the cancel label, so the
                // button shows one or the other, never both.
                if (isLoading.value as Boolean) {
                    composer.startReplaceGroup(-1169880435)
                    // Drawn at a fixed size of 18 on a plain Modifier; the other arguments are
                    // left at zero or default values.
                    ProgressIndicators.circular(
                        SizeModifiers.size(Modifier, 18f),
                        0L,
                        0.0f,
                        0L,
                        0,
                        0.0f,
                        composer,
                        6,
                        62,
                    )
                    // Unlike kind 1, each branch here closes its own group instead of sharing one
                    // close after the if.
                    composer.endReplaceGroup()
                } else {
                    composer.startReplaceGroup(-1169785451)
                    Texts.text(
                        StringResources.stringResource(R.string.deletion_cancel_cta, composer),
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
                        null,
                        composer,
                        0,
                        0,
                        262142,
                    )
                    composer.endReplaceGroup()
                }
            } else {
                composer.skipToGroupEnd()
            }
            kotlin.Unit
        }
    }
}
