/*
 * Collects the category, action and label strings for the product-area interactions. Most are
 * literal values used as written. Several contain %s or %S placeholders and must be formatted with
 * the matching number of arguments before use. Some texts, such as "clique" and "servicos", are
 * repeated under different names.
 */
package br.com.velsaro.suvinil.utils.analytics

object ProductsConstants {
    const val INTERACTION_PRODUCTS_ACTION_SEARCH = "buscar"
    const val INTERACTION_PRODUCTS_ACTION_STORE_FILTER = "encontre-uma-loja:filtro"
    const val INTERACTION_PRODUCTS_LABEL_STORE_FILTER = "mostrar-apenas-lojas-com-delivery"
    const val INTERACTION_PRODCUTS_ACTION_IDEAL_PRODUCT = "servicos"
    const val INTERACTION_PRODCUTS_CATEGORY = "produtos"
    const val INTERACTION_PRODCUTS_ACTION_PRODUCT_DETAILS = "saiba-mais"
    /**
     * Has two placeholders: for example, formatting with "a" and "b" gives "a:b".
     * INTERACTION_PRODCUTS_LABEL_BUY_PRODUCT uses the same pattern.
     */
    const val INTERACTION_PRODCUTS_LABEL_PRODUCT_DETAILS = "%s:%s"
    const val INTERACTION_PRODCUTS_ACTION_SEE_ALL_PRODUCTS = "clique"
    const val INTERACTION_PRODCUTS_LABEL_SEE_ALL_PRODUCTS = "ver-todos-os-produtos"
    const val INTERACTION_PRODCUTS_ACTION_CLICK_PRODUCTS = "clique"
    const val INTERACTION_PRODCUTS_LABEL_CLICK_PRODUCTS = "lata-de-tinta"
    const val INTERACTION_PRODCUTS_ACTION_CLICK_CALCULATOR = "calculadora-de-tinta"
    const val INTERACTION_PRODCUTS_ACTION_CALCULATOR_OK = "calculadora-de-tinta:ok"
    const val INTERACTION_PRODCUTS_ACTION_CALCULATOR_NEXT = "calculadora-de-tinta:proximo"
    const val INTERACTION_PRODCUTS_ACTION_CALCULATOR_BACK = "calculadora-de-tinta:voltar"
    const val INTERACTION_PRODCUTS_ACTION_CLICK_INK = "clique"
    const val INTERACTION_PRODCUTS_LABEL_INK_CALCULATOR = "tintas:%s"
    /**
     * The second placeholder is %S, which upper-cases its argument, so "tintas:%s:%S".format("x",
     * "y") yields "tintas:x:Y".
     */
    const val INTERACTION_PRODCUTS_LABEL_INK_CALCULATOR2 = "tintas:%s:%S"
    const val INTERACTION_PRODCUTS_ACTION_IDEAL_FILTER = "filtrar"
    const val INTERACTION_PRODCUTS_LABEL_IDEAL_PRODUCT = "encontre-seu-produto-ideal:%s"
    /**
     * Unlike INTERACTION_PRODCUTS_ACTION_IDEAL_PRODUCT, this action needs one argument, which is
     * appended after "servicos:".
     */
    const val INTERACTION_PRODCUTS_ACTION_PRDOUCT_IDEAL = "servicos:%s"
    const val INTERACTION_PRODCUTS_LABEL_BUY_PRODUCT = "%s:%s"
    const val INTERACTION_PRODCUTS_ACTION_BUY_PRODUCT = "comprar"
    const val INTERACTION_PRODCUTS_ACTION_SEE_STORE_DETAIL = "servicos:resultados"
    const val INTERACTION_PRODCUTS_LABEL_FIND_STORE_WITH_LOCATION = "encontre-uma-loja:usar-minha-localizacao"
    const val INTERACTION_PRODCUTS_ACTION_FIND_STORE = "servicos"
    const val INTERACTION_PRODCUTS_ACTION_AVAILABLE_PACKING_SIZE = "embalagens-disponiveis"


}
