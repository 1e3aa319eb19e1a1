/*
 * Checks sign-up documents with local extension validators, and asks AuthRepository to verify a
 * registration or a document. Each single-field check publishes its result to its own view state.
 * The two aggregate checks read those states, so the single-field validators must run first or the
 * aggregate check will fail. clearState resets only the two repository-backed states.
 */
package br.com.velsaro.suvinil.presentation.new_register.signup

import androidx.lifecycle.MutableLiveData
import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postFailure
import br.com.velsaro.suvinil.presentation.base.postLoading
import br.com.velsaro.suvinil.presentation.base.postNeutral
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState
import br.com.velsaro.suvinil.utils.extensions.isValid as isValidData
import br.com.velsaro.suvinil.utils.extensions.isValidABD
import br.com.velsaro.suvinil.utils.extensions.isValidCNPJ
import br.com.velsaro.suvinil.utils.extensions.isValidCPF
import br.com.velsaro.suvinil.utils.extensions.isValidCREA

/**
 * Each private state is exposed read-only through asLiveData, so observers cannot post to it.
 */
class SignUpInformationViewModel(private val _repository: AuthRepository) : BaseViewModel() {
    private val _cnpjStatus by viewState<String>()
    private val _cpfStatus by viewState<String>()
    private val _cauStatus by viewState<String>()
    private val _creaStatus by viewState<String>()
    private val _abdStatus by viewState<String>()

    private val _validateRegistrationState by viewState<Unit>()
    private val _validateDocumentState by viewState<Unit>()
    private val _validateShopkeeper by viewState<Unit>()
    private val _validateProfessional by viewState<Unit>()

    val cnpjStatus = asLiveData(_cnpjStatus)
    val cpfStatus = asLiveData(_cpfStatus)
    val cauStatus = asLiveData(_cauStatus)
    val creaStatus = asLiveData(_creaStatus)
    val abdStatus = asLiveData(_abdStatus)

    val validateRegistrationState = asLiveData(_validateRegistrationState)
    val validateDocumentState = asLiveData(_validateDocumentState)
    val validateShopkeeper = asLiveData(_validateShopkeeper)
    val validateProfessional = asLiveData(_validateProfessional)

    fun validateCnpj(cnpj: String) {
        _cnpjStatus.postLoading()
        if (cnpj.isValidCNPJ()) {
            // The success payload is an empty string, which the private isValid helper at the
            // bottom tests with isBlank.
            _cnpjStatus.postSuccess("")
        } else
            _cnpjStatus.postFailure(Throwable(get(R.string.error_cnpj)))
    }

    fun validateCpf(cpf: String)  {
        // Only the CPF check returns early while its state is already loading; the CNPJ, CREA and
        // ABD checks post loading every time.
        if (_cpfStatus.value?.isLoading == true) return
        _cpfStatus.postLoading()
        if (cpf.isValidCPF()) {
            _cpfStatus.postSuccess("")
        } else
            _cpfStatus.postFailure(Throwable(get(R.string.error_cpf)))
    }


    fun validateEngineerFields(crea: String) {
        _creaStatus.postLoading()
        if (crea.isValidCREA())
            _creaStatus.postSuccess("")
        else
            _creaStatus.postFailure(Throwable(get(R.string.error_crea)))

    }

    /**
     * The argument is ignored and no loading state is posted, so cauStatus goes straight to
     * success.
     */
    fun validateArchitectFields(cau: String) {
        // Any CAU value is accepted
        _cauStatus.postSuccess("")
    }

    fun validateDesignerFields(abd: String) {
        _abdStatus.postLoading()
        if (abd.isValidABD())
            _abdStatus.postSuccess("")
        else
            _abdStatus.postFailure(Throwable(get(R.string.error_abd)))
    }

    fun verifyRegistration(registration: String, profileType: String) {
        // The state passed as data is the same one that onSuccess posts success to.
        callRepository({_repository.verifyRegistration(registration, profileType)},
            onSuccess = { _validateRegistrationState.postSuccess(Unit) },
            data = _validateRegistrationState)
    }

    fun verifyDocument(cnpj: String, document: String) {
        callRepository({_repository.verifyDocument(cnpj, document)},
            onSuccess = { _validateDocumentState.postSuccess(Unit) },
            data = _validateDocumentState)
    }

    /**
     * The five per-field statuses and the two aggregate states are left as they are, so their last
     * results survive this reset.
     */
    override fun clearState() {
        _validateDocumentState.postNeutral()
        _validateRegistrationState.postNeutral()
    }

    fun validateAllFieldsShopKeeper() {
        // Both CNPJ and CPF must have passed; on failure the Throwable carries no message.
        if(_cnpjStatus.isValid() && _cpfStatus.isValid())
            _validateShopkeeper.postSuccess(Unit)
        else
            _validateShopkeeper.postFailure(Throwable())
    }

    fun validateAllFieldsProfessional() {
        // Any one of CREA, ABD or CAU passing is enough, so calling validateArchitectFields alone
        // makes this succeed.
        if (_creaStatus.isValid() || _abdStatus.isValid() ||_cauStatus.isValid())
            _validateProfessional.postSuccess(Unit)
        else
            _validateProfessional.postFailure(Throwable())
    }

    /**
     * The import alias lets this helper share the name isValid without calling itself; it passes a
     * predicate that is true for blank data and false for null.
     */
    private fun MutableLiveData<ViewState<String>>.isValid() = this.isValidData { it?.isBlank() ?: false }
}
