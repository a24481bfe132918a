package com.bratevan.app

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Placeholder for the app's navigation host until the navigation work replaces this file; it lets
 * MainActivity and the call jobs build now.
 */
@Composable
fun AppNavigation(modifier: Modifier = Modifier) {
    Box(modifier)
}
