package com.bratevan.app

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Placeholder while com/bratevan/app/AppNavigation.kt waits in build-pending.txt for the screens it
 * composes; delete this file when that one leaves the list.
 */
@Composable
fun AppNavigation(modifier: Modifier = Modifier) {
    Box(modifier)
}
