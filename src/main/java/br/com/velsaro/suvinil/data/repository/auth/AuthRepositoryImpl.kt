/*
 * Implements AuthRepository by sending each authentication and account call through AuthService
 * and returning the outcome as a ResultRequest. Calls whose reply carries a user are mapped to
 * UserModel with AuthorizationMappers inside dataWrapper. On success that user is written to
 * UserPreferencesDataSource, which getUser later reads as a fallback when its remote call fails.
 * Calls with no body use dataWrapperEmptyBody. Document, registration and email checks go through
 * checkValidationCallResult, so a code-400 RemoteDataException becomes an InvalidFieldException.
 */
package br.com.velsaro.suvinil.data.repository.auth

import br.com.velsaro.suvinil.data.base.RemoteDataException
import br.com.velsaro.suvinil.data.base.dataWrapper
import br.com.velsaro.suvinil.data.base.dataWrapperEmptyBody
import br.com.velsaro.suvinil.data.base.tryToParseError
import br.com.velsaro.suvinil.data.mappers.AuthorizationMappers
import br.com.velsaro.suvinil.data.models.presentation.UserModel
import br.com.velsaro.suvinil.data_local.preferences.datasource.user.UserPreferencesDataSource
import br.com.velsaro.suvinil.data_remote.base.ConfirmCodeException
import br.com.velsaro.suvinil.data_remote.base.InvalidFieldException
import br.com.velsaro.suvinil.data_remote.base.ResultRequest
import br.com.velsaro.suvinil.data_remote.request.CheckEmailRequest
import br.com.velsaro.suvinil.data_remote.request.ConfirmEmailRequest
import br.com.velsaro.suvinil.data_remote.request.RedefinePassRequest
import br.com.velsaro.suvinil.data_remote.request.ValidateCodeRecoverRequest
import br.com.velsaro.suvinil.data_remote.request.ValidateDocumentRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.LoginRequest
import br.com.velsaro.suvinil.data_remote.response.UpdatePasswordRequest
import br.com.velsaro.suvinil.data_remote.response.UserData
import br.com.velsaro.suvinil.data_remote.webservices.AuthService
import br.com.velsaro.suvinil.utils.extensions.isConfirmationCodeError

import java.io.InputStream

/**
 * Holds no state of its own; the preferences data source is the only place results persist between
 * calls.
 */
class AuthRepositoryImpl(
    private val webService: AuthService,
    private val userPreferencesDataSource: UserPreferencesDataSource
) : AuthRepository {



    override suspend fun doLogin(email: String, password: String): ResultRequest<DataResponse<UserModel>> {

        // The mapping runs inside the dataWrapper block, so a Success already holds a DataResponse
        // of UserModel.
        val request = dataWrapper {
            AuthorizationMappers.toPresentationModel(
                webService.login(
                    LoginRequest(email,password)
                )
            )
        }

        // Success and Error are post-processed; any other ResultRequest state is returned
        // unchanged.
        return when (request) {
            is ResultRequest.Success -> {
                // Credentials are stored only when the response carries a user; a Success with
                // null data is returned without touching preferences.
                request.data.data?.let {user ->
                    saveLocalCredentials(user)
                }
                request
            }
            is ResultRequest.Error -> {
                checkConfirmationCodeError(request)
            }
            else -> request
        }

    }

    /**
     * A throwable flagged by isConfirmationCodeError is replaced by a new ConfirmCodeException,
     * and the original throwable is dropped; any other error is returned as it came.
     */
    private fun checkConfirmationCodeError(e: ResultRequest.Error): ResultRequest.Error {
        return if (e.throwable.isConfirmationCodeError) {
            ResultRequest.Error(ConfirmCodeException())
        }else{
            e
        }
    }

    /**
     * Stores the mapped user with isLogin set to true, then records its email as the valid email.
     */
    private fun saveLocalCredentials(user : UserModel)
    {
        userPreferencesDataSource.setUser(AuthorizationMappers.toPreferencesModel(user), isLogin = true)
        userPreferencesDataSource.setValidEmail(user.email)
    }

    override suspend fun doLogout(): ResultRequest<Unit> {
        return dataWrapperEmptyBody { webService.logout() }
    }

    override suspend fun doResetPassword(email: String): ResultRequest<Unit> {
        return dataWrapperEmptyBody { webService.resetPass(LoginRequest(email))  }
    }


    override suspend fun doUpdatePassword(currentPassword: String,newPassword: String): ResultRequest<Unit> {
        return dataWrapperEmptyBody { webService.updatePass(UpdatePasswordRequest(currentPassword,newPassword)) }
    }

    override suspend fun doUserRegister(userData: UserData): ResultRequest<DataResponse<UserModel>> {

        val request = dataWrapper {
            AuthorizationMappers.toPresentationModel(
                webService.register(userData)
            )
        }

        // Unlike login, register does not rewrite errors; only a Success carrying a user reaches
        // checkUserTokenThanSaveUser.
        if(request is ResultRequest.Success)
        {
            request.data.data?.let {user ->
                checkUserTokenThanSaveUser(user)
            }

        }

        return request

    }

    private fun checkUserTokenThanSaveUser(user: UserModel) {
        // With an empty token the preferences source's logout is called instead of setUser, so the
        // returned user is not stored.
        if(user.token.isEmpty())
        {
            userPreferencesDataSource.logout()
        }else{
            userPreferencesDataSource.setUser(AuthorizationMappers.toPreferencesModel(user), isLogin = true)
        }
    }

    override suspend fun doUserUpdate(userData: UserData): ResultRequest<DataResponse<UserModel>> {

        val request = dataWrapper {
            AuthorizationMappers.toPresentationModel(
                webService.updateUser(userData)
            )
        }

        if(request is ResultRequest.Success)
        {
            // Saves the updated user without passing isLogin, unlike the login and register paths,
            // and the valid email is not rewritten.
            request.data.data?.let {user ->
                userPreferencesDataSource.setUser(AuthorizationMappers.toPreferencesModel(user))
            }

        }

        return request
    }


    override suspend fun getUser(): ResultRequest<DataResponse<UserModel>> {

        val request = dataWrapper {
            AuthorizationMappers.toPresentationModel(
                webService.getUser()
            )
        }

        // Only an Error triggers the local fallback; Success and any other state are returned as
        // they came.
        return when(request)
        {
            is ResultRequest.Error ->{
                    checkUserLocal(request)
            }
            else -> request
        }

    }

    /**
     * If preferences hold a user, it is mapped back to UserModel and returned as a Success
     * wrapping a DataResponse, which hides the remote error. With no stored user the original
     * error is returned.
     */
    private fun checkUserLocal(errorResult: ResultRequest.Error): ResultRequest<DataResponse<UserModel>> = userPreferencesDataSource.getUser()?.run {

        ResultRequest.Success(DataResponse(AuthorizationMappers.toPresentationModel(this)))

    } ?: errorResult

    override suspend fun confirmAccountCreation(confirmEmailRequest: ConfirmEmailRequest): ResultRequest<Unit> {

        return dataWrapperEmptyBody { webService.confirmCreationAccount(confirmEmailRequest)  }

    }

    override suspend fun validateRecoveryPassCode(email: String, code: String): ResultRequest<Unit> {
        // ValidateCodeRecoverRequest takes the code first and the email second, the reverse of
        // this method's parameters.
        return dataWrapperEmptyBody { webService.validateRecoveryPassCode(ValidateCodeRecoverRequest(code,email))  }
    }

    override suspend fun resendConfirmationCode(email: String): ResultRequest<Unit> {

        return dataWrapperEmptyBody { webService.resendConfirmationCode(CheckEmailRequest(email))  }

    }

    override suspend fun verifyDocument(cnpj : String, cpf : String): ResultRequest<Unit>  {
        return checkValidationCallResult { webService.verifyCpfDocument(ValidateDocumentRequest(cnpj,cpf))  }
    }

    override suspend fun verifyRegistration(registration : String, registrationType : String): ResultRequest<Unit>  {
        // The displayed label is translated before sending; for example "Arquiteto" becomes
        // "architect".
        return checkValidationCallResult { webService.vefifyProfessioanlRegistration(registration,registrationType.getRegistrationType())  }
    }

    private fun String.getRegistrationType() : String
    {
        // Matching is exact and case-sensitive, so "arquiteto" or any other unlisted label falls
        // to the else branch and sends an empty string.
        return when(this)
        {
            "Engenheiro" ->{
                "engineer"
            }

            "Arquiteto" ->{
                "architect"
            }

            "Designer" ->{
                "designer"
            }

            else -> ""

        }

    }

    override suspend fun checkEmailExists(email: String): ResultRequest<Unit> {
        return checkValidationCallResult { webService.checkEmailExists(CheckEmailRequest(email))  }
    }

    override suspend fun redefinePassword(
        email: String,
        newPassword: String,
        code : String): ResultRequest<Unit> {

        return dataWrapperEmptyBody {
            // The code travels as a separate argument to redefinePass, not inside
            // RedefinePassRequest.
            webService.redefinePass(RedefinePassRequest(email, newPassword),code)
        }
    }

    override suspend fun accessDocument(documentUrl: String): ResultRequest<InputStream> {

        // Exceptions thrown by downloadFile or while building the result are caught here and
        // returned as an Error; this method does not use dataWrapper.
        return try {
            val response = webService.downloadFile(documentUrl)
            if (response.isSuccessful)
            {
               // The stream is handed to the caller open, so reading and closing it is the
               // caller's job; a null body throws at the non-null assertion and ends in the catch
               // below as an Error.
               ResultRequest.Success(data = response.body()!!.byteStream())
            }
            else{
                // A non-successful reply is turned into a throwable by tryToParseError.
                ResultRequest.Error(response.tryToParseError())
            }
        }catch (e : Throwable){
            ResultRequest.Error(e)
        }

    }

    /**
     * Wraps a call whose only outcome of interest is success or failure, so a Success carries
     * Unit.
     */
    private suspend fun checkValidationCallResult(call: suspend () -> Unit) : ResultRequest<Unit> {
        val request = dataWrapper {
            call()
        }

        return if (request is ResultRequest.Error) checkValidFieldError(request) else request
    }

    private fun checkValidFieldError(e : ResultRequest.Error) : ResultRequest.Error {
        val error = e.throwable as? RemoteDataException
        // A throwable that is not a RemoteDataException casts to null, and that case or any code
        // other than 400 returns the error unchanged.
        return if(error?.code == 400)
        {
            // Every error code except 2001 suggests logging in instead
            val shouldSetLoginMessage = error.errorCode != 2001
            ResultRequest.Error(
                InvalidFieldException(
                    message = if(shouldSetLoginMessage) "${error.messageError} Tente entrar." else error.messageError,
                    shouldLogin = shouldSetLoginMessage
                )
            )
        }else{
            e
        }
    }
}
