/*
 * Moves user data between the remote response, the presentation UserModel and the stored
 * UserPreferences. The two paths that read into UserModel replace each missing value with -1 for
 * id and an empty string for every other field. The path into preferences passes nullable values
 * through, so missing fields stay null there.
 */
package br.com.velsaro.suvinil.data.mappers

import br.com.velsaro.suvinil.data.models.presentation.UserModel
import br.com.velsaro.suvinil.data_local.preferences.entities.UserPreferences
import br.com.velsaro.suvinil.data_remote.response.DataResponse
import br.com.velsaro.suvinil.data_remote.response.UserData

object AuthorizationMappers {

    fun toPresentationModel(response: DataResponse<UserData>): DataResponse<UserModel>{
        return  DataResponse<UserModel>(
            data = UserModel(
                id = response.data?.id ?: -1,
                name = response.data?.name ?: "",
                email = response.data?.email ?: "",
                accountType = response.data?.account_type ?: "",
                cauRegistration = response.data?.cau_registration ?: "",
                cau = response.data?.cau ?: "",
                cnpj = response.data?.cnpj ?: "",
                cpf = response.data?.cpf ?: "",
                password = response.data?.password ?: "",
                gender = response.data?.gender ?: "",
                birth = response.data?.birth ?: "",
                token = response.data?.token ?: ""
            )
        )
    }

    /**
     * A null model gives preferences whose passed fields are all null, and no password is passed
     * into UserPreferences.
     */
    fun toPreferencesModel(model: UserModel?) : UserPreferences {
        return UserPreferences(
            id = model?.id,
            name = model?.name,
            email = model?.email,
            cau = model?.cau,
            cpf = model?.cpf,
            cnpj = model?.cnpj,
            gender = model?.gender,
            birth = model?.birth,
            accountType = model?.accountType,
            token = model?.token,
            cauRegistration = model?.cauRegistration
        )
    }

    fun toPresentationModel(preferences: UserPreferences?) : UserModel {
        return UserModel(
            id = preferences?.id ?: -1,
            name = preferences?.name ?: "",
            email = preferences?.email ?: "",
            accountType = preferences?.accountType ?: "",
            cauRegistration = preferences?.cauRegistration ?: "",
            cau = preferences?.cau ?: "",
            cnpj = preferences?.cnpj ?: "",
            cpf = preferences?.cpf ?: "",
            token = preferences?.token ?: "",
            gender = preferences?.gender ?: "",
            birth = preferences?.birth ?: "",
            password = ""
        )
    }

}
