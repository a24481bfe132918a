package app.memo

typealias PrisaRen = prisaren.PrisaRenData
