package unnamed

suspend fun RefreshRunner.invokeWithErrorHandling(
    forceRefresh: Boolean,
    appInBackground: Boolean,
    errorCallback: Function1<*, *>,
): Any? {
    // Both flags go into the block, and forceRefresh also goes to runWithRefresh.
    val block = RefreshBlock(this, null, errorCallback, appInBackground, forceRefresh)
    return runWithRefresh(forceRefresh, block)
}
