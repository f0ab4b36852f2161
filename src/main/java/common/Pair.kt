/*
 * An immutable, serializable two-value holder with value equality. Null components are allowed and
 * hash as 0.
 */
package common

import java.io.Serializable

class Pair<A,B>(val first: A, val second: B) : Serializable {

    override fun toString(): String = "($first, $second)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Pair<*,*>) return false
        if (first != other.first) return false
        if (second != other.second) return false
        return true
    }

    override fun hashCode(): Int {
        var hash = 0
        // Example: a first hash of 3 and a second hash of 5 give (0*31+3)*31+5 = 98.
        hash = hash * 31 + (first?.hashCode() ?: 0)
        hash = hash * 31 + (second?.hashCode() ?: 0)
        return hash
    }
}
