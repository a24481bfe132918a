// Stands in for the Composer helpers the compiler-output code calls with an explicit composer: Updater.set and
// Updater.init, Composer.shouldExecute (in both argument orders) and ComposerImpl.end(isNode).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package runtime

import androidx.compose.runtime.Composer

object ComposerOps {
    /** Composer.shouldExecute (runtime 1.8+; 1.7.6 compiled code tests `changed || !skipping`), in the (flags, changed) order. */
    @JvmStatic
    fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = parametersChanged || !skipping

    /** The same in the real (changed, flags) order. */
    @JvmStatic
    fun Composer.shouldExecute(parametersChanged: Boolean, flags: Int): Boolean = parametersChanged || !skipping

    /** ComposerImpl.end(isNode): endNode() for a node, else endReplaceGroup(). */
    @JvmStatic
    fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

    /** Updater.set(value, setter) (arguments reversed). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <V> setNodeValue(setter: Function2<*, V, Unit>, value: V, composer: Composer) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, setter as Function2<Any?, V, Unit>)
        }
    }

    /** Updater.set(compositeKeyHash, SetCompositeKeyHash). */
    @JvmStatic
    fun setCompositeKeyHash(composer: Composer, hash: Int, setter: Function2<*, Int, Unit>) = setNodeValue(setter, hash, composer)

    /** Updater.init(block); the updater passed is the 1.8+ node check, absent (a no-op) in 1.7.6. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun applyUpdater(composer: Composer, updater: Function1<*, Unit>) {
        if (composer.inserting) composer.apply<Unit, Any?>(Unit) { (updater as Function1<Any?, Unit>)(this) }
    }

    /** setCompositeKeyHash followed by applyUpdater, as one call. */
    @JvmStatic
    fun applyKeyHash(hash: Int, composer: Composer, setter: Function2<*, Int, Unit>, composer2: Composer, updater: Function1<*, Unit>) {
        setCompositeKeyHash(composer, hash, setter)
        applyUpdater(composer2, updater)
    }

    /** updateChangedFlags (internal). */
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
}
