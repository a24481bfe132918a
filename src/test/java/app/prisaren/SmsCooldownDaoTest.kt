/*
 * Checks the sms_cooldown DAO: a phone's newer row replaces the older one, the cleanup drops rows
 * past a cutoff, and deleteAll empties the table.
 */
package app.prisaren

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The sms_cooldown table behind the hand-written Room database, DAO and open delegate. */
@RunWith(RobolectricTestRunner::class)
class SmsCooldownDaoTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun recordReplaceAndCleanUp() = runBlocking {
        val dao = DatabaseProvider.getDatabase(context).getDao()
        // Starts from an empty table so rows from other tests cannot interfere.
        dao.deleteAll()
        val now = System.currentTimeMillis()
        dao.recordSmsSent(SmsCooldown("12345678", now - 100_000L))
        // Same phone again: only this newer time must remain.
        dao.recordSmsSent(SmsCooldown("12345678", now))
        dao.recordSmsSent(SmsCooldown("87654321", now - 49 * 3_600_000L))
        assertEquals(now, dao.findByPhone("12345678")?.lastSmsAt)
        // The sender drops rows older than 48 hours.
        dao.cleanupOldSmsCooldowns(now - 48 * 3_600_000L)
        assertNull(dao.findByPhone("87654321"))
        assertEquals(now, dao.findByPhone("12345678")?.lastSmsAt)
        dao.deleteAll()
        assertNull(dao.findByPhone("12345678"))
    }
}
