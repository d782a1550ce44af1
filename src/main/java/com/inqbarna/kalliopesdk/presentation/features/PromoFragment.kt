/*
 * Builds a player for the channel's promo, preferring a downloaded copy, and navigates to the play
 * screen once playback reaches its end. The player belongs to the view and is released when the
 * view goes.
 */
package com.inqbarna.kalliopesdk.presentation.features

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.databinding.FragmentPromoBinding
import com.inqbarna.kalliopesdk.presentation.utils.prepareMedia

/**
 * Plays the channel's promo video once, then goes on to play with the same arguments.
 */
class PromoFragment : Fragment() {

    private lateinit var binding: FragmentPromoBinding
    private val args: PromoFragmentArgs by navArgs()
    private var player: SimpleExoPlayer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentPromoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Without a promo nothing plays, so this screen never moves on by itself.
        val promo = args.currentChannel.promo ?: return
        // A downloaded copy is preferred over streaming the url
        val uri = Kalliope.mediaManager.checkForMediaByUrl(promo) ?: Uri.parse(promo)

        player = SimpleExoPlayer.Builder(requireContext()).build().apply {
            // Playback starts as soon as the prepared media is ready, with no user action.
            playWhenReady = true
            addListener(object : Player.Listener {
                override fun onPlaybackStateChanged(playbackState: Int) {
                    // Only the ended state navigates; idle, buffering and ready changes are
                    // ignored.
                    if (playbackState == Player.STATE_ENDED) {
                        findNavController().navigate(
                            PromoFragmentDirections.toPlay(args.currentChannel, args.initialMessage)
                        )
                    }
                }
            })
            // The listener is attached before preparing, so no state change caused by preparation
            // is missed.
            prepareMedia(DefaultDataSource.Factory(requireContext()), uri)
        }
        binding.promoVideo.player = player
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released with the view rather than the fragment, so the player never outlives the view
        // showing it; nulling it means a later call finds nothing to release.
        player?.release()
        player = null
    }
}
