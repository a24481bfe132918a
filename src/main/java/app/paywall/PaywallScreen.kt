/*
 * Draws the subscription screen by driving the Composer API directly. It builds a padded scrolling
 * column with a back-and-title row, then optional cards for a payment being confirmed and for a
 * scheduled tier change, then a spinner, a load error, a list of offers, or the current plan with
 * management and switch options, and finally up to two dialogs. Thirteen mutable states are
 * remembered in a fixed order on first composition and handed to the loader effect, the action
 * objects and the card contents, so whatever those write redraws this screen. Every group and node
 * start must be matched by an end on each branch.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.paywall

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import app.onboarding.ButtonContentSlots
import ui.StringResources
import kotlinx.coroutines.CoroutineScope
import runtime.ComposerOps.end
import runtime.ComposerOps.shouldExecute
import app.call.state.PrisaRenStopAction
import app.prisaren.Subscription
import app.prisaren.TierChangeStatus
import app.prisaren.TierPrice
import app.prisaren.TierChangePreview
import app.home.ui.ManageSubscriptionAction
import app.home.ui.PaywallCardContent
import app.settings.ChangePasswordSection
import app.shared.IconContent
import app.components.ScreenTitle
import app.tiers.TierChangeTitle
import com.bratevan.app.R
import com.bratevan.app.data.SubscriptionService
import blocks.ComposableBlocks
import composition.Composables
import layout.Arrangements
import app.core.ScreenLambda
import layout.BoxLayout
import layout.ColumnLayout
import layout.PaddingModifiers
import layout.RowLayout
import layout.SizeModifiers
import material.ColorPaletteLocals
import material.Controls
import material.ProgressIndicators
import material.Surfaces
import material.Texts
import material.TypographyLocals
import node.UiNodeOps
import runtime.ComposerOps
import internals.ui.currentLocalMap
import internals.ui.onSurfaceVariantValue
import internals.ui.primaryContainerValue
import internals.ui.surfaceValue
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.Typography
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ui.ModifierMaterializer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalUriHandler
import androidx.compose.ui.platform.UriHandler
import androidx.compose.foundation.verticalScroll
import foundation.Scrolls
import app.call.state.ScreenDataLoader
import app.call.state.SettingsContent

/**
 * Content blocks built once when the file's class loads, so the same instances are passed on every
 * composition; backIcon goes into the header's icon button.
 */
@JvmField
val backIcon = ComposableBlocks.block(IconContent(21), false, -268163162)
@JvmField
val cancelPendingChangeLabel = ComposableBlocks.block(ButtonContentSlots(7), false, 537640209)
@JvmField
val reactivateLabel = ComposableBlocks.block(ButtonContentSlots(8), false, -1825602636)
/**
 * Label content for the manage button, which only appears for an active subscription.
 */
@JvmField
val manageSubscriptionLabel = ComposableBlocks.block(ButtonContentSlots(9), false, 779596764)
@JvmField
val confirmChangeLabel = ComposableBlocks.block(ButtonContentSlots(10), false, 540076929)
@JvmField
val cancelChangeLabel = ComposableBlocks.block(ButtonContentSlots(11), false, -1395844929)
@JvmField
val confirmChangeDialogLabel = ComposableBlocks.block(ButtonContentSlots(12), false, 363138298)
@JvmField
val dismissChangeDialogLabel = ComposableBlocks.block(ButtonContentSlots(13), false, -772806148)
/**
 * Together with reactivateDialogText, passed as fixed content to the reactivation dialog.
 */
@JvmField
val reactivateDialogTitle = ComposableBlocks.block(IconContent(22), false, -1059602687)
@JvmField
val reactivateDialogText = ComposableBlocks.block(IconContent(23), false, -1627574910)

/**
 * Composable written against the raw Composer, so it must be called from inside composition.
 * composer and changed take the place of the usual implicit parameters, and changed carries the
 * caller's bits about which arguments are already known to be unchanged.
 */
fun PaywallScreen(onBack: () -> Unit, isSubscribed: Boolean, confirmingPayment: Boolean, composer: Composer, changed: Int) {
    // This restart group is closed by endRestartGroup at the bottom on both the executing and the
    // skipping path.
    composer.startRestartGroup(767842590)
    // Each parameter sets one of two bits depending on its check, so an unset pair is never
    // confused with a tracked one. For example, onBack gives 4 or 2, isSubscribed 32 or 16, and
    // confirmingPayment 256 or 128. If all three checks hold, the result is changed or 292.
    val dirty = changed or
        (if (composer.changedInstance(onBack)) 4 else 2) or
        (if (composer.changed(isSubscribed)) 32 else 16) or
        (if (composer.changed(confirmingPayment)) 256 else 128)
    // The masked value is 146 only when each "unchanged" bit (2, 16, 128) is set and bit 1 is
    // clear; then the body is skipped. With changed 0 and nothing different, dirty is 146 and the
    // screen skips. If isSubscribed changed, dirty is 2|32|128 = 162, the mask gives 130, and the
    // body runs.
    if (composer.shouldExecute(dirty and 1, (dirty and 0x93) != 146)) {
        val context = composer.consume(LocalContext) as Context
        val uriHandler = composer.consume(LocalUriHandler) as UriHandler
        // Empty is the sentinel rememberedValue returns for a slot never written, which marks the
        // first composition.
        val empty = Composer.Companion.Empty

        // Each remembered value takes the next slot in order. Adding, removing or reordering one
        // shifts every later slot, and the next composition would cast a value of the wrong type.
        // The coroutine scope is created once and then reused across recompositions.
        var scopeValue = composer.rememberedValue()
        if (scopeValue === empty) {
            scopeValue = Composables.rememberScope(composer)
            composer.updateRememberedValue(scopeValue)
        }
        val scope = scopeValue as CoroutineScope
        // Only the first locale of the configuration is used; it is handed to every card and
        // dialog part below that takes a locale.
        val locale = context.resources.configuration.locales.get(0)

        var statusValue = composer.rememberedValue()
        if (statusValue === empty) {
            // status starts null, so the load error can only show once loading is false and
            // nothing has filled status.
            statusValue = Composables.mutableStateOf(null)
            composer.updateRememberedValue(statusValue)
        }
        val status = statusValue as MutableState<Any?>

        var plansValue = composer.rememberedValue()
        if (plansValue === empty) {
            plansValue = Composables.mutableStateOf(null)
            composer.updateRememberedValue(plansValue)
        }
        val plans = plansValue as MutableState<Any?>

        var loadingValue = composer.rememberedValue()
        if (loadingValue === empty) {
            // loading starts true, so the first frame shows the spinner; of the code here, only
            // the loader is handed this state.
            loadingValue = Composables.mutableStateOf(true)
            composer.updateRememberedValue(loadingValue)
        }
        val loading = loadingValue as MutableState<Any?>

        var portalOpeningValue = composer.rememberedValue()
        if (portalOpeningValue === empty) {
            // While this is false the manage button is enabled; it is handed to the manage action.
            portalOpeningValue = Composables.mutableStateOf(false)
            composer.updateRememberedValue(portalOpeningValue)
        }
        val portalOpening = portalOpeningValue as MutableState<Any?>

        var checkoutOfferValue = composer.rememberedValue()
        if (checkoutOfferValue === empty) {
            // Shared by every offer card, both in the unsubscribed list and in the list for a
            // subscription that is not active.
            checkoutOfferValue = Composables.mutableStateOf(null)
            composer.updateRememberedValue(checkoutOfferValue)
        }
        val checkoutOffer = checkoutOfferValue as MutableState<String?>

        var pendingChangeValue = composer.rememberedValue()
        if (pendingChangeValue === empty) {
            // Holds the scheduled tier change read for the pending-change card; null hides that
            // card.
            pendingChangeValue = Composables.mutableStateOf(null)
            composer.updateRememberedValue(pendingChangeValue)
        }
        val pendingChange = pendingChangeValue as MutableState<Any?>

        var tierChangeRequestValue = composer.rememberedValue()
        if (tierChangeRequestValue === empty) {
            // Holds a Pair of target tier and change preview; any non-null value opens the
            // confirmation dialog.
            tierChangeRequestValue = Composables.mutableStateOf(null)
            composer.updateRememberedValue(tierChangeRequestValue)
        }
        val tierChangeRequest = tierChangeRequestValue as MutableState<Any?>

        var changeQuoteValue = composer.rememberedValue()
        if (changeQuoteValue === empty) {
            // Passed only to the switch-offer cards.
            changeQuoteValue = Composables.mutableStateOf(null)
            composer.updateRememberedValue(changeQuoteValue)
        }
        val changeQuote = changeQuoteValue as MutableState<String?>

        var tierChangingValue = composer.rememberedValue()
        if (tierChangingValue === empty) {
            // Shared by the tier-change dialog's dismiss action, its confirm action and its
            // dismiss content.
            tierChangingValue = Composables.mutableStateOf(false)
            composer.updateRememberedValue(tierChangingValue)
        }
        val tierChanging = tierChangingValue as MutableState<Any?>

        var upgradeSucceededValue = composer.rememberedValue()
        if (upgradeSucceededValue === empty) {
            // Once true, the action card stays visible even after confirmingPayment goes false.
            // Only the confirm action is handed this state.
            upgradeSucceededValue = Composables.mutableStateOf(false)
            composer.updateRememberedValue(upgradeSucceededValue)
        }
        val upgradeSucceeded = upgradeSucceededValue as MutableState<Any?>

        var cancellingPendingValue = composer.rememberedValue()
        if (cancellingPendingValue === empty) {
            // Passed only to the pending-change card.
            cancellingPendingValue = Composables.mutableStateOf(false)
            composer.updateRememberedValue(cancellingPendingValue)
        }
        val cancellingPending = cancellingPendingValue as MutableState<Any?>

        var showReactivateDialogValue = composer.rememberedValue()
        if (showReactivateDialogValue === empty) {
            // Opens the reactivation dialog; the current-plan card content is handed this flag.
            showReactivateDialogValue = Composables.mutableStateOf(false)
            composer.updateRememberedValue(showReactivateDialogValue)
        }
        val showReactivateDialog = showReactivateDialogValue as MutableState<Any?>

        var reactivatingValue = composer.rememberedValue()
        if (reactivatingValue === empty) {
            reactivatingValue = Composables.mutableStateOf(false)
            composer.updateRememberedValue(reactivatingValue)
        }
        val reactivating = reactivatingValue as MutableState<Any?>

        // Reloads the subscription data whenever confirmingPayment changes
        val contextChanged = composer.changedInstance(context)
        var loader = composer.rememberedValue()
        if (contextChanged || loader === empty) {
            // The lambda is rebuilt only when the Context instance changes. The casts narrow the
            // Any? states to the types the loader takes; status, pendingChange and loading are the
            // same objects read further down.
            val load: suspend CoroutineScope.() -> Unit = { ScreenDataLoader(context).loadPlans(plans, status as MutableState<Subscription?>, pendingChange as MutableState<TierChangeStatus?>, loading as MutableState<Boolean>) }
            loader = load
            composer.updateRememberedValue(loader)
        }
        // confirmingPayment is passed together with the loader. Per the note above, that is what
        // triggers a reload.
        @Suppress("UNCHECKED_CAST")
        Composables.launchedEffect(loader as suspend CoroutineScope.() -> Unit, confirmingPayment, composer)

        // Strings are resolved here because stringResource is composable. The action objects below
        // receive plain strings they can use when a callback runs outside composition.
        val portalUnavailable = StringResources.stringResource(R.string.subscription_portal_none, composer)
        val checkoutUnavailable = StringResources.stringResource(R.string.paywall_checkout_unavailable, composer)
        val tierChangeError = StringResources.stringResource(R.string.subscription_tier_change_error, composer)
        val paymentFailed = StringResources.stringResource(R.string.subscription_upgrade_payment_failed, composer)
        val pendingCancelled = StringResources.stringResource(R.string.subscription_pending_change_cancelled, composer)
        val reactivateSuccess = StringResources.stringResource(R.string.subscription_reactivate_success, composer)

        // Scrollable column holding the whole screen
        val scrollModifier = SizeModifiers.fillSize.verticalScroll(Scrolls.rememberScrollState(composer))
        // The same 16 is used both as padding on every side and as the gap between the column's
        // children.
        val spacing = 16f
        val columnModifier = layout.PaddingModifiers.padding(scrollModifier, spacing)
        val column = ColumnLayout.measurePolicy(layout.Arrangements.spacedBy(spacing), Alignment.Companion.Start, composer, 6)
        // The key hash, current locals and materialized modifier are captured before the node
        // starts, because the setters below write them into the node.
        val columnHash = composer.compoundKeyHash.hashCode()
        val columnLocals = composer.currentLocalMap()
        val columnMaterialized = ui.ModifierMaterializer.materialize(columnModifier, composer)
        val constructor = node.UiNodeOps.factory
        // On first composition a node is built from the factory; on recomposition the existing
        // node is reused. The same setter calls run in both cases.
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        val setMeasurePolicy = node.UiNodeOps.setMeasurePolicy
        ComposerOps.setNodeValue(setMeasurePolicy, column, composer)
        val setLocals = node.UiNodeOps.setLocalMap
        ComposerOps.setNodeValue(setLocals, columnLocals, composer)
        val setHash = node.UiNodeOps.setCompositeKeyHash
        ComposerOps.setCompositeKeyHash(composer, columnHash, setHash)
        val setHashIfNeeded = node.UiNodeOps.resetModifier
        ComposerOps.applyUpdater(composer, setHashIfNeeded)
        val setModifier = node.UiNodeOps.setModifier
        ComposerOps.setNodeValue(setModifier, columnMaterialized, composer)

        // Header row with back button and title
        val row = RowLayout.measurePolicy(Arrangement.Start, Alignment.Companion.CenterVertically, composer, 48)
        val rowHash = composer.compoundKeyHash.hashCode()
        val rowLocals = composer.currentLocalMap()
        val rowMaterialized = ui.ModifierMaterializer.materialize(Modifier.Companion, composer)
        composer.startReusableNode()
        if (composer.inserting) {
            composer.createNode(constructor)
        } else {
            composer.useNode()
        }
        ComposerOps.setNodeValue(setMeasurePolicy, row, composer)
        ComposerOps.setNodeValue(setLocals, rowLocals, composer)
        runtime.ComposerOps.applyKeyHash(rowHash, composer, setHash, composer, setHashIfNeeded)
        ComposerOps.setNodeValue(setModifier, rowMaterialized, composer)
        // dirty and 0xe keeps only bits 1 to 3, the ones describing onBack, so the icon button
        // learns whether its click callback changed.
        Controls.iconButton(0x180000 or (dirty and 0xe), backIcon, onBack, null, null, null, composer, false)
        ScreenTitle.text(StringResources.stringResource(R.string.subscription_title, composer), null, composer, 0)
        // Closing the row node here makes the following content children of the column again.
        composer.end(true)

        // The action label card appears only while a payment is being confirmed here, or after an
        // upgrade in this session has succeeded.
        if (!confirmingPayment && !(upgradeSucceeded.value as Boolean)) {
            // Each branch uses its own group key, so switching branches discards the old slots
            // instead of reusing them; -409024710 recurs for empty branches throughout the screen.
            composer.startReplaceGroup(-409024710)
            composer.end(false)
        } else {
            composer.startReplaceGroup(-398547764)
            // The label receives confirmingPayment, the only input that tells apart the two
            // reasons this card shows.
            Surfaces.card(null, null, Surfaces.cardColors((composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).primaryContainerValue, composer), Surfaces.cardElevation(0f, 62),
                blocks.ComposableBlocks.remember(-1233961797, SubscriptionActionLabel(confirmingPayment, 0), composer), composer, 196608, 19)
            composer.end(false)
        }

        // Both fields come from the same pendingChange value. The card needs both to be present,
        // so a null pendingChange or a change without a date draws nothing.
        val pendingTier = (pendingChange.value as TierChangeStatus?)?.pendingTier
        val pendingAt = (pendingChange.value as TierChangeStatus?)?.pendingChangeAtEpochMs
        if (pendingTier != null && pendingAt != null) {
            composer.startReplaceGroup(-397407956)
            // The card gets the cancel-result messages, its own in-progress flag and pendingChange
            // itself, along with the date, tier and locale.
            Surfaces.card(null, null, Surfaces.cardColors((composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).primaryContainerValue, composer), Surfaces.cardElevation(0f, 62),
                blocks.ComposableBlocks.remember(-2054224988,
                    SubscriptionPlanContent(pendingAt, locale, pendingTier, scope, context, pendingCancelled,
                        tierChangeError, cancellingPending, pendingChange), composer), composer,
                196608, 19)
            composer.end(false)
        } else {
            composer.startReplaceGroup(-409024710)
            composer.end(false)
        }

        // Branch order matters: the spinner wins while loading, then a missing status shows the
        // error, and only then is isSubscribed consulted.
        if (loading.value as Boolean) {
            composer.startReplaceGroup(-396335573)
            val boxModifier = layout.PaddingModifiers.padding(SizeModifiers.fillWidth, 24f)
            val box = layout.BoxLayout.measurePolicy(Alignment.Companion.Center, false)
            val boxHash = composer.compoundKeyHash.hashCode()
            val boxLocals = composer.currentLocalMap()
            val boxMaterialized = ui.ModifierMaterializer.materialize(boxModifier, composer)
            composer.startReusableNode()
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            ComposerOps.setNodeValue(setMeasurePolicy, box, composer)
            ComposerOps.setNodeValue(setLocals, boxLocals, composer)
            runtime.ComposerOps.applyKeyHash(boxHash, composer, setHash, composer, setHashIfNeeded)
            ComposerOps.setNodeValue(setModifier, boxMaterialized, composer)
            ProgressIndicators.circular(null, 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 63)
            composer.end(true)
            composer.end(false)
        } else if ((status.value as Subscription?) == null) {
            composer.startReplaceGroup(-396136460)
            val loadError = StringResources.stringResource(R.string.subscription_load_error, composer)
            val bodyStyle = (composer.consume(TypographyLocals.LOCAL) as Typography).bodyMedium
            Texts.text(loadError, null, (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariantValue, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                bodyStyle, composer, 0, 0, 131066)
            composer.end(false)
        } else if (!isSubscribed) {
            composer.startReplaceGroup(-395796235)
            Texts.text(StringResources.stringResource(R.string.subscription_choose_plan, composer), null, 0L, null, 0L, null, 0L,
                null, null, 0L, 0, false, 0, 0, (composer.consume(TypographyLocals.LOCAL) as Typography).titleMedium, composer, 0, 0, 131070)
            @Suppress("UNCHECKED_CAST")
            val offers = plans.value as List<TierPrice>?
            val available: ArrayList<TierPrice>?
            if (offers != null) {
                available = ArrayList()
                for (offer in offers) {
                    if (offer.status == "available") {
                        available.add(offer)
                    }
                }
            } else {
                available = null
            }
            // A null list and an empty one both fall through to the price-unknown text.
            if (available != null && !available.isEmpty()) {
                composer.startReplaceGroup(-395006727)
                for (offer in available) {
                    val tierName = SubscriptionService.resolveTierName(offer.tierId)
                    Surfaces.card(null, null, Surfaces.cardColors((composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).surfaceValue, composer), Surfaces.cardElevation(0f, 62),
                        blocks.ComposableBlocks.remember(-1140997790,
                            SubscriptionPlanPreview(scope, uriHandler, context, checkoutUnavailable, offer, tierName,
                                locale, checkoutOffer),
                            composer), composer, 196608, 19)
                }
                composer.end(false)
            } else {
                composer.startReplaceGroup(-395323423)
                val priceUnknown = StringResources.stringResource(R.string.subscription_price_unknown, composer)
                val bodyStyle = (composer.consume(TypographyLocals.LOCAL) as Typography).bodyMedium
                Texts.text(priceUnknown, null, (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariantValue, null, 0L, null, 0L, null, null, 0L, 0,
                    false, 0, 0, bodyStyle, composer, 0, 0, 131066)
                composer.end(false)
            }
            composer.end(false)
        } else {
            composer.startReplaceGroup(-392981404)
            // The !! holds on this path because the branch before already took the null case for
            // the same state within this composition.
            val current = (status.value as Subscription?)!!
            val currentTier = current.tierId
            // active is taken from isStripe as it stands. It decides both whether the manage
            // button appears and whether switch offers are listed.
            val active = current.isStripe
            val colors = ColorPaletteLocals.LOCAL
            val cardColors = Surfaces.cardColors((composer.consume(colors) as ColorScheme).surfaceValue, composer)
            val cardElevation = 0f
            Surfaces.card(null, null, cardColors, Surfaces.cardElevation(cardElevation, 62),
                blocks.ComposableBlocks.remember(-1033681323, PaywallCardContent(current, locale, showReactivateDialog, 3), composer),
                composer, 196608, 19)
            if (active) {
                composer.startReplaceGroup(-389662172)
                val enabled = !(portalOpening.value as Boolean)
                val buttonModifier = SizeModifiers.height(SizeModifiers.fillWidth, 52f)
                // The non-short-circuit or makes all four change checks run on every composition,
                // keeping the composer's check sequence stable. The action is rebuilt when any
                // captured input changes.
                val invalid = composer.changedInstance(scope) or composer.changedInstance(uriHandler) or composer.changedInstance(context) or
                    composer.changed(portalUnavailable)
                var manage = composer.rememberedValue()
                if (invalid || manage === empty) {
                    manage = ManageSubscriptionAction(scope, uriHandler, context, portalUnavailable, portalOpening)
                    composer.updateRememberedValue(manage)
                }
                @Suppress("UNCHECKED_CAST")
                Controls.textButton(manage as () -> Unit, buttonModifier, enabled, null, null, null, null, null, manageSubscriptionLabel, composer,
                    805306416, 504)
                val manageHint = StringResources.stringResource(R.string.subscription_manage_hint, composer)
                val hintStyle = (composer.consume(TypographyLocals.LOCAL) as Typography).bodySmall
                Texts.text(manageHint, null, (composer.consume(colors) as ColorScheme).onSurfaceVariantValue, null, 0L, null, 0L, null, null, 0L, 0, false,
                    0, 0, hintStyle, composer, 0, 0, 131066)
                composer.end(false)
            } else {
                composer.startReplaceGroup(-388676930)
                Texts.text(StringResources.stringResource(R.string.subscription_choose_plan, composer), null, 0L, null, 0L, null, 0L,
                    null, null, 0L, 0, false, 0, 0, (composer.consume(TypographyLocals.LOCAL) as Typography).titleMedium, composer, 0, 0, 131070)
                @Suppress("UNCHECKED_CAST")
                val offers = plans.value as List<TierPrice>?
                val available: ArrayList<TierPrice>?
                if (offers != null) {
                    available = ArrayList()
                    for (offer in offers) {
                        if (offer.status == "available") {
                            available.add(offer)
                        }
                    }
                } else {
                    available = null
                }
                if (available != null && !available.isEmpty()) {
                    composer.startReplaceGroup(-387829886)
                    // Unlike the unsubscribed list, each card here is also handed current.
                    for (offer in available) {
                        val tierName = SubscriptionService.resolveTierName(offer.tierId)
                        Surfaces.card(null, null, Surfaces.cardColors((composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).surfaceValue, composer),
                            Surfaces.cardElevation(cardElevation, 62),
                            blocks.ComposableBlocks.remember(-2147287907,
                                SubscriptionPlanContent(scope, uriHandler, context, checkoutUnavailable, offer,
                                    tierName, locale, checkoutOffer, current),
                                composer), composer, 196608, 19)
                    }
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-388181519)
                    val priceUnknown = StringResources.stringResource(R.string.subscription_price_unknown, composer)
                    val bodyStyle = (composer.consume(TypographyLocals.LOCAL) as Typography).bodyMedium
                    Texts.text(priceUnknown, null, (composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).onSurfaceVariantValue, null, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, bodyStyle, composer, 0, 0, 131066)
                    composer.end(false)
                }
                composer.end(false)
            }
            // Offers to switch from the current tier to another available one
            if (active) {
                composer.startReplaceGroup(-385245788)
                @Suppress("UNCHECKED_CAST")
                val offers = plans.value as List<TierPrice>?
                val others: ArrayList<TierPrice>?
                if (offers != null) {
                    others = ArrayList()
                    for (offer in offers) {
                        // Besides the availability check, the current tier is excluded. For
                        // example, with current "obrt" and offers start, obrt and mojster all
                        // available, only start and mojster remain.
                        if (offer.status == "available" && offer.tierId != currentTier) {
                            others.add(offer)
                        }
                    }
                } else {
                    others = null
                }
                if (others != null && !others.isEmpty()) {
                    composer.startReplaceGroup(-385088742)
                    Texts.text(StringResources.stringResource(R.string.subscription_choose_plan, composer), null, 0L, null, 0L, null,
                        0L, null, null, 0L, 0, false, 0, 0, (composer.consume(TypographyLocals.LOCAL) as Typography).titleMedium, composer, 0, 0, 131070)
                    for (offer in others) {
                        val tierName = SubscriptionService.resolveTierName(offer.tierId)
                        // Ranks come from tierRank. With current "obrt" (2), "mojster" (3) counts
                        // as an upgrade and "start" (1) does not. Any unlisted tier ranks 0, so it
                        // is never treated as an upgrade over a listed one.
                        val upgrade = tierRank(offer.tierId) > tierRank(currentTier)
                        Surfaces.card(null, null, Surfaces.cardColors((composer.consume(ColorPaletteLocals.LOCAL) as ColorScheme).surfaceValue, composer),
                            Surfaces.cardElevation(cardElevation, 62),
                            blocks.ComposableBlocks.remember(-79976552,
                                SubscriptionPlanCard(scope, context, tierChangeError, offer, tierName, locale,
                                    changeQuote, tierChangeRequest, upgrade),
                                composer), composer, 196608, 19)
                    }
                    composer.end(false)
                } else {
                    composer.startReplaceGroup(-409024710)
                    composer.end(false)
                }
            } else {
                // This branch opens its group without closing it; the end call after the if closes
                // whichever group either branch opened.
                composer.startReplaceGroup(-409024710)
            }
            composer.end(false)
            // Closes the subscribed-branch group opened before the current-plan card.
            composer.end(false)
        }

        // Confirmation dialog for a requested tier change
        val request = tierChangeRequest.value as Pair<*, *>?
        if (request == null) {
            // With no request, an empty group keeps the slot structure the same shape as when the
            // dialog is shown.
            composer.startReplaceGroup(-382685499)
            composer.end(false)
        } else {
            composer.startReplaceGroup(-382685498)
            // The casts expect the first element to be a String tier and the second a
            // TierChangePreview; any other pair would throw here.
            val targetTier = request.first as String
            val quote = request.second as TierChangePreview
            // Remembered without keys because it only captures two state objects, which themselves
            // are remembered once and never replaced.
            var dismiss = composer.rememberedValue()
            if (dismiss === empty) {
                dismiss = PrisaRenStopAction(tierChanging, tierChangeRequest, 4)
                composer.updateRememberedValue(dismiss)
            }
            // Built on each composition so it captures the current context, messages and scope. It
            // holds every state the confirm step is handed: request, progress flag, upgrade flag,
            // status and pendingChange.
            val confirm = TierChangeConfirmButton(context, paymentFailed, tierChangeError, tierChangeRequest, tierChanging,
                upgradeSucceeded, status, pendingChange, scope)
            @Suppress("UNCHECKED_CAST")
            Surfaces.dialog(dismiss as () -> Unit, blocks.ComposableBlocks.remember(-1363504418, confirm, composer), null,
                blocks.ComposableBlocks.remember(995541020, SettingsContent(tierChangeRequest, tierChanging, 3), composer),
                blocks.ComposableBlocks.remember(-940380838, TierChangeTitle(targetTier, 10, quote), composer),
                blocks.ComposableBlocks.remember(-1908341767, ScreenLambda(quote, locale, targetTier, 7), composer), null, 0L, 0L, 0L, 0L,
                0.0f, null, composer, 1772598)
            composer.end(false)
        }

        // Reactivation dialog
        if (showReactivateDialog.value as Boolean) {
            // The reactivation dialog leaves its group open; the shared end call after the if
            // closes it, just as it does for the empty branch.
            composer.startReplaceGroup(-380728220)
            var dismiss = composer.rememberedValue()
            if (dismiss === empty) {
                // Like the tier-change dismiss, this captures only remembered states, so building
                // it once is enough.
                dismiss = PrisaRenStopAction(reactivating, showReactivateDialog, 5)
                composer.updateRememberedValue(dismiss)
            }
            @Suppress("UNCHECKED_CAST")
            Surfaces.dialog(dismiss as () -> Unit,
                blocks.ComposableBlocks.remember(1212286205,
                    ChangePasswordSection(scope, context, reactivateSuccess, tierChangeError, reactivating,
                        showReactivateDialog, status), composer),
                null, blocks.ComposableBlocks.remember(76341759, SettingsContent(showReactivateDialog, reactivating, 4), composer),
                reactivateDialogTitle, reactivateDialogText, null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772598)
        } else {
            composer.startReplaceGroup(-409024710)
        }
        composer.end(false)
        // Closes the outer column node opened at the top of the body.
        composer.end(true)
    } else {
        // Nothing relevant changed, so the composer keeps the previous output of this group as it
        // is.
        composer.skipToGroupEnd()
    }
    // A non-null scope means the body read state that can invalidate it. The lambda given to it
    // reruns the screen with the same four arguments when that state changes.
    val restartScope = composer.endRestartGroup()
    if (restartScope != null) {
        restartScope.updateScope(PaywallScreenRestart(onBack, isSubscribed, confirmingPayment, changed))
    }
}

// Orders the subscription tiers from lowest to highest
fun tierRank(tier: String): Int = when (tier) {
    "start" -> 1
    "obrt" -> 2
    "mojster" -> 3
    else -> 0
}
