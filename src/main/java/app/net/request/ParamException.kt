package app.net.request

/**
 * A request parameter that cannot be used.
 */
open class ParamException(message: String) : Exception(message)
