/*
 * Loads the channel list once, wraps each channel in a clickable item, filters the items by the
 * typed query and appends a manual-connection item when the query is non-blank and something
 * matches. Tapping a channel saves it as recent and then subscribes to it, while the manual item
 * subscribes by the typed name. On success a media download starts and the selection delegate
 * picks the next screen; a failure posts a toast event.
 */
package com.ixrato.kalliope.presentation.features.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.liveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.ixrato.kalliope.R
import com.ixrato.kalliope.domain.GetChannelsUseCase
import com.ixrato.kalliope.domain.SaveRecentUseCase
import com.ixrato.kalliope.domain.SubscribeChannelUseCase
import com.ixrato.kalliope.functional.Either
import com.ixrato.kalliope.model.ChannelInfo
import com.ixrato.kalliope.presentation.base.BaseViewModel
import com.ixrato.kalliope.presentation.event.Event
import com.ixrato.kalliope.presentation.features.home.ChannelSelectionDelegate
import com.ixrato.kalliope.presentation.features.home.toPlayOrPromo
import com.ixrato.kalliope.presentation.navigation.EmptyArgs
import com.ixrato.kalliope.presentation.utils.BasicAdapter
import com.ixrato.kalliope.presentation.utils.combineWith
import com.inqbarna.kalliopesdk.Kalliope
import com.xwray.groupie.viewbinding.BindableItem

import javax.inject.Inject

import kotlinx.coroutines.launch

import timber.log.Timber

class SelectChannelViewModel @Inject constructor(
    private val getChannelsUseCase: GetChannelsUseCase,
    private val saveRecentUseCase: SaveRecentUseCase,
    private val subscribeChannelUseCase: SubscribeChannelUseCase,
    private val channelSelectionDelegate: ChannelSelectionDelegate
) : BaseViewModel<EmptyArgs>() {

    /**
     * The block runs once observed; on a Left result it only logs, so nothing is emitted and every
     * derived list stays empty.
     */
    val channels: LiveData<List<ChannelInfo>> = liveData {
        val response = getChannelsUseCase(true)
        (response as? Either.Left)?.let {
            Timber.e(it.a.errorMessage)
        }
        (response as? Either.Right)?.let {
            emit(it.b)
        }
    }

    val queryFilter = MutableLiveData<String?>()
    private val data: LiveData<List<ChannelItem>> = channels.map {
        it.map { ChannelItem(it, listener) }
    }
    /**
     * A null filter becomes an empty string, which every name contains, so all items pass; filter
     * "ra" keeps a channel named "Radio". If no channels have arrived yet the result is an empty
     * list.
     */
    val channelsItems: LiveData<List<BindableItem<*>>> = data.combineWith(queryFilter) { channels, filter ->
        channels?.filter {
            it.channelInfo.name.contains(filter.orEmpty(), ignoreCase = true)
        } ?: emptyList()
    }.map {
        val text = queryFilter.value
        // Offer a manual connection to the typed channel name
        if (it.isNotEmpty() && !text.isNullOrBlank()) {
            it + ManualChannel(text, this::manualConnection)
        } else it
    }
    val noResults: LiveData<Boolean> = channelsItems.map { it.isEmpty() }
    val adapter = BasicAdapter()

    private val listener = object : ChannelItem.ChannelListener {
        override fun onClick(channelInfo: ChannelInfo) {
            // The recent entry is saved before subscribing, so it is kept even if the subscription
            // fails.
            viewModelScope.launch {
                saveRecentUseCase.invoke(channelInfo)
                subscribeToChannel(channelInfo, null)
            }
        }
    }

    fun manualConnection() {
        viewModelScope.launch {
            subscribeToChannel(null, queryFilter.value)
        }
    }

    /**
     * The callers in this class pass either a known channel or a typed name, with the other
     * argument null.
     */
    private suspend fun subscribeToChannel(channel: ChannelInfo?, channelName: String?) {
        subscribeChannelUseCase(channelName, channel).choose(
            { fail ->
                Timber.e(fail.toString())
                postToast(fail.errorMessage)
            },
            { channel ->
                getChannelMedia(channel.name)
                navigateToNext(channel)
            }
        )
    }

    private fun getChannelMedia(channelName: String) {
        // The download runs in its own coroutine, so navigation does not wait for it.
        viewModelScope.launch {
            Kalliope.mediaManager.getMediaAndDownload(channelName)
        }
    }

    private fun postToast(message: String) {
        postEvent(Event.GenericToast(R.string.nonexistant_channel))
    }

    private fun navigateToNext(channelInfo: ChannelInfo) {
        // When the first value is true, the second value selects play or promo; otherwise the
        // answers screen opens for this channel.
        val decision = channelSelectionDelegate.decideEnterChannel(channelInfo, true)
        if (decision.first) {
            toPlayOrPromo(decision.second, channelInfo.defaultActions)
        } else if (!decision.first) {
            navigate(
                SelectChannelFragmentDirections.toAnswers(channelInfo)
            )
        }
    }
}
