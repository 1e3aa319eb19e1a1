/*
 * Supplies the product home screen with three lists from the product repository: promotion
 * banners, product groups and highlighted products. Each list is published through its own state.
 * Banners and groups are kept in fields after a successful load, so later requests post the kept
 * list again without calling the repository. Highlighted products are fetched on every request.
 * None of the loaders posts a loading state before handing callRepository the call, the success
 * handler and the target state.
 */
package br.com.velsaro.suvinil.presentation.products

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.GroupProductsModel
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.models.presentation.PromotionBannerModel
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class ProductHomeViewModel(private val productRepository: ProductRepository) : BaseViewModel() {

    private val mutableProductState: MutableLiveData<ViewState<List<ProductModel>?>> by viewState()

    private val mutableProductGroupState: MutableLiveData<ViewState<List<GroupProductsModel>?>> by viewState()

    private val mutablePromotionState: MutableLiveData<ViewState<List<PromotionBannerModel>?>> by viewState()

    /**
     * Cache for groups. It is null until the first success and stays null if result.list is null,
     * so in that case the next getGroupsProducts call fetches again.
     */
    private var listGroupProducts: List<GroupProductsModel>? = null

    /**
     * Public and writable, so other code can replace it or set it to null. Null makes the next
     * getPromotionsBanners call go to the repository.
     */
    var listPromotionsBanner: List<PromotionBannerModel>? = null

    val productsState: LiveData<ViewState<List<ProductModel>?>>
        get() = asLiveData(mutableProductState)

    val groupsProductState: LiveData<ViewState<List<GroupProductsModel>?>>
        get() = asLiveData(mutableProductGroupState)

    val promotionState: LiveData<ViewState<List<PromotionBannerModel>?>>
        get() = asLiveData(mutablePromotionState)

    fun getPromotionsBanners() {
        // A cached list is posted directly and the return skips the repository call.
        listPromotionsBanner?.let {
            return postSuccess(mutablePromotionState, it)
        }
        callRepository(
            call = { productRepository.getPromotionsBanner() },
            onSuccess = ::onSuccessGetPromotionsBanner,
            data = mutablePromotionState
        )
    }

    /**
     * Receives a plain list, while the other handlers receive a DataResponseList.
     */
    private fun onSuccessGetPromotionsBanner(list: List<PromotionBannerModel>) {
        // Sorts in ascending order of position, so positions 3, 1, 2 become 1, 2, 3, and equal
        // positions keep their incoming order. The sorted copy is what gets cached, so later
        // cached posts keep the same order.
        val sortedList = list.sortedBy { it.position }
        listPromotionsBanner = sortedList
        postSuccess(mutablePromotionState, sortedList)
    }

    fun getGroupsProducts() {
        listGroupProducts?.let {
            return postSuccess(mutableProductGroupState, it)
        }
        callRepository(
            call = { productRepository.getGroupsProducts() },
            onSuccess = ::onSuccessGetGroupProducts,
            data = mutableProductGroupState
        )
    }

    private fun onSuccessGetGroupProducts(result: DataResponseList<GroupProductsModel>) {
        listGroupProducts = result.list
        postSuccess(mutableProductGroupState, listGroupProducts)
    }

    /**
     * Has no cache and no early return, so every call reaches the repository and posts a fresh
     * result.
     */
    fun getProducts() {
        callRepository(
            call = { productRepository.getProductsHighlighted() },
            onSuccess = ::onSuccessGetProductHighlighted,
            data = mutableProductState
        )
    }

    private fun onSuccessGetProductHighlighted(result: DataResponseList<ProductModel>) {
        postSuccess(mutableProductState, result.list)
    }
}
