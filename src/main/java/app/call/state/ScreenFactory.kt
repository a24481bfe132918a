package app.call.state
