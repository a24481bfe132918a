package app.details

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.inquiries.ContactAction
import app.inquiries.InquiriesScreenKt
import com.bratevan.app.R
import com.bratevan.app.data.Inquiries.InquiryRow
import runtime.ComposerOps
import runtime.compose

/**
 * Bodies of the inquiry detail dialog: kind 5 its title (the customer, or [first] when unnamed),
 * kind 6 its text (phone and e-mail open the dialer or the mail app, city and message as plain
 * fields; each skipped when absent), kind 7 InfoField's restart with label [first] and value [second].
 */
class DetailLambda private constructor(
    val kind: Int,
    val row: InquiryRow?,
    val first: Any?,
    val second: Any?,
    val changed: Int,
) : (Composer, Int) -> Unit {
    constructor(unknownCustomer: String, kind: Int, row: InquiryRow) : this(kind, row, unknownCustomer, null, 0)
    constructor(kind: Int, row: InquiryRow, context: Context) : this(kind, row, context, null, 0)
    constructor(changed: Int, kind: Int, label: String, value: String) : this(kind, null, label, value, changed)

    override fun invoke(composer: Composer, flags: Int) {
        when (kind) {
            5 -> composer.compose { Text(row!!.customerName ?: first as String) }
            6 -> composer.compose {
                val context = first as Context
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    row!!.customerPhone?.let { InquiriesScreenKt.ContactField(stringResource(R.string.inquiries_field_phone), it, ContactAction(0, context, it), currentComposer, 0) }
                    row.customerEmail?.let { InquiriesScreenKt.ContactField(stringResource(R.string.inquiries_field_email), it, ContactAction(1, context, it), currentComposer, 0) }
                    row.customerCity?.let { InquiriesScreenKt.InfoField(stringResource(R.string.inquiries_field_city), it, currentComposer, 0) }
                    row.message?.let { InquiriesScreenKt.InfoField(stringResource(R.string.inquiries_field_message), it, currentComposer, 0) }
                }
            }
            else -> InquiriesScreenKt.InfoField(first as String, second as String, composer, ComposerOps.updateChangedFlags(changed or 1))
        }
    }
}
