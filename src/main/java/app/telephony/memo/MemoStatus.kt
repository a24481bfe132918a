package app.telephony.memo

typealias MemoStatus = prisaren.PrisaRenData
