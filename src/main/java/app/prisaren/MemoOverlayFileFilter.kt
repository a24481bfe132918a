/*
 * Accepts only files whose name starts with "memo_overlay_", whatever their directory.
 */
package app.prisaren

import java.io.File
import java.io.FileFilter

class MemoOverlayFileFilter : FileFilter {
    override fun accept(file: File): Boolean {
        return file.getName().startsWith("memo_overlay_")
    }
}
