/*
 * Loads a paginated list of stores from the repository for a request the caller sets, and exposes
 * the result as observable view state. getStores marks loading, records an analytics view for the
 * plain listing only, and fetches a page. fetchStores saves each response's pagination meta, which
 * loadMore reads to ask for the next page and post it as a pagination update. params must be
 * assigned before getStores is called, because it is lateinit and fetchStores reads it.
 */
package br.com.velsaro.suvinil.presentation.stores

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.data.models.presentation.StoreModel
import br.com.velsaro.suvinil.data.repository.stores.StoresRepository
import br.com.velsaro.suvinil.data_remote.request.StoreRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.response.Meta
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postPagination
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState
import br.com.velsaro.suvinil.utils.helpers.FirebaseManagerHelper

class StoreListViewModel(
    private val storesRepository: StoresRepository
) : BaseViewModel() {

    /**
     * One state stream carries loading, first-page success and pagination updates for the whole
     * list; getStoreState exposes it read-only.
     */
    private val mutableStoresState: MutableLiveData<ViewState<List<StoreModel>>> by viewState()

    /**
     * Pagination info from the most recent successful fetch; it is null until the first success,
     * so loadMore does nothing before then.
     */
    private var meta: Meta? = null
    lateinit var params: StoreRequest

    fun getStores(page: Int? = null) {
        mutableStoresState.postLoading()
        // Only the plain listing (no search query, no delivery filter) is tracked
        if (params.query.isNullOrEmpty()) {
            if (!params.isDeliveryFiltered()) {
                FirebaseManagerHelper.recordView(
                    FirebaseManagerHelper.Record.create(
                        "",
                        "",
                        "encontre_uma_loja_listagem_simples"
                    )
                )
            }
        }
        fetchStores(page) { response ->
            mutableStoresState.postSuccess(response.list)
        }
    }

    private fun fetchStores(
        page: Int?,
        onSuccess: (response: DataResponseList<StoreModel>) -> Unit
    ) {
        callRepository(
            call = { storesRepository.getStores(params, page) },
            onSuccess = {
                meta = it.meta
                onSuccess.invoke(it)
            },
            data = mutableStoresState
        )
    }

    fun loadMore() {
        val totalPages = meta?.total_pages ?: 0
        val currentPage = meta?.current_page ?: 1
        // Fetches only when a later page exists: with current_page 2 and total_pages 5 it asks for
        // page 3, while 1 of 1 or a null meta (0 total pages) posts nothing.
        if (currentPage < totalPages && totalPages > 1) {
            mutableStoresState.postLoading(isPagination = true)
            fetchStores(currentPage + 1) { response ->
                mutableStoresState.postPagination(response.list)
            }
        }
    }

    fun getStoreState(): LiveData<ViewState<List<StoreModel>>> = mutableStoresState.asLiveData()
}
