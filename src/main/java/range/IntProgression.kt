/*
 * Computes last once at construction; isEmpty and the iterator both work from first, last and
 * step.
 */
package range

/**
 * The ints from start towards endInclusive by step. last is the last one reached by whole steps,
 * so the iterator meets it exactly.
 */
open class IntProgression(start: Int, endInclusive: Int, val step: Int) : Iterable<Int> {
    val first: Int = start
    val last: Int = if (step > 0) {
        // For example, with start 1, end 9 and step 3: floorMod(9, 3) = 0 and floorMod(1, 3) = 1,
        // so last = 9 - floorMod(-1, 3) = 9 - 2 = 7, the last value of 1, 4, 7.
        if (start >= endInclusive) endInclusive else endInclusive - Math.floorMod(Math.floorMod(endInclusive, step) - Math.floorMod(start, step), step)
    } else {
        if (start <= endInclusive) endInclusive else endInclusive + Math.floorMod(Math.floorMod(start, -step) - Math.floorMod(endInclusive, -step), -step)
    }

    open fun isEmpty(): Boolean = if (step > 0) first > last else first < last

    override fun iterator(): IntIterator = IntProgressionIterator(first, last, step)
}
