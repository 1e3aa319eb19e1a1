/*
 * Declares the suspend account operations: login and logout, registration and profile update,
 * checks on registration, documents and email, password change and recovery, and email
 * confirmation. Ten of the fifteen calls return ResultRequest<Unit>, which carries only success or
 * failure. The calls that yield a user return a UserModel inside DataResponse.
 */
package br.com.velsaro.suvinil.data.repository.auth

import br.com.velsaro.suvinil.data.models.presentation.UserModel
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.request.ConfirmEmailRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.UserData
import java.io.InputStream

interface AuthRepository {
    suspend fun verifyRegistration(registration: String, registrationType: String): ResultRequest<Unit>
    suspend fun doLogout(): ResultRequest<Unit>
    suspend fun doLogin(email: String, password: String): ResultRequest<DataResponse<UserModel>>
    /**
     * Registration and update take the same UserData request and both return the resulting user as
     * a UserModel.
     */
    suspend fun doUserRegister(userData: UserData): ResultRequest<DataResponse<UserModel>>
    suspend fun doUserUpdate(userData: UserData): ResultRequest<DataResponse<UserModel>>
    suspend fun verifyDocument(cnpj: String, cpf: String): ResultRequest<Unit>
    suspend fun checkEmailExists(email: String): ResultRequest<Unit>
    suspend fun doResetPassword(email: String): ResultRequest<Unit>
    suspend fun doUpdatePassword(currentPassword: String, newPassword: String): ResultRequest<Unit>
    suspend fun getUser(): ResultRequest<DataResponse<UserModel>>
    /**
     * Yields the raw InputStream for the given URL rather than a mapped model.
     */
    suspend fun accessDocument(documentUrl: String): ResultRequest<InputStream>
    suspend fun resendConfirmationCode(email: String): ResultRequest<Unit>
    suspend fun confirmAccountCreation(confirmEmailRequest: ConfirmEmailRequest): ResultRequest<Unit>
    suspend fun validateRecoveryPassCode(email: String, code: String): ResultRequest<Unit>
    /**
     * Takes the same email and code that validateRecoveryPassCode checks, together with the new
     * password.
     */
    suspend fun redefinePassword(email: String, newPassword: String, code: String): ResultRequest<Unit>
}
