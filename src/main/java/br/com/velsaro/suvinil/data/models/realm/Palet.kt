/*
 * Holds a palette record that Realm stores and Gson fills from JSON. The nested author, colors and
 * favorited values sit in @Ignore fields that Realm does not store. Their setters write each value
 * as JSON into a matching string column, so the data can be stored. Each getter returns the value
 * held in memory if there is one. If not, it parses the stored JSON, and if there is none it
 * returns a default. Gson writes fields directly and does not call these setters, so after
 * parsing, the string columns stay stale until set...Obj is called.
 */
package br.com.velsaro.suvinil.data.models.realm

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import io.realm.RealmObject
import io.realm.annotations.Ignore
import io.realm.annotations.PrimaryKey

import java.io.Serializable

/**
 * pojo class
 *
 */
open class Palet (

	@PrimaryKey
	@SerializedName("id")
	private var id: Int?			= null,

	@SerializedName("name")
	private var name: String?		= null,

	@SerializedName("authorString")
	private var authorString: String?	= null,

	@SerializedName("type")
	private var type: String?		= null,

	@SerializedName("published")
	private var published: Boolean?	= null,

	@SerializedName("colorsString")
	private var colorsString: String?	= null,

	@SerializedName("isFavorite")
	private var isFavorite: Boolean		= false,

	@SerializedName("isSync")
	private var isSync: Boolean?		= false,

	@SerializedName("syncTries")
	private var syncTries: Int			= 0,

	@SerializedName("favoritedString")
	private var favoritedString: String?= null

) : RealmObject(), Serializable {

	//region Getters e Setters
	fun getId()				= id
	fun setId(id: Int?) {
		this.id = id
	}

	fun getName()			= name
	fun setName(name: String?) {
		this.name = name
	}

	fun getAuthorString()	= authorString
	fun setAuthorString(authorString: String?) {
		this.authorString = authorString
	}

	fun getType()			= type
	fun setType(type: String?) {
		this.type = type
	}

	fun getPublished()		= published
	fun setPublished(published: Boolean?) {
		this.published = published
	}

	fun getColorsString()	= colorsString
	fun setColorsString(colorsString: String?) {
		this.colorsString = colorsString
	}

	fun isFavorite()		= isFavorite
	fun setFavorite(isFavorite: Boolean) {
		this.isFavorite = isFavorite
	}

	fun isSync()			= isSync
	fun setSync(isSync: Boolean?){
		this.isSync = isSync
	}

	fun getSyncTries()		= syncTries
	fun setSyncTries(syncTries: Int){
		this.syncTries = syncTries
	}

	fun getFavoritedString()	= favoritedString
	fun setFavoritedString(favoritedString: String?) {
		this.favoritedString = favoritedString
	}
	//endregion

	//region  Gson parses
	@Ignore
	@SerializedName("author")
	private var author: ItemResponse? = null

	@Ignore
	@SerializedName("colors")
	private var colors: ArrayList<Color>? = null

	@Ignore
	@SerializedName("favorited")
	private var favorited: Favorited? = null

	/**
	 * Only a non-null value replaces authorString, so a null value clears the object but keeps the
	 * last stored JSON.
	 */
	private fun setAuthor(value: ItemResponse?) {
		if (value != null) {
			authorString = Gson().toJson(value)
		}
		this.author = value
	}
	fun setAuthorObj(a: ItemResponse) {
		setAuthor(a)
	}
	/**
	 * When only the string exists, each call parses it again and returns a new instance. With
	 * neither set, it returns ItemResponse(-1, ""), so callers never get null.
	 */
	fun getAuthorObj(): ItemResponse {
		return when {
			author != null 				-> this.author!!
			authorString != null 	-> Gson().fromJson(authorString.toString(), object : TypeToken<ItemResponse>() {}.type)
			else -> ItemResponse(-1, "")
		}
	}

	private fun setColors(value: ArrayList<Color>?) {
		if (value != null)
			colorsString = Gson().toJson(value)
		colors = value
	}
	fun setColorList(list: ArrayList<Color>) {
		setColors(list)
	}
	/**
	 * Unlike the author and favorited getters, this returns null when neither the list nor its
	 * JSON exists.
	 */
	fun getColorList(): ArrayList<Color>? {
		return when {
			colors != null -> this.colors
			colorsString != null -> Gson().fromJson(colorsString.toString(), object : TypeToken<ArrayList<Color>>() {}.type)
			else -> null
		}
	}

	/**
	 * Same pattern as setAuthor: null leaves favoritedString as it was.
	 */
	private fun setFavorited(value: Favorited?) {
		if (value != null)
			favoritedString = Gson().toJson(value)
		this.favorited = value
	}
	fun setFavoritedObj(f: Favorited) {
		setFavorited(f)
	}
	/**
	 * With no object and no JSON, it returns a new Favorited built from -1 and false.
	 */
	fun getFavoritedObj(): Favorited {
		return when {
			favorited != null -> this.favorited!!
			favoritedString != null -> Gson().fromJson(favoritedString.toString(), object : TypeToken<Favorited>() {}.type)
			else -> Favorited(-1, false)
		}
	}
	//endregion


	override fun equals(other: Any?): Boolean {
		// Compares only ids. Two Palets with null ids count as equal, because null == null.
		return if (other is Palet) id == other.id else super.equals(other)
	}

	override fun hashCode(): Int {
		// A null id hashes to 0, which matches the rule in equals.
		return id?.hashCode() ?: 0
	}

	/**
	 * Copies only id, name, colors and published. Author, favorite and sync fields keep their
	 * current values. Colors go through setColorList, so colorsString is rewritten too. If the
	 * source has no colors, this instance keeps its own.
	 */
	fun copy(palet: Palet) {
		id = palet.id
		name = palet.name
		val colorList = palet.getColorList()
		if (colorList != null) setColorList(colorList)
		published = palet.published
	}

	override fun toString(): String {
		// Also prints the @Ignore objects, which are null unless set in memory.
		return "Palet(id=$id, name=$name, authorString=$authorString, type=$type, published=$published, colorsString=$colorsString, isFavorite=$isFavorite, isSync=$isSync, syncTries=$syncTries, favoritedString=$favoritedString, author=$author, colors=$colors, favorited=$favorited)"
	}
}
