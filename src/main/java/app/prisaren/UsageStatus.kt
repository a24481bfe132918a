package app.prisaren

/** Whether a new memo may be recorded (PrisaRenRepo.checkQuota). */
enum class UsageStatus { ALLOWED, TIER_REQUIRED, CAP_REACHED, ERROR }
