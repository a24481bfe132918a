/*
 * Immutable snapshot of quiet-hour, notification, contact and cooldown preferences.
 */
package app.prisaren

data class BratevanSettings(
    val quietHoursEnabled: Boolean,
    val quietFrom: String,
    val quietTo: String,
    val notificationsEnabled: Boolean,
    val unknownCooldownHours: Int,
    val sendToKnownContacts: Boolean
)
