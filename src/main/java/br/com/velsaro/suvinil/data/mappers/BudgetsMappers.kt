/*
 * Converts budgets, their elements and their items between the local database entities and the
 * presentation models, in both directions for each type. The public wrapper functions send local
 * lists through private list mappers and wrap the result in DataResponseList or DataResponse with
 * meta null. Single records go through the overloaded toLocal and toModel functions, and Kotlin
 * picks among them by the argument's type. Separate helpers copy model lists into a new ArrayList.
 * Each mapping copies fields one to one, with no defaults or conversions.
 */
package br.com.velsaro.suvinil.data.mappers

import br.com.velsaro.suvinil.data.models.presentation.BudgetsElementsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsItemsModel
import br.com.velsaro.suvinil.data.models.presentation.BudgetsModel
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsElementsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsItemsLocal
import br.com.velsaro.suvinil.data_local.database.entities.BudgetsLocal
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.DataResponseList

object BudgetsMappers {

    /**
     * Local lists carry no meta, so meta is null, while the caller still gets the same wrapper
     * type the remote responses use.
     */
    fun toBudgetsPresentationModel(
        budgets: List<BudgetsLocal>
    ) = DataResponseList<BudgetsModel>(list = toListModel(budgets), meta = null)

    fun toBudgetsPresentationModel(
        budget: BudgetsLocal
    ) = DataResponse<BudgetsModel>(data = toModel(budget))

    fun toBudgetsElementsPresentationModel(
        elements: List<BudgetsElementsLocal>
    ) = DataResponseList<BudgetsElementsModel>(
        list = toListBudgetsElementsModel(elements), meta = null
    )

    fun toBudgetsItemsPresentationModel(
        items: List<BudgetsItemsLocal>
    ) = DataResponseList<BudgetsItemsModel>(list = toListBudgetsItemsModel(items), meta = null)


    private fun toListModel(budgets: List<BudgetsLocal>) : List<BudgetsModel> {
        // Gives one model per entity in the same order, as a MutableList typed as List; an empty
        // input gives an empty list.
        return budgets.map { toModel(it) }.toMutableList()
    }

    /**
     * Builds a new ArrayList in the same order; the BudgetsModel objects themselves are shared
     * with the input, not copied.
     */
    fun toBugetsModelArrayList(
        budgets: List<BudgetsModel>
    ) : ArrayList<BudgetsModel> {
        val list = arrayListOf<BudgetsModel>()
        budgets.forEach { list.add(it) }
        return list
    }

    /**
     * This is the inverse of toModel(BudgetsLocal), and both copy the same eleven fields.
     */
    fun toLocal(
        model: BudgetsModel
    ) : BudgetsLocal {
        return BudgetsLocal(
            id_budget = model.id_budget,
            client_name = model.client_name,
            client_address = model.client_address,
            painter_phone = model.painter_phone,
            budget_date = model.budget_date,
            isInternal = model.isInternal,
            isExternal = model.isExternal,
            total_painting_area = model.total_painting_area,
            total_painting_area_type = model.total_painting_area_type,
            observations = model.observations,
            labor_value = model.labor_value
        )
    }

    fun toModel(
        model: BudgetsLocal
    ) : BudgetsModel {
        return BudgetsModel(
            id_budget = model.id_budget,
            client_name = model.client_name,
            client_address = model.client_address,
            painter_phone = model.painter_phone,
            budget_date = model.budget_date,
            isInternal = model.isInternal,
            isExternal = model.isExternal,
            total_painting_area = model.total_painting_area,
            total_painting_area_type = model.total_painting_area_type,
            observations = model.observations,
            labor_value = model.labor_value
        )
    }

    private fun toListBudgetsElementsModel(
        elements: List<BudgetsElementsLocal>
    ) : List<BudgetsElementsModel> {
        // Here toModel resolves to the BudgetsElementsLocal overload, so each entity becomes a
        // BudgetsElementsModel.
        return elements.map { toModel(it) }.toMutableList()
    }

    fun toArrayListBudgetsElementsModel(
        elements: List<BudgetsElementsModel>
    ) : ArrayList<BudgetsElementsModel> {
        val list = arrayListOf<BudgetsElementsModel>()
        elements.forEach { list.add(it) }
        return list
    }

    /**
     * Nine fields are copied each way, with position and active passed through unchanged.
     */
    fun toLocal(
        model: BudgetsElementsModel
    ) : BudgetsElementsLocal {
        return BudgetsElementsLocal(
            id_elements = model.id_elements,
            id_module = model.id_module,
            id_product = model.id_product,
            id_type = model.id_type,
            element_description = model.element_description,
            position = model.position,
            active = model.active,
            value_description = model.value_description,
            value2_description = model.value2_description
        )
    }

    fun toModel(
        element: BudgetsElementsLocal
    ) : BudgetsElementsModel {
        return BudgetsElementsModel(
            id_elements = element.id_elements,
            id_module = element.id_module,
            id_product = element.id_product,
            id_type = element.id_type,
            element_description = element.element_description,
            position = element.position,
            active = element.active,
            value_description = element.value_description,
            value2_description = element.value2_description
        )
    }

    private fun toListBudgetsItemsModel(
        items: List<BudgetsItemsLocal>
    ) : List<BudgetsItemsModel> = items.map { toModel(it) }.toMutableList()

    fun toArrayListBudgetsItems(
        items: List<BudgetsItemsModel>
    ) : ArrayList<BudgetsItemsModel> {
        // As with the other ArrayList helpers, the list is new but its elements are the same
        // objects.
        val list = arrayListOf<BudgetsItemsModel>()
        items.forEach { list.add(it) }
        return list
    }

    /**
     * This toModel overload returns the local entity BudgetsItemsLocal, and the overload below
     * goes the other way. The two are told apart only by parameter type, so passing the wrong
     * object type selects the opposite direction.
     */
    fun toModel(
        item: BudgetsItemsModel
    ) : BudgetsItemsLocal {
        return BudgetsItemsLocal(
            id_element = item.id_element,
            id_product = item.id_product,
            element_value = item.element_value,
            element_value2 = item.element_value2,
            id_budget = item.id_budget,
            position = item.position
        )
    }

    fun toModel(
        item: BudgetsItemsLocal
    ) : BudgetsItemsModel {
        // The same six fields are copied here as in the reverse overload above, so a round trip
        // keeps every value.
        return BudgetsItemsModel(
            id_element = item.id_element,
            id_product = item.id_product,
            element_value = item.element_value,
            element_value2 = item.element_value2,
            id_budget = item.id_budget,
            position = item.position
        )
    }
}
