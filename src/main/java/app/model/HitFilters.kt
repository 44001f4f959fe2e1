package app.model

/**
 * The saved search filters of one list (All HITs or the finder), one row per source.
 */
data class HitFilters(

        @JvmField
        val id: Source,

        @JvmField
        var qualified: Boolean = false,

        @JvmField
        var masters: Boolean = false,

        @JvmField
        var sort: String? = "updated_desc",

        @JvmField
        var minReward: Float = 0f

) {

    /** The lists that keep filters, stored by code. */
    enum class Source(val code: Int) {
        /**
         * Codes must stay unique and unchanged, since saved rows are kept by code.
         */
        ALL_HITS(0),
        FINDER(1)
    }

    /** The worker site's search query for these filters; an option left off adds nothing. */
    fun toQueryMap(): Map<String, String> = mutableMapOf<String, String>().apply {
        if (qualified) put("filters[qualified]", "true")
        if (masters) put("filters[masters]", "true")
        // Zero or less sends no minimum. For example, 0.5f sends "0.5".
        if (minReward > 0) put("filters[min_reward]", minReward.toString())
        // A null sort sends no sort key.
        sort?.let { put("sort", it) }
    }

}
