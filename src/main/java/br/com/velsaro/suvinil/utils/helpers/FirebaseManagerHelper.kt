/*
 * Maps app events onto analytics parameters. The companion holds the content-type strings and
 * builds a Bundle for a Record, picking keys by the record's contentType. A Record carries an id,
 * a name, the content type, optional positional extras, and an account type read from the stored
 * user when it is created. The helper itself is one instance per process, obtained through the
 * companion's getInstance(context); the Context from that first call is the one used to open
 * FirebaseAnalytics lazily.
 */
package br.com.velsaro.suvinil.utils.helpers

import android.content.Context
import android.os.Bundle

import br.com.velsaro.suvinil.app.SuvinilApplication
import br.com.velsaro.suvinil.data_local.preferences.PreferencesHelper

import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The constructor is private, so instances come only from the companion's getInstance, which
 * builds one with the first Context it receives.
 */
class FirebaseManagerHelper private constructor(context: Context) {

    /**
     * Inheriting SingletonHolder with the constructor reference as creator gives the companion a
     * synchronized getInstance(context); calls after the first ignore their argument and return
     * the same instance.
     */
    companion object : SingletonHolder<FirebaseManagerHelper, Context>(::FirebaseManagerHelper) {
        /**
         * # FIREBASE CONSTANTS FOR ANALYTICS
         */

        //region CONTENT_TYPES
        const val INVOICE_CONTENT_TYPE = "orcamentos"
        const val CALCULATOR_CONTENT_TYPE = "perfis_calculadora"
        const val COLORI_CONTENT_TYPE = "colori"
        const val CAMERA_COLOR_CONTENT_TYPE = "cores_cameras"
        const val PRODUCT_SEARCH_CONTENT_TYPE = "produtos_pesquisados"
        const val COLOR_SEARCH_CONTENT_TYPE = "cores_pesquisadas"
        const val COLOR_VIEW_CONTENT_TYPE = "cores_lidas"
        const val PAINTING_SYSTEMS = "sistemas_pinturas"
        const val SIMULATOR_PERFIL_CONTENT_TYPE = "perfis_simulador"
        const val FISPQ = "boletins_tecnicos"
        const val COMBINATION = "cores_combinacoes"
        const val CREATE_COMBINATION_TREND = "tendencias_combinacao_criar_combinacao"
        const val LIKE_COMBINATION_TREND = "tendencias_combinacao_adicionar_favorito"
        const val DISLIKE_COMBINATION_TREND = "tendencias_combinacao_remover_favoritos"
        const val PRODUCT_BANNER_PROMOTION_TOUCH = "produtos_banner_promocao_toque"
        const val PRODUCT_BANNER_PROMOTION_PREVIEW = "produtos_banner_promocao_visualizacao"
        //endregion CONTENT_TYPES

        //region BANNER_TYPES
        const val PRODUCT_BUTTON_BUY_TOUCH = "produtos_botao_comprar_toque"
        //endregion BANNER_TYPES

        //region FIND_A_STORE
        const val ACCESS_ADDRESS_AREA = "encontre_uma_loja"
        const val FIND_A_STORE_SIMPLE_LIST = "encontre_uma_loja_listagem_simples"
        const val USE_DIGITED_ADDRESS_LOCATION = "encontre_uma_loja_endereco_personalizado"
        const val USE_GPS_LOCATION = "encontre_uma_loja_endereco_gps"
        const val TOUCH_FIND_A_STORE_PHONE_BUTTON = "encontre_uma_loja_telefone"
        const val TOUCH_FIND_A_STORE_WHATSAPP_BUTTON = "encontre_uma_loja_whatsapp"
        const val DELIVERY_FILTER = "encontre_uma_loja_apenas_delivery"
        const val TOUCH_FIND_A_STORE_MAP_BUTTON = "encontre_uma_loja_mapa"
        const val FILTER_SEARCH_STORE = "encontre_uma_loja_filtro_livre"
        //endregion FIND_A_STORE

        //region COLOR_REBRADING
        const val COLOR_REBRADING = "modal_campanha_de_cores"
        //endregion COLOR_REBRADING

        /**
         * # FIREBASE CONSTANTS FOR ANALYTICS
         */
        const val VIEW_TRENDS = "visualizar_tendencias"
        const val VIEW_TRENDS_DETAILS = "visualizar_tendencias_detalhes"
        const val VIEW_TREND_PHOTO_DETAILS = "visualizar_tendencias_detalhes_foto"
        const val TRENDS_BANNER = "banner_tendencias"

        /**
         * Builds the Bundle in three passes: the product-buy check, a when over contentType, then
         * a chain of independent if blocks, so one type can write keys in more than one pass.
         * Example: a COLOR_VIEW_CONTENT_TYPE record with id 123, name Azul and extras [busca] gets
         * codigo=123, cor=Azul and origem=busca from the when. The colour block then writes the
         * same codigo and cor again, and perfil=sem_cadastro is added when no user is stored.
         */
        private fun getBundle(record: Record): Bundle {
            val bundle = Bundle()

            // Region BANNER_TYPES
            if (record.contentType == PRODUCT_BUTTON_BUY_TOUCH) {
                bundle.putString("id_produto", record.id)
                bundle.putString("nome_produto", record.name)
            }
            // endregion BANNER_TYPES

            when (record.contentType) {
                // FIND_A_STORE CASES
                TOUCH_FIND_A_STORE_WHATSAPP_BUTTON,
                TOUCH_FIND_A_STORE_MAP_BUTTON,
                TOUCH_FIND_A_STORE_PHONE_BUTTON,
                FILTER_SEARCH_STORE -> {
                    // The record's id becomes the Bundle key and its name the value, so each
                    // caller picks its own parameter name.
                    bundle.putString(record.id, record.name)
                }

                // CREATE_COMBINATION_TREND
                CREATE_COMBINATION_TREND -> {
                    bundle.putString("origem", record.name)
                }

                // COLOR CASE
                COLOR_VIEW_CONTENT_TYPE -> {
                    bundle.putString("codigo", record.id)
                    bundle.putString("cor", record.name)

                    // extras is positional. The first element, when present, becomes origem, and
                    // an empty list just leaves that key out.
                    if (record.extras.size > 0)
                        bundle.putString("origem", record.extras[0])

                }

                // BANNER CASE
                PRODUCT_BANNER_PROMOTION_TOUCH, PRODUCT_BANNER_PROMOTION_PREVIEW -> {
                    bundle.putString("nome_imagem", record.name)
                    if (record.extras.size > 0)
                        bundle.putString("posicao", record.extras[0])
                }

                LIKE_COMBINATION_TREND -> {
                    bundle.putString("origem", record.name)
                }
                DISLIKE_COMBINATION_TREND -> {
                    bundle.putString("origem", record.name)
                }
                TRENDS_BANNER -> {
                    bundle.putString("tema", record.name)
                }
                VIEW_TRENDS_DETAILS -> {
                    bundle.putString("tema", record.name)
                }
                VIEW_TREND_PHOTO_DETAILS -> {
                    bundle.putString("tema", record.name)
                    if (record.extras.size > 0)
                        bundle.putString("foto", record.extras[0])
                }
            }

            // COMBINATION CASE
            if (record.contentType == COMBINATION) {
                bundle.putString("cor", record.name)
                if (record.extras.size > 0)
                    bundle.putString("combinacao", record.extras[0])
            }

            // COLOR CASES
            if (record.contentType == COLORI_CONTENT_TYPE || record.contentType == COLOR_VIEW_CONTENT_TYPE || record.contentType == CAMERA_COLOR_CONTENT_TYPE) {
                bundle.putString("codigo", record.id)
                bundle.putString("cor", record.name)
            }

            // SEARCH CASES
            if (record.contentType == COLOR_SEARCH_CONTENT_TYPE || record.contentType == PRODUCT_SEARCH_CONTENT_TYPE) {
                bundle.putString("termo", record.name)
            }

            // INVOICE CASE
            if (record.contentType == INVOICE_CONTENT_TYPE) {
                bundle.putString("cliente", record.name)
                bundle.putString("pintor", record.id)
                if (record.extras.size > 0)
                    bundle.putString("usuario", record.extras[0])
            }

            // CALCULATOR AND SIMULATOR CASES
            if (record.contentType == CALCULATOR_CONTENT_TYPE || record.contentType == SIMULATOR_PERFIL_CONTENT_TYPE) {
                bundle.putString("id", record.id)
                bundle.putString("usuario", record.name)
            }

            // SYSTEM_PAINTING CASE
            if (record.contentType == PAINTING_SYSTEMS) {
                bundle.putString("estado", record.name)
                // Once any extras exist, both extras[0] and extras[1] are read into superficie and
                // tipo, so callers send them as a pair.
                if (record.extras.size > 0) {
                    bundle.putString("superficie", record.extras[0])
                    bundle.putString("tipo", record.extras[1])
                }
            }

            // FISPQ CASE
            if (record.contentType == FISPQ) {
                bundle.putString("arquivo", record.name)
                if (record.extras.size > 0) {
                    bundle.putString("produto", record.extras[0])
                }
            }

            // Written for every content type, so a type that matches no branch yields a Bundle
            // holding only perfil.
            bundle.putString("perfil", record.accountType)

            return bundle
        }

        fun recordView(record: Record) {

        }
    }

    /**
     * Created on first access from the Context captured when the instance was constructed.
     */
    private val firebaseAnalytics by lazy { FirebaseAnalytics.getInstance(context) }

    /**
     * The event payload read by getBundle. Records come only from Record.create, and id, name and
     * contentType stay mutable afterwards.
     */
    class Record private constructor(
        var id: String,
        var name: String,
        var contentType: String
    ) {
        /**
         * Sent as perfil. It stays sem_cadastro unless init finds a stored user with a non-null
         * accountType.
         */
        var accountType: String = "sem_cadastro"

        companion object {
            fun create(id: String, name: String, contentType: String): Record {
                return Record(id, name, contentType)
            }
        }

        /**
         * Positional values whose meaning depends on contentType, such as foto for
         * VIEW_TREND_PHOTO_DETAILS or posicao for the banner types.
         */
        var extras: ArrayList<String> = arrayListOf()

        /**
         * Looks up the stored user through PreferencesHelper on the application instance each time
         * a Record is built; a null user or a null accountType keeps the default.
         */
        init {
            val user = PreferencesHelper(SuvinilApplication.getInstance()).getUser()

            if (user != null)
                accountType = user.accountType ?: "sem_cadastro"
        }
    }
}
