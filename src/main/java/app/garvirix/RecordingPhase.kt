package app.garvirix

import com.bratevan.app.telephony.PrisaRenService

/**
 * Phase of the memo recording in [PrisaRenService]: FINISHED once the recorder has stopped and the
 * memo is being uploaded.
 */
enum class RecordingPhase { IDLE, RECORDING, FINISHED }

typealias ServiceState = RecordingPhase

typealias LocalBinder = PrisaRenService.LocalBinder
