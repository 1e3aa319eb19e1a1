/*
 * Loads the list of trend groups and exposes it as observable view state. getTrendGroups runs the
 * repository call through callRepository and, on success, posts the whole result into the private
 * state that trendsState reads.
 */
package br.com.velsaro.suvinil.presentation.trendgroups

import androidx.lifecycle.LiveData

import br.com.velsaro.suvinil.data.models.presentation.TrendGroupModel
import br.com.velsaro.suvinil.data.repository.trends.TrendsRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class TrendGroupsViewModel(private val trendsRepository: TrendsRepository) : BaseViewModel() {

    private val mutableTrendsState by viewState<List<TrendGroupModel>>()
    /**
     * This getter calls asLiveData again on every access instead of storing a single result.
     */
    val trendsState: LiveData<ViewState<List<TrendGroupModel>>>
        get() = asLiveData(mutableTrendsState)

    fun getTrendGroups() {
        callRepository(
            call = { trendsRepository.getTrendGroups() },
            onSuccess = {
                mutableTrendsState.postSuccess(it)
            },
            data = mutableTrendsState
        )
    }
}
