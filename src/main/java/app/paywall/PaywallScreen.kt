package app.paywall

import android.content.Context
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt
import app.onboarding.AccountButtonContent
import app.billing.PendingChange
import app.billing.PlanOffer
import app.billing.SubscriptionStatus
import app.billing.TierChangeQuote
import app.call.state.PrisaRenStopAction
import app.common.DialogDismissButton
import app.common.SubscriptionLoader
import app.components.ServiceRegistry
import di.executors.DependencyLocator
import app.home.ui.PermissionRequestAction
import app.home.ui.ScreenCards
import app.settings.ChangePasswordSection
import app.shared.IconContent
import app.shared.TierChangeText
import app.tiers.TierError
import com.bratevan.app.R
import com.bratevan.app.data.SubscriptionService
import h1.m_2
import i2.i1_2
import i2.u0_2
import java.util.Locale
import q0.k0_2
import q0.l0_2
import q0.o4_2
import q0.s4_2
import q0.t4_2
import q0.v2_2
import q0.x2_2
import t.o1_2
import t.r_2
import t.t1_2
import t0.p_2
import t0.q_2
import zd.a0_2

val backIcon = b1.j_2(IconContent(21), false, -268163162)
val closeIcon = b1.j_2(AccountButtonContent(7), false, 537640209)
val planIcon = b1.j_2(AccountButtonContent(8), false, -1825602636)
val checkIcon = b1.j_2(AccountButtonContent(9), false, 779596764)
val infoIcon = b1.j_2(AccountButtonContent(10), false, 540076929)
val warningIcon = b1.j_2(AccountButtonContent(11), false, -1395844929)
val alertIcon = b1.j_2(AccountButtonContent(12), false, 363138298)
val removeIcon = b1.j_2(AccountButtonContent(13), false, -772806148)
val addIcon = b1.j_2(IconContent(22), false, -1059602687)
val refreshIcon = b1.j_2(IconContent(23), false, -1627574910)

fun PaywallScreen(onBack: () -> Unit, fromPaywall: Boolean, fromSettings: Boolean, composer: p_2, changed: Int) {
    composer.b0(767842590)
    // Each parameter sets one of two bits depending on its check, so an unset pair is never
    // confused with a tracked one. For example, onBack gives 4 or 2, fromPaywall 32 or 16, and
    // fromSettings 256 or 128. If all three checks hold, the result is changed or 292.
    val dirty = changed or
        (if (composer.h(onBack)) 4 else 2) or
        (if (composer.g(fromPaywall)) 32 else 16) or
        (if (composer.g(fromSettings)) 256 else 128)
    // 0x93 keeps bit 0 and the lower bit of each pair. The masked value equals 146 (2 + 16 + 128)
    // only when bit 0 is clear and all three checks took their lower value. Any other result
    // passes true as the second argument.
    if (composer.S(dirty and 1, (dirty and 0x93) != 146)) {
        val context = composer.j(AndroidCompositionLocals_androidKt.b) as Context
        val uriHandler = composer.j(i1_2.r) as u0_2
        val empty = t0.l_2.a

        var scopeValue = composer.P()
        if (scopeValue === empty) {
            scopeValue = q_2.n(composer)
            composer.k0(scopeValue)
        }
        val scope = scopeValue as a0_2
        // The first configured locale is the one passed to the plan cards, quotes and status card.
        val locale = context.resources.configuration.locales.get(0)

        var statusValue = composer.P()
        if (statusValue === empty) {
            statusValue = q_2.w(null)
            composer.k0(statusValue)
        }
        val status = statusValue as t0.u0_2

        var plansValue = composer.P()
        if (plansValue === empty) {
            plansValue = q_2.w(null)
            composer.k0(plansValue)
        }
        val plans = plansValue as t0.u0_2

        var loadingValue = composer.P()
        if (loadingValue === empty) {
            // Loading starts as true, so the first pass shows the spinner. Otherwise it would show
            // the load-error text, because status is still null before the first load finishes.
            loadingValue = q_2.w(true)
            composer.k0(loadingValue)
        }
        val loading = loadingValue as t0.u0_2

        var portalOpeningValue = composer.P()
        if (portalOpeningValue === empty) {
            portalOpeningValue = q_2.w(false)
            composer.k0(portalOpeningValue)
        }
        val portalOpening = portalOpeningValue as t0.u0_2

        var checkoutOfferValue = composer.P()
        if (checkoutOfferValue === empty) {
            checkoutOfferValue = q_2.w(null)
            composer.k0(checkoutOfferValue)
        }
        val checkoutOffer = checkoutOfferValue as t0.u0_2

        var pendingChangeValue = composer.P()
        if (pendingChangeValue === empty) {
            pendingChangeValue = q_2.w(null)
            composer.k0(pendingChangeValue)
        }
        val pendingChange = pendingChangeValue as t0.u0_2

        var tierChangeRequestValue = composer.P()
        if (tierChangeRequestValue === empty) {
            tierChangeRequestValue = q_2.w(null)
            composer.k0(tierChangeRequestValue)
        }
        val tierChangeRequest = tierChangeRequestValue as t0.u0_2

        var changeQuoteValue = composer.P()
        if (changeQuoteValue === empty) {
            changeQuoteValue = q_2.w(null)
            composer.k0(changeQuoteValue)
        }
        val changeQuote = changeQuoteValue as t0.u0_2

        var tierChangingValue = composer.P()
        if (tierChangingValue === empty) {
            tierChangingValue = q_2.w(false)
            composer.k0(tierChangingValue)
        }
        val tierChanging = tierChangingValue as t0.u0_2

        var upgradeSucceededValue = composer.P()
        if (upgradeSucceededValue === empty) {
            upgradeSucceededValue = q_2.w(false)
            composer.k0(upgradeSucceededValue)
        }
        val upgradeSucceeded = upgradeSucceededValue as t0.u0_2

        var cancellingPendingValue = composer.P()
        if (cancellingPendingValue === empty) {
            cancellingPendingValue = q_2.w(false)
            composer.k0(cancellingPendingValue)
        }
        val cancellingPending = cancellingPendingValue as t0.u0_2

        var showReactivateDialogValue = composer.P()
        if (showReactivateDialogValue === empty) {
            showReactivateDialogValue = q_2.w(false)
            composer.k0(showReactivateDialogValue)
        }
        val showReactivateDialog = showReactivateDialogValue as t0.u0_2

        var reactivatingValue = composer.P()
        if (reactivatingValue === empty) {
            reactivatingValue = q_2.w(false)
            composer.k0(reactivatingValue)
        }
        val reactivating = reactivatingValue as t0.u0_2

        // Reloads the subscription data whenever fromSettings changes
        val contextChanged = composer.h(context)
        var loader = composer.P()
        // The loader is rebuilt only when the context changes or none has been stored yet. It
        // shares the same plans, status, pendingChange and loading holders, so a rebuilt loader
        // writes into the state this screen already reads.
        if (contextChanged || loader === empty) {
            loader = SubscriptionLoader(context, plans, status, pendingChange, loading, null)
            composer.k0(loader)
        }
        // fromSettings is passed together with the loader. Per the note above, that is what
        // triggers a reload.
        @Suppress("UNCHECKED_CAST")
        q_2.e(loader as suspend a0_2.() -> Unit, fromSettings, composer)

        val portalUnavailable = DependencyLocator.M(R.string.subscription_portal_none, composer)
        val checkoutUnavailable = DependencyLocator.M(R.string.paywall_checkout_unavailable, composer)
        val tierChangeError = DependencyLocator.M(R.string.subscription_tier_change_error, composer)
        val paymentFailed = DependencyLocator.M(R.string.subscription_upgrade_payment_failed, composer)
        val pendingCancelled = DependencyLocator.M(R.string.subscription_pending_change_cancelled, composer)
        val reactivateSuccess = DependencyLocator.M(R.string.subscription_reactivate_success, composer)

        // Scrollable column holding the whole screen
        val scrollModifier = o.l_2.l(t1_2.b, o.l_2.i(composer))
        // The same 16 is used both as the column's padding and as the gap between its children.
        val spacing = 16f
        val columnModifier = t.c_2.s(scrollModifier, spacing)
        val column = r_2.a(t.i_2.g(spacing), h1.c_2.r, composer, 6)
        val columnHash = composer.T.hashCode()
        val columnLocals = composer.l()
        val columnMaterialized = h1.a_2.c(columnModifier, composer)
        val constructor = h2.f_2.b
        composer.d0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.n0()
        }
        val setMeasurePolicy = h2.f_2.f
        q_2.C(setMeasurePolicy, column, composer)
        val setLocals = h2.f_2.e
        q_2.C(setLocals, columnLocals, composer)
        val setHash = h2.f_2.g
        q_2.u(composer, columnHash, setHash)
        val setHashIfNeeded = h2.f_2.h
        q_2.y(composer, setHashIfNeeded)
        val setModifier = h2.f_2.d
        q_2.C(setModifier, columnMaterialized, composer)

        // Header row with back button and title
        val row = o1_2.a(t.i_2.a, h1.c_2.p, composer, 48)
        val rowHash = composer.T.hashCode()
        val rowLocals = composer.l()
        val rowMaterialized = h1.a_2.c(m_2.a, composer)
        composer.d0()
        if (composer.S) {
            composer.k(constructor)
        } else {
            composer.n0()
        }
        q_2.C(setMeasurePolicy, row, composer)
        q_2.C(setLocals, rowLocals, composer)
        l.u0_2.s(rowHash, composer, setHash, composer, setHashIfNeeded)
        q_2.C(setModifier, rowMaterialized, composer)
        // The bits of dirty covered by 0xe, which carry onBack's tracking bits, are passed on to
        // the back button. The back button can therefore rely on the same check made here.
        x2_2.f(0x180000 or (dirty and 0xe), backIcon, onBack, null, null, null, composer, false)
        ServiceRegistry.e(DependencyLocator.M(R.string.subscription_title, composer), null, composer, 0)
        composer.p(true)

        // The action label card appears only when the screen is opened from settings, or after an
        // upgrade in this session has succeeded.
        if (!fromSettings && !(upgradeSucceeded.value as Boolean)) {
            composer.a0(-409024710)
            composer.p(false)
        } else {
            composer.a0(-398547764)
            x2_2.d(null, null, x2_2.l((composer.j(l0_2.a) as k0_2).c, composer), x2_2.m(0f, 62),
                b1.p_2.c(-1233961797, SubscriptionActionLabel(fromSettings, 0), composer), composer, 196608, 19)
            composer.p(false)
        }

        val pendingTier = (pendingChange.value as PendingChange?)?.targetTier
        val pendingAt = (pendingChange.value as PendingChange?)?.effectiveAt
        // The pending-change card appears only when both the target tier and the effective time
        // are present. A change with either field missing shows nothing.
        if (pendingTier != null && pendingAt != null) {
            composer.a0(-397407956)
            x2_2.d(null, null, x2_2.l((composer.j(l0_2.a) as k0_2).c, composer), x2_2.m(0f, 62),
                b1.p_2.c(-2054224988,
                    SubscriptionPlanContent(pendingAt, locale, pendingTier, scope, context, pendingCancelled,
                        tierChangeError, cancellingPending, pendingChange), composer), composer,
                196608, 19)
            composer.p(false)
        } else {
            composer.a0(-409024710)
            composer.p(false)
        }

        // The order of these branches matters. A null status means a load error only once loading
        // is false. Checking status first would flash the error text during the first load.
        if (loading.value as Boolean) {
            composer.a0(-396335573)
            // The spinner box is padded by 24 on all sides and centred, so it does not sit flush
            // against the header.
            val boxModifier = t.c_2.s(t1_2.a, 24f)
            val box = t.m_2.d(h1.c_2.f, false)
            val boxHash = composer.T.hashCode()
            val boxLocals = composer.l()
            val boxMaterialized = h1.a_2.c(boxModifier, composer)
            composer.d0()
            if (composer.S) {
                composer.k(constructor)
            } else {
                composer.n0()
            }
            q_2.C(setMeasurePolicy, box, composer)
            q_2.C(setLocals, boxLocals, composer)
            l.u0_2.s(boxHash, composer, setHash, composer, setHashIfNeeded)
            q_2.C(setModifier, boxMaterialized, composer)
            v2_2.a(null, 0L, 0.0f, 0L, 0, 0.0f, composer, 0, 63)
            composer.p(true)
            composer.p(false)
        } else if ((status.value as SubscriptionStatus?) == null) {
            composer.a0(-396136460)
            val loadError = DependencyLocator.M(R.string.subscription_load_error, composer)
            val bodyStyle = (composer.j(t4_2.a) as s4_2).k
            o4_2.b(loadError, null, (composer.j(l0_2.a) as k0_2).s, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0,
                bodyStyle, composer, 0, 0, 131066)
            composer.p(false)
        } else if (!fromPaywall) {
            composer.a0(-395796235)
            o4_2.b(DependencyLocator.M(R.string.subscription_choose_plan, composer), null, 0L, null, 0L, null, 0L,
                null, null, 0L, 0, false, 0, 0, (composer.j(t4_2.a) as s4_2).h, composer, 0, 0, 131070)
            @Suppress("UNCHECKED_CAST")
            val offers = plans.value as List<PlanOffer>?
            val available: ArrayList<PlanOffer>?
            if (offers != null) {
                // Only offers whose availability is exactly "available" are kept. A null plan list
                // and a list with nothing available both fall through to the price-unknown text.
                available = ArrayList()
                for (offer in offers) {
                    if (offer.availability == "available") {
                        available.add(offer)
                    }
                }
            } else {
                available = null
            }
            if (available != null && !available.isEmpty()) {
                composer.a0(-395006727)
                for (offer in available) {
                    val tierName = SubscriptionService.displayName(offer.tier)
                    x2_2.d(null, null, x2_2.l((composer.j(l0_2.a) as k0_2).p, composer), x2_2.m(0f, 62),
                        b1.p_2.c(-1140997790,
                            SubscriptionPlanPreview(scope, uriHandler, context, checkoutUnavailable, offer, tierName,
                                locale, checkoutOffer),
                            composer), composer, 196608, 19)
                }
                composer.p(false)
            } else {
                composer.a0(-395323423)
                val priceUnknown = DependencyLocator.M(R.string.subscription_price_unknown, composer)
                val bodyStyle = (composer.j(t4_2.a) as s4_2).k
                o4_2.b(priceUnknown, null, (composer.j(l0_2.a) as k0_2).s, null, 0L, null, 0L, null, null, 0L, 0,
                    false, 0, 0, bodyStyle, composer, 0, 0, 131066)
                composer.p(false)
            }
            composer.p(false)
        } else {
            composer.a0(-392981404)
            // Status cannot be null here, because the branch above already handles null. The !!
            // therefore never throws on this path.
            val current = (status.value as SubscriptionStatus?)!!
            val currentTier = current.tier
            val active = current.active
            val colors = l0_2.a
            val cardColors = x2_2.l((composer.j(colors) as k0_2).p, composer)
            val cardElevation = 0f
            x2_2.d(null, null, cardColors, x2_2.m(cardElevation, 62),
                b1.p_2.c(-1033681323, ScreenCards(current, locale, showReactivateDialog, 3), composer),
                composer, 196608, 19)
            // Active subscribers get the manage button and its hint. Inactive ones get the list of
            // plans to buy.
            if (active) {
                composer.a0(-389662172)
                // The manage button is disabled while the portal is opening. This keeps repeated
                // taps from launching it again before the first attempt finishes.
                val enabled = !(portalOpening.value as Boolean)
                val buttonModifier = t1_2.b(t1_2.a, 52f)
                // The manage callback is rebuilt whenever the scope, URI handler, context or
                // portal-unavailable message changes. Otherwise a callback holding an old context
                // or message would be reused.
                val invalid = composer.h(scope) or composer.h(uriHandler) or composer.h(context) or
                    composer.f(portalUnavailable)
                var manage = composer.P()
                if (invalid || manage === empty) {
                    manage = PermissionRequestAction(scope, uriHandler, context, portalUnavailable, portalOpening)
                    composer.k0(manage)
                }
                @Suppress("UNCHECKED_CAST")
                x2_2.b(manage as () -> Unit, buttonModifier, enabled, null, null, null, null, null, checkIcon, composer,
                    805306416, 504)
                val manageHint = DependencyLocator.M(R.string.subscription_manage_hint, composer)
                val hintStyle = (composer.j(t4_2.a) as s4_2).l
                o4_2.b(manageHint, null, (composer.j(colors) as k0_2).s, null, 0L, null, 0L, null, null, 0L, 0, false,
                    0, 0, hintStyle, composer, 0, 0, 131066)
                composer.p(false)
            } else {
                composer.a0(-388676930)
                o4_2.b(DependencyLocator.M(R.string.subscription_choose_plan, composer), null, 0L, null, 0L, null, 0L,
                    null, null, 0L, 0, false, 0, 0, (composer.j(t4_2.a) as s4_2).h, composer, 0, 0, 131070)
                @Suppress("UNCHECKED_CAST")
                val offers = plans.value as List<PlanOffer>?
                val available: ArrayList<PlanOffer>?
                if (offers != null) {
                    // This uses the same filter as the preview branch. An inactive subscriber sees
                    // every available tier, including the one already held, because
                    // SubscriptionPlanContent also receives the current status.
                    available = ArrayList()
                    for (offer in offers) {
                        if (offer.availability == "available") {
                            available.add(offer)
                        }
                    }
                } else {
                    available = null
                }
                if (available != null && !available.isEmpty()) {
                    composer.a0(-387829886)
                    for (offer in available) {
                        val tierName = SubscriptionService.displayName(offer.tier)
                        x2_2.d(null, null, x2_2.l((composer.j(l0_2.a) as k0_2).p, composer),
                            x2_2.m(cardElevation, 62),
                            b1.p_2.c(-2147287907,
                                SubscriptionPlanContent(scope, uriHandler, context, checkoutUnavailable, offer,
                                    tierName, locale, checkoutOffer, current),
                                composer), composer, 196608, 19)
                    }
                    composer.p(false)
                } else {
                    composer.a0(-388181519)
                    val priceUnknown = DependencyLocator.M(R.string.subscription_price_unknown, composer)
                    val bodyStyle = (composer.j(t4_2.a) as s4_2).k
                    o4_2.b(priceUnknown, null, (composer.j(l0_2.a) as k0_2).s, null, 0L, null, 0L, null, null, 0L, 0,
                        false, 0, 0, bodyStyle, composer, 0, 0, 131066)
                    composer.p(false)
                }
                composer.p(false)
            }
            // Offers to switch from the current tier to another available one
            if (active) {
                composer.a0(-385245788)
                @Suppress("UNCHECKED_CAST")
                val offers = plans.value as List<PlanOffer>?
                val others: ArrayList<PlanOffer>?
                if (offers != null) {
                    others = ArrayList()
                    for (offer in offers) {
                        // The current tier is left out, so an active subscriber is offered only a
                        // switch. If the current tier is the only available one, nothing from this
                        // list is shown.
                        if (offer.availability == "available" && offer.tier != currentTier) {
                            others.add(offer)
                        }
                    }
                } else {
                    others = null
                }
                if (others != null && !others.isEmpty()) {
                    composer.a0(-385088742)
                    o4_2.b(DependencyLocator.M(R.string.subscription_choose_plan, composer), null, 0L, null, 0L, null,
                        0L, null, null, 0L, 0, false, 0, 0, (composer.j(t4_2.a) as s4_2).h, composer, 0, 0, 131070)
                    for (offer in others) {
                        val tierName = SubscriptionService.displayName(offer.tier)
                        // An unknown tier ranks 0. So any known offer counts as an upgrade from an
                        // unknown current tier. Two unknown tiers compare equal and are not
                        // treated as an upgrade.
                        val upgrade = tierRank(offer.tier) > tierRank(currentTier)
                        x2_2.d(null, null, x2_2.l((composer.j(l0_2.a) as k0_2).p, composer),
                            x2_2.m(cardElevation, 62),
                            b1.p_2.c(-79976552,
                                SubscriptionPlanCard(scope, context, tierChangeError, offer, tierName, locale,
                                    changeQuote, tierChangeRequest, upgrade),
                                composer), composer, 196608, 19)
                    }
                    composer.p(false)
                } else {
                    composer.a0(-409024710)
                    composer.p(false)
                }
            } else {
                composer.a0(-409024710)
            }
            composer.p(false)
            composer.p(false)
        }

        // Confirmation dialog for a requested tier change
        val request = tierChangeRequest.value as oa.l_2?
        if (request == null) {
            composer.a0(-382685499)
            composer.p(false)
        } else {
            composer.a0(-382685498)
            val targetTier = request.f as String
            val quote = request.g as TierChangeQuote
            var dismiss = composer.P()
            // Both dismiss callbacks are created once and never rebuilt. They capture only the
            // state holders, and those stay the same objects for the life of this screen.
            if (dismiss === empty) {
                dismiss = PrisaRenStopAction(tierChanging, tierChangeRequest, 4)
                composer.k0(dismiss)
            }
            // Confirm is rebuilt on every pass. It captures the current context, the error strings
            // and the status holders that it updates after the change.
            val confirm = ScreenContent(context, paymentFailed, tierChangeError, tierChangeRequest, tierChanging,
                upgradeSucceeded, status, pendingChange, scope)
            @Suppress("UNCHECKED_CAST")
            x2_2.a(dismiss as () -> Unit, b1.p_2.c(-1363504418, confirm, composer), null,
                b1.p_2.c(995541020, DialogDismissButton(tierChangeRequest, tierChanging, 3), composer),
                b1.p_2.c(-940380838, TierError(targetTier, 10, quote), composer),
                b1.p_2.c(-1908341767, TierChangeText(quote, locale, targetTier, 7), composer), null, 0L, 0L, 0L, 0L,
                0.0f, null, composer, 1772598)
            composer.p(false)
        }

        // Reactivation dialog
        if (showReactivateDialog.value as Boolean) {
            composer.a0(-380728220)
            var dismiss = composer.P()
            if (dismiss === empty) {
                dismiss = PrisaRenStopAction(reactivating, showReactivateDialog, 5)
                composer.k0(dismiss)
            }
            @Suppress("UNCHECKED_CAST")
            x2_2.a(dismiss as () -> Unit,
                b1.p_2.c(1212286205,
                    ChangePasswordSection(scope, context, reactivateSuccess, tierChangeError, reactivating,
                        showReactivateDialog, status), composer),
                null, b1.p_2.c(76341759, DialogDismissButton(showReactivateDialog, reactivating, 4), composer),
                addIcon, refreshIcon, null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772598)
        } else {
            composer.a0(-409024710)
        }
        composer.p(false)
        composer.p(true)
    } else {
        composer.V()
    }
    val restartScope = composer.t()
    if (restartScope != null) {
        // The changed value is passed, not dirty. Each rerun therefore computes its own bits again
        // from the current arguments.
        restartScope.d = RenderBody(onBack, fromPaywall, fromSettings, changed)
    }
}

// Orders the subscription tiers from lowest to highest
fun tierRank(tier: String): Int = when (tier) {
    "start" -> 1
    "obrt" -> 2
    "mojster" -> 3
    else -> 0
}
