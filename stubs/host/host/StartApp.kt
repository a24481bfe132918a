// The host's part of the start (README "Start"): Robolectric stands in for the phone. Starts the
// backend stand-in, creates the account given by -Dstart.email/-Dstart.password in it, launches
// MainActivity as the launcher would, prints the screen's semantics tree and saves a screenshot
// (-Dstart.png, default target/start-screen.png). Named so that `mvn test` doesn't run it.
package host

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.work.testing.WorkManagerTestInitHelper
import backend.BackendStandIn
import com.bratevan.app.MainActivity
import com.google.firebase.FirebaseApp
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp")
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test
    fun start() {
        val backend = BackendStandIn().start().also { it.pointApp() }
        val email = System.getProperty("start.email")
        if (!email.isNullOrBlank()) {
            backend.createUser(email, System.getProperty("start.password") ?: "")
            println("Account $email created in the backend stand-in at ${backend.url}")
        }
        val context = ApplicationProvider.getApplicationContext<Context>()
        FirebaseApp.initializeApp(context)
        WorkManagerTestInitHelper.initializeTestWorkManager(context)
        ActivityScenario.launch(MainActivity::class.java).use { scenario ->
            // The start destination comes from the session, read off the main thread: wait (up to
            // 20 s) until the screen offers something to press.
            runCatching { compose.waitUntil(20_000) { compose.onAllNodes(hasClickAction()).fetchSemanticsNodes().isNotEmpty() } }
            println(compose.onRoot(useUnmergedTree = true).printToString(Int.MAX_VALUE))
            val png = File(System.getProperty("start.png") ?: "target/start-screen.png").absoluteFile
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }
            println("Screenshot: $png")
        }
        backend.stop()
    }
}
