/*
 * Builds a read-only Compose screen from hand-expanded composer calls. InquiriesScreen remembers a
 * loading flag, a snapshot row list, the selected row and a coroutine scope, and launches a
 * one-time effect that receives the list and the flag. While the flag is true it shows a spinner;
 * after that it shows either an empty message or a lazy list whose content lambda receives the
 * rows, the scope, the back callback and the selection state. A non-null selection adds
 * InquiryDetailDialog. Each composable starts a restart group, computes dirty flags, emits or
 * skips, then registers a restart lambda holding its arguments.
 */
package app.inquiries;

import android.content.Context;

import androidx.compose.foundation.layout.Arrangement.HorizontalOrVertical;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.Typography;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.style.TextDecoration;

import app.call.state.ScreenContent;
import app.core.ComposeLambda;
import app.core.CoroutineStep;
import app.core.HomeContentLambda;
import app.core.LambdaDispatcher;
import app.core.StateUpdater;
import app.details.DetailLambda;
import app.activity.ScreenLambda;

import kotlinx.coroutines.CoroutineScope;

import kotlin.Unit;

import blocks.ComposableBlock;
import ui.UiConstants;
import blocks.ComposableBlocks;

import com.bratevan.app.R;
import com.bratevan.app.data.Inquiries.InquiryRow;

import composition.Composables;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import gestures.Clickables;

import layout.Arrangements;
import layout.ColumnLayout;
import layout.PaddingModifiers;
import layout.SizeModifiers;

import lists.LazyColumns;

import material.ColorPaletteLocals;
import material.ProgressIndicators;
import material.Surfaces;
import material.Texts;
import material.TypographyLocals;

import node.UiNodeOps;

import ui.StringResources;

import runtime.ComposerOps;

import ui.ModifierMaterializer;

/**
 * Read-only inquiry screen: a list of inquiry cards and a detail dialog with share actions.
 */
public abstract class InquiriesScreenKt {
    public static final ComposableLambda closeButtonLabel;
    public static final ComposableLambda shareButtonLabel;

    static {
        // Built once at class load so every composition shares the same two lambda instances, each
        // wrapped under its own fixed group key.
        ComposeLambda content = new ComposeLambda(22);
        closeButtonLabel = new ComposableBlock(content, false, 964599895);
        ComposeLambda content2 = new ComposeLambda(23);
        shareButtonLabel = new ComposableBlock(content2, false, 419727321);
    }

    /** Clickable column showing a bold label above an underlined value. */
    public static final void ContactField(String label, String value, Function0 onClick, Composer composer, int changed) {
        // The group key is fixed per composable; endRestartGroup below must run on both the emit
        // path and the skip path.
        composer.startRestartGroup(907978114);
        // Each parameter owns a 3-bit slot in dirty: label uses bits 1-3 (4 changed, 2 same),
        // value bits 4-6 (32/16), onClick bits 7-9 (256/128), all ORed onto the caller's flags.
        int dirty = changed | (composer.changed(label) ? 4 : 2) | (composer.changed(value) ? 32 : 16) | (composer.changedInstance(onClick) ? 256 : 128);
        // Mask 0x93 keeps bit 0 plus the three "same" bits; it equals 146 only when all three
        // parameters read unchanged and bit 0 is clear, the one case in which the body may be
        // skipped.
        if (ComposerOps.shouldExecute(composer, dirty & 1, (dirty & 0x93) != 146)) {
            // The whole column is the click target, so tapping either text runs onClick.
            Modifier clickableModifier = Clickables.clickable(Modifier.Companion, false, null, onClick, 15);
            MeasurePolicy measurePolicy = ColumnLayout.measurePolicy(UiConstants.Top, UiConstants.Start, composer, 0);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ModifierMaterializer.materialize(clickableModifier, composer);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = UiNodeOps.factory;
            // Node emission needs this order: start the node, create it or reuse it, push the
            // measure policy, locals, key hash and modifier, emit the children, then endNode.
            composer.startReusableNode();
            // Inserting is true only the first time this position is composed; on later
            // recompositions the existing node is reused.
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            ComposerOps.setNodeValue(UiNodeOps.setMeasurePolicy, measurePolicy, composer);
            ComposerOps.setNodeValue(UiNodeOps.setLocalMap, localMap, composer);
            ComposerOps.setCompositeKeyHash(composer, keyHash, UiNodeOps.setCompositeKeyHash);
            ComposerOps.applyUpdater(composer, UiNodeOps.resetModifier);
            ComposerOps.setNodeValue(UiNodeOps.setModifier, materializedModifier, composer);
            ProvidableCompositionLocal typographyLocal = TypographyLocals.LOCAL;
            TextStyle titleStyle = ((Typography) composer.consume(typographyLocal)).getTitleMedium();
            // dirty & 0xe copies label's slot into Text's first-parameter slot, so an unchanged
            // label also lets Text skip its own work.
            Texts.text(label, null, 0L, null, 0L, UiConstants.Bold, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, dirty & 0xe | 0x180000, 0,
                    131006);
            TextStyle bodyStyle = ((Typography) composer.consume(typographyLocal)).getBodyMedium();
            // dirty >> 3 & 0xe moves value's slot into position: a changed value gives 32, which
            // shifts to 4, and Text reads that as a changed text argument.
            Texts.text(value, null, ColorPaletteLocals.onSurfaceVariant((ColorScheme) composer.consume(ColorPaletteLocals.LOCAL)), null, 0L, null, 0L, TextDecoration.Companion.getUnderline(), null, 0L, 0, false, 0, 0, bodyStyle, composer,
                    dirty >> 3 & 0xe | 0x30000000, 0, 130554);
            composer.endNode();
        } else {
            // Skipping leaves the node and children emitted earlier untouched.
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The lambda stored for restart is built from the original changed flags and all three
            // arguments.
            restartScope.updateScope((Function2) new app.core.ScreenLambda(changed, 4, label, value, onClick));
        }
    }

    /** Column showing a bold label above a plain value. */
    public static final void InfoField(String label, String value, Composer composer, int changed) {
        composer.startRestartGroup(1644134236);
        // Same slot layout as ContactField without the onClick slot, so the skip test uses mask
        // 0x13 against 18.
        int dirty = changed | (composer.changed(label) ? 4 : 2) | (composer.changed(value) ? 32 : 16);
        if (ComposerOps.shouldExecute(composer, dirty & 1, (dirty & 0x13) != 18)) {
            MeasurePolicy measurePolicy = ColumnLayout.measurePolicy(UiConstants.Top, UiConstants.Start, composer, 0);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            // A bare Modifier: unlike ContactField, this column has no click handler.
            Modifier materializedModifier = ModifierMaterializer.materialize(Modifier.Companion, composer);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = UiNodeOps.factory;
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            ComposerOps.setNodeValue(UiNodeOps.setMeasurePolicy, measurePolicy, composer);
            ComposerOps.setNodeValue(UiNodeOps.setLocalMap, localMap, composer);
            ComposerOps.setCompositeKeyHash(composer, keyHash, UiNodeOps.setCompositeKeyHash);
            ComposerOps.applyUpdater(composer, UiNodeOps.resetModifier);
            ComposerOps.setNodeValue(UiNodeOps.setModifier, materializedModifier, composer);
            ProvidableCompositionLocal typographyLocal = TypographyLocals.LOCAL;
            TextStyle titleStyle = ((Typography) composer.consume(typographyLocal)).getTitleMedium();
            Texts.text(label, null, 0L, null, 0L, UiConstants.Bold, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, dirty & 0xe | 0x180000, 0,
                    131006);
            // value's slot is shifted into Text's first slot as in ContactField; this body text
            // sets no color or underline.
            Texts.text(value, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, ((Typography) composer.consume(typographyLocal)).getBodyMedium(), composer,
                    dirty >> 3 & 0xe, 0, 131070);
            composer.endNode();
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart lambda keeps the caller's flags and both strings.
            restartScope.updateScope((Function2) new DetailLambda(changed, 7, label, value));
        }
    }

    /** Screen root: loads the inquiries, shows the list and the detail dialog for the selected row. */
    public static final void InquiriesScreen(Function0 onBack, Composer composer, int changed) {
        composer.startRestartGroup(1251518000);
        // onBack is the only parameter, so the skip test on the next line looks only at bits 0 and
        // 1.
        int dirty = changed | (composer.changedInstance(onBack) ? 4 : 2);
        if (ComposerOps.shouldExecute(composer, dirty & 1, (dirty & 3) != 2)) {
            // rememberedValue returns slots by position, so these five remembered reads must keep
            // this order; adding, removing or reordering one would shift every later slot.
            Object loadingSlot = composer.rememberedValue();
            Object empty = UiConstants.Empty;
            // The Empty marker means the slot has never been written, so the loading flag starts
            // true only once and keeps its value across recompositions.
            if (loadingSlot == empty) {
                loadingSlot = Composables.mutableStateOf(Boolean.TRUE);
                composer.updateRememberedValue(loadingSlot);
            }
            final MutableState loadingState = (MutableState) loadingSlot;
            Object rowsSlot = composer.rememberedValue();
            if (rowsSlot == empty) {
                rowsSlot = new SnapshotStateList();
                composer.updateRememberedValue(rowsSlot);
            }
            final SnapshotStateList rows = (SnapshotStateList) rowsSlot;
            Object selectedSlot = composer.rememberedValue();
            if (selectedSlot == empty) {
                // No row is selected at first, so no dialog is shown until something sets this
                // state.
                selectedSlot = Composables.mutableStateOf(null);
                composer.updateRememberedValue(selectedSlot);
            }
            final MutableState selectedRowState = (MutableState) selectedSlot;
            Object scopeSlot = composer.rememberedValue();
            if (scopeSlot == empty) {
                scopeSlot = Composables.rememberScope(composer);
                composer.updateRememberedValue(scopeSlot);
            }
            final CoroutineScope coroutineScope = (CoroutineScope) scopeSlot;
            Object effectSlot = composer.rememberedValue();
            if (effectSlot == empty) {
                // The effect block is created once and is given the row list and loading flag it
                // works on.
                effectSlot = new CoroutineStep(rows, loadingState, null, 14);
                composer.updateRememberedValue(effectSlot);
            }
            // Keyed on the constant Unit, so recomposition never supplies a new key that would
            // restart the effect.
            Composables.launchedEffect((Function2) effectSlot, Unit.INSTANCE, composer);
            Modifier fillSize = SizeModifiers.fillSize;
            // The outer column fills the screen with 16 padding and 12 spacing between the header,
            // subtitle and body.
            Modifier paddedModifier = PaddingModifiers.padding(fillSize, 16);
            MeasurePolicy measurePolicy = ColumnLayout.measurePolicy(Arrangements.spacedBy(12), UiConstants.Start, composer, 6);
            int keyHash = composer.getCompoundKeyHash();
            CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
            Modifier materializedModifier = ModifierMaterializer.materialize(paddedModifier, composer);
            ComposeUiNode.Companion.getClass();
            Function0 nodeFactory = UiNodeOps.factory;
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            ComposerOps.setNodeValue(UiNodeOps.setMeasurePolicy, measurePolicy, composer);
            ComposerOps.setNodeValue(UiNodeOps.setLocalMap, localMap, composer);
            ComposerOps.setCompositeKeyHash(composer, keyHash, UiNodeOps.setCompositeKeyHash);
            ComposerOps.applyUpdater(composer, UiNodeOps.resetModifier);
            ComposerOps.setNodeValue(UiNodeOps.setModifier, materializedModifier, composer);
            String title = StringResources.stringResource(R.string.nav_inquiries, composer);
            ProvidableCompositionLocal typographyLocal = TypographyLocals.LOCAL;
            Texts.text(title, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, ((Typography) composer.consume(typographyLocal)).getHeadlineSmall(), composer, 0, 0, 131070);
            Texts.text(StringResources.stringResource(R.string.inquiries_subtitle, composer), null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, ((Typography) composer.consume(typographyLocal)).getBodyMedium(), composer, 0, 0, 131070);
            // The three bodies are mutually exclusive and checked in order (loading, then empty,
            // then list), each under its own replace group key so a switch between them replaces
            // the old group instead of misreading its slots.
            if ((Boolean) loadingState.getValue()) {
                composer.startReplaceGroup(-1974678028);
                ProgressIndicators.circular(null, 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 63);
                Texts.text(StringResources.stringResource(R.string.inquiries_loading, composer), null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, ((Typography) composer.consume(typographyLocal)).getBodySmall(), composer, 0, 0, 131070);
                composer.endReplaceGroup();
            } else if (rows.isEmpty()) {
                composer.startReplaceGroup(-1974479039);
                Texts.text(StringResources.stringResource(R.string.inquiries_empty_body, composer), null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, ((Typography) composer.consume(typographyLocal)).getBodyMedium(), composer, 0, 0, 131070);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(-1974233209);
                HorizontalOrVertical itemSpacing = Arrangements.spacedBy(8);
                // The content lambda is rebuilt when the scope instance differs or onBack's slot
                // reads 4 (changed); otherwise the remembered one is reused.
                boolean invalid = composer.changedInstance(coroutineScope) | (dirty & 0xe) == 4;
                Object contentSlot = composer.rememberedValue();
                if (invalid || contentSlot == empty) {
                    contentSlot = new LambdaDispatcher(rows, coroutineScope, onBack, selectedRowState, 3);
                    composer.updateRememberedValue(contentSlot);
                }
                Function1 listContent = (Function1) contentSlot;
                // The list fills the available size with 8 spacing between items.
                LazyColumns.lazyColumn(24582, 494, listContent, null, fillSize, null, null, itemSpacing, null, composer, null, false);
                composer.endReplaceGroup();
            }
            // The dialog is composed after the column's node closes, so it is not a child of that
            // column.
            composer.endNode();
            InquiryRow selectedRow = (InquiryRow) selectedRowState.getValue();
            // Both outcomes open a replace group with adjacent keys, and the shared
            // endReplaceGroup below closes whichever was opened, so both paths emit the same
            // number of groups.
            if (selectedRow == null) {
                composer.startReplaceGroup(-636129706);
            } else {
                composer.startReplaceGroup(-636129705);
                Object dismissSlot = composer.rememberedValue();
                if (dismissSlot == empty) {
                    // Created once and bound to the selection state; it becomes the dialog's
                    // onDismiss.
                    dismissSlot = new StateUpdater(selectedRowState, 7);
                    composer.updateRememberedValue(dismissSlot);
                }
                // Value 48 supplies the flag bits for onDismiss's slot, because the dialog never
                // compares that parameter itself.
                InquiryDetailDialog(selectedRow, (Function0) dismissSlot, composer, 48);
            }
            composer.endReplaceGroup();
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // The restart lambda keeps onBack and the caller's flags.
            restartScope.updateScope((Function2) new ScreenLambda(onBack, changed, 2));
        }
    }

    /** Clickable card for one inquiry in the list. */
    public static final void InquiryCard(InquiryRow row, Function0 onClick, Composer composer, int changed) {
        composer.startRestartGroup(1100732571);
        // row is compared with changed (equality) and onClick with changedInstance (identity), in
        // slots 4/2 and 32/16.
        int dirty = (composer.changed(row) ? 4 : 2) | changed | (composer.changedInstance(onClick) ? 32 : 16);
        if (ComposerOps.shouldExecute(composer, dirty & 1, (dirty & 0x13) != 18)) {
            CardColors cardColors = Surfaces.cardColors(ColorPaletteLocals.surfaceVariant((ColorScheme) composer.consume(ColorPaletteLocals.LOCAL)), composer);
            // The card fills the width and is clickable as a whole; its content is a composable
            // block built from the row and remembered under a fixed key.
            Surfaces.card(Clickables.clickable(SizeModifiers.fillWidth, false, null, onClick, 15), null, cardColors, null, ComposableBlocks.remember(-1945373975, new HomeContentLambda(4, row), composer),
                    composer, 196608, 26);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // Kind 1 makes InquiryContentLambda call InquiryCard again with the same row and click
            // callback.
            restartScope.updateScope((Function2) new InquiryContentLambda(row, onClick, changed, 1));
        }
    }

    /** Detail dialog for one inquiry with dismiss and share actions. */
    public static final void InquiryDetailDialog(InquiryRow row, Function0 onDismiss, Composer composer, int changed) {
        composer.startRestartGroup(-1958769710);
        // onDismiss is not compared here; its slot bits come only from the caller's flags.
        int dirty = changed | (composer.changed(row) ? 4 : 2);
        if (ComposerOps.shouldExecute(composer, dirty & 1, (dirty & 0x13) != 18)) {
            // The context and the three resolved strings are captured by the content blocks passed
            // to the dialog below.
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
            String unknownCustomer = StringResources.stringResource(R.string.inquiries_unknown_customer, composer);
            String shareText = StringResources.stringResource(R.string.inquiries_share_text, composer);
            String chooserTitle = StringResources.stringResource(R.string.inquiries_share_chooser_title, composer);
            // onDismiss is passed both as the dialog's dismiss request and into the first content
            // block; each block is remembered under its own fixed key.
            Surfaces.dialog(onDismiss, ComposableBlocks.remember(1823328282, new ScreenLambda(3, onDismiss), composer), null,
                    ComposableBlocks.remember(1278455708, new ScreenContent(shareText, row, context, chooserTitle), composer),
                    ComposableBlocks.remember(733583134, new DetailLambda(unknownCustomer, 5, row), composer),
                    ComposableBlocks.remember(461146847, new DetailLambda(6, row, context), composer), null, 0L, 0L, 0L, 0L, 0.0F, null, composer, 1772598);
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            // Kind 0 makes InquiryContentLambda call this dialog again with the same row and
            // dismiss callback.
            restartScope.updateScope((Function2) new InquiryContentLambda(row, onDismiss, changed, 0));
        }
    }

    /** Maps a stored status value to its localized label; other values are returned unchanged. */
    public static final String statusLabel(String status, Composer composer) {
        // Switches on the string hash first and then confirms with equals, so a different string
        // that shares one of these hashes still falls through to the raw value; a null status
        // throws NullPointerException at hashCode.
        int hashCode = status.hashCode();
        if (hashCode != -81028726) {
            if (hashCode != 3387450) {
                // Each match wraps stringResource in its own replace group key; for example
                // "arhivirano" returns the archived label and "novo" returns the new label.
                if (hashCode == 1267637461 && status.equals("arhivirano")) {
                    composer.startReplaceGroup(-1510730393);
                    String label = StringResources.stringResource(R.string.inquiries_status_archived, composer);
                    composer.endReplaceGroup();
                    return label;
                }
            } else if (status.equals("novo")) {
                composer.startReplaceGroup(-1510734750);
                String label = StringResources.stringResource(R.string.inquiries_status_new, composer);
                composer.endReplaceGroup();
                return label;
            }
        } else if (status.equals("obdelano")) {
            composer.startReplaceGroup(-1510732696);
            String label = StringResources.stringResource(R.string.inquiries_status_processed, composer);
            composer.endReplaceGroup();
            return label;
        }
        // Unmatched values such as "pending" still open and close an empty group, so every path
        // emits exactly one group before the raw status is returned.
        composer.startReplaceGroup(-1510728426);
        composer.endReplaceGroup();
        return status;
    }
}
