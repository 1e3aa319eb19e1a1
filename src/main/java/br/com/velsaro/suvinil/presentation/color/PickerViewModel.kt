/*
 * Holds two UI states: the full color list, and the palette combinations for one color.
 * getAllColors loads the colors into colorStateData in one repository call. getCombinations chains
 * two palette requests, "suvinil" and then "ARCHITECT", and posts both together to
 * palettesStateData. Each request goes through BaseViewModel's callRepository, whose returned Job
 * is kept in a field so that a newer getCombinations call can cancel the older chain.
 */
package br.com.velsaro.suvinil.presentation.color

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.data.mappers.PalettesMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.PaletteCombinationModel
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data.repository.palettes.PalettesRepository
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState
import kotlinx.coroutines.Job

class PickerViewModel(private val colorRepository: ColorRepository,
                      private val palettesRepository: PalettesRepository
): BaseViewModel() {

    private val colorStateData by viewState<List<ColorModel>>()

    private val palettesStateData by viewState<List<PaletteCombinationModel>>()
    /**
     * These point to the current combinations chain, and its lambdas check them to see whether
     * their own request is still live.
     */
    private var combinationsSuvinilJob : Job?= null
    private var combinationsArchitectJob : Job?= null


    fun getAllColors(){

        callRepository(
            call = {
                colorRepository.getAllColors()
            },
            data =   colorStateData,
            onSuccess = {
                colorStateData.postSuccess(it.list)
            })
    }


    // Loads the "suvinil" combinations first, then appends the "ARCHITECT" ones before posting.
    fun getCombinations(colorId: Int){

        // Cancels any chain still running from an earlier color, so its results cannot overwrite
        // the palettes of the new color.
        combinationsSuvinilJob?.cancel()

        combinationsArchitectJob?.cancel()

        // Cleared once cancelled, so the new request's lambdas never read the old, finished job.
        combinationsSuvinilJob = null
        combinationsArchitectJob = null

        // Posts loading before the first request starts, so the UI shows progress for the whole
        // two-step chain.
        palettesStateData.postLoading()

        combinationsSuvinilJob = callRepository(
            call = {
                        if(combinationsSuvinilJob!=null && !combinationsSuvinilJob!!.isActive){
                            // If this chain's job has already been cancelled, this returns
                            // Cancelation instead of calling the repository. While the field is
                            // still null, the request goes ahead.
                            ResultRequest.Cancelation()
                        }else{
                            palettesRepository.getPalettesCombinations("suvinil",colorId, 1)
                        }
                        },
            data =   palettesStateData,
            onSuccess = {

                if(combinationsSuvinilJob==null || combinationsSuvinilJob!!.isActive) {
                    // The nested ARCHITECT lambda captures this list. The suvinil entry sits at
                    // index 0 and ARCHITECT is added after it, so a successful chain posts exactly
                    // 2 entries.
                    val list = ArrayList<PaletteCombinationModel>()
                    list.add(
                        PaletteCombinationModel(
                            type = "suvinil",
                            list = PalettesMappers.convertToPaletteModelArrayList(it.list),
                            meta = it.meta
                        )
                    )

                    // Starts only from suvinil's onSuccess, so no ARCHITECT request is made when
                    // the suvinil request fails or is cancelled.
                    combinationsArchitectJob = callRepository(
                        call = {
                            if(combinationsArchitectJob!=null && !combinationsArchitectJob!!.isActive){
                                ResultRequest.Cancelation()
                            }else{
                                palettesRepository.getPalettesCombinations(
                                    "ARCHITECT",
                                    colorId,
                                    1
                                )
                            }},
                        data = palettesStateData,
                        onSuccess = {

                            if(combinationsArchitectJob==null || combinationsArchitectJob!!.isActive) {
                                val architectCombinations = PaletteCombinationModel(
                                    type = "ARCHITECT",
                                    list = PalettesMappers.convertToPaletteModelArrayList(
                                        it.list
                                    ),
                                    meta = it.meta
                                )

                                // Done only on success, so a failed or cancelled ARCHITECT request
                                // never leaves a list with just the suvinil entry.
                                list.add(architectCombinations)
                                // This is the only success post for the chain. A failure in either
                                // request posts loading false instead.
                                palettesStateData.postSuccess(list)
                            }
                        },
                        onError = { it ->
                            if(combinationsArchitectJob== null || combinationsArchitectJob!!.isActive)
                            palettesStateData.postLoading(false)
                        }
                    )
                }
            },
            onError = { it ->
                if(combinationsSuvinilJob== null || combinationsSuvinilJob!!.isActive)
                    palettesStateData.postLoading(false)
            }
        )


    }

    /**
     * Both getters hand out read-only LiveData built from the private state holders, so only this
     * view model posts to them.
     */
    fun getColorState(): LiveData<ViewState<List<ColorModel>>> {
        return colorStateData.asLiveData()
    }

    fun getPalettesState(): LiveData<ViewState<List<PaletteCombinationModel>>>{
        return palettesStateData.asLiveData()
    }
}
