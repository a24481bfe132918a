package app.prisaren

/** The state of one step in a call's status trail. */
enum class StepStatus { OK, FAILED, PENDING }
