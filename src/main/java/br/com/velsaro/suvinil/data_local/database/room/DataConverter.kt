/*
 * Turns lists and nested objects into JSON text and back, so Room can keep each in a single TEXT
 * column. Every type has a to/from pair built on Gson. A stored row is later read back through the
 * matching to method.
 */
package br.com.velsaro.suvinil.data_local.database.room

import androidx.room.TypeConverter
import br.com.velsaro.suvinil.data_local.database.entities.ColorLocal
import br.com.velsaro.suvinil.data_local.database.entities.CombinationsLocal
import br.com.velsaro.suvinil.data_local.database.entities.FavoritedLocal
import br.com.velsaro.suvinil.data_local.database.entities.PromotionLocal
import br.com.velsaro.suvinil.data_local.database.entities.TrendLocal
import br.com.velsaro.suvinil.data_local.database.entities.VolumeLocal
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Gson maps entity fields by name, so renaming a field in an entity changes the JSON keys written
 * here. Rows saved under the old name then read back with that field left at its default.
 */
class DataConverter {

    @TypeConverter
    fun toStringList(string: String): List<String> =
        Gson().fromJson<List<String>>(string, object : TypeToken<List<String>>() {}.type)

    @TypeConverter
    fun fromStringList(list: List<String>): String = Gson().toJson(list)

    @TypeConverter
    fun toVolumeList(string: String): List<VolumeLocal> =
        Gson().fromJson<List<VolumeLocal>>(string, object : TypeToken<List<VolumeLocal>>() {}.type)

    @TypeConverter
    fun fromVolumeList(list: List<VolumeLocal>): String = Gson().toJson(list)


    @TypeConverter
    fun toCombinationsList(string: String): List<CombinationsLocal> =
        Gson().fromJson<List<CombinationsLocal>>(string, object :
            TypeToken<List<CombinationsLocal>>() {}.type)

    @TypeConverter
    fun fromCombinationsList(list: List<CombinationsLocal>): String = Gson().toJson(list)

    @TypeConverter
    fun toColorList(string: String): List<ColorLocal> =
        Gson().fromJson<List<ColorLocal>>(string, object : TypeToken<List<ColorLocal>>() {}.type)

    @TypeConverter
    fun fromColorList(list: List<ColorLocal>): String = Gson().toJson(list)


    @TypeConverter
    fun toTrend(string: String): TrendLocal =
        Gson().fromJson<TrendLocal>(string, object : TypeToken<TrendLocal>() {}.type)

    @TypeConverter
    fun fromTrend(obj: TrendLocal): String = Gson().toJson(obj)

    @TypeConverter
    fun toFavorited(string: String): FavoritedLocal =
        Gson().fromJson<FavoritedLocal>(string, object : TypeToken<FavoritedLocal>() {}.type)

    @TypeConverter
    fun fromFavorited(obj: FavoritedLocal): String = Gson().toJson(obj)

    @TypeConverter
    fun toPromotion(string: String): PromotionLocal =
        Gson().fromJson<PromotionLocal>(string, object : TypeToken<PromotionLocal>() {}.type)

    @TypeConverter
    fun fromPromotion(obj: PromotionLocal): String = Gson().toJson(obj)

}
