/*
 * The reified fromJson builds a TypeToken, so generic targets such as List<String> keep their type
 * arguments.
 */
@file:JvmName("GsonProviderKt")

package br.com.velsaro.suvinil.utils.helpers

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified T> Gson.fromJson(json: String): T {
    return fromJson(json, object : TypeToken<T>() {}.type)

}
