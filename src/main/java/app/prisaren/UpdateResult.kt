package app.prisaren

import com.bratevan.app.data.AppUpdate

/** The result of an update check: [AvailableUpdate], [UpToDate] or [ErrorState]. */
abstract class UpdateResult

data class AvailableUpdate(val versionInfo: AppUpdate.VersionInfo) : UpdateResult()

data object UpToDate : UpdateResult()
