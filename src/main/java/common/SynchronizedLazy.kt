/*
 * Computes a value on first access under a lock on the instance itself. It caches the result in a
 * volatile field and drops the initializer. Serialization writes the resolved value instead.
 */
package common

import java.io.Serializable

class SynchronizedLazy<T>(initializer: () -> T) : Lazy<T>, Serializable {
    private var initializer: (() -> T)? = initializer
    @Volatile private var _value: Any? = UNINITIALIZED_VALUE
    private val lock = this

    // Double-checked locking: the initializer runs at most once and is then released.
    override val value: T
        get() {
            val _v1 = _value
            if (_v1 !== UNINITIALIZED_VALUE) {
                @Suppress("UNCHECKED_CAST")
                return _v1 as T
            }

            // The second read inside the lock catches a value stored by another thread between the
            // first check and taking the lock.
            return synchronized(lock) {
                val _v2 = _value
                if (_v2 !== UNINITIALIZED_VALUE) {
                    @Suppress("UNCHECKED_CAST") (_v2 as T)
                }
                else {
                    // If the initializer throws, _value stays uninitialized and the initializer is
                    // kept, so the next access runs it again.
                    val typedValue = initializer!!()
                    _value = typedValue
                    initializer = null
                    typedValue
                }
            }
        }

    override fun isInitialized(): Boolean = _value !== UNINITIALIZED_VALUE

    override fun toString(): String = if (isInitialized()) value.toString() else "Lazy value not initialized yet."

    // Serializes as an already resolved value.
    private fun writeReplace(): Any = ResolvedValue(value)
}
