/*
 * Compose content lambdas that share four Object fields and choose their behaviour by kind, with
 * each constructor fixing one kind. Kinds 1 and 3 build a DeferredAction as the click callback and
 * keep it in the composer's remembered slot, rebuilding it only when an input changes. They then
 * pass it to a button with a fixed label block. Kind 2 emits its own layout node, creating or
 * reusing it and setting measure policy, locals, key hash and modifier before composing the
 * content and dismiss slot inside. Kind 0 hands its values to NavConfig.TrialBanner.
 */
package app.call.state;

import kotlinx.coroutines.CoroutineScope;

import android.content.Context;

import app.inquiries.InquiriesScreenKt;

import com.bratevan.app.data.Inquiries;

import layout.BoxLayout;

import material.Controls;

import runtime.ComposerOps;
import ui.ModifierMaterializer;

import internals.AbsentKt;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.OnPlacedModifierKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Composable body whose fields are reused per kind. Kind 0 is a trial banner, 1 a button that runs
 * a pending action, 2 a layout with content and a dismiss slot, and 3 a share button.
 * Kind 2's placement and dismiss callbacks and its dismiss slot are not in this project
 * (internals.absent).
 */
public final class ScreenContent implements Function2 {
    /**
     * invoke treats any value other than 0, 1 and 2 like 3, the share button.
     */
    public final int kind;
    /**
     * Context for kinds 0, 1 and 3; the layout Modifier for kind 2.
     */
    public final Object context;
    /**
     * Visibility check for 0, CoroutineScope for 1, the MutableState for 2, format String for 3.
     */
    public final Object header;
    /**
     * Upgrade callback for 0, MutableState holding the pending action for 1, the content for 2,
     * inquiry row for 3.
     */
    public final Object state;
    /**
     * Dismiss callback for 0, the MutableState cleared with the pending action for 1, dismiss slot
     * for 2, share title for 3.
     */
    public final Object onAction;

    /**
     * The trailing int is not stored; this constructor always builds kind 0.
     */
    public ScreenContent(Context context, Function0 isVisible, Function0 onUpgrade, Function0 onDismiss, int i) {
        this.kind = 0;
        this.context = context;
        this.header = isVisible;
        this.state = onUpgrade;
        this.onAction = onDismiss;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        kotlin.Unit unit = kotlin.Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Context context = (Context) this.context;
                Function0 isVisible = (Function0) this.header;
                Function0 onUpgrade = (Function0) this.state;
                Function0 onDismiss = (Function0) this.onAction;
                Composer composer = (Composer) obj;
                ((Integer) obj2).intValue();
                int iF = runtime.ComposerOps.updateChangedFlags(1);
                NavConfig.TrialBanner(context, isVisible, onUpgrade, onDismiss, composer, iF);
                return unit;
            case 1:
                CoroutineScope coroutineScope = (CoroutineScope) this.header;
                Context context2 = (Context) this.context;
                MutableState mutableState = (MutableState) this.state;
                MutableState mutableState2 = (MutableState) this.onAction;
                Composer composer2 = (Composer) obj;
                int iIntValue = ((Integer) obj2).intValue();
                if (ComposerOps.shouldExecute(composer2, iIntValue & 1, (iIntValue & 3) != 2)) {
                    // Uses | rather than || so both changedInstance() calls run and record their values on every
                    // pass. The callback is rebuilt only when the scope or the context changes.
                    boolean inputsChanged = composer2.changedInstance(coroutineScope) | composer2.changedInstance(context2);
                    // Empty in the remembered slot means this position has no callback yet, as on
                    // the first composition.
                    Object onRun = composer2.rememberedValue();
                    if (inputsChanged || onRun == Composer.Companion.getEmpty()) {
                        // When clicked, DeferredAction kind 0 reads the action from mutableState,
                        // clears both states and runs the action in a coroutine.
                        onRun = new DeferredAction(coroutineScope, mutableState, mutableState2, context2, 0);
                        composer2.updateRememberedValue(onRun);
                    }
                    Controls.button((Function0) onRun, null, false, null, null, null, ComposableSingletons.nextButtonLabel, composer2, 805306368, 510);
                } else {
                    composer2.skipToGroupEnd();
                }
                return unit;
            case 2:
                Modifier modifier = (Modifier) this.context;
                MutableState state = (MutableState) this.header;
                Function2 content = (Function2) this.state;
                Object dismissSlot = this.onAction;
                Composer composer3 = (Composer) obj;
                int iIntValue2 = ((Integer) obj2).intValue();
                if (ComposerOps.shouldExecute(composer3, iIntValue2 & 1, (iIntValue2 & 3) != 2)) {
                    // Remembered with no inputs, so the placement callback is built once and kept
                    // even if a later composition passes another state.
                    Object onPlaced = composer3.rememberedValue();
                    Object empty = Composer.Companion.getEmpty();
                    if (onPlaced == empty) {
                        onPlaced = AbsentKt.absent("the placement callback over the state", state);
                        composer3.updateRememberedValue(onPlaced);
                    }
                    // onPlaced runs the remembered callback when this layout is placed.
                    Modifier placedModifier = OnPlacedModifierKt.onPlaced(modifier, (Function1) onPlaced);
                    MeasurePolicy measurePolicy = BoxLayout.measurePolicy(Alignment.Companion.getCenter(), true);
                    // The compound key hash of this position is stored on the node below.
                    int keyHash = Long.hashCode(composer3.getCompoundKeyHash());
                    CompositionLocalMap locals = composer3.getCurrentCompositionLocalMap();
                    // The modifier chain, including onPlaced, is materialized against this
                    // composer before it is set on the node.
                    Modifier materialized = ModifierMaterializer.materialize(placedModifier, composer3);
                    Function0 nodeFactory = node.UiNodeOps.factory;
                    // Emits the layout node holding the content and applies its properties.
                    composer3.startReusableNode();
                    // When inserting is true, a new node is inserted; otherwise the existing node is
                    // reused.
                    if (composer3.getInserting()) {
                        composer3.createNode(nodeFactory);
                    } else {
                        composer3.useNode();
                    }
                    // Measure policy, locals, key hash and modifier are applied before the content
                    // is invoked. The content runs before end(true), so it becomes the node's
                    // children.
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setMeasurePolicy, measurePolicy, composer3);
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setLocalMap, locals, composer3);
                    runtime.ComposerOps.setCompositeKeyHash(composer3, keyHash, node.UiNodeOps.setCompositeKeyHash);
                    runtime.ComposerOps.applyUpdater(composer3, node.UiNodeOps.resetModifier);
                    runtime.ComposerOps.setNodeValue(node.UiNodeOps.setModifier, materialized, composer3);
                    content.invoke(composer3, Integer.valueOf(0));
                    // Remembered values are matched by position, so this second slot holds the
                    // dismiss callback separately from onPlaced. Reordering the two remember steps
                    // would swap what each reads back.
                    Object onClose = composer3.rememberedValue();
                    if (onClose == empty) {
                        onClose = AbsentKt.absent("the dismiss callback over the state", state);
                        composer3.updateRememberedValue(onClose);
                    }
                    // dismissSlot gets a dismiss callback that is remembered once and bound to the
                    // same state.
                    AbsentKt.absent("the dismiss slot's content", dismissSlot, onClose, composer3, 6);
                    // Closes the node opened by startReusableNode after the content and dismiss
                    // slot have composed inside it.
                    ComposerOps.end(composer3, true);
                } else {
                    composer3.skipToGroupEnd();
                }
                return unit;
            default:
                String fmt = (String) this.header;
                Inquiries.InquiryRow inquiry = (Inquiries.InquiryRow) this.state;
                Context context3 = (Context) this.context;
                String shareTitle = (String) this.onAction;
                Composer composer4 = (Composer) obj;
                int intValue3 = ((Integer) obj2).intValue();
                if (ComposerOps.shouldExecute(composer4, intValue3 & 1, (intValue3 & 3) != 2)) {
                    // All four checks run without short-circuit so each records its value. The
                    // strings and the row are compared by equality, the context by instance.
                    boolean changed = composer4.changed(fmt) | composer4.changed(inquiry) | composer4.changedInstance(context3) | composer4.changed(shareTitle);
                    Object onShare = composer4.rememberedValue();
                    if (changed || onShare == Composer.Companion.getEmpty()) {
                        // When clicked, formats the inquiry into fmt and opens a share chooser
                        // titled shareTitle.
                        onShare = new DeferredAction(fmt, inquiry, context3, shareTitle);
                        composer4.updateRememberedValue(onShare);
                    }
                    Controls.button((Function0) onShare, null, false, null, null, null, InquiriesScreenKt.shareButtonLabel, composer4, 805306368, 510);
                } else {
                    composer4.skipToGroupEnd();
                }
                return unit;
        }
    }

    /**
     * modifier becomes the layout modifier, content is composed inside the node, and
     * dismissSlot receives the dismiss callback.
     */
    public ScreenContent(Modifier modifier, MutableState state, Function2 content, Object dismissSlot) {
        // The modifier is kept in context, the state in header and the content in state.
        this.kind = 2;
        this.context = modifier;
        this.header = state;
        this.state = content;
        this.onAction = dismissSlot;
    }

    /**
     * The format goes into header, the inquiry into state and the title into onAction.
     */
    public ScreenContent(String fmt, Inquiries.InquiryRow inquiry, Context context, String shareTitle) {
        this.kind = 3;
        this.header = fmt;
        this.state = inquiry;
        this.context = context;
        this.onAction = shareTitle;
    }

    /**
     * The scope goes into header; onAction holds the state that DeferredAction clears along with
     * the pending one.
     */
    public ScreenContent(CoroutineScope scope, Context context, MutableState state, MutableState onAction) {
        this.kind = 1;
        this.header = scope;
        this.context = context;
        this.state = state;
        this.onAction = onAction;
    }
}
