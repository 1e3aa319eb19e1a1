/*
 * Constants that FamilyMappers uses for the color-of-year hue id and for cover image paths.
 */
package br.com.velsaro.suvinil.data.mappers

const val  COLOR_OF_YEAR_FAMILY_ID: Int = 11
const val  FAMILIES_IMAGES_DIR = "families_covers/"
