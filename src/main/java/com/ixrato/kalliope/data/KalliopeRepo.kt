/*
 * Declares the suspend operations the app uses to reach the Kalliope backend: channel lookup and
 * listing, filter retrieval, answer submission, channel subscription, user creation and media
 * loading. Most return an Apollo Response wrapping the generated query or mutation data, so
 * callers check its data and errors themselves. Two differ: sendAnswers reports only a Boolean,
 * and getChannelMedia returns an Either.
 */
package com.ixrato.kalliope.data

import com.apollographql.apollo.api.Response
import com.ixrato.kalliope.functional.Either
import com.ixrato.kalliope.functional.Failure
import com.ixrato.kalliope.model.ApiResponse
import com.ixrato.kalliope.queries.ChannelSearchQuery
import com.ixrato.kalliope.queries.ChannelSubscriptionMutation
import com.ixrato.kalliope.queries.ChannelsQuery
import com.ixrato.kalliope.queries.CrushAnswerMutation
import com.ixrato.kalliope.queries.FiltersByUserAndChannelQuery
import com.ixrato.kalliope.queries.OneAndOnlyAnswerMutation
import com.ixrato.kalliope.queries.PollAnswerMutation
import com.ixrato.kalliope.queries.UserMutation
import com.inqbarna.kalliopesdk.model.Media
import com.inqbarna.kalliopesdk.model.PreFilledFilter

interface KalliopeRepo {
    suspend fun getFiltersByUserAndChannel(channelId: Int):
            Response<FiltersByUserAndChannelQuery.Data>
    suspend fun sendAnswers(channelId: Int, filledFilters: List<PreFilledFilter>): Boolean
    suspend fun findChannel(channelName: String): Response<ChannelSearchQuery.Data>
    /**
     * showInApp is nullable, so callers may pass null as well as true or false.
     */
    suspend fun getChannels(showInApp: Boolean?): Response<ChannelsQuery.Data>
    suspend fun sendOneAndOnlyAnswers(
        questionId: String,
        elementId: Int
    ): Response<OneAndOnlyAnswerMutation.Data>

    suspend fun sendCrushAnswers(
        questionId: String,
        elementId: Int,
        like: Boolean
    ): Response<CrushAnswerMutation.Data>

    suspend fun sendPollAnswers(questionId: String, optionId: Int): Response<PollAnswerMutation.Data>
    suspend fun subscribeToChannel(channelId: Int): Response<ChannelSubscriptionMutation.Data>
    /**
     * Unlike the Apollo-based calls, failures arrive here as the Failure side of the Either rather
     * than inside a Response.
     */
    suspend fun getChannelMedia(
        uuid: String,
        channelName: String
    ): Either<Failure, ApiResponse<List<Media>>>

    suspend fun createUser(userUUID: String): Response<UserMutation.Data>

}
