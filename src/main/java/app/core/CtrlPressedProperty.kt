package app.core

// Property reference to the isCtrlPressed getter of a key event.
class CtrlPressedProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    kotlin.jvm.internal.PropertyReference1Impl(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? {
        // The receiver must be a Compose KeyEvent wrapping an android KeyEvent.
        return (receiver as androidx.compose.ui.input.key.KeyEvent).nativeKeyEvent.isCtrlPressed()
    }

    companion object {
        @JvmField
        val id: Int = 0

        init {
            // The instance built here is discarded.
            CtrlPressedProperty(Class.forName("androidx.compose.ui.input.key.KeyEvent_androidKt"), "isCtrlPressed", "isCtrlPressed-ZmokQxo(Landroid/view/KeyEvent;)Z", 1)
        }
    }
}
