/*
 * Sends the app's data requests as GraphQL queries and mutations through the injected Apollo
 * client. Most methods build a single operation, add the user ID read from AppDataStore, and hand
 * it to run(). sendAnswers is different: it first deletes the user's filter options for a channel,
 * then sends each filled filter as its own mutation and combines the outcomes into one Boolean.
 */
package com.ixrato.kalliope.data

import android.os.Build
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.api.Input
import com.apollographql.apollo.api.Response
import com.ixrato.kalliope.BuildConfig
import com.ixrato.kalliope.functional.Either
import com.ixrato.kalliope.functional.Failure
import com.ixrato.kalliope.model.ApiResponse
import com.ixrato.kalliope.queries.ChannelSearchQuery
import com.ixrato.kalliope.queries.ChannelSubscriptionMutation
import com.ixrato.kalliope.queries.ChannelsQuery
import com.ixrato.kalliope.queries.CrushAnswerMutation
import com.ixrato.kalliope.queries.DeleteUserFilterOptionsMutation
import com.ixrato.kalliope.queries.FiltersByUserAndChannelQuery
import com.ixrato.kalliope.queries.OneAndOnlyAnswerMutation
import com.ixrato.kalliope.queries.PollAnswerMutation
import com.ixrato.kalliope.queries.UserFilterMutation
import com.ixrato.kalliope.queries.UserMutation
import com.inqbarna.kalliopesdk.model.Media
import com.inqbarna.kalliopesdk.model.PreFilledFilter
import java.util.Locale
import javax.inject.Inject
import timber.log.Timber

/**
 * The Apollo client overrides a property declared by one of the implemented interfaces, and the
 * data store supplies the user ID for each call.
 */
class Repository @Inject constructor(
    override val apolloClient: ApolloClient,
    private val appDataStore: AppDataStore
) : ApolloService, KalliopeRepo {

    override suspend fun getChannels(showInApp: Boolean?) = ChannelsQuery(Input.optional(showInApp), appDataStore.getUserID()).run()

    override suspend fun findChannel(channelName: String) = ChannelSearchQuery(channelName, userId = appDataStore.getUserID()).run()

    override suspend fun getFiltersByUserAndChannel(channelId: Int) = FiltersByUserAndChannelQuery(channelId, appDataStore.getUserID()).run()

    /**
     * Device model, the literal platform "android", the version code as text, the OS release, and
     * the default locale's language and country are all read at call time.
     */
    override suspend fun createUser(userUUID: String) = UserMutation(
            userUUID,
            Input.optional(Build.MODEL),
            Input.optional("android"),
            Input.optional(BuildConfig.VERSION_CODE.toString()),
            Input.optional(Build.VERSION.RELEASE),
            Input.optional(Locale.getDefault().language),
            Input.optional(Locale.getDefault().country)
        ).run()

    override suspend fun getChannelMedia(
        uuid: String,
        channelName: String
    ): Either<Failure, ApiResponse<List<Media>>> {
        TODO("Not yet implemented")
    }

    override suspend fun subscribeToChannel(channelId: Int) = ChannelSubscriptionMutation(userId = appDataStore.getUserID(), channelId = channelId).run()

    override suspend fun sendAnswers(channelId: Int, filledFilters: List<PreFilledFilter>): Boolean {
        // This runs before any filter is sent, so the channel's previous options are cleared
        // first. It sits outside the try block, so an exception here ends sendAnswers before any
        // filter goes out. Its response is not inspected.
        DeleteUserFilterOptionsMutation(appDataStore.getUserID(), channelId).run()
        // Failures of single filters are logged, and the result is false when any filter failed
        var allSent = true
        // Every filter is attempted even after a failure. With three filters where the second
        // returns errors, all three are sent and the result is false. With an empty list, only the
        // deletion runs and the result is true.
        filledFilters.forEach {
            try {
                val response = UserFilterMutation(
                        userId = appDataStore.getUserID(),
                        filterId = it.id,
                        optionID = it.option,
                        inputValue = Input.fromNullable(it.inputValue)
                    ).run()
                if (response.hasErrors()) {
                    allSent = false
                    Timber.d("Couldn't send $it due to ${response.errors}")
                } else Timber.d("Sent $it")
            } catch (e: Exception) {
                allSent = false
                Timber.d("Couldn't send $it due to ${e.message}")
            }
        }
        return allSent
    }

    /**
     * Like the other single-operation methods, this reads the user ID fresh on each call.
     */
    override suspend fun sendCrushAnswers(questionId: String, elementId: Int, like: Boolean) = CrushAnswerMutation(appDataStore.getUserID(), questionId, elementId, like).run()

    override suspend fun sendOneAndOnlyAnswers(questionId: String, elementId: Int) = OneAndOnlyAnswerMutation(appDataStore.getUserID(), questionId, elementId).run()

    override suspend fun sendPollAnswers(questionId: String, optionId: Int) = PollAnswerMutation(appDataStore.getUserID(), questionId, optionId).run()
}
