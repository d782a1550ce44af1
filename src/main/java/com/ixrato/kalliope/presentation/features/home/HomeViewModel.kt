/*
 * Drives the home screen: it loads channels and stored recents, joins them into at most three
 * recent items, and enters channels. Each channel load may enter one automatically, from a dynamic
 * link or from the last used channel. Taps and automatic entries both run through
 * subscribeToChannel. On success it saves a recent, starts the media download and lets
 * ChannelSelectionDelegate choose between the answers screen and the promo or player.
 */
package com.ixrato.kalliope.presentation.features.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.ktx.messaging
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.model.Actions
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.model.MqttMessage
import com.ixrato.kalliope.NavGraphDirections
import com.ixrato.kalliope.R
import com.ixrato.kalliope.Recents
import com.ixrato.kalliope.data.AppDataStore
import com.ixrato.kalliope.domain.GetChannelsUseCase
import com.ixrato.kalliope.domain.GetRecentsUseCase
import com.ixrato.kalliope.domain.SaveRecentUseCase
import com.ixrato.kalliope.domain.SubscribeChannelUseCase
import com.ixrato.kalliope.functional.Either
import com.ixrato.kalliope.model.ChannelInfo
import com.ixrato.kalliope.model.DefaultAction
import com.ixrato.kalliope.presentation.base.BaseViewModel
import com.ixrato.kalliope.presentation.base.NavigatorDelegate
import com.ixrato.kalliope.presentation.event.Event
import com.ixrato.kalliope.presentation.features.search.ChannelItem
import com.ixrato.kalliope.presentation.navigation.EmptyArgs
import com.ixrato.kalliope.presentation.utils.BasicAdapter
import com.ixrato.kalliope.presentation.utils.combineWith
import com.ixrato.kalliope.presentation.utils.loadFlow
import java.time.Instant
import javax.inject.Inject
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import org.json.JSONObject
import timber.log.Timber

class HomeViewModel @Inject constructor(
    private val appDataStore: AppDataStore,
    private val getChannelsUseCase: GetChannelsUseCase,
    private val getRecentsUseCase: GetRecentsUseCase,
    internal val saveRecentUseCase: SaveRecentUseCase,
    private val subscribeChannelUseCase: SubscribeChannelUseCase,
    private val channelSelectionDelegate: ChannelSelectionDelegate
) : BaseViewModel<EmptyArgs>() {

    /**
     * Kept here rather than in the fragment so it survives view recreation, and the fragment
     * attaches and detaches it.
     */
    val adapter = BasicAdapter()

    val recents: LiveData<List<Recents.Channel>> = loadFlow {
        getRecentsUseCase()
    }

    /**
     * A failed load is logged and emits nothing, so channels then has no value.
     */
    val channels: LiveData<List<ChannelInfo>> = flow<List<ChannelInfo>> {
        when (val result = getChannelsUseCase()) {
            is Either.Left -> Timber.e(result.a.errorMessage)
            is Either.Right -> emit(result.b)
        }
    }.onEach {
        // Runs on each emitted list, so every successful load checks for an automatic entry.
        automaticEnter(it)
    }.asLiveData()

    // Recent channels in recents order, stamped with their last access time
    private val recentChannelsAll = recents.combineWith(channels) { recentList, channelInfos ->
        if (recentList == null || channelInfos == null) return@combineWith emptyList<ChannelInfo>()

        // Recents whose id matches no channel, or whose channel has showInApp false, are dropped;
        // for example, recents A, B, C with B hidden give A, C.
        recentList.mapNotNull { recent ->
            channelInfos.firstOrNull { channelInfo -> channelInfo.id == recent.id }
                ?.copy(lastAccessed = Instant.ofEpochMilli(recent.timestamp))
                ?.takeIf { channelInfo -> channelInfo.showInApp }
        }
    }

    /**
     * Only the first three visible recents become items, and all of them share the one click
     * listener.
     */
    val recentChannels: LiveData<List<ChannelItem>> = recentChannelsAll.map { channelInfos ->
        channelInfos.take(3).map { ChannelItem(it, listener) }
    }

    val recentVisibility: LiveData<Boolean> = recentChannels.map { it.isNotEmpty() }

    private val listener = object : ChannelItem.ChannelListener {
        override fun onClick(channelInfo: ChannelInfo) {
            viewModelScope.launch {
                // A tap is never automatic, so a channel with compulsory filters goes to the
                // answers screen even when they are filled.
                subscribeToChannel(channelInfo, automaticEnter = false)
            }
        }
    }

    private fun automaticEnter(channelInfos: List<ChannelInfo>) {
        viewModelScope.launch {
            val foundDynamicLinkChannel = Kalliope.dynamicLinkChannel
            // A dynamic link wins over re-entering the last channel, and the launch ends here even
            // when no channel has that id.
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
                    // Cleared only after a matching channel is found, so if none matched, the
                    // re-entry is tried again on a later load.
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
        // On failure nothing is saved or navigated and a toast is posted. On success the returned
        // channel, not the passed one, is used from here on.
        subscribeChannelUseCase(channelName, channel).choose({
            Timber.e(it.toString())
            postToast(it.errorMessage)
        }, {
            // Saving runs in its own coroutine, so navigation does not wait for it.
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
        // first says whether to enter the channel, and second is the CurrentChannel to open.
        val decision = channelSelectionDelegate.decideEnterChannel(channelInfo, automaticEnter)
        if (decision.first) {
            toPlayOrPromo(decision.second, channelInfo.defaultActions)
        } else {
            navigate(HomeFragmentDirections.toAnswers(channelInfo))
        }
    }

    fun goToSearch() {
        navigate(HomeFragmentDirections.toSearch())
    }
}

/**
 * Picks the default action whose id equals the SDK's current default action and turns it into the
 * first message. No match, or a null result from Actions.fromJson, gives no message.
 */
fun NavigatorDelegate.toPlayOrPromo(currentChannel: CurrentChannel, defaultActions: List<DefaultAction> = emptyList()) {
    var initialMessage: MqttMessage? = null
    val action = Kalliope.getDefaultAction()
    val channelAction: DefaultAction? = defaultActions.firstOrNull {
        it.id == action
    }
    currentChannel.subscribeFirebaseTopics()
    val json = channelAction?.let { JSONObject(it.action).toString() }
    if (json != null) {
        initialMessage = Actions.fromJson(json)?.let { MqttMessage(it) }
    }
    // A channel with a promo goes to the promo screen, otherwise straight to the player.
    navigate(
        if (currentChannel.promo != null) {
            NavGraphDirections.toPromo(currentChannel, initialMessage)
        } else {
            NavGraphDirections.toPlay(currentChannel, initialMessage)
        }
    )
}

fun CurrentChannel.subscribeFirebaseTopics() {
    // Each topic's subscription is requested separately, and only successful ones are logged.
    assembleTopics().forEach { topic ->
        Firebase.messaging.subscribeToTopic(topic)
            .addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    Timber.d("Subscribed to Firebase topic $topic")
                }
            }
    }
}
