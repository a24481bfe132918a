package app.core

// Property reference to the isCtrlPressed getter of a key event.
class CtrlPressedProperty(owner: Class<*>, name: String, signature: String, flags: Int) :
    kotlin.jvm.internal.r_2(owner, name, signature, flags) {
    override fun get(receiver: Any?): Any? {
        // The receiver must be a z1.b_2 wrapping a KeyEvent.
        return (receiver as z1.b_2).a.isCtrlPressed()
    }

    companion object {
        @JvmField
        val id: Int = 0

        init {
            // The instance built here is discarded.
            CtrlPressedProperty(z1.c_2::class.java, "isCtrlPressed", "isCtrlPressed-ZmokQxo(Landroid/view/KeyEvent;)Z", 1)
        }
    }
}
