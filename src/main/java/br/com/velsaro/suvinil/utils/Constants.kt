/*
 * Groups the app's shared constants in one companion object, with no behaviour of its own. It
 * holds role codes, string keys, palette section titles, numeric codes for paint type, tint,
 * errors, camera and popup menu choices, and the CPF, CNPJ and birth date masks.
 */
package br.com.velsaro.suvinil.utils

/**
 * Constantes
 */

class Constants {
    /**
     * These are const vals in a companion object, so the compiler inlines their values at each use
     * site. Changing a value means every module that uses it must be recompiled.
     */
    companion object {

        const val SHOPKEEPER = "SHOPKEEPER"
        /**
         * The value is the text CONSUMER, not CUSTOMER, so any string compared against this
         * constant must read CONSUMER.
         */
        const val CUSTOMER = "CONSUMER"
        const val DESIGNER = "DESIGNER"
        const val CLERK = "CLERK"
        const val ARCHITECT = "ARCHITECT"
        const val ENGINEER = "ENGINEER"
        const val PAINTER = "PAINTER"

        const val SUVINIL = "suvinil"
        const val PRODUCT = "product"
        const val PRODUCTS_LIST = "PRODUCTS_LIST"
        const val BUDGET_ID = "BUDGET_ID"
        const val MODULE_LIST = "MODULE_LIST"
        const val BUDGETLIST = "BUDGETLIST"
        const val CONST_MODULE = "CONST_MODULE"
        const val PROD_VOLUMES = "PROD_VOLUMES"
        const val TOTAL_AREA_PAINT = "TOTAL_AREA_PAINT"
        const val CALC_VALUES = "CALC_VALUES"
        /**
         * This key is camel case, unlike the upper case keys above, and lookups must match its
         * exact spelling.
         */
        const val IS_DELIVERY = "isDelivery"

        const val PALETAS_SUV = "Combinações Suvinil"
        const val PALETAS_ARQUITETOS = "Combinações de Arquitetos"
        const val PALETAS_OUTROS_ARQUITETOS = "Combinações de Outros Arquitetos"
        const val MINHAS_COMBINACOES = "Minhas Combinações"
        const val PALETTES_ARCH_DESIGNER = "De Arquitetos e Designers"
        const val PALETTES_SUV = "Da Suvinil"

        const val LIST_STATE_KEY = "LIST_STATE_KEY"

        const val FIRST_PAINT = 1
        const val REPAINT = 2

        const val EXTERNAL_PAINT_AREA = 1
        const val INTERNAL_PAINT_AREA = 1

        /*Movimento do edit text*/
        const val SLIDE_IN_BOTTOM = 1
        const val SLIDE_IN_LEFT = 2



        /*códigos de erros*/
        const val CONFIRMATION_ERROR_CODE = 1010
        const val INVALID_CNPJ_ERROR_CODE = 2001

        /*Constantes para tints*/
        const val TINT_PLUS = 0
        const val TINT_ELEMENT = 1
        /**
         * Uses -1 so that an empty tint can never be confused with TINT_PLUS (0) or TINT_ELEMENT
         * (1).
         */
        const val TINT_EMPTY = -1


        const val MALE = "male"
        const val FEMALE = "female"

        /*máscaras*/
        const val MASK_CPF = "###.###.###-##"
        const val MASK_CNPJ = "##.###.###/####-##"
        /**
         * Lists the ten digits plus '.', '/' and '-'. These are every character that MASK_CPF or
         * MASK_CNPJ can produce.
         */
        const val CPF_CNPJ_INPUT = "0123456789./-"
        const val MASK_BIRTH = "##/##/####"

        /*Constantes para funcionalidade de câmera*/
        const val DISCOVER_CAMERA = 2

        const val MOVIMENT_TYPE = "MOVIMENT_TYPE"


        const val POPUP_MENU_GROUP = 1
        /**
         * The item values EDIT, DEPUBLISH and DELETE run 1 to 3 and are distinct from each other.
         */
        const val POPUPMENU_EDIT = 1
        const val POPUPMENU_DEPUBLISH = 2
        const val POPUPMENU_DELETE = 3
    }
}
