/*
 * Declares the Retrofit endpoints for the user profile, login and logout, registration, password
 * changes and recovery, and document, registration and email checks. Paths mix v2 and api/v3
 * prefixes, and Retrofit resolves each one against the client's base URL, except downloadFile,
 * which takes a full URL. Methods that return a parsed body (DataResponse, ValidationResponse)
 * throw on a non-2xx status. Methods that return Response<Unit> hand the status back instead, so
 * the caller decides what counts as failure.
 */
package br.com.velsaro.suvinil.data_remote.webservices

import br.com.velsaro.suvinil.data_remote.request.CheckEmailRequest
import br.com.velsaro.suvinil.data_remote.request.ConfirmEmailRequest
import br.com.velsaro.suvinil.data_remote.request.RedefinePassRequest
import br.com.velsaro.suvinil.data_remote.request.ValidateCodeRecoverRequest
import br.com.velsaro.suvinil.data_remote.request.ValidateDocumentRequest
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.LoginRequest
import br.com.velsaro.suvinil.data_remote.response.UpdatePasswordRequest
import br.com.velsaro.suvinil.data_remote.response.UserData
import br.com.velsaro.suvinil.data_remote.response.ValidationResponse
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Streaming
import retrofit2.http.Url

interface AuthService {
    @GET("v2/users/me")
    suspend fun getUser(): DataResponse<UserData>

    /**
     * The return type is the parsed body, not a Response, so a non-2xx status surfaces as an
     * HttpException instead of a value.
     */
    @POST("api/v3/sessions/login")
    suspend fun login(@Body request: LoginRequest): DataResponse<UserData>

    @POST("api/v3/users")
    suspend fun register(@Body request: UserData): DataResponse<UserData>

    @PUT("v2/users/me")
    suspend fun updateUser(@Body request: UserData): DataResponse<UserData>

    /**
     * Response<Unit> keeps HTTP errors from throwing, so callers must check isSuccessful or code()
     * themselves to tell a failed logout from a successful one.
     */
    @DELETE("v2/sessions")
    suspend fun logout(): Response<Unit>

    @POST("v2/users/me/update_password")
    suspend fun updatePass(@Body request: UpdatePasswordRequest): Response<Unit>

    @POST("api/v3/users/reset_password")
    suspend fun resetPass(@Body request: LoginRequest): Response<Unit>

    /**
     * The code is URL-encoded into the last path segment, so code "123456" yields
     * api/v3/users/reset_password/123456, while the body goes as JSON alongside it.
     */
    @PUT("api/v3/users/reset_password/{code}")
    suspend fun redefinePass(
        @Body request: RedefinePassRequest,
        @Path("code") code: String
    ): Response<Unit>

    /**
     * Both arguments fill path segments and cannot be null or skipped, so registration "A1" with
     * type "b" requests api/v3/users/check-cau-exist/A1/b.
     */
    @GET("api/v3/users/check-cau-exist/{registration}/{type}")
    suspend fun vefifyProfessioanlRegistration(
        @Path("registration") registration: String,
        @Path("type") type: String
    ): ValidationResponse

    @POST("api/v3/users/validate-recovery-password-code")
    suspend fun validateRecoveryPassCode(@Body validateRequest: ValidateCodeRecoverRequest): Response<Unit>

    @Streaming
    @GET
    suspend fun downloadFile(@Url documentUrl: String): Response<ResponseBody>

    @POST("api/v3/users/check-email-exist")
    suspend fun checkEmailExists(@Body request: CheckEmailRequest): ValidationResponse

    @POST("api/v3/users/me/confirm")
    suspend fun confirmCreationAccount(@Body confirmEmailRequest: ConfirmEmailRequest): Response<Unit>

    @POST("api/v3/users/validate-document")
    suspend fun verifyCpfDocument(@Body request: ValidateDocumentRequest): ValidationResponse

    /**
     * Like the other Response<Unit> calls, an error status does not throw here, so the caller must
     * inspect the response.
     */
    @POST("api/v3/sessions/resend-confirmationcode")
    suspend fun resendConfirmationCode(
        @Body requet: CheckEmailRequest
    ): Response<Unit>
}
