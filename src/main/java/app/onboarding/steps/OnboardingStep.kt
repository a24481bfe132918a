package app.onboarding.steps

/** The onboarding pages in order (ActionInvoker kinds 4 and 5 step through them). */
enum class OnboardingStep { SIGN_IN, PERMISSIONS, SIDELOAD }
