// Stands in for the Composer helpers R8 merged into t0.q_2 (C, u, y, F), l.u0_2.s and Composer.S: runtime.ComposerOps ≡ composition.Composables (set, updateKeyHash, initialize, restartScope) ≡ format.Formatter.applyKeyHash.
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package runtime

import androidx.compose.runtime.Composer

object ComposerOps {
    /** Composer.shouldExecute (runtime 1.8+; 1.7.6 compiled code tests `changed || !skipping`), in the obfuscated (flags, changed) order. */
    @JvmStatic
    fun Composer.shouldExecute(flags: Int, parametersChanged: Boolean): Boolean = parametersChanged || !skipping

    /** The same in the real (changed, flags) order, as dialect C calls it. */
    @JvmStatic
    fun Composer.shouldExecute(parametersChanged: Boolean, flags: Int): Boolean = parametersChanged || !skipping

    /** ComposerImpl.end(isNode) as R8 calls it (t0.p_2.p, Composer.end): endNode() for a node, else endReplaceGroup(). */
    @JvmStatic
    fun Composer.end(isNode: Boolean) = if (isNode) endNode() else endReplaceGroup()

    /** Updater.set(value, setter) (t0.q_2.C, arguments reversed). */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun <V> setNodeValue(setter: Function2<*, V, Unit>, value: V, composer: Composer) {
        if (composer.inserting || composer.rememberedValue() != value) {
            composer.updateRememberedValue(value)
            composer.apply(value, setter as Function2<Any?, V, Unit>)
        }
    }

    /** Updater.set(compositeKeyHash, SetCompositeKeyHash) (t0.q_2.u). */
    @JvmStatic
    fun setCompositeKeyHash(composer: Composer, hash: Int, setter: Function2<*, Int, Unit>) = setNodeValue(setter, hash, composer)

    /** Updater.init(block) (t0.q_2.y); the updater passed is the 1.8+ node check, absent (a no-op) in 1.7.6. */
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun applyUpdater(composer: Composer, updater: Function1<*, Unit>) {
        if (composer.inserting) composer.apply<Unit, Any?>(Unit) { (updater as Function1<Any?, Unit>)(this) }
    }

    /** setCompositeKeyHash followed by applyUpdater (l.u0_2.s, R8's outline of the two). */
    @JvmStatic
    fun applyKeyHash(hash: Int, composer: Composer, setter: Function2<*, Int, Unit>, composer2: Composer, updater: Function1<*, Unit>) {
        setCompositeKeyHash(composer, hash, setter)
        applyUpdater(composer2, updater)
    }

    /** updateChangedFlags (internal). */
    @JvmStatic
    fun updateChangedFlags(flags: Int): Int = androidx.compose.runtime.updateChangedFlags(flags)
}
