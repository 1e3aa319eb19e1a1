/*
 * Loads a paged product list by filters and publishes it to a LiveData view state. getProducts
 * decides whether a request may start: it refuses while one is in flight or when the current page
 * already equals total_pages. It can then advance the page in mMeta before handing off to
 * getProductsApi. The callbacks clear isLoading, and a successful response replaces mMeta with the
 * server's meta. Page one is then posted as a fresh success and later pages as pagination.
 */
package br.com.velsaro.suvinil.presentation.products

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.ProductModel
import br.com.velsaro.suvinil.data.repository.products.ProductRepository
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.response.Meta
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postPagination
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class AllProductsViewModel(private val productRepository: ProductRepository) : BaseViewModel() {
    private val productsState: MutableLiveData<ViewState<List<ProductModel>>> by viewState()

    /**
     * On success this is replaced by the server's meta, and clearPage restores this starting
     * value.
     */
    private var mMeta = Meta(1)

    private var isLoading = false

    fun getProductState(): LiveData<ViewState<List<ProductModel>>> {
        return productsState.asLiveData()
    }

    fun clearPage() {
        mMeta = Meta(1)
    }

    fun getProducts(
        name: String?,
        local: String?,
        applications: List<Int>?,
        finishes: List<Int>?,
        addPage: Boolean = false,
        category:Int? = null,
        idGroup: Int?
    ) {
        if (!isLoading) {
            // If total_pages is null, the last-page check is skipped and the request goes ahead.
            mMeta.total_pages?.let { totalPages ->
                if (mMeta.current_page!! == totalPages) {
                    Log.d("TESTE", "BOT -> skip")
                    return
                }
            }
        } else {
            Log.d("TESTE", "BOT -> skip")
            return
        }

        // The flag is set before the request, so a second call made while this one runs is
        // rejected above. Both callbacks reset it.
        isLoading = true

        if (addPage) {
            // The page is advanced before the call, so the request lambda reads the new page. With
            // addPage false, the current page is requested again, for example page 1 after
            // clearPage.
            mMeta.current_page = mMeta.current_page!!.plus(1)
        }

        getProductsApi(name, local, applications, finishes, addPage,category = category, idGroup)
    }

    private fun getProductsApi(
        name: String?,
        local: String?,
        applications: List<Int>?,
        finishes: List<Int>?,
        addPage:Boolean,
        category:Int?, idGroup: Int?,
    ) {
        // This keeps a reference to the Meta object used for this request, so a failure rolls back
        // the page on that same object.
        val requestMeta = mMeta
        callRepository(
            call = {
                productRepository.getProducts(
                    page = mMeta.current_page!!,
                    name = name,
                    local = local,
                    applications = applications?.toMutableList(),
                    finishes = finishes?.toMutableList(),
                    category = category,
                    idGroup = idGroup
                )
            },
            onError = { error ->
                if (addPage) {
                    // This undoes the increment made in getProducts, so a later call asks for the
                    // same page again, for example 4 back to 3.
                    requestMeta.current_page = requestMeta.current_page!!.minus(1)
                }
                onErrorGetProduct(error)
            },
            onSuccess = ::onSuccessGetProduct,
            data = productsState
        )
    }

    /**
     * Only the loading flag is reset here, and nothing is posted to productsState by this method.
     */
    private fun onErrorGetProduct(error: Throwable) {
        isLoading = false
    }

    private fun onSuccessGetProduct(result: DataResponseList<ProductModel>) {
        isLoading = false

        result.meta?.let {
            mMeta = it
        }

        val list = result.list

        // The check reads the meta just taken from the response. Page 1 is posted as a new
        // success, and any later page goes through postPagination instead.
        if (mMeta.current_page == 1) {
            postSuccess(productsState, list)
        } else {
            postPagination(productsState, list)
        }
    }
}
