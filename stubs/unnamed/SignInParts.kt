// Stand-ins for the sign-in plugin's parts that DispatchAdapter's sign-in kinds and ResultCode take:
// the error naming a failed call (SignInException), an authorization result (AuthorizationResult)
// and ResultCode's lookup of codes (CodeLookup).
package unnamed

class SignInException(message: String?, @JvmField val detail: String?) : Exception(message)

class AuthorizationResult(@JvmField val code: ResultCode?, @JvmField val message: String?, data: Any?)

class CodeLookup(capacity: Int)
