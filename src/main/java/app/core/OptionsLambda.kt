/*
 * Packs many unrelated callbacks into one (Any?) -> Any? class chosen by kind. The kinds cover
 * no-op type checks for layout and value callbacks, text deletions relative to the cursor, a
 * scroller-position factory, builder setup, a table wipe over SQLite, a PROCESS_TEXT activity
 * query and a night-mode check. No branch keeps state. The navigation kinds build further
 * OptionsLambda instances for their popUpTo blocks: 20 uses 21, 22 uses 23, 25 uses 27 and 26 uses
 * 28.
 */
package app.core

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import androidx.compose.foundation.gestures.Orientation
import text.PreparedSelection
import text.TextFieldScrollerPosition
import text.findFollowingBreak
import text.getEmojiCompatIfLoaded
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.input.DeleteSurroundingTextCommand
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.PopUpToBuilder
import androidx.sqlite.SQLiteConnection
import io.github.jan.supabase.auth.AuthConfig
import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.HttpTimeoutConfig
import kotlinx.serialization.json.JsonBuilder

/**
 * One function object whose branch is picked by `kind`; most branches set a builder's options
 * (JSON 9-13, auth 15, HTTP timeouts 16-17, navigation 20-28). Each branch casts its argument to
 * the type it needs, so a wrong argument type throws ClassCastException. Any kind not listed falls
 * to the last branch and is treated as a NavOptionsBuilder.
 */
class OptionsLambda(val kind: Int) : (Any?) -> Any? {
    /**
     * Returns Unit for setup kinds, a DeleteSurroundingTextCommand or null for kinds 2 through 7,
     * and typed values for kinds 8, 18 and 19.
     */
    override fun invoke(it: Any?): Any? {
        when (kind) {
            // Kinds 0 and 1 only check the argument's type and otherwise do nothing.
            0 -> {
                it as TextLayoutResult
                return Unit
            }
            1 -> {
                it as TextFieldValue
                return Unit
            }
            2 -> {
                // Deletion lengths in kinds 2 through 7 are all measured from selection.end.
                val state = PreparedSelection(it)
                val text = state.annotatedString.text
                val end = state.selection.end
                // Start of the code point or emoji before the cursor, or -1 at the start of the text.
                val precedingIndex = if (end > 0) {
                    // When emoji support is loaded, a whole emoji sequence ending before the
                    // cursor is removed at once. Otherwise one code point is removed: a surrogate
                    // pair at indices 3 and 4 with end 5 gives index 3 and deletes 2 chars.
                    val emojiCompat = getEmojiCompatIfLoaded()
                    if (emojiCompat == null) {
                        if (end > 0) Character.offsetByCodePoints(text, end, -1) else -1
                    } else {
                        val emojiStart = emojiCompat.getEmojiStart(text, end - 1)
                        if (emojiStart < 0) {
                            if (end > 0) Character.offsetByCodePoints(text, end, -1) else -1
                        } else {
                            emojiStart
                        }
                    }
                } else {
                    -1
                }
                // A null return means there is nothing to delete before the cursor.
                return if (precedingIndex != -1) {
                    DeleteSurroundingTextCommand(state.selection.end - precedingIndex, 0)
                } else {
                    null
                }
            }
            3 -> {
                val state = PreparedSelection(it)
                val text = state.annotatedString.text
                // The distance from the cursor to the returned index becomes the number of chars
                // deleted after the cursor; -1 yields null.
                val followingIndex = findFollowingBreak(state.selection.end, text)
                return if (followingIndex != -1) {
                    DeleteSurroundingTextCommand(0, followingIndex - state.selection.end)
                } else {
                    null
                }
            }
            4 -> {
                val state = PreparedSelection(it)
                // Kinds 4 through 7 delete from the cursor back to, or forward to, the offset the
                // PreparedSelection helper returns; a null offset gives null.
                return state.getPreviousWordOffset()?.let { offset ->
                    DeleteSurroundingTextCommand(state.selection.end - offset, 0)
                }
            }
            5 -> {
                val state = PreparedSelection(it)
                return state.getNextWordOffset()?.let { offset ->
                    DeleteSurroundingTextCommand(0, offset - state.selection.end)
                }
            }
            6 -> {
                val state = PreparedSelection(it)
                return state.getLineStartByOffset()?.let { offset ->
                    DeleteSurroundingTextCommand(state.selection.end - offset, 0)
                }
            }
            7 -> {
                val state = PreparedSelection(it)
                return state.getLineEndByOffset()?.let { offset ->
                    DeleteSurroundingTextCommand(0, offset - state.selection.end)
                }
            }
            8 -> {
                // Expects a list of [initialOffset as Float, isVertical as Boolean]; true gives a
                // vertical scroller and false a horizontal one.
                val t = it as List<*>
                val dir = if ((t[1] as Boolean)) Orientation.Vertical else Orientation.Horizontal
                val orientation = dir
                val initialOffset = t[0] as Float
                return TextFieldScrollerPosition(orientation, initialOffset)
            }
            9 -> {
                // JSON input with fields unknown to the target class is then decoded instead of
                // failing.
                val builder = it as JsonBuilder
                // Kinds 9 through 13 all do the same thing.
                builder.ignoreUnknownKeys = true
                return Unit
            }
            10 -> {
                val builder = it as JsonBuilder
                builder.ignoreUnknownKeys = true
                return Unit
            }
            11 -> {
                val builder = it as JsonBuilder
                builder.ignoreUnknownKeys = true
                return Unit
            }
            12 -> {
                val builder = it as JsonBuilder
                builder.ignoreUnknownKeys = true
                return Unit
            }
            13 -> {
                val builder = it as JsonBuilder
                builder.ignoreUnknownKeys = true
                return Unit
            }
            14 -> {
                val conn = it as SQLiteConnection
                // Removes every row of sms_cooldown; finally closes the statement even if step
                // throws.
                val st = conn.prepare("DELETE FROM sms_cooldown")
                try {
                    st.step()
                } finally {
                    st.close()
                }
                return Unit
            }
            15 -> {
                val it = it as AuthConfig
                it.enableLifecycleCallbacks = false
                return Unit
            }
            16 -> {
                val it = it as HttpClientConfig<*>

                // Sets both timeouts to 8000 ms, so a connect taking longer than 8 s fails; kind
                // 17 sets the same values directly on an HttpTimeoutConfig.
                it.install(HttpTimeout) {
                    connectTimeoutMillis = 8000
                    socketTimeoutMillis = 8000
                }
                return Unit
            }
            17 -> {
                val it = it as HttpTimeoutConfig
                it.connectTimeoutMillis = 8000
                it.socketTimeoutMillis = 8000
                return Unit
            }
            18 -> {
                val ctx = it as Context
                // Lists plain-text PROCESS_TEXT activities, keeping this app's own activities and
                // exported ones whose required permission, if any, is granted. An activity with no
                // permission passes because the let yields null, which is not true.
                return ctx.packageManager
                    .queryIntentActivities(
                        Intent().setAction("android.intent.action.PROCESS_TEXT").setType("text/plain"),
                        0,
                    )
                    .filter { ctx.packageName == it.activityInfo.packageName || it.activityInfo.exported && it.activityInfo.permission?.let { p -> ctx.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED } != true }
            }
            19 -> {
                val res = it as Resources
                // True only when the night bits of uiMode equal UI_MODE_NIGHT_YES; undefined or
                // not-night modes give false.
                return (res.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
            }
            20 -> {
                val nb = it as NavOptionsBuilder
                // Pops back to destination id 0, made inclusive through kind 21.
                nb.popUpTo(0, OptionsLambda(21)::invoke)
                return Unit
            }
            21 -> {
                val pb = it as PopUpToBuilder
                pb.inclusive = true
                return Unit
            }
            22 -> {
                val nb = it as NavOptionsBuilder
                // Pops everything up to and including the account_deletion_pending route.
                nb.popUpTo("account_deletion_pending", OptionsLambda(23)::invoke)
                return Unit
            }
            23 -> {
                val pb = it as PopUpToBuilder
                pb.inclusive = true
                return Unit
            }
            24 -> {
                // it is smart-cast to NavOptionsBuilder here; launchSingleTop avoids stacking a
                // second copy of a destination that is already on top.
                it as NavOptionsBuilder
                it.launchSingleTop = true
                return Unit
            }
            25 -> {
                val nb = it as NavOptionsBuilder
                // Kinds 25 and 26 both pop up to and including onboarding; they differ only in the
                // nested kind used, 27 or 28.
                nb.popUpTo("onboarding", OptionsLambda(27)::invoke)
                return Unit
            }
            26 -> {
                val nb = it as NavOptionsBuilder
                nb.popUpTo("onboarding", OptionsLambda(28)::invoke)
                return Unit
            }
            27 -> {
                val pb = it as PopUpToBuilder
                pb.inclusive = true
                return Unit
            }
            28 -> {
                val pb = it as PopUpToBuilder
                pb.inclusive = true
                return Unit
            }
            else -> {
                // Unlike kind 20, the block here is empty, so inclusive keeps its default and
                // destination 0 itself stays on the stack.
                val nb = it as NavOptionsBuilder
                nb.popUpTo(0, {})
                return Unit
            }
        }
    }
}
