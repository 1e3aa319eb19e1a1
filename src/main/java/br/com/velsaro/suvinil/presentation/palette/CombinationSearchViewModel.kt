/*
 * Runs paged searches for colour combinations and their authors, and publishes each result list as
 * view state for the screen to observe. All three searches share one page cursor, mMeta. Each
 * search first checks whether the last known page has been reached; if not, it increments
 * current_page and asks the repository for that page. searchAll chains an author call and then a
 * combination call, merging both into one list where type 1 marks authors and type 2 marks
 * combinations. Because the cursor is shared, a new query or search kind needs clearPage or
 * resetPage first so counting restarts.
 */
package br.com.velsaro.suvinil.presentation.palette

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.data.models.presentation.AuthorModel
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.models.presentation.SearchCombModel
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data_remote.response.DataResponseList
import br.com.velsaro.suvinil.data_remote.response.Meta
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postPagination
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class CombinationSearchViewModel(private val palettesRepository: PalettesRepository) : BaseViewModel() {

    private val palettesSearchAllStateData by viewState<List<SearchCombModel>>()
    private val paletteSearchCombStateData by viewState<List<SearchCombModel>>()
    private val paletteProSearchCombStateData by viewState<List<SearchCombModel>>()
    private val paletteFavoriteStateData by viewState<PalletModel>()

    /**
     * Shared page cursor. It is replaced wholesale by any meta the server returns, so after the
     * first response current_page and total_pages come from the response rather than from local
     * counting.
     */
    private var mMeta = Meta(0)

    fun clearPage() {
        mMeta = Meta(0)
    }

    fun resetPage(){
        clearPage()
    }

    /**
     * Example: if the last response carried current_page 3 and total_pages 3, this posts loading
     * false and makes no request. While total_pages is still null, a request is always made.
     */
    fun searchAll(search:String){
        // Once the last page is reached, only stop the loading state
        if(mMeta.total_pages != null && mMeta.current_page!! >= mMeta.total_pages!!)  {
            palettesSearchAllStateData.postLoading(false)
        }else{
            searchAuthorsAndCombinations(search)
        }
    }

    private fun searchAuthorsAndCombinations(search: String){
        palettesSearchAllStateData.postLoading()
        // The page is bumped before the call, and the call lambda reads it back, so the first
        // request after a reset asks for the counter plus one.
        mMeta.current_page = mMeta.current_page!! + 1
        callRepository(
            call = { palettesRepository.getCombinationsAuthors(search, mMeta.current_page!!) },
            onError = { palettesSearchAllStateData.postLoading(false) },
            onSuccess = {
                searchCombinationSearchAll(onSuccessSearchAuthors(it),search)
            },
            data = palettesSearchAllStateData
        )

    }

    /**
     * Authors are tagged type 1 with the second slot null. Any returned meta replaces the cursor
     * even when the list is empty, and the next combination call depends on that cursor.
     */
    private fun onSuccessSearchAuthors(result: DataResponseList<AuthorModel>):ArrayList<SearchCombModel>{
        val listPalets = arrayListOf<SearchCombModel>()
        if(!result.list.isNullOrEmpty()){
            result.list.forEach(){
                listPalets.add(SearchCombModel(1,null,it))
            }
        }
        result.meta?.let { mMeta = it }
        return listPalets
    }

    /**
     * The combination request reuses the page number taken from the author response's meta. That
     * meta is replaced only when this page has items, and the merged list is posted even if both
     * lists are empty.
     */
    private fun searchCombinationSearchAll(listPalets:ArrayList<SearchCombModel>,search:String){

        callRepository(
            call = { palettesRepository.getCombinationsFilter(search, mMeta.current_page!!) },
            onError = { palettesSearchAllStateData.postLoading(false) },
            onSuccess = {
                if(!it.list.isNullOrEmpty()){
                    it.meta?.let { meta -> mMeta = meta }
                    it.list.forEach {
                        listPalets.add(SearchCombModel(2,it))
                    }
                }
                palettesSearchAllStateData.postSuccess(listPalets)
            },
            data = palettesSearchAllStateData
        )

    }

    fun searchCombination(searchString: String) {
        if(mMeta.total_pages != null && mMeta.current_page!! >= mMeta.total_pages!!) {
            paletteSearchCombStateData.postLoading(false)
        }else{
            searchCombinationCall(searchString)
        }
    }

    private fun searchCombinationCall(searchString: String){

        // A fresh list is built on every call, so each posted value holds only the page just
        // fetched, not the accumulated results.
        val listPalets = arrayListOf<SearchCombModel>()
        paletteSearchCombStateData.postLoading()
        mMeta.current_page = mMeta.current_page!! + 1
        callRepository(
            call = { palettesRepository.getCombinationsFilter(searchString, mMeta.current_page!!) },
            onError = { paletteSearchCombStateData.postLoading(false) },
            onSuccess = {
                if(!it.list.isNullOrEmpty()){
                    it.list.forEach {
                        listPalets.add(SearchCombModel(2,it))
                    }
                }
                it.meta?.let { meta -> mMeta = meta }
                if(mMeta.current_page == null || mMeta.current_page != 1){
                    paletteSearchCombStateData.postPagination(listPalets)
                }else{
                    paletteSearchCombStateData.postSuccess(listPalets)
                }
            },
            data = paletteSearchCombStateData
        )
    }

    fun searchProfessionals(searchString: String) {
        if(mMeta.total_pages != null && mMeta.current_page!! >= mMeta.total_pages!!)  {
            paletteProSearchCombStateData.postLoading(false)
        }else{
            searchAuthors(searchString)
        }
    }


    /**
     * Mirrors searchCombinationCall, but it fetches authors, tags them type 1 and posts to the
     * professionals state.
     */
    private fun searchAuthors(searchString: String){
        val listPalets = arrayListOf<SearchCombModel>()
        paletteProSearchCombStateData.postLoading()
        mMeta.current_page = mMeta.current_page!! + 1
        callRepository(
            call = { palettesRepository.getCombinationsAuthors(searchString, mMeta.current_page!!) },
            onError = { paletteProSearchCombStateData.postLoading(false) },
            onSuccess = {
                if(!it.list.isNullOrEmpty()){
                    it.list.forEach {
                        listPalets.add(SearchCombModel(1,null,it))
                    }
                }
                it.meta?.let { meta -> mMeta = meta }
                if(mMeta.current_page == null || mMeta.current_page != 1){
                    paletteProSearchCombStateData.postPagination(listPalets)
                }else{
                    paletteProSearchCombStateData.postSuccess(listPalets)
                }
            },
            data = paletteProSearchCombStateData
        )
    }

    /**
     * This call is not paged and never reads or changes mMeta. The repository's returned palette
     * is posted as the favourite state.
     */
    fun favoritePalette(palette: PalletModel){
        callRepository(
            call = { palettesRepository.favoritePalette(palette) },
            onSuccess = {
                paletteFavoriteStateData.postSuccess(it)
            },
            data = paletteFavoriteStateData
        )
    }

    /**
     * Each private state is exposed only through asLiveData, so observers can read these streams
     * but cannot post to them.
     */
    fun getPalettesSearchAllState(): LiveData<ViewState<List<SearchCombModel>>> = palettesSearchAllStateData.asLiveData()
    fun getPaletteSearchCombState(): LiveData<ViewState<List<SearchCombModel>>> = paletteSearchCombStateData.asLiveData()
    fun getPalettesProSearchCombState(): LiveData<ViewState<List<SearchCombModel>>> = paletteProSearchCombStateData.asLiveData()
    fun getPalettesFavoriteState(): LiveData<ViewState<PalletModel>> = paletteFavoriteStateData.asLiveData()
}
