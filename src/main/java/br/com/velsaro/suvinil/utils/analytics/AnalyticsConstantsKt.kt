/*
 * Top-level keys, tags and event names for analytics. @file:JvmName makes Java code see them as
 * AnalyticsConstantsKt.NAME instead of the default AnalyticsConstantsKtKt.
 */
@file:JvmName("AnalyticsConstantsKt")

package br.com.velsaro.suvinil.utils.analytics

/**
 * Has the same value as EVENT_NAME_INTERACTION, so the two constants compare equal.
 */
const val INTERACTION_EVENT = "interaction"

const val SUVINIL_ANALYTICS_TAG = "SuvinilAnalytics"
const val EVENT_LOGGER_TAG = "EventLogger"
const val EVENT_BUNDLE_BUILDER_TAG = "EventBundleBuilder"
const val SCREEN_NAME_TAG = "ScreenNameBuilder"

const val EXTRA_ANALYTICS_TAG = "EXTRA_ANALYTICS_TAG"

/**
 * The category, action and label keys each name one part of an interaction event.
 */
const val EVENT_CATEGORY_KEY = "event_category"
const val EVENT_ACTION_KEY = "event_action"
const val EVENT_LABEL_KEY = "event_label"
const val SCREEN_VIEW_EVENT = "screenView"
const val SCREEN_NAME_PARAM = "screenName"

const val EVENT_NAME_KEY = "eventName"
const val EVENT_NAME_INTERACTION = "interaction"

const val EVENT_AREA_KEY = "area"
const val EVENT_LOCAL_KEY = "local"
const val EVENT_SURFACE_KEY = "superficie"
const val EVENT_SURFACE_TYPE_KEY = "tipo_surpeficie"
const val EVENT_PREPARATION_KEY = "preparacao"
const val EVENT_PRODUCTS_KEY = "produtos"
const val EVENT_STATE_SURFACE_KEY = "estado_superficie"
const val EVENT_MATERIALS_KEY = "materiais"


// Logging is disabled; calls are no-ops.
fun log(tag: String, value: String) {
}
