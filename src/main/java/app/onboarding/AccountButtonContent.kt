/*
 * Supplies the labels placed inside action buttons for sign-in, sign-out, download, account
 * deletion, password change, saving and subscription changes, each reading one string resource.
 * Callers put these composables into a button's content slot, and most of them inherit colour and
 * text style from that slot. ItemDivider draws a thin bar tinted with the passed colours'
 * trailing-icon colour. The two bleed measure policies widen (or heighten) the child's constraints
 * by twice an 8.dp inset, report the smaller size and place the child at minus the inset. At a
 * density of 2 the inset is 16 px, so a child measured 332 px wide reports 300 px and overhangs
 * both edges by 16 px.
 */
package app.onboarding

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ExitToApp
import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MenuItemColors
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import app.theme.DestructiveColor
import com.bratevan.app.R

/**
 * Labels for the account, settings and subscription buttons, plus a few
 * small layout pieces used alongside them.
 */
@Composable
internal fun ForgotPasswordButtonContent() {
    // Shows the plain string with no colour or style set, so it takes the enclosing button's
    // content colour.
    Text(
        stringResource(R.string.onboarding_signin_forgot),
    )
}

@Composable
internal fun SignOutButtonContent() {
    Text(
        stringResource(R.string.common_sign_out),
    )
}

@Composable
internal fun DownloadButtonContent() {
    Text(
        stringResource(R.string.common_download),
    )
}

/**
 * Reuses the delete dialog's title string, so the button and the dialog title change together.
 */
@Composable
internal fun DeleteAccountButtonContent() {
    // The fixed colour replaces the content colour the enclosing button would otherwise provide.
    Text(
        stringResource(R.string.settings_delete_dialog_title),
        color = DestructiveColor,
    )
}

/**
 * Shows the same common_cancel string as CancelButtonContent, CancelChangePlanButtonContent and
 * ConfirmChangePlanDialogDismissContent, but editing one of these functions leaves the others
 * unchanged.
 */
@Composable
internal fun CancelDeleteButtonContent() {
    Text(
        stringResource(R.string.common_cancel),
    )
}

@Composable
internal fun ChangePasswordButtonContent() {
    Text(
        stringResource(R.string.settings_change_password_title),
    )
}

@Composable
internal fun CancelButtonContent() {
    Text(
        stringResource(R.string.common_cancel),
    )
}

@Composable
internal fun CancelPendingChangeButtonContent() {
    Text(
        stringResource(R.string.subscription_cancel_pending_change),
    )
}

@Composable
internal fun ReactivateButtonContent() {
    Text(
        stringResource(R.string.subscription_reactivate_cta),
    )
}

/**
 * Emits a Text and an Icon as siblings with no wrapper, so whether they sit side by side depends
 * on the caller's layout.
 */
@Composable
internal fun ManageSubscriptionButtonContent() {
    Text(
        stringResource(R.string.subscription_manage),
    )
    // A null description keeps screen readers to the text label, and the start padding spaces the
    // icon from the text.
    Icon(
        Icons.AutoMirrored.Outlined.ExitToApp,
        contentDescription = null,
        modifier = Modifier.padding(start = 8.dp),
    )
}

@Composable
internal fun ConfirmChangePlanButtonContent() {
    Text(
        stringResource(R.string.subscription_confirm_change_cta),
    )
}

@Composable
internal fun CancelChangePlanButtonContent() {
    Text(
        stringResource(R.string.common_cancel),
    )
}

/**
 * Shows the same string as ConfirmChangePlanButtonContent, but it is kept as a separate entry for
 * the dialog's confirm slot.
 */
@Composable
internal fun ConfirmChangePlanDialogConfirmContent() {
    Text(
        stringResource(R.string.subscription_confirm_change_cta),
    )
}

@Composable
internal fun ConfirmChangePlanDialogDismissContent() {
    Text(
        stringResource(R.string.common_cancel),
    )
}

@Composable
internal fun SaveButtonContent() {
    Text(
        stringResource(R.string.common_save),
    )
}

/** Full-width line in the item's color, with vertical padding around it. */
internal val ItemDivider: @Composable (MenuItemColors) -> Unit = { item ->
    Spacer(
        Modifier
            .padding(vertical = 8.dp)
            .fillMaxWidth()
            .height(DividerDefaults.Thickness)
            .background(item.trailingIconColor, RectangleShape),
    )
}

/** Measures the child with the incoming constraints and keeps its size. */
internal val MeasureAsIs: MeasureScope.(Measurable, Constraints) -> MeasureResult = { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    layout(placeable.width, placeable.height, emptyMap()) { placeable.place(0, 0) }
}

/** Lets the child extend by the inset on both horizontal sides while reporting the narrower width. */
internal val HorizontalBleedLayout: MeasureScope.(Measurable, Constraints) -> MeasureResult = { measurable, constraints ->
    val bleed = 8.dp.roundToPx()
    val extra = bleed * 2
    val placeable = measurable.measure(constraints.offset(extra, 0))
    layout(placeable.width - extra, placeable.height, emptyMap()) { placeable.place(-bleed, 0) }
}

/** Lets the child extend by the inset on both vertical sides while reporting the shorter height. */
internal val VerticalBleedLayout: MeasureScope.(Measurable, Constraints) -> MeasureResult = { measurable, constraints ->
    val bleed = 8.dp.roundToPx()
    val extra = bleed * 2
    val placeable = measurable.measure(constraints.offset(0, extra))
    layout(placeable.width, placeable.height - extra, emptyMap()) { placeable.place(0, -bleed) }
}
