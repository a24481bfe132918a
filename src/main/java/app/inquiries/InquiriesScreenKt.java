package app.inquiries;

import android.content.Context;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.actions.ShareButtonContent;
import app.core.CardContentLambda;
import app.core.CoroutineStep;
import app.core.LabelValueLambda;
import app.core.LambdaDispatcher;
import app.core.StateUpdater;
import app.core.StaticContent;
import app.details.DetailLambda;
import app.screens.ScreenLambda;

import async.TaskScope;

import base.EmptyResult;

import blocks.ComposableBlock;
import blocks.ComposableBlocks;

import com.bratevan.app.R;
import com.bratevan.app.data.Inquiries$InquiryRow;

import composition.Composables;
import composition.EmptyMarker;
import composition.LocalKey;
import composition.LocalMap;
import composition.Markers;
import composition.RestartScope;
import composition.SlotComposer;
import composition.StateHolder;
import composition.WritableState;

import fonts.FontWeights;

import functions.ActionFunction;
import functions.BinaryFunction;
import functions.EffectFunction;

import gestures.Clickables;

import layout.Arrangements;
import layout.ColumnPolicy;
import layout.Columns;
import layout.FillModifier;
import layout.FillModifiers;
import layout.Paddings;
import layout.SpacedArrangement;

import lists.SheetKt;

import material.CardPalette;
import material.ColorLocal;
import material.ColorTokens;
import material.ProgressIndicators;
import material.Surfaces;
import material.Texts;
import material.TypographyLocal;
import material.TypographyStyles;

import node.ComponentHolder;
import node.ComposeNodeHolder;
import node.NodeFactory;

import di.executors.DependencyLocator;

import snapshots.ObservableList;

import text.TextStyling;

import textstyle.TextDecorations;

import ui.Alignments;
import ui.EmptyModifier;
import ui.ModifierMaterializer;
import ui.UiModifier;

/**
 * Read-only inquiry screen: a list of inquiry cards and a detail dialog with share actions.
 */
public abstract class InquiriesScreenKt {
    public static final ComposableBlock primaryStaticContent;
    public static final ComposableBlock secondaryStaticContent;

    static {
        // Both blocks are built once when the class loads, so every use shares the same two
        // instances.
        StaticContent content = new StaticContent(22);
        primaryStaticContent = new ComposableBlock(content, false, 964599895);
        StaticContent content2 = new StaticContent(23);
        secondaryStaticContent = new ComposableBlock(content2, false, 419727321);
    }

    /** Clickable column showing a bold label above an underlined value. */
    public static final void ContactField(String label, String value, ActionFunction onClick, SlotComposer composer, int changed) {
        composer.startGroup(907978114);
        // Each parameter gets two flag bits: the higher one when the composer reports a change,
        // the lower one otherwise. Label uses 4/2, value uses 32/16 and onClick uses 256/128. The
        // caller's changed bits are kept as they are.
        int dirty = changed | (composer.changed(label) ? 4 : 2) | (composer.changed(value) ? 32 : 16) | (composer.changedInstance(onClick) ? 256 : 128);
        // Mask 0x93 keeps bit 0 and the three unchanged flags. The test is false only when all
        // three parameters reported unchanged (2 + 16 + 128 = 146) and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x93) != 146)) {
            UiModifier clickableModifier = Clickables.clickable(EmptyModifier.INSTANCE, false, null, onClick, 15);
            ColumnPolicy measurePolicy = Columns.measurePolicy(Arrangements.TOP, Alignments.START, composer, 0);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            UiModifier materializedModifier = ModifierMaterializer.materialize(clickableModifier, composer);
            ComposeNodeHolder.COMPANION.getClass();
            NodeFactory nodeFactory = ComponentHolder.FACTORY;
            // A node is created only while the composer is inserting. On recomposition the
            // existing node is reused and only its properties are set again below.
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Composables.set(ComponentHolder.MEASURE_POLICY, measurePolicy, composer);
            Composables.set(ComponentHolder.LOCAL_MAP, localMap, composer);
            Composables.updateKeyHash(composer, keyHash, ComponentHolder.KEY_HASH);
            Composables.initialize(composer, ComponentHolder.INIT);
            Composables.set(ComponentHolder.MODIFIER, materializedModifier, composer);
            LocalKey typographyLocal = TypographyLocal.LOCAL;
            TextStyling titleStyle = ((TypographyStyles) composer.consume(typographyLocal)).title;
            // dirty & 0xe forwards the label's change flags as the flags for the first argument of
            // the text call.
            Texts.text(label, null, 0L, null, 0L, FontWeights.STRONG, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, dirty & 0xe | 0x180000, 0,
                    131006);
            TextStyling bodyStyle = ((TypographyStyles) composer.consume(typographyLocal)).body;
            // Shifting right by 3 moves the value's flags into the first-argument position; a
            // changed value gives 32 >> 3 = 4.
            Texts.text(value, null, ((ColorTokens) composer.consume(ColorLocal.LOCAL)).secondaryContent, null, 0L, null, 0L, TextDecorations.UNDERLINE, null, 0L, 0, false, 0, 0, bodyStyle, composer,
                    dirty >> 3 & 0xe | 0x30000000, 0, 130554);
            // Closes the node opened by startNode above.
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        // The scope is null when nothing here can request a restart. Otherwise its block is given
        // the same arguments and the original changed bits.
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new LabelValueLambda(changed, 4, label, value, onClick);
        }
    }

    /** Column showing a bold label above a plain value. */
    public static final void InfoField(String label, String value, SlotComposer composer, int changed) {
        composer.startGroup(1644134236);
        // Label uses flags 4/2 and value uses 32/16.
        int dirty = changed | (composer.changed(label) ? 4 : 2) | (composer.changed(value) ? 32 : 16);
        // Mask 0x13 keeps bit 0 and the unchanged flags 2 and 16. The test is false only when both
        // reported unchanged (2 + 16 = 18) and bit 0 is clear.
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            ColumnPolicy measurePolicy = Columns.measurePolicy(Arrangements.TOP, Alignments.START, composer, 0);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            UiModifier materializedModifier = ModifierMaterializer.materialize(EmptyModifier.INSTANCE, composer);
            ComposeNodeHolder.COMPANION.getClass();
            NodeFactory nodeFactory = ComponentHolder.FACTORY;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Composables.set(ComponentHolder.MEASURE_POLICY, measurePolicy, composer);
            Composables.set(ComponentHolder.LOCAL_MAP, localMap, composer);
            Composables.updateKeyHash(composer, keyHash, ComponentHolder.KEY_HASH);
            Composables.initialize(composer, ComponentHolder.INIT);
            Composables.set(ComponentHolder.MODIFIER, materializedModifier, composer);
            LocalKey typographyLocal = TypographyLocal.LOCAL;
            TextStyling titleStyle = ((TypographyStyles) composer.consume(typographyLocal)).title;
            Texts.text(label, null, 0L, null, 0L, FontWeights.STRONG, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer, dirty & 0xe | 0x180000, 0,
                    131006);
            // As in the label call, the value's flags are shifted down by 3 into the
            // first-argument position.
            Texts.text(value, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, ((TypographyStyles) composer.consume(typographyLocal)).body, composer,
                    dirty >> 3 & 0xe, 0, 131070);
            composer.endGroup(true);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new DetailLambda(changed, 7, label, value);
        }
    }

    /** Screen root: loads the inquiries, shows the list and the detail dialog for the selected row. */
    public static final void InquiriesScreen(ActionFunction onBack, SlotComposer composer, int changed) {
        composer.startGroup(1251518000);
        // onBack is the only parameter, with flags 4/2. (dirty & 3) != 2 is false only when onBack
        // is unchanged and bit 0 is clear.
        int dirty = changed | (composer.changedInstance(onBack) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 3) != 2)) {
            // Remembered slots are read in call order: loading, rows, selected row, scope, effect.
            // Each one is created only when its slot is empty and then stored, so the same objects
            // survive recomposition. Reordering these reads would hand a slot the wrong object.
            Object loadingSlot = composer.nextSlot();
            EmptyMarker empty = Markers.EMPTY;
            if (loadingSlot == empty) {
                // Starts as true, so the first composition shows the spinner.
                loadingSlot = Composables.mutableStateOf(Boolean.TRUE);
                composer.updateValue(loadingSlot);
            }
            final StateHolder loadingState = (WritableState) loadingSlot;
            Object rowsSlot = composer.nextSlot();
            if (rowsSlot == empty) {
                rowsSlot = new ObservableList();
                composer.updateValue(rowsSlot);
            }
            final ObservableList rows = (ObservableList) rowsSlot;
            Object selectedSlot = composer.nextSlot();
            if (selectedSlot == empty) {
                // Null means no row is selected, so no dialog is shown.
                selectedSlot = Composables.mutableStateOf(null);
                composer.updateValue(selectedSlot);
            }
            final WritableState selectedRowState = (WritableState) selectedSlot;
            Object scopeSlot = composer.nextSlot();
            if (scopeSlot == empty) {
                scopeSlot = Composables.rememberScope(composer);
                composer.updateValue(scopeSlot);
            }
            final TaskScope coroutineScope = (TaskScope) scopeSlot;
            Object effectSlot = composer.nextSlot();
            if (effectSlot == empty) {
                // Built once with the remembered list and loading state. Those stay the same
                // objects, so what it captures never goes stale.
                effectSlot = new CoroutineStep(rows, loadingState, null, 14);
                composer.updateValue(effectSlot);
            }
            // Keyed by a constant, so the key never changes between compositions.
            Composables.sideEffect((BinaryFunction) effectSlot, EmptyResult.INSTANCE, composer);
            FillModifier fillSize = FillModifiers.FILL_SIZE;
            UiModifier paddedModifier = Paddings.padding(fillSize, 16);
            ColumnPolicy measurePolicy = Columns.measurePolicy(Arrangements.spacedBy(12), Alignments.START, composer, 6);
            int keyHash = Long.hashCode(composer.compoundKeyHash);
            LocalMap localMap = composer.currentLocalMap();
            UiModifier materializedModifier = ModifierMaterializer.materialize(paddedModifier, composer);
            ComposeNodeHolder.COMPANION.getClass();
            NodeFactory nodeFactory = ComponentHolder.FACTORY;
            composer.startNode();
            if (composer.inserting) {
                composer.createNode(nodeFactory);
            } else {
                composer.useNode();
            }
            Composables.set(ComponentHolder.MEASURE_POLICY, measurePolicy, composer);
            Composables.set(ComponentHolder.LOCAL_MAP, localMap, composer);
            Composables.updateKeyHash(composer, keyHash, ComponentHolder.KEY_HASH);
            Composables.initialize(composer, ComponentHolder.INIT);
            Composables.set(ComponentHolder.MODIFIER, materializedModifier, composer);
            String strStringResource = DependencyLocator.stringResource(R.string.nav_inquiries, composer);
            LocalKey compositionLocal = TypographyLocal.LOCAL;
            Texts.text(strStringResource, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, ((TypographyStyles) composer.consume(compositionLocal)).headline, composer, 0, 0, 131070);
            Texts.text(DependencyLocator.stringResource(R.string.inquiries_subtitle, composer), null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, ((TypographyStyles) composer.consume(compositionLocal)).body, composer, 0, 0, 131070);
            // Loading takes precedence: the empty message appears only once loading is false and
            // the list is still empty.
            if ((Boolean) loadingState.getValue()) {
                // Each branch has its own group key, so slots from one branch are never reused by
                // another.
                composer.startReplaceableGroup(-1974678028);
                ProgressIndicators.circular(null, 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 63);
                Texts.text(DependencyLocator.stringResource(R.string.inquiries_loading, composer), null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, ((TypographyStyles) composer.consume(compositionLocal)).caption, composer, 0, 0, 131070);
                composer.endGroup(false);
            } else if (rows.isEmpty()) {
                composer.startReplaceableGroup(-1974479039);
                Texts.text(DependencyLocator.stringResource(R.string.inquiries_empty_body, composer), null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, ((TypographyStyles) composer.consume(compositionLocal)).body, composer, 0, 0, 131070);
                composer.endGroup(false);
            } else {
                composer.startReplaceableGroup(-1974233209);
                SpacedArrangement itemSpacing = Arrangements.spacedBy(8);
                // (dirty & 0xe) == 4 means onBack changed. The list content is rebuilt only then
                // or when the scope instance changes. Rows and selectedRowState are remembered, so
                // a reused dispatcher still holds valid references.
                boolean invalid = composer.changedInstance(coroutineScope) | (dirty & 0xe) == 4;
                Object contentSlot = composer.nextSlot();
                if (invalid || contentSlot == empty) {
                    contentSlot = new LambdaDispatcher(rows, coroutineScope, onBack, selectedRowState, 3);
                    composer.updateValue(contentSlot);
                }
                EffectFunction listContent = (EffectFunction) contentSlot;
                SheetKt.list(24582, 494, listContent, null, fillSize, null, null, itemSpacing, null, composer, null, false);
                composer.endGroup(false);
            }
            // Closes the column node; the dialog below is emitted outside it.
            composer.endGroup(true);
            Inquiries$InquiryRow selectedRow = (Inquiries$InquiryRow) selectedRowState.getValue();
            if (selectedRow == null) {
                // Both branches open a group that the single endGroup below closes, so group
                // nesting stays balanced whichever branch runs.
                composer.startReplaceableGroup(-636129706);
            } else {
                composer.startReplaceableGroup(-636129705);
                Object dismissSlot = composer.nextSlot();
                if (dismissSlot == empty) {
                    // Created once; it receives selectedRowState, which is the same object on
                    // every composition.
                    dismissSlot = new StateUpdater(selectedRowState, 7);
                    composer.updateValue(dismissSlot);
                }
                // This dialog is composed only while a row is selected.
                InquiryDetailsContent(selectedRow, (ActionFunction) dismissSlot, composer, 48);
            }
            composer.endGroup(false);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new ScreenLambda(onBack, changed, 2);
        }
    }

    /** Clickable card for one inquiry in the list. */
    public static final void InquiryDetailScreen(Inquiries$InquiryRow row, ActionFunction onClick, SlotComposer composer, int changed) {
        composer.startGroup(1100732571);
        // Row uses flags 4/2 and onClick uses 32/16. Mask 0x13 against 18 skips only when both are
        // unchanged and bit 0 is clear.
        int dirty = (composer.changed(row) ? 4 : 2) | changed | (composer.changedInstance(onClick) ? 32 : 16);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            CardPalette cardColors = Surfaces.cardColors(((ColorTokens) composer.consume(ColorLocal.LOCAL)).cardContainer, composer);
            // The card fills the width, and the whole card is the click target.
            Surfaces.card(Clickables.clickable(FillModifiers.FILL_WIDTH, false, null, onClick, 15), null, cardColors, null, ComposableBlocks.remember(-1945373975, new CardContentLambda(4, row), composer),
                    composer, 196608, 26);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new InquiryContentLambda(row, onClick, changed, 1);
        }
    }

    /** Detail dialog for one inquiry with dismiss and share actions. */
    public static final void InquiryDetailsContent(Inquiries$InquiryRow row, ActionFunction onDismiss, SlotComposer composer, int changed) {
        composer.startGroup(-1958769710);
        int dirty = changed | (composer.changed(row) ? 4 : 2);
        if (composer.shouldExecute(dirty & 1, (dirty & 0x13) != 18)) {
            // The context and strings are resolved here during composition and handed to the
            // dialog's blocks as plain values.
            Context context = (Context) composer.consume(AndroidCompositionLocals_androidKt.b);
            String unknownCustomer = DependencyLocator.stringResource(R.string.inquiries_unknown_customer, composer);
            String shareText = DependencyLocator.stringResource(R.string.inquiries_share_text, composer);
            String chooserTitle = DependencyLocator.stringResource(R.string.inquiries_share_chooser_title, composer);
            // onDismiss is the dialog's dismiss callback.
            Surfaces.dialog(onDismiss, ComposableBlocks.remember(1823328282, new ScreenLambda(3, onDismiss), composer), null,
                    ComposableBlocks.remember(1278455708, new ShareButtonContent(shareText, row, context, chooserTitle), composer),
                    ComposableBlocks.remember(733583134, new DetailLambda(unknownCustomer, 5, row), composer),
                    ComposableBlocks.remember(461146847, new DetailLambda(6, row, context), composer), null, 0L, 0L, 0L, 0L, 0.0F, null, composer, 1772598);
        } else {
            composer.skipToGroupEnd();
        }
        RestartScope restartScope = composer.endRestartGroup();
        if (restartScope != null) {
            restartScope.block = new InquiryContentLambda(row, onDismiss, changed, 0);
        }
    }

    /** Maps a stored status value to its localized label; other values are returned unchanged. */
    public static final String statusLabel(String status, SlotComposer composer) {
        // Matches on hashCode first, then confirms with equals, so a different string with the
        // same hash falls through to the default. A null status throws NullPointerException here.
        int hashCode = status.hashCode();
        if (hashCode != -81028726) {
            if (hashCode != 3387450) {
                // arhivirano maps to inquiries_status_archived, novo to inquiries_status_new and
                // obdelano to inquiries_status_processed.
                if (hashCode == 1267637461 && status.equals("arhivirano")) {
                    composer.startReplaceableGroup(-1510730393);
                    String label = DependencyLocator.stringResource(R.string.inquiries_status_archived, composer);
                    composer.endGroup(false);
                    return label;
                }
            } else if (status.equals("novo")) {
                composer.startReplaceableGroup(-1510734750);
                String label = DependencyLocator.stringResource(R.string.inquiries_status_new, composer);
                composer.endGroup(false);
                return label;
            }
        } else if (status.equals("obdelano")) {
            composer.startReplaceableGroup(-1510732696);
            String label = DependencyLocator.stringResource(R.string.inquiries_status_processed, composer);
            composer.endGroup(false);
            return label;
        }
        // An unrecognised value still opens and closes its own empty group, so every path has a
        // distinct group key. The raw status is returned unchanged.
        composer.startReplaceableGroup(-1510728426);
        composer.endGroup(false);
        return status;
    }
}
