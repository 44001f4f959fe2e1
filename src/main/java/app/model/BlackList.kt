package app.model

/**
 * Класс, содержащий данные о черном списке заданий и реквестеров
 */
data class BlackList(

    @JvmField
    val id: Int = 0,

    @JvmField
    val blockedHits: MutableMap<String, BlackListItem>? = hashMapOf(),

    @JvmField
    val blockedRequesters: MutableMap<String, BlackListItem>? = hashMapOf(),

    @JvmField
    var blockForeignLocations: Boolean = false

) {

    /**
     * Возвращает true при наличии задания или реквестера в черном списке
     * Если задание относится к зарубежной локации - при наличии соответствующей отметки
     */
    fun isBlocked(hit: HitDiffItem) : Boolean {

        // The location check runs only when the flag is set and only for a caller who fails
        // requirements.
        if (blockForeignLocations) {

            // Any HitDiffItem other than Hit throws here and again in the final check.
            val castHit = hit as Hit

            if (!castHit.callerMeetsRequirements)
                for (qualification in castHit.unmetRequirements) {

                    val details = qualification.details

                    // Only a non-requestable "Location" qualification blocks; a requestable one
                    // can still be obtained.
                    if (!details.requestable && details.name == "Location") return true

                }

        }

        // Both maps must be non-null or this throws; requesters are checked before the hit id.
        return blockedRequesters!!.containsKey((hit as Hit).requesterId) || blockedHits!!.containsKey(hit.id)

    }

    /**
     * Класс, хранящий информацию об элементе черного списка
     */
    data class BlackListItem(

        val id: String,

        val title: String

    ) {

        /**
         * Перечисление типов элементов черного списка
         */
        enum class BlackListItemType(code: Int) {
            /**
             * The code passed to the constructor is not kept as a property, so it cannot be read
             * back.
             */
            HIT(0),
            REQUESTER(1)
        }

    }

}
