/*
 * Serves only as a namespace for ParamSink, which receives request parameters as pairs of strings.
 */
package app.net.request

interface RequestParams {
    /**
     * Takes request parameters one key and value at a time.
     */
    interface ParamSink {
        fun put(key: String, value: String)
    }
}
