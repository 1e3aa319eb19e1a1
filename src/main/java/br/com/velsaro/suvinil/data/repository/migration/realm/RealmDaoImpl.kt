/*
 * Reads every Realm record of each kind through the krealmextensions queryAll helper. It then
 * converts each record with the matching Realm mapper object. Products and favorite colors keep
 * only entries whose isFavorite is exactly true. For favorite colors, the favorite's id is used in
 * a second query to fetch the full Color record before mapping.
 */
package br.com.velsaro.suvinil.data.repository.migration.realm

import br.com.velsaro.suvinil.data.mappers.realm.RealmBudgetsMapper
import br.com.velsaro.suvinil.data.mappers.realm.RealmColorMapper
import br.com.velsaro.suvinil.data.mappers.realm.RealmPaletteMapper
import br.com.velsaro.suvinil.data.mappers.realm.RealmProductMapper
import br.com.velsaro.suvinil.data.models.realm.Budgets
import br.com.velsaro.suvinil.data.models.realm.BudgetsElements
import br.com.velsaro.suvinil.data.models.realm.BudgetsItems
import br.com.velsaro.suvinil.data.models.realm.Color
import br.com.velsaro.suvinil.data.models.realm.ColorFavorite
import br.com.velsaro.suvinil.data.models.realm.Palet
import br.com.velsaro.suvinil.data.models.realm.Product
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsElementsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsItemsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsLocal
import br.com.velsaro.suvinil.data_local.database.entities.ColorLocal
import br.com.velsaro.suvinil.data_local.database.entities.PaletteLocal
import br.com.velsaro.suvinil.data_local.database.entities.ProductLocal

import com.vicpin.krealmextensions.queryAll
import com.vicpin.krealmextensions.queryFirst

import io.realm.Realm

class RealmDaoImpl(private val realmDatabase: Realm) : RealmDao {
    override suspend fun getBudgets(): List<BudgetsLocal> {
        return Budgets().queryAll().map {
            // The with block brings the mapper's extension functions into scope, so toBudgetsLocal
            // resolves on each Realm object.
            with(RealmBudgetsMapper) { it.toBudgetsLocal() }
        }
    }

    override suspend fun getBudgetItems(): List<BudgetsItemsLocal> {
        return BudgetsItems().queryAll().map {
            with(RealmBudgetsMapper) { it.toBudgetsItemsLocal() }
        }
    }

    override suspend fun getBudgetElements(): List<BudgetsElementsLocal> {
        return BudgetsElements().queryAll().map {
            with(RealmBudgetsMapper) { it.toBudgetElementsLocal() }
        }
    }

    override suspend fun getFavoriteProducts(): List<ProductLocal> {
        return Product().queryAll().filter {
            // Comparing with true drops both false and null flags.
            it.isFavorite == true
        }.map {
            with(RealmProductMapper) { it.toProductLocal() }
        }
    }

    override suspend fun getFavoriteColors(): List<ColorLocal> {
        return ColorFavorite().queryAll().filter {
            it.isFavorite == true
        }.map {
            // look up the full color record for each favorite
            Color().queryFirst {
                equalTo("id", it.id)
            }
        }.map {
            with(RealmColorMapper) { it.toColorLocal() }
        }
    }

    override suspend fun getCombinations(): List<PaletteLocal> {
        // Palettes are not filtered, so every stored combination is returned.
        return Palet().queryAll().map {
            with(RealmPaletteMapper) { it.toPaletteLocal() }
        }
    }
}
