package calllog

import java.time.format.DateTimeFormatter
import java.time.format.FormatStyle
import java.time.temporal.TemporalAccessor
import java.util.Locale

/** Date and time of a call or an inquiry, in the locale's medium date and short time form. */
fun CallLogReader.formatDateTime(time: TemporalAccessor, locale: Locale): String =
    DateTimeFormatter.ofLocalizedDateTime(FormatStyle.MEDIUM, FormatStyle.SHORT).withLocale(locale).format(time)
