/*
 * Captures the arguments of one SettingsItem call, including its changed and default masks, and
 * calls SettingsItem again with them when invoked with a composer.
 */
package app.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import runtime.ComposerOps;

public final class SettingsTextContent implements Function2 {
    public final String $title;
    public final Function0 $onClick;
    public final long $textColor;
    public final int $$changed;
    public final int $$default;

    public SettingsTextContent(String title, Function0 onClick, long textColor, int changed, int defaults) {
        this.$title = title;
        this.$onClick = onClick;
        this.$textColor = textColor;
        this.$$changed = changed;
        this.$$default = defaults;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The low bit is set on the captured changed mask before updateChangedFlags. The default
        // mask is passed on unchanged, so defaulted parameters stay defaulted.
        int flags = ComposerOps.updateChangedFlags(this.$$changed | 1);
        SettingsScreenKt.SettingsItem(this.$title, this.$onClick, this.$textColor, (Composer) obj, flags, this.$$default);
        return Unit.INSTANCE;
    }
}
