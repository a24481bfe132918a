package app.prisaren

import androidx.room.EntityInsertAdapter
import androidx.sqlite.SQLiteStatement
import kotlin.reflect.KClass

/** The DAO of the sms_cooldown table; [Repository] holds it and db.Repository_Impl implements it. */
interface SmsCooldownDao {
    suspend fun findByPhone(phoneNumber: String): SmsCooldown?

    /** Inserts the row or replaces the one with the same number. */
    suspend fun recordSmsSent(cooldown: SmsCooldown)

    /** Deletes the rows whose last SMS is older than [cutoffMs]. */
    suspend fun cleanupOldSmsCooldowns(cutoffMs: Long)

    suspend fun deleteAll()
}

class SmsCooldownInsertAdapter : EntityInsertAdapter<SmsCooldown>() {
    override fun createQuery(): String =
        "INSERT OR REPLACE INTO `sms_cooldown` (`phoneNumber`,`lastSmsAt`) VALUES (?,?)"

    override fun bind(statement: SQLiteStatement, entity: SmsCooldown) {
        statement.bindText(1, entity.phoneNumber)
        statement.bindLong(2, entity.lastSmsAt)
    }
}

class RepositoryCompanion {
    fun getRequiredConverters(): List<KClass<*>> = emptyList()
}
