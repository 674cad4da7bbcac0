package loaders

/** Told when ModuleLoader (step 1), MailLoader (2) or GeofenceLoader (3) has loaded, or failed. */
interface LoadListener {
    fun onLoaded()

    fun onLoadError(step: Int)
}
