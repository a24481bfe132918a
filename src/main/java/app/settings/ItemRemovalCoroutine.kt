/*
 * Handles two follow-ups chosen by kind, casting its loosely typed arguments to what each path
 * needs. Kind 0 ends a removal request: it clears the busy flag in state, then either passes the
 * returned user id to the callback or, on a null id, resets the output flag and toasts the message
 * carried in source. Any other kind finishes a settled navigation transition, telling the
 * ComposeNavigator every visible entry is complete and then pruning a z-index map by walking its
 * grouped metadata directly.
 */
package app.settings

import android.content.Context
import android.widget.Toast
import collection.ObjectFloatMaps
import androidx.collection.MutableObjectFloatMap
import androidx.compose.animation.core.Transition
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import androidx.navigation.compose.ComposeNavigator

class ItemRemovalCoroutine(
    val kind: Int,
    val input: Any?,
    val source: Any?,
    val context: Any?,
    val callback: Any?,
    val state: State<*>,
    val output: Any?,
) {
    suspend fun run() {
        when (kind) {
            0 -> {
                val userId = input as String?
                (state as MutableState<Boolean>).value = false
                if (userId == null) {
                    (output as MutableState<Boolean>).value = false
                    Toast.makeText(context as Context, source as String?, Toast.LENGTH_LONG).show()
                } else {
                    (callback as (String) -> Unit).invoke(userId)
                }
                return
            }
            else -> {
                val transition = input as Transition<*>
                val backStackEntry = context as NavBackStackEntry?
                val targetEntry = derivedStateOf { transition.targetState }
                val currentEntry = transition.currentState
                // Proceeds only if the current value still equals the stored one, and either no entry
                // is current or the stored value equals the given entry.
                if (currentEntry == targetEntry.value &&
                    ((source as NavHostController).currentBackStackEntry == null || targetEntry.value == backStackEntry)
                ) {
                    val visibleEntries = state
                    val navigator = output as ComposeNavigator
                    // Every visible entry is reported complete before any map entry is removed.
                    for (entry in visibleEntries.value as List<NavBackStackEntry>) {
                        navigator.onTransitionComplete(entry)
                    }
                    // Removes every map entry whose key differs from the target entry's key
                    val zIndices = callback as MutableObjectFloatMap<String>
                    val metadata = ObjectFloatMaps.metadata(zIndices)
                    // Each Long in metadata packs eight one-byte slots, and the last word is not
                    // scanned; with fewer than two words, lastIndex is negative and nothing is
                    // scanned.
                    val lastIndex = metadata.size - 2
                    if (lastIndex >= 0) {
                        var groupIndex = 0
                        while (true) {
                            var slot = metadata[groupIndex]
                            // Skip groups whose eight slots are all empty or deleted
                            if (((slot.inv() shl 7) and slot and -9187201950435737472L) != -9187201950435737472L) {
                                // Example: with lastIndex 3, groups 0 to 2 give a negative
                                // difference whose inv() ushr 31 is 0, so 8 slots, while group 3
                                // gives (0).inv() ushr 31 = 1, so 7 slots, leaving its last byte
                                // unread.
                                val slotCount = 8 - ((groupIndex - lastIndex).inv() ushr 31)
                                for (slotIndex in 0 until slotCount) {
                                    // Only slots whose byte is below 128 are compared; slot shifts
                                    // right by 8 after each, so the next byte is tested on the
                                    // next pass.
                                    if ((slot and 0xFFL) < 128L) {
                                        val index = (groupIndex shl 3) + slotIndex
                                        val key = ObjectFloatMaps.keys(zIndices)[index]
                                        if ((key as String?) != (targetEntry.value as NavBackStackEntry).id) {
                                            ObjectFloatMaps.removed(zIndices)
                                            val currentMetadata = ObjectFloatMaps.metadata(zIndices)
                                            val capacity = ObjectFloatMaps.capacity(zIndices)
                                            // For index 13, metadataIndex is 1 and shift is 40, so
                                            // byte 5 of word 1 becomes 254 while the other seven
                                            // bytes are kept.
                                            val metadataIndex = index shr 3
                                            val shift = (index and 7) shl 3
                                            currentMetadata[metadataIndex] =
                                                (currentMetadata[metadataIndex] and (255L shl shift).inv()) or (254L shl shift)
                                            // Mirror the update into the cloned group bytes at the end of the table
                                            currentMetadata[(((index - 7) and capacity) + (capacity and 7)) shr 3] =
                                                currentMetadata[metadataIndex]
                                            ObjectFloatMaps.keys(zIndices)[index] = null
                                        }
                                    }
                                    slot = slot shr 8
                                }
                                // A group of 7 slots is the last one, so the scan ends here; the
                                // check below ends it when the last group was skipped as empty.
                                if (slotCount != 8) {
                                    return
                                }
                            }
                            if (groupIndex == lastIndex) {
                                return
                            }
                            groupIndex++
                        }
                    }
                }
            }
        }
    }
}
