/*
 * Drives the profile screen's logout, user update and user fetch through AuthRepository, each with
 * its own view-state stream. Every action first posts loading to its stream, then passes the
 * repository call to callRepository together with that same stream. The success callbacks turn the
 * repository result into a success state on that stream.
 */
package br.com.velsaro.suvinil.presentation.profile

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.data.models.presentation.UserModel
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.UserData
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class UserDataViewModel(private val userRepository: AuthRepository) : BaseViewModel() {

    private val logoutStateLiveData by viewState<Unit>()
    private val updateStateLiveData by viewState<UserModel>()
    private val userStateLiveData by viewState<UserModel>()

    fun getUpdateState(): LiveData<ViewState<UserModel>> = updateStateLiveData.asLiveData()
    fun getUserState(): LiveData<ViewState<UserModel>> = userStateLiveData.asLiveData()
    fun getLogoutState(): LiveData<ViewState<Unit>> = logoutStateLiveData.asLiveData()

    fun logout() {
        logoutStateLiveData.postLoading()
        // Logout does no unwrapping: whatever doLogout yields is posted as success unchanged.
        callRepository(
            call = { userRepository.doLogout() },
            onSuccess = {
                logoutStateLiveData.postSuccess(it)
            },
            data = logoutStateLiveData
        )
    }

    fun updateUser(user: UserData) {
        updateStateLiveData.postLoading()
        // The user payload goes to the repository as given; no fields are checked here.
        callRepository(
            call = { userRepository.doUserUpdate(user) },
            onSuccess = { onSuccessUpdateUser(it) },
            data = updateStateLiveData
        )
    }

    /**
     * When the response carries null data, no success is posted, unlike the splash flow, which
     * falls back to an empty UserModel.
     */
    private fun onSuccessUpdateUser(user: DataResponse<UserModel>) {
        val data = user.data
        data?.let {
            updateStateLiveData.postSuccess(it)
        }
    }

    fun getUserData() {
        userStateLiveData.postLoading()
        callRepository(
            call = { userRepository.getUser() },
            onSuccess = { onSuccessGetUser(it) },
            data = userStateLiveData
        )
    }

    /**
     * Follows the same null-data rule as the update path, applied to the fetched user.
     */
    private fun onSuccessGetUser(user: DataResponse<UserModel>) {
        val data = user.data
        data?.let {
            userStateLiveData.postSuccess(it)
        }
    }
}
