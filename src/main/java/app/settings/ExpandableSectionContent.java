/*
 * Holds the arguments of one ExpandableSettingsSection call and calls that section again with them
 * when invoked with a composer, returning Unit.
 */
package app.settings;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.Unit;

import androidx.compose.runtime.Composer;
import runtime.ComposerOps;

/**
 * Re-invokes ExpandableSettingsSection with the captured arguments. The constructor's flags
 * argument is not stored.
 */
public final class ExpandableSectionContent implements Function2 {
    public final boolean $enabled;
    public final String $title;
    public final String $subtitle;
    public final String $titleTag;
    public final Function0 $onClick;
    public final Function3 $trailing;

    /**
     * All six values are kept in final fields, so every invocation renders the same section.
     */
    public ExpandableSectionContent(boolean enabled, String title, String subtitle, String titleTag, Function0 onClick, Function3 trailing, int flags) {
        this.$enabled = enabled;
        this.$title = title;
        this.$subtitle = subtitle;
        this.$titleTag = titleTag;
        this.$onClick = onClick;
        this.$trailing = trailing;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The changed mask is a fixed constant run through updateChangedFlags. Every re-invocation
        // therefore passes the same flags, and the caller's second argument is never read.
        int flags = ComposerOps.updateChangedFlags(24577);
        SettingsScreenKt.ExpandableSettingsSection(this.$enabled, this.$title, this.$subtitle, this.$titleTag, this.$onClick, this.$trailing, composer, flags);
        return Unit.INSTANCE;
    }
}
