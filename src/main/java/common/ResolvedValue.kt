/*
 * A Lazy that already holds its value, so isInitialized is always true.
 */
package common

import java.io.Serializable

class ResolvedValue<T>(override val value: T) : Lazy<T>, Serializable {
    override fun isInitialized(): Boolean = true
    override fun toString(): String = value.toString()
}
