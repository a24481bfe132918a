package com.bratevan.app.data

import app.prisaren.Repository
import db.Repository_Impl
import app.prisaren.BratevanDatabaseMigration
import q4.g_2

class BratevanDatabase_Impl : BratevanDatabase() {
  /**
   * Created on the first getDao() call and reused after that. Default lazy is synchronized, so
   * concurrent first calls still build one instance.
   */
  private val daoLazy: Lazy<Repository> = lazy { Repository_Impl(this) }

  override fun f(): c4.g_2 {
    val _openDelegate: c4.g_2 = BratevanDatabaseMigration(this)
    return _openDelegate
  }

  override fun e(): q4.g_2 {
    val _hashMap = LinkedHashMap<String, String>()
    val _hashMap_1 = LinkedHashMap<String, String>()
    // Both maps are passed empty, and sms_cooldown is the only name given.
    val _invalidationTracker = g_2(this, _hashMap, _hashMap_1, "sms_cooldown")
    return _invalidationTracker
  }

  override fun m(): LinkedHashMap<Any, Any> {
    val _linkedHashMap = LinkedHashMap<Any, Any>()
    _linkedHashMap.put(Repository::class, Repository.Companion.getRequiredConverters())
    return _linkedHashMap
  }

  override fun k(): Set<Any> {
    val _linkedHashSet = LinkedHashSet<Any>()
    return _linkedHashSet
  }

  override fun d(map: LinkedHashMap<String, Any>): List<Any> {
    val _mutableList = mutableListOf<Any>()
    return _mutableList
  }

  override fun getDao(): Repository = daoLazy.value
}
