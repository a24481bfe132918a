package app.prisaren

/** A tier-change preview: [UpgradeResult] (paid now) or [DowngradeResult] (from a date on). */
sealed class TierChangePreview

data class DowngradeResult(val effectiveAtEpochMs: Long) : TierChangePreview()
