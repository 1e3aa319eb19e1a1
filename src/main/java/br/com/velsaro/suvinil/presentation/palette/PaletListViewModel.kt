/*
 * Loads palette lists for several screens through PalettesRepository, applies rules about owner,
 * architect, Suvinil flag, family and login state, and posts the results into per-screen view
 * states that the UI reads as LiveData. getPalets, getPaletsUser and getPaletsByFilter page
 * through results using one shared cursor, mMeta, and one shared isLoading flag.
 * getPaletsFilterCustomer also uses that cursor but resets it first. Because all loaders share the
 * cursor, call clearPage or pass hasPagination = false before starting a different list. Otherwise
 * the page number carries over. A later page is posted with postPagination and the first page with
 * postSuccess.
 */
package br.com.velsaro.suvinil.presentation.palette

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.data.models.presentation.PalletModel
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data_local.preferences.entities.UserPreferences
import br.com.velsaro.suvinil.data_remote.response.Meta
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postPagination
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

/**
 * Each loader calls callRepository with four arguments: the request, a lambda that only clears
 * isLoading (or does nothing), the success handler and the state the call reports to.
 */
class PaletListViewModel(internal val palettesRepository: PalettesRepository) : BaseViewModel() {

    /**
     * Internal rather than private, like palettesFilterArchState, so code outside the class in
     * this module can post into it.
     */
    internal val palettesState by viewState<List<PalletModel>>()
    private val palettesUserState by viewState<List<PalletModel>>()
    private val palettesFilterCostumerState by viewState<List<PalletModel>>()
    internal val palettesFilterArchState by viewState<List<PalletModel>>()
    private val palettesFavoriteState by viewState<PalletModel>()
    /**
     * Shared page cursor for every paged loader. It is advanced before each request and replaced
     * by the response meta, when the response has one.
     */
    internal var mMeta = Meta(0)
    /**
     * Guards the paged loaders against overlapping requests. It is set before a request and
     * cleared by both callbacks.
     */
    internal var isLoading = false

    /**
     * Resets paging so the next paged call starts again from the first page and is not blocked by
     * a pending load.
     */
    fun clearPage(){
        isLoading = false
        mMeta = Meta(0)
    }

    fun getPalets(family: List<Int>, isLogged: Boolean) {

        // A load starts only when none is in progress and either the total page count is unknown
        // or the last fetched page is not the last page. Otherwise the else branch below turns off
        // the loading indicator.
        if (!isLoading && (mMeta.total_pages == null || mMeta.current_page != mMeta.total_pages) ) {

            isLoading = true
            postLoading(palettesState)
            mMeta.current_page = mMeta.current_page!! + 1

            val palletList = arrayListOf<PalletModel>()

            // The counter has just been advanced, so a value of 1 or below means this is the first
            // page after clearPage.
            if(mMeta.current_page!! <= 1) {

                callRepository(
                    {
                        // The first page queries with "suvinil" and 100 as the fourth argument,
                        // while later pages use "ARCHITECT" and 20. This branch does not copy the
                        // response meta into mMeta.
                        palettesRepository.getPalettesCombinations(
                            "suvinil",
                            null,
                            mMeta.current_page!!,
                            100,
                            family
                        )
                    },
                    { isLoading = false },
                    {
                        palletList.addAll(it.list)
                        isLoading = false
                   val list = arrayListOf<PalletModel>()
                        // The list is built from three groups. First come non-Suvinil,
                        // non-architect palettes whose isLogged matches, and these are shown only
                        // to a logged-in caller. Next come Suvinil non-architect palettes whose
                        // isLogged equals the isLogged argument. Last come palettes that are null
                        // or have a different isLogged but belong to a requested family.
                        list.addAll(palletList.filter { it.palette!= null &&  isLogged && isLogged == it.palette?.isLogged && ( family.isEmpty() || it.palette?.familyPalette?.id?.let { id -> family.contains(id) } ?: false)  && it.palette?.architect == null && it.palette?.suvinil == false})
                        // The two halves of the isLogged test reduce to isLogged ==
                        // palette.isLogged. The suvinil == true test keeps this group separate
                        // from the first one, and the third group requires a mismatch, so no
                        // palette is added twice.
                        list.addAll(palletList.filter { it.palette!= null && ((isLogged && isLogged == it.palette?.isLogged) || (!isLogged && isLogged == it.palette?.isLogged)) && ( family.isEmpty() || it.palette?.familyPalette?.id?.let { id -> family.contains(id) } ?: false)  && it.palette?.architect == null && it.palette?.suvinil == true})
                        // With an empty family list this group is always empty, because contains
                        // on an empty list is false. For example, with isLogged = false, a palette
                        // that has isLogged = true is dropped unless its family id was requested.
                        list.addAll(palletList.filter { !(it.palette!= null && ((isLogged && isLogged == it.palette?.isLogged) || (!isLogged && isLogged == it.palette?.isLogged))) &&  it.palette?.familyPalette?.id?.let { id -> family.contains(id) } ?: false})
                        postSuccess(palettesState, list)
                    },
                    palettesState
                )
            }else{

                callRepository(
                    {
                        palettesRepository.getPalettesCombinations(
                            "ARCHITECT",
                            null,
                            mMeta.current_page!!,
                            20,
                            family
                        )
                    },
                    { isLoading = false },
                    {
                        isLoading = false
                        // The cursor is replaced before the page check, so the check below uses
                        // the page number the server reports.
                        it.meta?.let {
                            mMeta = it
                        }
                        palletList.addAll(it.list)
                        isLoading = false

                        // Page 1 replaces what the observer holds, and any other page is posted as
                        // an addition to it.
                        if (mMeta.current_page != 1)
                            postPagination(palettesState, palletList)
                        else
                            postSuccess(palettesState, palletList)
                    },
                    palettesState
                )
            }
        } else {
            // The else branch is reached when a load is already running or the last page has been
            // fetched.
            isLoading = false
            postLoading(palettesState, false)
        }
    }

    /**
     * Pages through one author's palettes using the same guard, counter and pagination rules as
     * getPalets. It shares mMeta, so a different list's cursor must be reset first.
     */
    fun getPaletsUser(idAuthor: Int) {

        if (!isLoading && (mMeta.total_pages == null || mMeta.current_page != mMeta.total_pages) ) {
            isLoading = true
            postLoading(palettesUserState)
            mMeta.current_page = mMeta.current_page!! + 1
            val palletList = arrayListOf<PalletModel>()

            callRepository(
                {
                    palettesRepository.getPalettesUser(
                        idAuthor,
                        mMeta.current_page!!
                    )
                },
                { isLoading = false },
                {
                    it.meta?.let {
                        mMeta = it
                    }
                    palletList.addAll(it.list)
                    isLoading = false

                    if (mMeta.current_page != 1)
                        postPagination(palettesUserState, palletList)
                    else
                        postSuccess(palettesUserState, palletList)
                },
                palettesUserState
            )
        } else {
            isLoading = false
            postLoading(palettesUserState, false)
        }

    }

    /**
     * It always starts from a fresh cursor by calling clearPage, so it bypasses the paging guard
     * and fetches on every call.
     */
    fun getPaletsFilterCustomer(isFromArchitects : Boolean, isSuvinilRecomendation : Boolean) {
        clearPage()
        isLoading = true
        postLoading(palettesFilterCostumerState)

        val palletList = arrayListOf<PalletModel>()

        if(!isFromArchitects && isSuvinilRecomendation){

            // Both requests append to the same palletList. This one posts success with only the
            // matching items present so far, and the second request posts again after adding its own.
            callRepository(
                {
                    palettesRepository.getPalettesFilterCustomer(false, true, listOf(), null)
                },
                {isLoading = false},
                {
                    // This condition is always true here because the enclosing branch already
                    // requires !isFromArchitects.
                    if(!isFromArchitects){
                        it.meta?.let {
                            mMeta = it
                        }
                        palletList.addAll(it.list)
                        isLoading = false
                        postSuccess(palettesFilterCostumerState, palletList.filter { it.palette!= null && it.palette?.architect == null && it.palette?.suvinil == true })
                    }
                },
                palettesFilterCostumerState
            )
        }

        callRepository(
            {
                // The page argument is read from mMeta when the request runs, after clearPage has
                // reset it.
                palettesRepository.getPalettesFilterCustomer(isFromArchitects, false, listOf(), mMeta.current_page)
            },
            {isLoading = false},
            {
                isLoading = false
                it.meta?.let {
                    mMeta = it
                }
                palletList.addAll(it.list)

                val list = arrayListOf<PalletModel>()

                // Non-Suvinil architect palettes come first, sorted by architect name, and Suvinil
                // architect palettes follow when recommended.
                if(isFromArchitects){
                    list.addAll(palletList.filter { it.palette!= null && it.palette?.architect != null  && it.palette?.suvinil == false  }.sortedBy { itPalette -> itPalette.palette?.architect?.name })
                    if(isSuvinilRecomendation) list.addAll(palletList.filter { it.palette!= null && it.palette?.architect != null && it.palette?.suvinil == true  })
                } else if(isSuvinilRecomendation) list.addAll(palletList.filter { it.palette!= null && it.palette?.architect == null && it.palette?.suvinil == true })
                else list.addAll(palletList.filter { it.palette!= null && it.palette?.architect == null  && it.palette?.suvinil == false  }.sortedBy { itPalette -> itPalette.palette?.architect?.name })

                if (mMeta.current_page != 1)
                    postPagination(palettesFilterCostumerState, list)
                else
                    postSuccess(palettesFilterCostumerState, list)
            },
            palettesFilterCostumerState
        )

    }

    /**
     * With hasPagination = false it starts over from page one. With true it continues from the
     * shared cursor, subject to the same guard as getPalets.
     */
    fun getPaletsByFilter(user : UserPreferences?, isLogged : Boolean, isFromArchitects : Boolean, isSuvinilRecomendation : Boolean, isMine : Boolean, family: List<Int>, hasPagination: Boolean) {


        // clearPage also clears isLoading, so a non-paged call can start even while an earlier
        // load is still pending.
        if(!hasPagination) clearPage()

        if (!isLoading && (mMeta.total_pages == null || mMeta.current_page != mMeta.total_pages) ) {
            isLoading = true
            postLoading(palettesFilterArchState)
            mMeta.current_page = mMeta.current_page!! + 1
            val palletList = arrayListOf<PalletModel>()

            if(mMeta.current_page!! <= 1){

                if(!isFromArchitects && isSuvinilRecomendation){

                    callRepository(
                        {
                            palettesRepository.getPalettesFilterCustomer(
                                false,
                                true,
                                family,
                                null
                            )
                        },
                        { isLoading = false },
                        {
                            // This response is merged into the shared palletList and posted, so
                            // it shows whether it arrives before or after the main request below.
                            if(!isFromArchitects){
                                it.meta?.let {
                                    mMeta = it
                                }
                                palletList.addAll(it.list)
                                postSuccess(palettesFilterArchState, palletList)
                            }
                        },
                        palettesFilterArchState
                    )
                }

                callRepository(
                    {
                        palettesRepository.getPalettesFilterCustomer(
                            isFromArchitects,
                            false,
                            family,
                            mMeta.current_page
                        )
                    },
                    { isLoading = false },
                    // The first page is sorted into the list by the project's filter handler.
                    PaletsByFilterHandler(this, palletList, isSuvinilRecomendation, family, isFromArchitects, isMine, isLogged),
                    palettesFilterArchState
                )

            } else {

                // On later pages the recommendation request only appends to palletList and posts
                // nothing. Its items appear only if its response is handled before the main
                // request filters the list.
                if(!isFromArchitects && isSuvinilRecomendation){

                    callRepository(
                        {
                            palettesRepository.getPalettesFilterCustomer(false, true, family, null)
                        },
                        {isLoading = false},
                        {
                            if(!isFromArchitects){
                                it.meta?.let {
                                    mMeta = it
                                }
                                palletList.addAll(it.list)
                            }
                        },
                        palettesFilterArchState
                    )
                }

                callRepository(
                    {
                        palettesRepository.getPalettesFilterCustomer(isFromArchitects, false, family, mMeta.current_page)
                    },
                    {isLoading = false},
                    {
                        isLoading = false
                        it.meta?.let {
                            mMeta = it
                        }
                        palletList.addAll(it.list)

                        val list = arrayListOf<PalletModel>()

                        // Each later-page filter skips null items and palettes. It also requires
                        // the family id to be in the family list, unless the list is empty, in
                        // which case every family passes.
                        if(isFromArchitects){
                            list.addAll(palletList.filter {
                                    val itPalette = if(it != null && it.palette != null) it.palette!! else return@filter false

                                    // An architect palette is visible when propertyType is 2, when
                                    // isLogged is false, or when it belongs to the user. For
                                    // example, with family [3], a palette with family id 3,
                                    // propertyType 1, isLogged true and userId 7 passes for a user
                                    // with idUserApi 7 and is dropped for any other user.
                                    itPalette.architect != null  && itPalette.suvinil == false && ( family.isEmpty() || itPalette.familyPalette?.id?.let { id -> family.contains(id) } ?: false) && (itPalette.propertyType == 2 || itPalette.isLogged == false || itPalette.userId == user?.idUserApi)
                            }.sortedBy { itPalette -> itPalette.palette?.architect?.name })
                            if(isSuvinilRecomendation) list.addAll(
                                palletList.filter {
                                        val itPalette = if (it != null && it.palette != null) it.palette!! else return@filter false

                                        itPalette.architect != null && itPalette.suvinil == true && ( family.isEmpty() || itPalette.familyPalette?.id?.let { id -> family.contains(id) } ?: false) && (itPalette.propertyType == 2 || itPalette.isLogged == false || itPalette.userId == user?.idUserApi)
                                }
                            )
                        } else if(isSuvinilRecomendation) list.addAll(
                            palletList.filter {
                                    val itPalette = if(it != null && it.palette != null) it.palette!! else return@filter false

                                    // Non-architect palettes need both propertyType 2 and isLogged
                                    // true, or the user's own id. With a null user the id
                                    // comparison is against null, so it matches palettes whose
                                    // userId is null.
                                    itPalette.architect == null  && itPalette.suvinil == true && ( family.isEmpty() || itPalette.familyPalette?.id?.let { id -> family.contains(id) } ?: false) && ((itPalette.propertyType == 2 && itPalette.isLogged == true) || itPalette.userId == user?.idUserApi)
                            }
                        )
                            else list.addAll(
                            palletList.filter {
                                    val itPalette = if (it != null && it.palette != null) it.palette!! else return@filter false

                                    itPalette.architect == null && itPalette.suvinil == false && ( family.isEmpty() || itPalette.familyPalette?.id?.let { id -> family.contains(id) } ?: false) && ((itPalette.propertyType == 2 && itPalette.isLogged == true) || itPalette.userId == user?.idUserApi)
                            }.sortedBy { itPalette -> itPalette.palette?.architect?.name }
                        )

                        // mMeta has just taken the response meta, so a response reporting page 1
                        // replaces the list and any other page appends to it.
                        if (mMeta.current_page != 1)
                            postPagination(palettesFilterArchState, list)
                        else
                            postSuccess(palettesFilterArchState, list)
                    },
                    palettesFilterArchState
                )

            }
        } else {
            // The else branch is reached when another load is running or the cursor is on the last
            // page, and it only stops the loading indicator.
            isLoading = false
            postLoading(palettesFilterArchState, false)
        }


    }


    /**
     * Favoriting bypasses the paging guard and isLoading, and its second lambda does nothing. The
     * repository's returned PalletModel is posted to the favorite state.
     */
    fun favoritePalette(palette : PalletModel){

        callRepository(
            {
                palettesRepository.favoritePalette(palette)
            },
            {},
            {
                postSuccess(palettesFavoriteState, it)
            },
            palettesFavoriteState
        )

    }

    /**
     * The state is exposed through asLiveData, so observers receive updates through LiveData.
     */
    fun getPaletteState(): LiveData<ViewState<List<PalletModel>>> {
        return palettesState.asLiveData()
    }

    fun getPaletteUserState(): LiveData<ViewState<List<PalletModel>>> {
        return palettesUserState.asLiveData()
    }

    fun getPaletteFilterCostumerState(): LiveData<ViewState<List<PalletModel>>> {
        return palettesFilterCostumerState.asLiveData()
    }

    /**
     * The mutable state, for the filter handlers that post into it.
     */
    internal fun getPalettesFilterCostumerState() = palettesFilterCostumerState

    fun getPaletteFilterArchState(): LiveData<ViewState<List<PalletModel>>> {
        return palettesFilterArchState.asLiveData()
    }

    fun getPaletteFavoriteState(): LiveData<ViewState<PalletModel>> {
        return palettesFavoriteState.asLiveData()
    }

}
