package app.prisaren

/** How far back the call log reaches. */
enum class ActivityRange(val days: Long) {
    WEEK(7L),
    MONTH(30L),
    QUARTER(90L),
    HALF_YEAR(180L),
    ALL(3650L),
}
