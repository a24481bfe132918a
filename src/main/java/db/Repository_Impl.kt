package db

import androidx.room.RoomDatabase
import androidx.room.util.performSuspending
import app.prisaren.Repository
import app.prisaren.SmsCooldown

/** The sms_cooldown DAO over Room's connection API, as Room's compiler would generate it. */
class Repository_Impl(database: RoomDatabase) : Repository(database) {
    override suspend fun findByPhone(phoneNumber: String): SmsCooldown? =
        performSuspending(db, true, false) { connection ->
            connection.prepare("SELECT phoneNumber, lastSmsAt FROM sms_cooldown WHERE phoneNumber = ?").use { statement ->
                statement.bindText(1, phoneNumber)
                if (statement.step()) SmsCooldown(statement.getText(0), statement.getLong(1)) else null
            }
        }

    override suspend fun recordSmsSent(cooldown: SmsCooldown) =
        performSuspending(db, false, true) { connection -> insertAdapter.insert(connection, cooldown) }

    override suspend fun cleanupOldSmsCooldowns(cutoffMs: Long) =
        performSuspending(db, false, true) { connection ->
            connection.prepare("DELETE FROM sms_cooldown WHERE lastSmsAt < ?").use { statement ->
                statement.bindLong(1, cutoffMs)
                statement.step()
                Unit
            }
        }

    override suspend fun deleteAll() =
        performSuspending(db, false, true) { connection ->
            connection.prepare("DELETE FROM sms_cooldown").use { statement ->
                statement.step()
                Unit
            }
        }
}
