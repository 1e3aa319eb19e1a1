/*
 * Holds compile-time string constants for one interaction category and the actions and labels used
 * in sign-up, profile choice and login.
 */
package br.com.velsaro.suvinil.utils.analytics

object SignUpConstants {

    const val INTERACTION_SIGNUP_CATEGORY =
        "login"

    const val INTERACTION_SIGNUP_ACTION_FILL_INFOS =
        "confirmar"

    const val INTERACTION_SIGNUP_LABEL_FILL_INFOS =
        "dados-pessoais"

    const val INTERACTION_SIGNUP_ACTION_OCCUPATION =
        "arquiteto-design-engenheiro"

    const val INTERACTION_SIGNUP_ACTION_PROFILE =
        "qual-seu-perfil"

    /**
     * This is a format template with one %s slot, so an occupation must be substituted before use;
     * for example, "engenheiro" becomes "profissao:engenheiro".
     */
    const val INTERACTION_SIGNUP_LABEL_OCCUPATION =
        "profissao:%s"

    const val INTERACTION_SIGNUP_LABEL_PROFILE_ARCHITECT =
        "arquiteto-designer-engenheiro"

    const val INTERACTION_SIGNUP_LABEL_PROFILE_PAINTER =
        "profissional-de-pintura"

    const val INTERACTION_SIGNUP_LABEL_PROFILE_SHOPKEEPER =
        "lojista"

    const val INTERACTION_SIGNUP_LABEL_PROFILE_COSTUMER =
        "consumidor"

    /**
     * The action and the label share the value "cadastrar", but they are separate constants, so
     * changing one leaves the other as it is.
     */
    const val INTERACTION_SIGNUP_ACTION_SIGNUP =
        "cadastrar"

    const val INTERACTION_SIGNUP_LABEL_SIGNUP =
        "cadastrar"

    const val INTERACTION_SIGNUP_ACTION_LOGIN_SUCCESSFUL =
        "e-mail"

    const val INTERACTION_SIGNUP_LABEL_LOGIN_SUCCESSFUL =
        "entrar"

    const val INTERACTION_SIGNUP_ACTION_DOESNT_HAVE_ACCOUNT =
        "nao-tem-uma-conta"

    const val INTERACTION_SIGNUP_LABEL_DOESNT_HAVE_ACCOUNT =
        "cadastre-se"

    const val INTERACTION_SIGNUP_ACTION_ENTER_WITHOUT_ACCOUNT =
        "entrar-sem-cadastro"
}
