package builders

/**
 * A list that is filled and then built: build marks it read-only, after which changes throw.
 * backing is the list a sub-list view writes through to (null for a list of its own).
 */
class ListBuffer<E>(initialCapacity: Int = 10) : AbstractMutableList<E>() {
    private val items = ArrayList<E>(initialCapacity)

    @JvmField
    var backing: Any? = null

    @JvmField
    var isReadOnly = false

    /** The number of elements. */
    val length: Int
        get() = items.size

    override val size: Int
        get() = items.size

    override fun get(index: Int): E = items[index]

    override fun set(index: Int, element: E): E {
        checkIsMutable()
        return items.set(index, element)
    }

    override fun add(index: Int, element: E) {
        checkIsMutable()
        items.add(index, element)
    }

    override fun removeAt(index: Int): E {
        checkIsMutable()
        return items.removeAt(index)
    }

    /** Throws once the list is built. */
    fun checkIsMutable() {
        if (isReadOnly) throw UnsupportedOperationException()
    }

    companion object {
        /** The built empty list. */
        @JvmField
        val EMPTY: ListBuffer<Nothing> = ListBuffer<Nothing>(0).also { it.isReadOnly = true }
    }
}
