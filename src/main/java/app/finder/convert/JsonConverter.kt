/*
 * Stores a String-keyed BlackListItem map in Room as one Gson JSON string.
 */
package app.finder.convert

import androidx.room.TypeConverter
import app.model.BlackList
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object JsonConverter {

    @JvmStatic
    @TypeConverter
    fun toJson(map: Map<String, BlackList.BlackListItem>?): String = Gson().toJson(map)

    /**
     * The TypeToken subclass gives Gson the full generic map type; a null json fails the !! check.
     */
    @JvmStatic
    @TypeConverter
    fun fromJson(json: String?): Map<String, BlackList.BlackListItem>? =
        Gson().fromJson(json!!, object : TypeToken<Map<String, BlackList.BlackListItem>>() {}.type)
}
