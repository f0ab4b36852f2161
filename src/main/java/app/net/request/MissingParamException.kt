/*
 * A ParamException subtype carrying only a message and a fixed serial version.
 */
package app.net.request

class MissingParamException(message: String) : ParamException(message) {
    companion object {
        private const val serialVersionUID = 1L
    }
}
