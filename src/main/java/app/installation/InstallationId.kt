package app.installation

/**
 * Holds Client identifiers used by Firebase Installations.
 */
internal data class InstallationId(val fid: String?, val authToken: String?) {
    /**
     * A null field prints as "null" in this text.
     */
    override fun toString(): String = "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
}
