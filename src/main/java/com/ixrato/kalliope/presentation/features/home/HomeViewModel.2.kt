package com.ixrato.kalliope.presentation.features.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope

import com.ixrato.kalliope.R
import com.ixrato.kalliope.Recents
import com.ixrato.kalliope.data.AppDataStore
import com.ixrato.kalliope.domain.GetChannelsUseCase
import com.ixrato.kalliope.domain.GetRecentsUseCase
import com.ixrato.kalliope.domain.SaveRecentUseCase
import com.ixrato.kalliope.domain.SubscribeChannelUseCase
import com.ixrato.kalliope.functional.Either
import com.ixrato.kalliope.model.ChannelInfo
import com.ixrato.kalliope.presentation.base.BaseViewModel
import com.ixrato.kalliope.presentation.event.Event
import com.ixrato.kalliope.presentation.features.search.ChannelItem
import com.ixrato.kalliope.presentation.navigation.EmptyArgs
import com.ixrato.kalliope.presentation.utils.BasicAdapter
import com.ixrato.kalliope.presentation.utils.combineWith
import com.ixrato.kalliope.presentation.utils.loadFlow
import com.inqbarna.kalliopesdk.Kalliope

import `j$`.time.Instant

import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

import timber.log.Timber

import javax.inject.Inject

class HomeViewModel @Inject constructor(
    private val appDataStore: AppDataStore,
    private val getChannelsUseCase: GetChannelsUseCase,
    private val getRecentsUseCase: GetRecentsUseCase,
    internal val saveRecentUseCase: SaveRecentUseCase,
    private val subscribeChannelUseCase: SubscribeChannelUseCase,
    private val channelSelectionDelegate: ChannelSelectionDelegate
) : BaseViewModel<EmptyArgs>() {

    val adapter = BasicAdapter()

    val recents: LiveData<List<Recents.Channel>> = loadFlow(this) {
        getRecentsUseCase()
    }

    val channels: LiveData<List<ChannelInfo>> = flow<List<ChannelInfo>> {
        when (val result = getChannelsUseCase()) {
            is Either.Left -> Timber.e(result.a.errorMessage)
            is Either.Right -> emit(result.b)
        }
    }.onEach {
        automaticEnter(it)
    }.asLiveData()

    // Recent channels in recents order, stamped with their last access time
    private val recentChannelsAll = combineWith(recents, channels) { recentList, channelInfos ->
        if (recentList == null || channelInfos == null) return@combineWith emptyList<ChannelInfo>()

        recentList.mapNotNull { recent ->
            channelInfos.firstOrNull { channelInfo -> channelInfo.id == recent.id }
                ?.copy(timestamp = Instant.ofEpochMilli(recent.timestamp))
                ?.takeIf { channelInfo -> channelInfo.showInApp }
        }
    }

    val recentChannels: LiveData<List<ChannelItem>> = recentChannelsAll.map { channelInfos ->
        channelInfos.take(3).map { ChannelItem(it, listener) }
    }

    val recentVisibility: LiveData<Boolean> = recentChannels.map { it.isNotEmpty() }

    private val listener = object : ChannelItem.ChannelListener {
        override fun onClick(channelInfo: ChannelInfo) {
            viewModelScope.launch {
                subscribeToChannel(channelInfo, automaticEnter = false)
            }
        }
    }

    private fun automaticEnter(channelInfos: List<ChannelInfo>) {
        viewModelScope.launch {
            val foundDynamicLinkChannel = Kalliope.dynamicLinkChannel
            if (foundDynamicLinkChannel != null) {
                Timber.d("We have a dynamic channel to enter")
                channelInfos.find { it.id == foundDynamicLinkChannel }?.let {
                    subscribeToChannel(it, automaticEnter = true)
                }
                return@launch
            }
            if (Kalliope.reEnterLastChannel) {
                appDataStore.lastChannelId() ?: return@launch
                Timber.d("We have a recently accessed channel to enter")
                channelInfos.find { it.id == appDataStore.lastChannelId() }?.let {
                    subscribeToChannel(it, automaticEnter = true)
                    Kalliope.reEnterLastChannel = false
                }
            }
        }
    }

    internal suspend fun subscribeToChannel(
        channel: ChannelInfo,
        channelName: String? = null,
        automaticEnter: Boolean
    ) {
        subscribeChannelUseCase(channelName, channel).choose({
            Timber.e(it.toString())
            postToast(it.errorMessage)
        }, {
            viewModelScope.launch { saveRecentUseCase(it) }
            getChannelMedia(it.name)
            navigateToNext(it, automaticEnter)
        })
    }

    internal fun getChannelMedia(channelName: String) {
        viewModelScope.launch { Kalliope.mediaManager.getMediaAndDownload(channelName) }
    }

    internal fun postToast(message: String) {
        postEvent(Event.GenericToast(R.string.nonexistant_channel))
    }

    internal fun navigateToNext(channelInfo: ChannelInfo, automaticEnter: Boolean) {
        val decideEnterChannel = channelSelectionDelegate.decideEnterChannel(channelInfo, automaticEnter)
        if (decideEnterChannel.first) {
            toPlayOrPromo(this, decideEnterChannel.second, channelInfo.defaultActions)
        } else {
            navigate(HomeFragmentDirections.toAnswers(channelInfo))
        }
    }

    fun goToSearch() {
        navigate(HomeFragmentDirections.toSearch())
    }
}
