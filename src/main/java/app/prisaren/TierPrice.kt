/*
 * Holds one tier's id, monthly euro price and status text.
 */
package app.prisaren

data class TierPrice(val tierId: String, val monthlyEur: Double, val status: String)
