/*
 * Loads a terms or policy document as an InputStream. getDocument passes the enum's url to the
 * auth repository through callRepository and posts the returned stream into the private state
 * behind pdfState.
 */
package br.com.velsaro.suvinil.presentation.terms

import androidx.lifecycle.LiveData

import br.com.velsaro.suvinil.data.models.domain.DocumentTypeEnum
import br.com.velsaro.suvinil.data.repository.auth.AuthRepository
import br.com.velsaro.suvinil.presentation.base.BaseViewModel
import br.com.velsaro.suvinil.presentation.base.ViewState
import br.com.velsaro.suvinil.presentation.base.asLiveData
import br.com.velsaro.suvinil.presentation.base.postSuccess
import br.com.velsaro.suvinil.presentation.base.viewState

import java.io.InputStream

class PdfTermsAndPolicyViewModel(
    private val authRepository: AuthRepository
) : BaseViewModel() {

    private val mutablePdfState by viewState<InputStream>()
    /**
     * asLiveData is called once, at construction, and its result is stored in this field, so every
     * read returns that same object.
     */
    val pdfState: LiveData<ViewState<InputStream>> = asLiveData(mutablePdfState)

    fun getDocument(documentType: DocumentTypeEnum) {
        callRepository(
            call = { authRepository.accessDocument(documentType.url) },
            onSuccess = {
                mutablePdfState.postSuccess(it)
            },
            data = mutablePdfState
        )
    }
}
