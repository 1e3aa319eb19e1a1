package br.com.velsaro.suvinil.presentation.splash

import androidx.lifecycle.LiveData
import br.com.velsaro.suvinil.data.models.presentation.UserModel
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

class SplashViewModel(private val userRepository: AuthRepository) : BaseViewModel() {

    private val userStateLiveData by viewState<UserModel>()

    /**
     * Unlike the profile screen, no loading state is posted here before the call.
     */
    fun getUser() {
        callRepository(
            call = { userRepository.getUser() },
            onError = {
                // On failure, an empty user is posted so the splash can still move on
                userStateLiveData.postSuccess(UserModel())
            },
            onSuccess = {
                val data = it.data
                // A successful response with null data posts the same empty fallback used on error.
                userStateLiveData.postSuccess(data ?: UserModel())
            },
            data = userStateLiveData
        )
    }

    fun getUserState(): LiveData<ViewState<UserModel>> = userStateLiveData.asLiveData()

}
