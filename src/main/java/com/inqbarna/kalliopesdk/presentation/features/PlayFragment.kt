/*
 * Sets up the channel screen each time its view is created, and replays any initial action at
 * once. Outgoing SendMessage events are relayed only while the view exists. Incoming channel
 * messages are collected only while the view is STARTED, and a SUBACK hides the progress bar. The
 * shared coroutine scope outlives each view and ends with the fragment.
 */
package com.inqbarna.kalliopesdk.presentation.features

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import cafe.adriel.broker.GlobalBroker
import cafe.adriel.broker.subscribe
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.data.SendMessage
import com.inqbarna.kalliopesdk.databinding.FragmentPlayBinding
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.model.MqttMessage
import com.inqbarna.kalliopesdk.model.MqttMessageType
import com.inqbarna.kalliopesdk.presentation.utils.loadFromLocalOrRemote
import com.inqbarna.kalliopesdk.visible
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Shows a channel: the initial message and every action received on the channel's topics go to
 * ActionController, and the messages the delegates send are published under the channel's root
 * topic.
 */
class PlayFragment : Fragment(), GlobalBroker.Subscriber {

    private lateinit var binding: FragmentPlayBinding

    /**
     * Requires a "currentChannel" parcelable argument; the !! makes its absence throw on first
     * use, in onViewCreated.
     */
    private val channel: CurrentChannel by lazy { requireArguments().getParcelable("currentChannel")!! }
    private val initialMessage: MqttMessage? by lazy { requireArguments().getParcelable("initialMessage") }

    /**
     * Kept apart from the view's lifecycleScope, since ActionController cancels its children on
     * every stop.
     */
    private val scope = MainScope()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPlayBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val actionController =
            ActionController(binding, this, scope, channel, DefaultDataSource.Factory(requireContext()))
        viewLifecycleOwner.lifecycle.addObserver(actionController)

        binding.logo.loadFromLocalOrRemote(channel.logo)
        // Mapped synchronously here, so it always runs before any action from the subscription,
        // which starts collecting only at STARTED.
        initialMessage?.action?.let { actionController.mapAction(it) }

        // A SendMessage carries only the topic suffix, e.g. "-reactions"
        GlobalBroker.subscribe<SendMessage>(this, viewLifecycleOwner) {
            // Topics are joined by plain concatenation with nothing inserted, so the suffix must
            // carry any separator.
            Kalliope.mqttManager.publishToChannel("${channel.rootTopic}${it.topicSuffix}", it.payload)
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below STARTED and restarted on the next
            // start, which calls subscribeToChannel again each time.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                Kalliope.mqttManager.subscribeToChannel(channel.assembleTopics()).collect { message ->
                    if (message.type == MqttMessageType.SUBACK) binding.progressBar.visible(false)
                    // Runs for every message, a SUBACK included, so an acknowledgement carrying an
                    // action is still mapped.
                    message.action?.let { actionController.mapAction(it) }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Controllers of later views keep sharing this scope until here; after cancel, nothing new
        // launched in it runs.
        scope.cancel()
    }
}
