/*
 * Models exactly four profile options as a sealed hierarchy, each a data class whose defaults give
 * its title, description and drawable.
 */
package br.com.velsaro.suvinil.ui.new_register.choose_profile

import br.com.velsaro.suvinil.R

/**
 * Being sealed, every subclass is declared here, so a `when` over ItemProfile can cover all four
 * cases without an else branch.
 */
sealed class ItemProfile {
    abstract val id: String
    /**
     * Holds an Android drawable resource id from R.drawable, not image data.
     */
    abstract val img: Int
    abstract val title: String
    abstract val description: String

    /**
     * Id defaults to an empty string, and data-class equality compares it, so Consumer() ==
     * Consumer() is true.
     */
    data class Consumer(
        override val id: String = "",
        override val title: String = "Consumidor(a)",
        override val description: String = "Simule pintura, busque cores, monte suas combinações e muito mais.",
        override val img: Int = R.drawable.ic_profile_consumer,
    ) : ItemProfile()

    data class Professional(
        override val id: String = "",
        override val title: String = "Arquiteto, designer ou engenheiro(a)",
        override val description: String = "Pasta de projetos, tenha acesso a materiais exclusivos e publique combinações.",
        override val img: Int = R.drawable.ic_profile_professional,
    ) : ItemProfile()

    /**
     * Painter and Shopkeeper share identical default descriptions, yet instances of the two
     * classes are never equal.
     */
    data class Painter(
        override val id: String = "",
        override val title: String = "Profissional de pintura",
        override val description: String = "Pasta de projetos, publique combinações, tenha acesso a materiais exclusivos.",
        override val img: Int = R.drawable.ic_profile_painter,
    ) : ItemProfile()

    data class Shopkeeper(
        override val id: String = "",
        override val title: String = "Lojista",
        override val description: String = "Pasta de projetos, publique combinações, tenha acesso a materiais exclusivos.",
        override val img: Int = R.drawable.ic_profile_shopkeeper,
    ) : ItemProfile()
}
