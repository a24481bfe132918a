/*
 * Builds the update section of the settings screen. Variant 0 wraps a variant-1 copy of this
 * object, with the same captured values, as the content of SettingsCard. Any other variant emits,
 * in order: the version row, a divider, a clickable row that shows a spinner while checking, a
 * block chosen by the current UpdateResult, another divider and the install-guide item. The
 * checking and update states are read on each pass and are also handed to the remembered
 * ActionInvoker that the row click runs.
 */
package app.settings;

import android.content.Context;

import androidx.compose.ui.text.TextStyle;

import app.prisaren.AvailableUpdate;
import app.prisaren.ErrorState;
import app.prisaren.UpToDate;
import app.prisaren.UpdateResult;
import app.core.DispatchingThunk;
import app.home.ui.OpenAppDetailsAction;
import app.ui.callbacks.ActionInvoker;

import com.bratevan.app.R;

import kotlinx.coroutines.CoroutineScope;

import kotlin.jvm.functions.Function0;

import blocks.ComposableBlocks;

import ui.StringResources;

import gestures.Clickables;

import icons.AppIcons;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;

import layout.Arrangements;
import layout.ColumnLayout;
import layout.PaddingModifiers;
import layout.RowLayout;
import ui.UiConstants;
import layout.SizeModifiers;

import material.ColorPaletteLocals;
import material.Controls;
import material.IconComposables;
import material.ProgressIndicators;
import material.Texts;
import material.TypographyLocals;

import node.UiNodeOps;

import runtime.ComposerOps;

import ui.ModifierMaterializer;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import app.theme.AppColors;

import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.Typography;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;

public final class UpdateSettingsContent implements Function2 {
    public final CoroutineScope scope;
    public final int variant;
    public final Context context;
    /**
     * Read only in the enabled test. Unlike isChecking, it is a snapshot taken at construction
     * rather than read from state.
     */
    public final boolean isCheckingActive;
    public final MutableState isChecking;
    public final MutableState updateState;

    public UpdateSettingsContent(boolean isCheckingActive, CoroutineScope coroutineScope, Context context, MutableState isChecking, MutableState updateState, int variant) {
        this.variant = variant;
        this.isCheckingActive = isCheckingActive;
        this.scope = coroutineScope;
        this.context = context;
        this.isChecking = isChecking;
        this.updateState = updateState;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.variant) {
            case 0:
                Composer composer = (Composer) obj;
                int changedFlags = (Integer) obj2;
                // Both branches gate their content on shouldExecute using the changed mask's low
                // bits, and skip the group otherwise.
                if (ComposerOps.shouldExecute(composer, changedFlags & 1, (changedFlags & 3) != 2)) {
                    // A fresh variant-1 instance with the same captured values goes to
                    // ComposableBlocks.remember under a fixed key. Its result becomes the card's
                    // content, so the card body is the default branch below.
                    SettingsScreenKt.SettingsCard(ComposableBlocks.remember(-497378243, new UpdateSettingsContent(this.isCheckingActive, this.scope, this.context, this.isChecking, this.updateState, 1), composer), composer, 6);
                } else {
                    composer.skipToGroupEnd();
                }
                return Unit.INSTANCE;
            default:
                Composer composer2 = (Composer) obj;
                int changedFlags2 = (Integer) obj2;
                if (ComposerOps.shouldExecute(composer2, changedFlags2 & 1, (changedFlags2 & 3) != 2)) {
                    // The version label is a formatted string resource with the version text as
                    // its single argument.
                    String versionLabel = StringResources.formattedString(R.string.settings_version, new Object[]{"1.0.12"}, composer2);
                    SettingsScreenKt.LabeledSettingRow(versionLabel, null, SettingsScreenKt.versionRowIcon, composer2, 432);
                    // Read once and used for both dividers in this section.
                    long dividerColor = AppColors.dividerColor;
                    Controls.divider(null, 0.0f, dividerColor, composer2, 0, 3);
                    Modifier fillWidth = SizeModifiers.fillWidth;
                    State update = this.updateState;
                    State checking = this.isChecking;
                    // The row is clickable only when neither the live checking state nor the
                    // constructor flag is set. For example, checking false with isCheckingActive
                    // true still disables it.
                    boolean enabled = !((Boolean) checking.getValue()).booleanValue() && !this.isCheckingActive;
                    boolean scopeChanged = composer2.changedInstance(this.scope);
                    Object remembered = composer2.rememberedValue();
                    Object empty = UiConstants.Empty;
                    // ActionInvoker is rebuilt only on the first pass or when the scope is a
                    // different instance. The two states it receives are not compared.
                    if (scopeChanged || remembered == empty) {
                        remembered = new ActionInvoker(this.scope, checking, update, 6);
                        composer2.updateRememberedValue(remembered);
                    }
                    Modifier clickableModifier = Clickables.clickable(fillWidth, enabled, null, (Function0) remembered, 14);
                    // The same 16 sets the row padding argument, the spinner size and the first
                    // padding argument of the result blocks below.
                    float spacing = 16;
                    Modifier rowModifier = PaddingModifiers.padding(clickableModifier, spacing, 14);
                    MeasurePolicy rowPolicy = RowLayout.measurePolicy(UiConstants.SpaceBetween, UiConstants.CenterVertically, composer2, 54);
                    // The next steps emit the row's layout node inline. The key hash and locals
                    // are read before the node starts, and the modifier is materialized against
                    // the current composer.
                    int keyHash = composer2.getCompoundKeyHash();
                    CompositionLocalMap localMap = composer2.getCurrentCompositionLocalMap();
                    Modifier materialized = ModifierMaterializer.materialize(rowModifier, composer2);
                    ComposeUiNode.Companion.getClass();
                    Function0 factory = UiNodeOps.factory;
                    composer2.startReusableNode();
                    // On first composition the node is created from the factory. On later passes
                    // the existing node at this position is reused.
                    if (composer2.getInserting()) {
                        composer2.createNode(factory);
                    } else {
                        composer2.useNode();
                    }
                    Function2 setMeasurePolicy = UiNodeOps.setMeasurePolicy;
                    // These setters run on both the creating and the reusing path, so a reused
                    // node receives the current policy, locals, key hash and modifier too.
                    ComposerOps.setNodeValue(setMeasurePolicy, rowPolicy, composer2);
                    Function2 setLocalMap = UiNodeOps.setLocalMap;
                    ComposerOps.setNodeValue(setLocalMap, localMap, composer2);
                    Function2 setKeyHash = UiNodeOps.setCompositeKeyHash;
                    ComposerOps.setCompositeKeyHash(composer2, keyHash, setKeyHash);
                    Function1 resetModifier = UiNodeOps.resetModifier;
                    ComposerOps.applyUpdater(composer2, resetModifier);
                    Function2 setModifier = UiNodeOps.setModifier;
                    ComposerOps.setNodeValue(setModifier, materialized, composer2);
                    String updateLabel = StringResources.stringResource(R.string.settings_update, composer2);
                    TextStyle labelStyle = ((Typography) composer2.consume(TypographyLocals.LOCAL)).getTitleMedium();
                    // Children emitted between startReusableNode and endNode become the row's
                    // content: this title text, then the spinner or the icon.
                    Texts.text(updateLabel, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, labelStyle, composer2, 0, 0, 131070);
                    // Each branch opens its own replace group with a distinct key, so switching
                    // between spinner and icon replaces the emitted content instead of reusing it
                    // across branches.
                    if (((Boolean) checking.getValue()).booleanValue()) {
                        composer2.startReplaceGroup(1995879627);
                        ProgressIndicators.circular(SizeModifiers.size(Modifier.Companion, spacing), 0L, 2, 0L, 0, 0.0f, composer2, 390, 58);
                        composer2.endReplaceGroup();
                    } else {
                        composer2.startReplaceGroup(1996007006);
                        IconComposables.icon(AppIcons.updateIcon(), null, null, ColorPaletteLocals.onSurfaceVariant((ColorScheme) composer2.consume(ColorPaletteLocals.LOCAL)), composer2, 48, 4);
                        composer2.endReplaceGroup();
                    }
                    // Closes the row, so everything after this is emitted outside it.
                    composer2.endNode();
                    // The result is read from state on each pass. Each subtype gets a replace
                    // group with its own key, so a change of subtype swaps the block shown below
                    // the row.
                    UpdateResult result = (UpdateResult) update.getValue();
                    if (result instanceof UpToDate) {
                        composer2.startReplaceGroup(243515454);
                        String upToDateText = StringResources.stringResource(R.string.update_uptodate, composer2);
                        TextStyle upToDateStyle = ((Typography) composer2.consume(TypographyLocals.LOCAL)).getBodyMedium();
                        // Up-to-date shows body text in the surface-variant color. The error
                        // branch below uses the same layout with the error color.
                        Texts.text(upToDateText, PaddingModifiers.padding(Modifier.Companion, spacing, 4), ColorPaletteLocals.onSurfaceVariant((ColorScheme) composer2.consume(ColorPaletteLocals.LOCAL)), null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, upToDateStyle, composer2, 48, 0, 131064);
                        composer2.endReplaceGroup();
                    } else if (result instanceof ErrorState) {
                        composer2.startReplaceGroup(243929273);
                        String errorText = StringResources.stringResource(R.string.update_error, composer2);
                        TextStyle errorStyle = ((Typography) composer2.consume(TypographyLocals.LOCAL)).getBodyMedium();
                        Texts.text(errorText, PaddingModifiers.padding(Modifier.Companion, spacing, 4), AppColors.errorColor, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, errorStyle, composer2, 48, 0, 131064);
                        composer2.endReplaceGroup();
                    } else if (result instanceof AvailableUpdate) {
                        composer2.startReplaceGroup(244320028);
                        float spacingSmall = 8;
                        // The available-update block is a second inline node: a column spaced by 8
                        // on the same fill-width base modifier, emitted the same way as the row
                        // above.
                        Modifier columnModifier = PaddingModifiers.padding(fillWidth, spacing, spacingSmall);
                        MeasurePolicy columnPolicy = ColumnLayout.measurePolicy(Arrangements.spacedBy(spacingSmall), UiConstants.Start, composer2, 6);
                        int keyHash2 = composer2.getCompoundKeyHash();
                        CompositionLocalMap localMap2 = composer2.getCurrentCompositionLocalMap();
                        Modifier materialized2 = ModifierMaterializer.materialize(columnModifier, composer2);
                        composer2.startReusableNode();
                        if (composer2.getInserting()) {
                            composer2.createNode(factory);
                        } else {
                            composer2.useNode();
                        }
                        ComposerOps.setNodeValue(setMeasurePolicy, columnPolicy, composer2);
                        ComposerOps.setNodeValue(setLocalMap, localMap2, composer2);
                        // A single call here receives the key hash, the key hash setter and the
                        // modifier reset that the row applied in two separate calls.
                        ComposerOps.applyKeyHash(keyHash2, composer2, setKeyHash, composer2, resetModifier);
                        ComposerOps.setNodeValue(setModifier, materialized2, composer2);
                        String availableTitle = StringResources.stringResource(R.string.update_available_title, composer2);
                        AvailableUpdate availableUpdate = (AvailableUpdate) result;
                        String notes = availableUpdate.getVersionInfo().getNotes();
                        String suffix;
                        // Null notes give an empty suffix. For example, "2.0" gives " —
                        // 2.0", which is appended to the title.
                        if (notes == null || (suffix = " — ".concat(notes)) == null) {
                            suffix = "";
                        }
                        String title = Intrinsics.stringPlus(availableTitle, suffix);
                        TextStyle titleStyle = ((Typography) composer2.consume(TypographyLocals.LOCAL)).getBodyMedium();
                        Texts.text(title, null, ColorPaletteLocals.onSurfaceVariant((ColorScheme) composer2.consume(ColorPaletteLocals.LOCAL)), null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, titleStyle, composer2, 0, 0, 131066);
                        Context context = this.context;
                        boolean contextChanged = composer2.changedInstance(context);
                        // The download handler is rebuilt when the result or the context changes,
                        // so it carries the AvailableUpdate currently shown. Because of |, both
                        // changed calls run on each pass.
                        boolean changed = composer2.changed(result) | contextChanged;
                        Object remembered2 = composer2.rememberedValue();
                        if (changed || remembered2 == empty) {
                            remembered2 = new DispatchingThunk(15, context, availableUpdate);
                            composer2.updateRememberedValue(remembered2);
                        }
                        Controls.textButton((Function0) remembered2, null, false, null, null, null, null, null, SettingsScreenKt.downloadButtonLabel, composer2, 805306368, 510);
                        // endNode closes the column before its replace group ends, keeping node
                        // and group nesting in order.
                        composer2.endNode();
                        composer2.endReplaceGroup();
                    } else {
                        // A non-null subtype not matched above opens and closes its group, then
                        // throws NoWhenBranchMatchedException out of this invoke.
                        if (result != null) {
                            composer2.startReplaceGroup(-1239072743);
                            composer2.endReplaceGroup();
                            throw new NoWhenBranchMatchedException();
                        }
                        // A null result emits an empty group with its own key, so nothing appears
                        // between the row and the next divider.
                        composer2.startReplaceGroup(245276099);
                        composer2.endReplaceGroup();
                    }
                    Controls.divider(null, 0.0f, dividerColor, composer2, 0, 3);
                    String installGuideLabel = StringResources.stringResource(R.string.settings_install_guide, composer2);
                    Context context2 = this.context;
                    boolean contextChanged2 = composer2.changedInstance(context2);
                    Object remembered3 = composer2.rememberedValue();
                    // The install-guide handler depends only on the context and is rebuilt only
                    // when that instance changes.
                    if (contextChanged2 || remembered3 == empty) {
                        remembered3 = new OpenAppDetailsAction(context2, 2);
                        composer2.updateRememberedValue(remembered3);
                    }
                    SettingsScreenKt.SettingsItem(installGuideLabel, (Function0) remembered3, 0L, composer2, 0, 4);
                } else {
                    // Skipping leaves every node and remembered handler from the last composition
                    // in place.
                    composer2.skipToGroupEnd();
                }
                return Unit.INSTANCE;
        }
    }
}
