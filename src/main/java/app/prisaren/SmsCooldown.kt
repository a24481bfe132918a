package app.prisaren

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * When the last SMS reply went to a number; phoneNumber is the number's last 8 digits.
 */
@Entity(tableName = "sms_cooldown")
data class SmsCooldown(
    @PrimaryKey val phoneNumber: String,
    val lastSmsAt: Long,
)
