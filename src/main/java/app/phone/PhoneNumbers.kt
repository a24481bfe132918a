package app.phone

/**
 * A phone number reduced to its last eight digits (the national subscriber part, as the SMS
 * cooldown keys it), so "+386 41 123 456" and "041 123 456" match; null when it has no digits.
 */
fun normalizeNumber(number: String?): String? {
    val digits = number?.filter { it.isDigit() } ?: return null
    if (digits.isEmpty()) return null
    return digits.takeLast(8)
}
