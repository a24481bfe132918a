/*
 * Composable content that draws either the bottom navigation bar (kind 0) or a toggle settings row
 * (kind 1), depending on which constructor ran. Both constructors fill the same five fields, so
 * each field's type depends on kind, and invoke casts the fields back before use. Kind 0 shows the
 * bar only while enabled is true. It hands the route, controller, count and dot states to a
 * remembered ComposeBlock as the bar's content. Kind 1 forwards its values to ToggleSettingItem.
 */
package app.call.state;

import androidx.compose.material3.ColorScheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.navigation.NavHostController;

import app.core.ComposeBlock;

import app.settings.SettingsScreenKt;

import blocks.ComposableBlocks;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import material.ColorPaletteLocals;
import material.NavigationBars;

import runtime.ComposerOps;

public final class BottomBarContent implements Function2 {
    /**
     * Only 0 or 1 is ever set; invoke sends every value other than 0 to the toggle row branch.
     */
    public final int kind;
    /**
     * Current route for kind 0, row title for kind 1.
     */
    public final String title;
    /**
     * NavHostController for kind 0, onCheckedChange callback for kind 1.
     */
    public final Object account;
    /**
     * MutableIntState count for kind 0, subtitle String for kind 1.
     */
    public final Object label;
    /**
     * Bar visibility for kind 0, checked value for kind 1.
     */
    public final boolean enabled;
    /**
     * Activity-dot MutableState for kind 0, click callback for kind 1.
     */
    public final Object onClick;

    public BottomBarContent(boolean visible, String currentRoute, NavHostController navController, MutableIntState inquiryCount, MutableState showActivityDot) {
        this.kind = 0;
        this.enabled = visible;
        this.title = currentRoute;
        this.account = navController;
        this.label = inquiryCount;
        this.onClick = showActivityDot;
    }

    /**
     * The arguments are passed to ToggleSettingItem in this order: title, onCheckedChange, subtitle,
     * checked, onClick. The trailing int is ignored.
     */
    public BottomBarContent(String text, Function1 onCheckedChange, String subtitle, boolean checked, Function0 onClick, int i) {
        this.kind = 1;
        this.title = text;
        this.account = onCheckedChange;
        this.label = subtitle;
        this.enabled = checked;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                NavHostController navController = (NavHostController) this.account;
                MutableIntState inquiryCount = (MutableIntState) this.label;
                MutableState showActivityDot = (MutableState) this.onClick;
                Composer composer3 = (Composer) obj;
                int flags = (int) obj2;
                // When the changed flags allow a skip, skipToGroupEnd() skips this call instead of composing.
                if (ComposerOps.shouldExecute(composer3, flags & 1, (flags & 3) != 2)) {
                    if (this.enabled) {
                        // Each branch opens a group with its own key, and endReplaceGroup closes it, so
                        // the group stays balanced whether or not the content is shown.
                        composer3.startReplaceGroup(1603758818);
                        // The bar's color is the surface color of the ColorScheme read from the
                        // composition. Its content is the ComposeBlock built from title,
                        // navController, inquiryCount and showActivityDot and remembered under a
                        // fixed key.
                        NavigationBars.navigationBar(null, ColorPaletteLocals.surface((ColorScheme) composer3.consume(ColorPaletteLocals.LOCAL)), 0L, 0.0F, null,
                                ComposableBlocks.remember(-2125414205, new ComposeBlock(this.title, navController, inquiryCount, showActivityDot, 1), composer3), composer3, 196608);
                    } else {
                        composer3.startReplaceGroup(1583026173);
                    }
                    composer3.endReplaceGroup();
                } else {
                    composer3.skipToGroupEnd();
                }
                return kotlin.Unit.INSTANCE;
            default:
                Function1 onCheckedChange = (Function1) this.account;
                String subtitle = (String) this.label;
                Function0 onClick = (Function0) this.onClick;
                Composer composer4 = (Composer) obj;
                // This branch ignores obj2 and has no skip check; it passes a fixed changed value,
                // so ToggleSettingItem runs on every call.
                int changed = ComposerOps.updateChangedFlags(24625);
                SettingsScreenKt.ToggleSettingItem(this.title, onCheckedChange, subtitle, this.enabled, onClick, composer4, changed);
                return kotlin.Unit.INSTANCE;
        }
    }
}
