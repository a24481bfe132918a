package app.device

/**
 * Phone makers whose autostart screens [OemAutoStartSettings] knows; NONE for every other maker.
 */
enum class OemVendor { NONE, XIAOMI, HUAWEI, OPPO, VIVO }
