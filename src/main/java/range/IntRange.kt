/*
 * A closed integer range with step 1 in which every empty range counts as equal to every other
 * empty range: IntRange(5, 3) equals EMPTY_RANGE (1, 0).
 */
package range

class IntRange(start: Int, endInclusive: Int) : IntProgression(start, endInclusive, 1) {
    companion object {
        val EMPTY_RANGE = IntRange(1, 0 )
    }

    override fun equals(other: Any?): Boolean {
        if (other is IntRange) {
            if (this.isEmpty() && other.isEmpty() || (this.first == other.first && this.last == other.last)) return true
        }
        return false
    }

    override fun hashCode(): Int {
        // All empty ranges hash to -1, which matches equals; for example, 2..4 hashes to 31*2+4 =
        // 66.
        return if (this.isEmpty()) -1 else 31 * this.first + this.last
    }

    override fun isEmpty() = first > last
    override fun toString(): String {
        return "$first..$last"
    }
}
