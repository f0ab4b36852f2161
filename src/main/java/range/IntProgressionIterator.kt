/*
 * Steps from first toward finalElement by step, ending exactly at finalElement; finalElement must
 * be reachable from first in whole steps, for example (1, 5, 2) yields 1, 3, 5.
 */
package range

import java.util.NoSuchElementException

class IntProgressionIterator(first: Int, val finalElement: Int, val step: Int) :
    IntIterator() {
    var hasNext: Boolean = if (step > 0) first <= finalElement else first >= finalElement
    var next: Int = if (hasNext) first else finalElement
    override fun nextInt(): Int {
        val value = next
        // Reaching finalElement ends the iteration instead of stepping, so next never goes past
        // the last element. For an empty progression, next equals finalElement with hasNext false,
        // so nextInt throws.
        if (value == finalElement) {
            if (!hasNext) throw NoSuchElementException()
            hasNext = false
        } else {
            next += step
        }
        return value
    }

    override fun hasNext(): Boolean {
        return hasNext
    }
}
