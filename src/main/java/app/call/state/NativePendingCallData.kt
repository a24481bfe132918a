package app.call.state

typealias NativePendingCallData = prisaren.PrisaRenData
