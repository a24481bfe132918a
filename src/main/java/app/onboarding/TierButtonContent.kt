package app.onboarding

import com.bratevan.app.R
import di.executors.b_2
import q0.o4_2
import t.q1_2
import t0.p_2

/**
 * Content of the subscription tier buttons: shows the label itself, or the
 * choose-tier string built from it.
 */
class TierButtonContent(private val label: String, private val topicId: Int) : (Any?, Any?, Any?) -> Any? {
    override operator fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val buttonScope: q1_2 = scope as q1_2
        val composer: p_2 = composer as p_2
        val changed: Int = changed as Int
        // The bits of changed decide whether this call draws the content or takes the else branch.
        if (!composer.S(changed and 1, (changed and 17) != 16)) {
            composer.V()
        } else {
            // A topicId of 0 shows the label unchanged; any other value wraps it in the
            // choose-tier string.
            val text = if (topicId == 0) {
                label
            } else {
                b_2.N(R.string.subscription_choose_tier, arrayOf(label), composer)
            }
            o4_2.b(text, null, 0L, null, 0L, null, 0L, null, null, 0L, 0, false, 0, 0, null, composer, 0, 0, 262142)
        }
        return Unit
    }
}
