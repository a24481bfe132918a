package callservice

typealias PermissionChecker = app.garvirix.PermissionChecker

typealias VoipCheck = app.garvirix.PermissionChecker
