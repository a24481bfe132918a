/*
 * Holds a package name and class name pair, printed compactly.
 */
package app.device

data class ComponentCandidate(val packageName: String, val className: String) {
    override fun toString(): String = "Candidate(pkg=$packageName, cls=$className)"
}
