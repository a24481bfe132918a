package app.home.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.prisaren.Subscription
import app.prisaren.SyncRepository
import app.prisaren.TodayStats
import com.bratevan.app.data.SubscriptionService
import kotlinx.coroutines.CoroutineScope

class TodayStatsLoadJob(
    private val context: Context,
    private val statsState: MutableState<TodayStats?>,
    private val subscriptionState: MutableState<Subscription?>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        // Load call counts
        val sync = SyncRepository.instance
        val missed = sync.countMissedCalls().toInt()
        val smsSent = sync.countSmsSentToday().toInt()
        val inquiries = SyncRepository.instance.countInquiriesToday().toInt()
        // All three counts are read before statsState is set, so observers get them in one update.
        statsState.value = TodayStats(missed, smsSent, inquiries)

        // Load subscription
        val subService = SubscriptionService
        // The subscription is loaded only after the stats, so subscriptionState changes after statsState.
        val sub = subService.fetchSubscriptionInfo(context)
        subscriptionState.value = sub
    }
}
