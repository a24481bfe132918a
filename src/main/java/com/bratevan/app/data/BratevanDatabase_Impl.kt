/*
 * Builds the concrete database on top of BratevanDatabase: opening goes through
 * BratevanDatabaseOpenDelegate, the invalidation tracker watches only the sms_cooldown table, and
 * the Repository DAO is built on the first getDao call and then reused. Type converters come from
 * the Repository companion, and no auto-migrations are declared.
 */
package com.bratevan.app.data

import app.prisaren.Repository
import db.Repository_Impl
import app.prisaren.BratevanDatabaseOpenDelegate
import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

class BratevanDatabase_Impl : BratevanDatabase() {
  /**
   * Built once on first access with this database, so every getDao call returns the same instance.
   */
  private val daoLazy: Lazy<Repository> = lazy { Repository_Impl(this) }

  override fun createOpenDelegate(): RoomOpenDelegate {
    val _openDelegate: RoomOpenDelegate = BratevanDatabaseOpenDelegate(this)
    return _openDelegate
  }

  override fun createInvalidationTracker(): InvalidationTracker {
    val _hashMap = LinkedHashMap<String, String>()
    val _hashMap_1 = LinkedHashMap<String, Set<String>>()
    // Both maps are empty, so no table aliases or views are mapped; only changes to sms_cooldown
    // notify observers.
    val _invalidationTracker = InvalidationTracker(this, _hashMap, _hashMap_1, "sms_cooldown")
    return _invalidationTracker
  }

  override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _linkedHashMap = LinkedHashMap<KClass<*>, List<KClass<*>>>()
    _linkedHashMap.put(Repository::class, Repository.Companion.getRequiredConverters())
    return _linkedHashMap
  }

  /**
   * Returns an empty set because this schema declares no auto-migration specs.
   */
  override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _linkedHashSet = LinkedHashSet<KClass<out AutoMigrationSpec>>()
    return _linkedHashSet
  }

  override fun createAutoMigrations(map: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>): List<Migration> {
    val _mutableList = mutableListOf<Migration>()
    return _mutableList
  }

  override fun getDao(): Repository = daoLazy.value

  override fun clearAllTables() {
    // Deletes rows from sms_cooldown only; false tells Room there are no foreign keys to defer.
    super.performClear(false, "sms_cooldown")
  }

  /** Lets the open delegate start invalidation tracking on a newly opened connection. */
  fun initInvalidationTracker(connection: SQLiteConnection) = internalInitInvalidationTracker(connection)
}
