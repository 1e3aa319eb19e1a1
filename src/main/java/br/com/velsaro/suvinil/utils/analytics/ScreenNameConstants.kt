/*
 * Holds the analytics screen-path strings: fixed paths, and String.format templates whose %s
 * placeholders ScreenNameBuilderImpl fills in order. It also holds SCREEN_NAMES, which setScreen
 * consults by exact Activity or Fragment class when a screen's name is not dynamic. Paths are
 * slash-separated segments, and several templates extend another one by a segment, so changing a
 * shared prefix changes every path built from it. A class mapped to an empty string counts as
 * unmapped in setScreen, which then logs and keeps the previous path.
 */
package br.com.velsaro.suvinil.utils.analytics

import br.com.velsaro.suvinil.ui.authentication.activitychoicetutorial.ChoiceTutorialActivity
import br.com.velsaro.suvinil.ui.new_register.HomeAuthenticationFragment
import br.com.velsaro.suvinil.ui.new_register.choose_profile.ChooseProfileFragment
import br.com.velsaro.suvinil.ui.new_register.email_confirmation.EmailConfirmationCodeFragment
import br.com.velsaro.suvinil.ui.new_register.forgot_password.ForgotPasswordFragment
import br.com.velsaro.suvinil.ui.new_register.login.LoginWithEmailFragment
import br.com.velsaro.suvinil.ui.new_register.signup.SignUpFragment
import br.com.velsaro.suvinil.ui.new_register.signup.SignUpInformationFragment
import br.com.velsaro.suvinil.ui.new_register.terms.TermsAndPolicyFragment
import br.com.velsaro.suvinil.ui.new_register.tutorial.AuthenticationTutorialFragment
import br.com.velsaro.suvinil.ui.tabColors.ColorsHomeFragment
import br.com.velsaro.suvinil.ui.tabColors.activitycolorgrid.ColorGridActivity
import br.com.velsaro.suvinil.ui.tabColors.activitycolorsearch.ColorSearchActivity
import br.com.velsaro.suvinil.ui.tabColors.fragmentcolorshue.ColorHueFragment
import br.com.velsaro.suvinil.ui.tabColors.fragmentdiscover.DiscoverFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationhome.CombinationHomeFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcombinationlist.CombinationListFragment
import br.com.velsaro.suvinil.ui.tabCombinations.fragmentcreatecombination.CreateEditCombinationFragment
import br.com.velsaro.suvinil.ui.tabProducts.ProductHomeFragment
import br.com.velsaro.suvinil.ui.tabProducts.fragmentallproducts.AllProductsFragment
import br.com.velsaro.suvinil.ui.tabProfile.ProfileFragment
import br.com.velsaro.suvinil.ui.tabProfile.UserDataActivity
import br.com.velsaro.suvinil.ui.tabProfile.activitypaintingsystem.PaintingSystemActivity
import br.com.velsaro.suvinil.ui.tabProfile.fragmentmycombinations.MyCombinationsFragment
import br.com.velsaro.suvinil.ui.tabProfile.fragmentmyproducts.MyProductsFragment
import br.com.velsaro.suvinil.ui.tabSimulator.SimulateFragment
import br.com.velsaro.suvinil.ui.tabSimulator.SimulatorFragment
import br.com.velsaro.suvinil.ui.tabSimulator.activitypico.ConnectActivity
import br.com.velsaro.suvinil.ui.tabSimulator.activitytutorial.TutorialActivity
import br.com.velsaro.suvinil.ui.tendencies.TendencyImageActivity

object ScreenNameConstants {

    const val SCREEN_VIEW_COLOR_DISCOVERY = "cores/identificadores-de-cor/descubra/conectar-dispositivos/colori"
    const val SCREEN_VIEW_COLOR_DISCOVERY_ADD_TO_COMBINATION = ""
    const val SCREEN_VIEW_COLOR_DISCOVERY_SIMULATOR = ""
    const val SCREEN_VIEW_COLOR_OF_YEAR = "cores/suvinil-revela/cor-do-ano"
    const val SCREEN_VIEW_ADAPTO = "cores/suvinil-revela/adapto"
    const val SCREEN_VIEW_EQUILIBRIO = "cores/suvinil-revela/equilibrio"
    const val SCREEN_VIEW_REPENSO = "cores/suvinil-revela/repenso"
    const val SCREEN_VIEW_COLOR_GRID_FAMILY = "cores/selecione-uma-familia-de-cores/paleta"
    /**
     * Two placeholders, filled by buildStateSurfaceScreenName with the surface name and then the
     * feature name. This extends SCREEN_VIEW_PAINTING_SURFACE by one segment.
     */
    const val SCRREN_VIEW_PAITING_SURFACE_STATE = "perfil/sistemas-de-pintura/escolha-superficie/%s/%s"

    const val SCREEN_VIEW_REVELA = "suvinil-revela/"
    /**
     * Filled by buildTendencyImageScreenName with a two-segment value such as t/ver-mais, so
     * ver-detalhes always ends the result.
     */
    const val SCREEN_VIEW_COLOR_DETAIL_TENDENCIES_DETAILS = "cores/suvinil-revela/%s/ver-detalhes"
    /**
     * Has no placeholder: buildTendencyDetailScreenName appends the formatted colour name directly
     * after it, which is why it ends with a slash.
     */
    const val SCREEN_VIEW_DETAIL_TENDENCIES_COLOR_OF_YEAR = "cores/suvinil-revela/cor-do-ano/"
    /**
     * Filled with the formatted tendency value by buildTendencyDetailScreenName for ADAPTO,
     * EQUILIBRO and REPENSO.
     */
    const val SCREEN_VIEW_DETAIL_TENDENCIES_COLOR = "cores/suvinil-revela/%s/ver-mais"
    /**
     * The formatted colour name fills the placeholder and is followed directly by -rgb. Used by
     * buildColorModalFromTendenciesColorOfYearScreenName.
     */
    const val SCREEN_VIEW_COLOR_DETAIL_TENDENCIES_COLOR_OF_YEAR = "cores/suvinil-revela/cor-do-ano/%s-rgb"
    /**
     * Three placeholders in order: tendency, subgroup and colour name, matching the argument order
     * in buildColorModalFromTendenciesScreenName.
     */
    const val SCREEN_VIEW_COLOR_DETAIL_TENDENCIES = "cores/suvinil-revela/%s/ver-mais/%s/%s-rgb"

    const val SCREEN_VIEW_MY_COLORS = "perfil/minhas-cores/favoritas"
    const val SCREEN_VIEW_MY_COLORS_COLORI = "perfil/minhas-cores/colori"

    /**
     * Formatted with the product name by buildProductDetailFromAllScreenName.
     */
    const val SCREEN_VIEW_PRODUCT_DETAIL = "produtos/tintas/saiba-mais/%s"

    // ***** CALCULADORA DE TINTAS *******//
    const val SCREEN_VIEW_PRODUCT_MEASURE_PHASE_ONE = "produtos/tintas/calculadora-de-tinta/%s"
    /**
     * Second calculator step. Its product-name segment sits one level deeper than in the first
     * step's path, after quantidade-de-maos.
     */
    const val SCREEN_VIEW_PRODUCT_MEASURE_PHASE_TWO = "produtos/tintas/calculadora-de-tinta/quantidade-de-maos/%s"

    const val SCREEN_VIEW_TUTORIAL_PAINTER = "bem-vindo/app-suvinil/profissional-de-pintura"
    const val SCREEN_VIEW_TUTORIAL_ARCHITECT = "bem-vindo/app-suvinil/arquiteto-ou-designer"
    const val SCREEN_VIEW_TUTORIAL_CONSUMER = "bem-vindo/app-suvinil/consumidor"
    const val SCREEN_VIEW_TUTORIAL_SHOPKEEPER = "bem-vindo/app-suvinil/lojista"
    const val SCREEN_VIEW_PROFESSION = "home/qual-o-seu-perfil/seleciona-profissao"
    const val SCREEN_VIEW_SHOPKEEPER = "home/qual-o-seu-perfil/dados-loja"
    /**
     * Single placeholder for the surface name, filled by buildSurfaceScreenName.
     * SCRREN_VIEW_PAITING_SURFACE_STATE repeats this prefix.
     */
    const val SCREEN_VIEW_PAINTING_SURFACE = "perfil/sistemas-de-pintura/escolha-superficie/%s"


    /**
     * Keyed by the exact Class object, so a lookup matches only the registered class and never its
     * subclasses. Values may repeat: several welcome screens share bem-vindo/app-suvinil, so the
     * reported path alone cannot tell them apart. Entries with an empty value behave like missing
     * keys in setScreen.
     */
    val SCREEN_NAMES = hashMapOf<Class<*>, String>(
        AuthenticationTutorialFragment::class.java to "bem-vindo/app-suvinil",
        HomeAuthenticationFragment::class.java to "home/login",
        LoginWithEmailFragment::class.java to "home/login/email",
        ChooseProfileFragment::class.java to "home/qual-o-seu-perfil",
        SignUpInformationFragment::class.java to "",
        SignUpFragment::class.java to "home/qual-o-seu-perfil/dados-pessoais",
        TermsAndPolicyFragment::class.java to "home/qual-o-seu-perfil/termo-de-uso",
        EmailConfirmationCodeFragment::class.java to "home/qual-o-seu-perfil/codigo-de-confirmacao",
        ColorsHomeFragment::class.java to "cores/home",
        ColorHueFragment::class.java to "cores/selecione-uma-familia-de-cores",
        TutorialActivity::class.java to "bem-vindo/app-suvinil",
        ChoiceTutorialActivity::class.java to "bem-vindo/app-suvinil",
        ColorSearchActivity::class.java to "cores/selecione-uma-familia-de-cores/busca",
        TendencyImageActivity::class.java to "",
        DiscoverFragment::class.java to "cores/identificadores-de-cor/descubra",
        ConnectActivity::class.java to "",
        CombinationHomeFragment::class.java to "combinacoes/home",
        CombinationListFragment::class.java to "combinacoes/ver-todas",
        CreateEditCombinationFragment::class.java to "combinacoes/criar-combinacao",
        SimulatorFragment::class.java to "simule/home",
        SimulateFragment::class.java to "simule/home/comecar",
        ProductHomeFragment::class.java to "produtos/home",
        AllProductsFragment::class.java to "produtos/tintas",
        ProfileFragment::class.java to "perfil/home",
        UserDataActivity::class.java to "perfil/dados-pessoais",
        MyCombinationsFragment::class.java to "perfil/minhas-combinacoes",
        MyProductsFragment::class.java to "perfil/produtos-favoritos",
        ForgotPasswordFragment::class.java to "home/login/esqueci-minha-senha",
        PaintingSystemActivity::class.java to "perfil/sistemas-de-pintura/escolha-superficie",
        ColorGridActivity::class.java to "cores/selecione-uma-familia-de-cores/paleta"
    )
}
