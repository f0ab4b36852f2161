/*
 * Collects form parameters as key=value strings, URL-encoding only the value in UTF-8.
 */
package app.net.request

import java.net.URLEncoder
import java.util.Locale

class FormParamCollector(private val params: ArrayList<String>) : RequestParams.ParamSink {
    override fun put(key: String, value: String) {
        params.add(String.format(Locale.US, "%s=%s", key, URLEncoder.encode(value, "UTF-8")))
    }
}
