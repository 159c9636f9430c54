package unnamed

suspend fun sa4.invokeWithErrorHandling(
    forceRefresh: Boolean,
    appInBackground: Boolean,
    errorCallback: Function1<*, *>,
): Any? {
    // Both flags go into the callback, and forceRefresh also goes to q.
    val cb = hu0(this, null, errorCallback, appInBackground, forceRefresh)
    return q(forceRefresh, cb)
}
