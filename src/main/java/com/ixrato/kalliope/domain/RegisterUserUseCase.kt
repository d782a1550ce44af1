/*
 * Returns this install's backend user id, creating the user only once: a stored id is returned
 * directly, otherwise a persisted or new UUID goes to repository.createUser and the returned id is
 * saved.
 */
package com.ixrato.kalliope.domain

import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.ixrato.kalliope.data.AppDataStore
import com.ixrato.kalliope.data.Repository
import com.ixrato.kalliope.data.notEmpty
import com.ixrato.kalliope.data.queryOrCatch
import com.ixrato.kalliope.functional.Either
import com.ixrato.kalliope.functional.Failure
import com.ixrato.kalliope.functional.map
import com.inqbarna.kalliopesdk.presentation.ThreadingModel
import java.util.UUID
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import timber.log.Timber

class RegisterUserUseCase @Inject constructor(
    private val repository: Repository,
    private val appDataStore: AppDataStore,
    threadingModel: ThreadingModel
) : BaseUseCase<Int, BaseUseCase.NoParam>(threadingModel.IO) {
    override suspend fun performWork(params: NoParam): Either<Failure, Int> {
        val storedId = appDataStore.getUserID()
        // -1 means no id is stored yet; any other value came from an earlier saveID.
        if (storedId != -1) {
            return Either.right(storedId)
        }

        // The id comes from the first insert_users.returning row; a missing field or an empty list
        // yields null before notEmpty.
        return queryOrCatch {
            repository.createUser(createOrGetUUID())
        }
            .map { it.insert_users?.returning?.firstOrNull()?.id }
            .notEmpty()
            .onSuccess { saveID(it) }
    }

    private suspend fun createOrGetUUID(): String {
        var uuid = appDataStore.userUUIDFlow.first()
        // Persisting the UUID before the request means a later retry after a failed createUser
        // sends the same UUID.
        if (uuid == "") {
            uuid = UUID.randomUUID().toString()
            appDataStore.updateUserUUID(uuid)
        }
        return uuid
    }

    private suspend fun saveID(id: Int) {
        Firebase.analytics.setUserProperty("hasura_id", id.toString())
        Timber.d("Set hasura_id to $id")
        appDataStore.updateUserID(id)
    }
}
