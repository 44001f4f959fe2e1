/*
 * Stores the block-foreign-locations flag through the blacklist DAO. newValue must be a Boolean.
 */
package app.ui.listeners

import com.lanteria.turkdroid.persistence.Db

suspend fun saveBlockForeignLocations(newValue: Any?) = Db.instance.blackListDao().setBlockForeignLocations(newValue as Boolean)
