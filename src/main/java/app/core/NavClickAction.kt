package app.core

/** A bottom-bar tab's click (ComposeBlock kind 1): DispatchingThunk kind 3 with the nav controller and the tab. */
typealias NavClickAction = DispatchingThunk
