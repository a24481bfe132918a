package app.navigation

/** The nav controller as ActionInvoker kind 1 hands it to completeOnboarding. */
typealias AppNavigator = androidx.navigation.NavController
