/*
 * Room calls these hooks when the database opens. createAllTables builds the schema and records
 * the identity hash in room_master_table, onOpen starts invalidation tracking, and
 * onValidateSchema compares the expected sms_cooldown layout with what the file holds. The drop
 * and pre-migrate hooks clear the table and the FTS sync triggers.
 */
package app.prisaren

import androidx.room.RoomOpenDelegate
import androidx.room.util.TableInfo
import androidx.room.util.dropFtsSyncTriggers
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.execSQL
import com.bratevan.app.data.BratevanDatabase_Impl

/**
 * Open delegate for BratevanDatabase (schema version 1): creates, drops and
 * validates the `sms_cooldown` table.
 */
internal class BratevanDatabaseOpenDelegate(
    val database: BratevanDatabase_Impl
) : RoomOpenDelegate(
    identityHash = "f86ea3cb152a1f9f363bed0f8a210cbf",
    version = 1,
    legacyIdentityHash = "fc611ad46fdf4b3296d9b80771060180"
) {
    override fun createAllTables(connection: SQLiteConnection) {
        connection.execSQL("CREATE TABLE IF NOT EXISTS `sms_cooldown` (`phoneNumber` TEXT NOT NULL, `lastSmsAt` INTEGER NOT NULL, PRIMARY KEY(`phoneNumber`))")
        connection.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // Row 42 stores the same hash that is passed as identityHash, so a later open can tell
        // whether the stored schema still matches this delegate.
        connection.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'f86ea3cb152a1f9f363bed0f8a210cbf')")
    }

    override fun dropAllTables(connection: SQLiteConnection) {
        connection.execSQL("DROP TABLE IF EXISTS `sms_cooldown`")
    }

    override fun onCreate(connection: SQLiteConnection) {
    }

    override fun onOpen(connection: SQLiteConnection) {
        // Hands the open connection to the database so its invalidation tracker can follow table
        // changes.
        database.initInvalidationTracker(connection)
    }

    override fun onPreMigrate(connection: SQLiteConnection) {
        dropFtsSyncTriggers(connection)
    }

    override fun onPostMigrate(connection: SQLiteConnection) {
    }

    override fun onValidateSchema(connection: SQLiteConnection): RoomOpenDelegate.ValidationResult {
        val _columnsSmsCooldown = mutableMapOf<String, TableInfo.Column>()
        // A primaryKeyPosition of 1 makes phoneNumber the first and only key column. The 0 on
        // lastSmsAt keeps it out of the key, which matches the CREATE statement.
        _columnsSmsCooldown.put("phoneNumber", TableInfo.Column(name = "phoneNumber", type = "TEXT", notNull = true, primaryKeyPosition = 1, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        _columnsSmsCooldown.put("lastSmsAt", TableInfo.Column(name = "lastSmsAt", type = "INTEGER", notNull = true, primaryKeyPosition = 0, defaultValue = null, createdFrom = TableInfo.CREATED_FROM_ENTITY))
        val _foreignKeysSmsCooldown = mutableSetOf<TableInfo.ForeignKey>()
        val _indicesSmsCooldown = mutableSetOf<TableInfo.Index>()
        val _infoSmsCooldown = TableInfo(name = "sms_cooldown", columns = _columnsSmsCooldown, foreignKeys = _foreignKeysSmsCooldown, indices = _indicesSmsCooldown)
        
        val _existingSmsCooldown = TableInfo.read(connection, "sms_cooldown")
        // TableInfo equality covers columns, foreign keys and indices, so an extra index or a
        // nullable column on disk sends this branch to report both layouts.
        if (_infoSmsCooldown != _existingSmsCooldown) {
            return RoomOpenDelegate.ValidationResult(
                isValid = false,
                expectedFoundMsg = "sms_cooldown(com.bratevan.app.data.SmsCooldown).\n" +
                    " Expected:\n" + _infoSmsCooldown + "\n" +
                    " Found:\n" + _existingSmsCooldown
            )
        }
        
        return RoomOpenDelegate.ValidationResult(
            isValid = true,
            expectedFoundMsg = null
        )
    }
}
