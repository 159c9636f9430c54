// Stand-ins for the RevenueCat paywall parts around Images and ImageException: the data class's
// companion and the base of its errors.
package unnamed

class ImagesCompanion

open class ImageBaseException : Exception {
    constructor(message: String?) : super(message)
    constructor(message: String?, cause: Throwable?) : super(message, cause)
    constructor(cause: Throwable?) : super(cause)
}
