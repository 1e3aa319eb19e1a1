/*
 * Loads paint-color data from four repositories and publishes it through four view states, each
 * exposed read-only as LiveData. Trend loading chains three repository calls (trends, then color
 * trends, then all colors), and only the innermost success maps the three lists and posts one
 * combined ColorTrendsStateModel. Family loading and family updating share one state and are told
 * apart by the update flag and the color they carry. Hex lookup fetches every color and filters it
 * locally.
 */
package br.com.velsaro.suvinil.presentation.simulator

import androidx.lifecycle.LiveData

import br.com.velsaro.suvinil.data.mappers.ColorTrendsMappers
import br.com.velsaro.suvinil.data.mappers.ColorsMappers
import br.com.velsaro.suvinil.data.mappers.TrendsMappers
import br.com.velsaro.suvinil.data.models.presentation.ColorModel
import br.com.velsaro.suvinil.data.models.presentation.ColorTrendsStateModel
import br.com.velsaro.suvinil.data.models.presentation.FamilyStateModel
import br.com.velsaro.suvinil.data.models.presentation.TrendModel
import br.com.velsaro.suvinil.data.repository.colors.ColorRepository
import br.com.velsaro.suvinil.data.repository.colortrends.ColorTrendsRepository
import br.com.velsaro.suvinil.data.repository.family.FamilyRepository
import br.com.velsaro.suvinil.data.repository.trends.TrendsRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState
import br.com.velsaro.suvinil.utils.extensions.lowerCase

class SimulatorViewModel(
    private val colorRepository: ColorRepository,
    private val trendsRepository: TrendsRepository,
    private val colorTrendsRepository: ColorTrendsRepository,
    private val familyRepository: FamilyRepository
) : BaseViewModel() {

    /**
     * Each of these private states backs one of the read-only LiveData getters at the end of the
     * class.
     */
    private val mutableFavoriteColorState by viewState<List<ColorModel>>()
    private val mutableColorByHexState by viewState<List<ColorModel>>()
    private val mutableColorTrendsState by viewState<ColorTrendsStateModel>()
    private val mutableFamilyState by viewState<FamilyStateModel>()

    /**
     * Starts the trend chain; only the list inside the trends response is passed on to
     * fetchTrends.
     */
    fun getTrendColors() {
        callRepository(call = { trendsRepository.getAllTrends() },
            onSuccess = { trendsList ->
                fetchTrends(trendsList.list)
            },
            data = mutableColorTrendsState
        )
    }

    /**
     * The calls are nested, so all colors are requested only after color trends succeed, and
     * nothing is posted as success until both have returned. Every step hands the same trend state
     * to callRepository as its data.
     */
    private fun fetchTrends(list: List<TrendModel>) {
        callRepository(call = {
            colorTrendsRepository.getColorTrends()
        },
            onSuccess = { colorTrends ->
                callRepository(call = {
                    colorRepository.getAllColors()
                },
                    onSuccess = { colors ->
                        val trendsModel = with(TrendsMappers) { list.toArrayListTrendModel() }
                        val colorTrendsModel = ColorTrendsMappers.toArrayListColorTrendsModel(colorTrends.list)
                        val colorsModel = ColorsMappers.toColorModelArrayList(colors.list)
                        postSuccess(
                            mutableColorTrendsState,
                            ColorTrendsStateModel(
                                trend = trendsModel,
                                colorTrends = colorTrendsModel,
                                color = colorsModel
                            )
                        )
                    },
                    data = mutableColorTrendsState
                )
            },
            data = mutableColorTrendsState
        )
    }

    /**
     * Posts the list from the favourites response directly, with no mapping step.
     */
    fun getFavoriteColors() {
        callRepository(call = {
            colorRepository.getFavouriteColorsLocal()
        },
            onSuccess = { list ->
                postSuccess(mutableFavoriteColorState, list.list)
            },
            data = mutableFavoriteColorState
        )
    }

    /**
     * Posts empty hues, a default ColorModel and update false, so observers of the shared family
     * state can tell a plain load apart from an update.
     */
    fun getFamiliesColors() {
        callRepository(call = {
            familyRepository.getColorFamilies()
        },
            onSuccess = { list ->
                postSuccess(mutableFamilyState, FamilyStateModel(
                    colorHues = ArrayList(),
                    colorModel = ColorModel(),
                    update = false,
                    colorFamilies = list
                ))
            },
            data = mutableFamilyState
        )
    }

    /**
     * Results follow the order of the color list, not of the hexes, and an empty hex list posts an
     * empty list.
     */
    fun getColorsByHex(hexes: List<String>) {
        callRepository(call = {
            colorRepository.getAllColors()
        },
            onSuccess = { colorList ->
                val colorListFiltered: MutableList<ColorModel> = ArrayList()

                // Case-insensitive match of every color against the requested hexes
                for (i in colorList.list.indices) {
                    // A color is added once per matching hex, so for a color "AB12CD" and hexes
                    // ["ab12cd", "AB12CD"] it appears twice in the result.
                    for (j in hexes.indices) {
                        if (colorList.list[i].hex.lowerCase() == hexes[j].lowerCase()) {
                            colorListFiltered.add(colorList.list[i])
                        }
                    }
                }

                postSuccess(mutableColorByHexState, colorListFiltered)
            },
            data = mutableColorByHexState
        )
    }

    /**
     * Fetches the families again rather than reusing the last result, then posts them with the
     * given color and update true.
     */
    fun updateColorFamilyList(color: ColorModel) {
        callRepository(call = {
            familyRepository.getColorFamilies()
        },
            onSuccess = { list ->
                postSuccess(mutableFamilyState, FamilyStateModel(
                    colorHues = ArrayList(),
                    colorModel = color,
                    update = true,
                    colorFamilies = list
                ))
            },
            data = mutableFamilyState
        )
    }

    /**
     * Each access calls asLiveData again on the backing state.
     */
    val favoriteColorState: LiveData<ViewState<List<ColorModel>>> get() =
        mutableFavoriteColorState.asLiveData()

    val colorByHexState: LiveData<ViewState<List<ColorModel>>> get() =
        mutableColorByHexState.asLiveData()

    val colorTrendsState: LiveData<ViewState<ColorTrendsStateModel>> get() =
        mutableColorTrendsState.asLiveData()

    val familyState: LiveData<ViewState<FamilyStateModel>> get() =
        mutableFamilyState.asLiveData()
}
