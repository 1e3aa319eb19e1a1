/*
 * Top-level constants for profile types, room types and extra keys. @file:JvmName makes Java code
 * see them as ConstantsKt.NAME instead of the default ConstantsKtKt.
 */
@file:JvmName("ConstantsKt")

package br.com.velsaro.suvinil.utils

const val EXTRA_PROFILE_TYPE_INT = "EXTRA_PROFILE_TYPE_INT"

const val PROFILE_TYPE_PAINTER = 1
const val PROFILE_TYPE_CONSUMER = 2
const val PROFILE_TYPE_CLERK = 3
const val PROFILE_TYPE_ENGINEER = 4
const val PROFILE_TYPE_ARCHITECT = 0

const val EXTRA_INTEGER_ROOM_TYPE = "EXTRA_INTEGER_ROOM_TYPE"

const val ROOM_TYPE_BEDROOM = 0
const val ROOM_TYPE_LIVING = 1
const val ROOM_TYPE_HOME_OFFICE = 2

const val EXTRA_SERIALIZABLE_PALET = "EXTRA_SERIALIZABLE_PALET"

const val NOT_FOUND_CODE = 404

const val RESULT_TAG = "result_tag"
