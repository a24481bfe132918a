package app.compose.support

import android.content.Context
import android.content.ContextWrapper
import android.view.View

import androidx.activity.OnBackPressedDispatcherOwner
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView

import com.bratevan.app.R

object BackDispatcherFinder {
    /**
     * The default is null, so a composition that provides nothing falls through to the view and
     * context lookups.
     */
    val BACK_DISPATCHER_KEY = staticCompositionLocalOf<OnBackPressedDispatcherOwner?> { null }

    @Composable
    fun findBackDispatcher(): OnBackPressedDispatcherOwner? {
        var owner = BACK_DISPATCHER_KEY.current
        if (owner == null) {
            // owner iscemo navzgor po drevesu pogledov
            var view: View? = LocalView.current
            while (view != null) {
                owner = view.getTag(R.id.view_tree_on_back_pressed_dispatcher_owner) as? OnBackPressedDispatcherOwner
                if (owner != null) break
                view = view.parent as? View
            }
        }
        if (owner == null) {
            // zadnja moznost: owner za verigo ContextWrapperjev
            var context: Context? = LocalContext.current
            // Only ContextWrappers are checked. The walk stops at the first base context that is
            // not a wrapper.
            while (context is ContextWrapper) {
                if (context is OnBackPressedDispatcherOwner) return context
                context = context.baseContext
            }
            return null
        }
        return owner
    }
}
