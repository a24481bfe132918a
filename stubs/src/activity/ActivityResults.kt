// Stands in for activity-compose's internal ActivityResultLauncherHolder, which the launcher body
// of app/core/MultiActionLambda (kind 2, rememberLauncherForActivityResult's effect) fills and empties.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_TYPEALIAS_EXPANDED_TYPE", "EXPOSED_RECEIVER_TYPE")

package activity

import androidx.activity.result.ActivityResultLauncher

typealias ActivityResultLauncherHolder = androidx.activity.compose.ActivityResultLauncherHolder<Any?>

/** The holder's launcher (ActivityResultLauncherHolder.launcher). */
var ActivityResultLauncherHolder.resultLauncher: ActivityResultLauncher<Any?>?
    get() = launcher
    set(value) { launcher = value }

/** ActivityResultLauncherHolder.unregister(). */
fun ActivityResultLauncherHolder.release() = unregister()
