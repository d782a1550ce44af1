/*
 * Turns each incoming Actions item into changes on the play screen. mapAction first applies the
 * settings every action shares: clear mode, background color, default sound, orientation and
 * vibration. It then hands the action to one handler chosen by its concrete type. Handlers toggle
 * views in FragmentPlayBinding, feed an ExoPlayer or the YouTube player, run torch and color
 * sequences as coroutines in the given scope, or inflate poll and one-and-only layouts into the
 * root and give them to delegates. The sequence jobs, the list of added views and the leftover
 * crush elements are shared between handlers and reset by the clear helpers. The fragment
 * lifecycle ends the work: onStop cancels child coroutines and silences audio and flash, and
 * onDestroy releases the players.
 */
package com.inqbarna.kalliopesdk.presentation.features

import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import cafe.adriel.broker.GlobalBroker
import cafe.adriel.broker.publish
import coil.clear
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.upstream.DataSource
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.databinding.ActionOneAndOnlyBinding
import com.inqbarna.kalliopesdk.databinding.ActionPollBinding
import com.inqbarna.kalliopesdk.databinding.FragmentPlayBinding
import com.inqbarna.kalliopesdk.model.ARAction
import com.inqbarna.kalliopesdk.model.Actions
import com.inqbarna.kalliopesdk.model.Attributes
import com.inqbarna.kalliopesdk.model.AudioAction
import com.inqbarna.kalliopesdk.model.ClearAction
import com.inqbarna.kalliopesdk.model.ColorAction
import com.inqbarna.kalliopesdk.model.CrushAction
import com.inqbarna.kalliopesdk.model.CurrentChannel
import com.inqbarna.kalliopesdk.model.ImageAction
import com.inqbarna.kalliopesdk.model.LocalMediaReference
import com.inqbarna.kalliopesdk.model.MediaReference
import com.inqbarna.kalliopesdk.model.Modifiers
import com.inqbarna.kalliopesdk.model.OneOnlyAction
import com.inqbarna.kalliopesdk.model.PollAction
import com.inqbarna.kalliopesdk.model.QuestionsAction
import com.inqbarna.kalliopesdk.model.QuizAction
import com.inqbarna.kalliopesdk.model.ReactionsAction
import com.inqbarna.kalliopesdk.model.RemoteMediaReference
import com.inqbarna.kalliopesdk.model.TextAction
import com.inqbarna.kalliopesdk.model.TorchAction
import com.inqbarna.kalliopesdk.model.UrlPair
import com.inqbarna.kalliopesdk.model.UserReactionAction
import com.inqbarna.kalliopesdk.model.VideoAction
import com.inqbarna.kalliopesdk.model.WebviewAction
import com.inqbarna.kalliopesdk.model.YoutubeAction
import com.inqbarna.kalliopesdk.presentation.features.delegates.ARDelegate
import com.inqbarna.kalliopesdk.presentation.features.delegates.CrushDelegate
import com.inqbarna.kalliopesdk.presentation.features.delegates.OneAndOnlyDelegate
import com.inqbarna.kalliopesdk.presentation.features.delegates.QuizDelegate
import com.inqbarna.kalliopesdk.presentation.features.delegates.ReactionDelegate
import com.inqbarna.kalliopesdk.presentation.utils.clearDrawable
import com.inqbarna.kalliopesdk.presentation.utils.colorSequence
import com.inqbarna.kalliopesdk.presentation.utils.getContext
import com.inqbarna.kalliopesdk.presentation.utils.getLocalizedLocalOrRemote
import com.inqbarna.kalliopesdk.presentation.utils.getLocalizedOrDefault
import com.inqbarna.kalliopesdk.presentation.utils.getMediaReference
import com.inqbarna.kalliopesdk.presentation.utils.getYoutubeId
import com.inqbarna.kalliopesdk.presentation.utils.isARCompatible
import com.inqbarna.kalliopesdk.presentation.utils.loadFromLocalOrRemote
import com.inqbarna.kalliopesdk.presentation.utils.parseHtml
import com.inqbarna.kalliopesdk.presentation.utils.prepareMedia
import com.inqbarna.kalliopesdk.presentation.utils.torchSequence
import com.inqbarna.kalliopesdk.presentation.utils.turnOffFlash
import com.inqbarna.kalliopesdk.presentation.utils.vibrate
import com.inqbarna.kalliopesdk.visible
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.job
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * Turns each incoming Actions item into changes on the play screen. It owns three ExoPlayer
 * instances, the torch and color jobs, and the views inflated at runtime. It observes the fragment
 * lifecycle to pause media and cancel work on stop, and releases the players on destroy.
 */
class ActionController(
    private val binding: FragmentPlayBinding,
    private val playFragment: PlayFragment,
    private val scope: CoroutineScope,
    private val channel: CurrentChannel,
    private val dataSourceFactory: DataSource.Factory
) : GlobalBroker.Publisher, DefaultLifecycleObserver {

    companion object {
        const val TAG = "ActionController"
    }

    /**
     * Each of these two jobs holds at most one running sequence: torch and color cancel the
     * previous job before launching a new one, and their completion handlers turn off the flash or
     * clear the color view when the job is cancelled.
     */
    private var torchJob: Job? = null
    private var colorJob: Job? = null
    private var crushDelegate: CrushDelegate? = null

    /**
     * audioPlayer plays AudioAction media and image tap sounds, videoPlayer is shared by the flat
     * and 360 video views, and defaultSoundsPlayer plays only the per-action sound from
     * attributes.sound, so a default sound does not cut off running action audio.
     */
    private var audioPlayer: SimpleExoPlayer? = null
    private var videoPlayer: SimpleExoPlayer? = null
    private var defaultSoundsPlayer: SimpleExoPlayer? = null
    /**
     * Stays null until the YouTube view reports ready in streamingUrl; later YouTube actions reuse
     * it directly.
     */
    private var player: YouTubePlayer? = null
    /**
     * Read once in init; mapAction ignores TorchAction entirely when the device reports no camera
     * flash.
     */
    private val hasFlash: Boolean
    /**
     * A new random id for each controller instance, passed to ReactionDelegate along with the
     * scope.
     */
    private val senderId: String = UUID.randomUUID().toString()
    private val reactionDelegate = ReactionDelegate(scope, senderId)

    private val arDelegate = ARDelegate(playFragment.childFragmentManager)

    /**
     * Runs after the property initializers above it, so reactionDelegate and arDelegate already
     * exist. playWhenReady = true means each player starts on its own as soon as its media is
     * ready; handlers never call play explicitly.
     */
    init {
        audioPlayer = SimpleExoPlayer.Builder(playFragment.requireContext()).build().apply {
            playWhenReady = true
        }
        videoPlayer = SimpleExoPlayer.Builder(playFragment.requireContext()).build().apply {
            playWhenReady = true
        }
        defaultSoundsPlayer = SimpleExoPlayer.Builder(playFragment.requireContext()).build().apply {
            playWhenReady = true
        }
        hasFlash = playFragment.requireContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)
    }

    /**
     * Resumes the 360 view and video only. Audio stopped in onStop is not restarted and needs a
     * new action to play again.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)

        binding.video360.onResume()
        videoPlayer?.play()
    }

    /**
     * Pauses video rather than stopping it, so onResume can continue from the same position.
     * Audio, by contrast, is stopped.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)

        binding.video360.onPause()
        videoPlayer?.pause()
        // cancelChildren cancels every coroutine launched in scope, including torchJob and
        // colorJob, whose completion handlers then run with a cancellation cause. The scope's own
        // job stays active, so later actions can still launch work.
        scope.coroutineContext.job.cancelChildren()
        stopAudio()
        turnOffFlash(playFragment.requireContext())
    }

    /**
     * The player references are not nulled here.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)

        audioPlayer?.release()
        videoPlayer?.release()
        defaultSoundsPlayer?.release()
    }

    /**
     * Order matters. Clearing runs before setBackground, so a clear that sets the color view
     * transparent is followed by the new background color rather than wiping it.
     */
    fun mapAction(action: Actions) {
        Log.i(TAG, action.toString())
        binding.root.visibility = View.VISIBLE
        binding.logo.visible(true)

        // The clear mode from modifiers applies to every action type. ClearAction also carries its
        // own mode, which the when below applies too.
        action.modifiers?.clear?.let { clear(binding, it) }

        setBackground(binding, action)
        playDefaultSound(action)
        action.attributes?.screenOrientation?.let { changeOrientation(it) }
        if (action.attributes?.vibration == true)
            vibrate(playFragment.requireContext())
        // Action types not listed here fall to the empty else branch and get only the shared steps
        // above.
        when (action) {
            is ClearAction -> clear(binding, action.mode)
            is VideoAction -> playVideo(binding, action)
            is YoutubeAction -> streamingUrl(binding, action)
            is AudioAction -> playAudioMedia(action)
            is ImageAction -> showImage(binding, action)
            is TextAction -> changeText(binding, action)
            is WebviewAction -> showWebView(binding, action)
            is ColorAction -> color(binding, action)
            is TorchAction -> if (hasFlash) torch(action)
            is QuizAction -> poll(binding, action, true)
            is PollAction -> poll(binding, action, false)
            is CrushAction -> crush(binding, action)
            is OneOnlyAction -> oneOnly(binding, action)
            is ReactionsAction -> reactions(binding, action)
            is UserReactionAction -> {
                // KEEP_MULTIMEDIA plus userReaction = true resets text, image, color and the
                // reaction panel. It keeps running media, the color sequence, dynamically added
                // views and leftover crush elements.
                clear(binding, Modifiers.Clear.KEEP_MULTIMEDIA, true)
                userReaction(binding, action)
            }
            is ARAction -> startAR(binding = binding, action = action)
            else -> {

            }
        }
    }

    /**
     * The when covers every Orientation value. AUTO maps to SCREEN_ORIENTATION_SENSOR, letting the
     * device sensor rotate the screen freely.
     */
    private fun changeOrientation(orientation: Attributes.Orientation) {
        playFragment.requireActivity().requestedOrientation = when (orientation) {
            Attributes.Orientation.LANDSCAPE -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            Attributes.Orientation.PORTRAIT -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            Attributes.Orientation.AUTO -> ActivityInfo.SCREEN_ORIENTATION_SENSOR
        }
    }

    /**
     * Called with no mode, as poll does, this performs a full ALL clear. NONE does nothing at all.
     */
    private fun clear(
        binding: FragmentPlayBinding,
        clear: Modifiers.Clear = Modifiers.Clear.ALL,
        userReaction: Boolean = false
    ) {

        when (clear) {
            Modifiers.Clear.ALL -> clearAll(binding = binding, userReaction = userReaction)
            Modifiers.Clear.KEEP_MULTIMEDIA -> clearAll(
                binding = binding,
                keepMultimedia = true,
                userReaction = userReaction
            )
            Modifiers.Clear.CLEAR_MULTIMEDIA -> clearMultimedia(binding)
            Modifiers.Clear.EMOJIS -> clearEmojis(binding)
            Modifiers.Clear.TORCH -> clearTorch()
            Modifiers.Clear.NONE -> Unit
        }
    }

    /**
     * Only cancels the job; the flash is turned off by the completion handler registered in torch.
     */
    private fun clearTorch() {
        torchJob?.cancel()
    }

    private fun clearEmojis(binding: FragmentPlayBinding) {
        binding.reactions.root.visible(false)
    }

    /**
     * The YouTube player is paused rather than stopped, and stays loaded. The web view is hidden
     * here too, so clearing multimedia also hides it.
     */
    private fun clearMultimedia(binding: FragmentPlayBinding) {
        binding.youtubePlayer.visible(false)
        binding.video.visible(false)
        binding.video360.visible(false)
        audioPlayer?.stop()
        defaultSoundsPlayer?.stop()
        videoPlayer?.stop()
        player?.pause()
        binding.webview.visible(false)
    }

    /**
     * When userReaction is true, the color job, inflated poll and one-and-only views and the
     * leftover crush list survive. Without that guard a reaction arriving mid-poll would remove
     * the poll.
     */
    private fun clearRest(binding: FragmentPlayBinding, userReaction: Boolean) {
        if (!userReaction) {
            colorJob?.cancel()
            clearDynamiclyAddedViews()
            remainingCrushElements.clear()
        }
        binding.textBackground.clear()
        // Resource id 0 empties the image view. The click listener is removed here because
        // showImage sets one only when a sound is configured.
        binding.image.setImageResource(0)
        binding.image.setOnClickListener(null)
        binding.color.setBackgroundColor(Color.TRANSPARENT)
        binding.textview.visible(false)
        binding.textview.clearDrawable()
        binding.wishlist.root.visible(false)
        binding.crush.root.visible(false)
        binding.crush.root.clearDrawable()
        binding.reactions.root.visible(false)
        arDelegate.removeArFragment()
        binding.arBlock.arBlock.visible(false)
    }

    /**
     * Removes views from binding.root and then empties the list, so a second call does nothing.
     */
    private fun clearDynamiclyAddedViews() {
        dynamicViewsAdded.forEach { binding.root.removeView(it) }
        dynamicViewsAdded.clear()
    }

    /**
     * KalliopeCleared is published through GlobalBroker only after every reset step has run.
     */
    private fun clearAll(
        binding: FragmentPlayBinding,
        keepMultimedia: Boolean = false,
        userReaction: Boolean
    ) {
        clearTorch()
        clearEmojis(binding)
        if (!keepMultimedia) clearMultimedia(binding)
        clearRest(binding, userReaction)
        publish(KalliopeCleared)
    }

    /**
     * A missing background image clears any previous one instead of leaving it in place.
     */
    private fun changeText(binding: FragmentPlayBinding, action: TextAction) {
        action.modifiers?.backgroundImage
            ?.let { binding.textBackground.loadFromLocalOrRemote(it) }
            ?: binding.textBackground.clear()

        // When no localized value is found, the text from an earlier action stays. The view is
        // made visible either way.
        action.value.getLocalizedOrDefault()
            ?.let { binding.textview.text = it.parseHtml() }

        binding.textview.visibility = View.VISIBLE
    }

    /**
     * Text is nulled but the text view's visibility is left unchanged.
     */
    private fun showImage(binding: FragmentPlayBinding, action: ImageAction) {
        binding.image.visible(true)
        binding.textview.text = null
        action.url.getLocalizedOrDefault()?.let { url ->
            binding.image.loadFromLocalOrRemote(url)
        }

        // A tap sound exists only when attributes.actionSound is set. Each tap replays it once,
        // without looping, on audioPlayer, so it replaces any AudioAction audio.
        action.attributes?.actionSound
            ?.let { url -> Uri.parse(url) }
            ?.let { uri ->
                binding.image.setOnClickListener {
                    playAudio(RemoteMediaReference(uri), false)
                }
            }
    }

    /**
     * Hides the other media views but does not stop videoPlayer; only the view is hidden.
     */
    private fun streamingUrl(binding: FragmentPlayBinding, action: YoutubeAction) {
        binding.image.visible(false)
        binding.video.visible(false)
        binding.video360.visible(false)
        action.url.getLocalizedOrDefault()?.let { url ->
            binding.youtubePlayer.visible(true)
            // On the first YouTube action, player is null. The view is tied to the fragment's view
            // lifecycle and the video is loaded inside the ready callback, so the call below does
            // nothing that time.
            if (player == null) {
                playFragment.viewLifecycleOwner.lifecycle.addObserver(binding.youtubePlayer)
                binding.youtubePlayer.getYouTubePlayerWhenReady(object : YouTubePlayerCallback {
                    override fun onYouTubePlayer(youTubePlayer: YouTubePlayer) {
                        player = youTubePlayer
                        youTubePlayer.loadVideo(url.getYoutubeId(), 0f)
                    }
                })
            }
            // Both loads start the video at 0 seconds.
            player?.loadVideo(url.getYoutubeId(), 0f)
        }
    }

    private fun playAudioMedia(action: AudioAction) {
        // Audio loops by default. With no attributes or no loop value, loop is true. A
        // VideoAction, by contrast, loops only when loop is explicitly true.
        action.url.getMediaReference()?.let { mediaReference ->
            playAudio(
                mediaReference = mediaReference,
                loop = action.attributes?.loop ?: true
            )
        }
    }

    /**
     * The ifEmpty step drops an empty sound name, so nothing is played. A name is treated as a
     * local file and played once on defaultSoundsPlayer.
     */
    private fun playDefaultSound(action: Actions) {
        action.attributes?.sound
            ?.ifEmpty { null }
            ?.also { playAudio(LocalMediaReference(it), defaultSound = true) }
    }

    private fun playAudio(
        mediaReference: MediaReference,
        loop: Boolean = false,
        defaultSound: Boolean = false
    ) {
        // A remote reference is first looked up by its URL string through mediaManager, falling
        // back to the remote URI if none is found. A local reference has no fallback, so a file
        // that is not found yields null and nothing plays.
        val uri = when (mediaReference) {
            is RemoteMediaReference -> Kalliope.mediaManager.checkForMediaByUrl(mediaReference.uri.toString())
                ?: mediaReference.uri
            is LocalMediaReference -> Kalliope.mediaManager.checkForMedia(mediaReference.filename)
        }
        uri?.let {
            try {
                // Picks the player first and sets the repeat mode before preparing, so the new
                // media starts with the right looping.
                val player = if (defaultSound) defaultSoundsPlayer else audioPlayer
                player?.repeatMode = if (loop) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
                player?.prepareMedia(dataSourceFactory, it)
                Log.d(TAG, "Playing audio: ${uri.path}")
            } catch (e: Exception) {
                // Any exception during setup is logged and swallowed, so mapAction continues with
                // the remaining steps.
                Log.e("ActionMapper", e.toString())
            }
        }
    }

    /**
     * A URL that cannot be resolved still hides the image and text, but leaves video views as they
     * were.
     */
    private fun playVideo(binding: FragmentPlayBinding, action: VideoAction) {
        binding.image.visibility = View.GONE
        binding.textview.visibility = View.GONE
        action.url.getLocalizedLocalOrRemote()?.let { url ->

            if (action.is360) {
                binding.video360.visible(true)
                binding.video.visible(false)
                // The single videoPlayer is attached to exactly one view, and the other view's
                // player is set to null. Switching between 360 and flat video therefore moves the
                // same player between views.
                binding.video360.player = videoPlayer
                binding.video.player = null
            } else {
                binding.video360.visible(false)
                binding.video.visible(true)
                binding.video.player = videoPlayer
                binding.video360.player = null
            }

            videoPlayer?.let { exoPlayer ->
                exoPlayer.repeatMode =
                    if (action.attributes?.loop == true) Player.REPEAT_MODE_ALL else Player.REPEAT_MODE_OFF
                exoPlayer.prepareMedia(dataSourceFactory, url)
            }
            Log.d(TAG, "Playing video: $url")
        }
    }

    /**
     * Public and also called from onStop. It stops both audio players but leaves video and YouTube
     * untouched.
     */
    fun stopAudio() {
        defaultSoundsPlayer?.stop()
        audioPlayer?.stop()
    }

    /**
     * The web view becomes visible only through webViewClient's onPageFinished, not here.
     */
    private fun showWebView(binding: FragmentPlayBinding, action: WebviewAction) {
        action.url.getLocalizedOrDefault()?.let { url ->
            binding.webview.settings.javaScriptEnabled = true
            binding.webview.webViewClient = webViewClient
            binding.webview.loadUrl(url)
        }
    }

    /**
     * Launched in scope, so onStop's cancelChildren also cancels the download request.
     */
    private fun updateMediaRequested() {
        scope.launch {
            Kalliope.mediaManager.getMediaAndDownload(channel.name)
        }
    }

    /**
     * The color view is shown even when the sequence is empty. Repeats are forced to 1 for a
     * single-entry sequence, so one entry with repeats 5 plays once, while three entries with
     * repeats 5 play five rounds.
     */
    private fun color(binding: FragmentPlayBinding, action: ColorAction) {
        binding.color.visible(true)
        colorJob?.cancel()
        if (action.sequence.isNotEmpty()) {
            colorJob = scope.launch {
                colorSequence(
                    colorTimes = action.sequence,
                    repeats = if (action.sequence.size == 1) 1 else action.repeats,
                    binding = binding
                )
            }
        }
        // A non-null cause means the job was cancelled or failed, and then the color view is
        // cleared. On normal completion the view keeps whatever colorSequence last set. With an
        // empty sequence colorJob still refers to the previous, cancelled job, and the handler
        // runs against that job's outcome.
        colorJob?.invokeOnCompletion {
            if (it != null) {
                binding.color.clear()
            }
        }
    }

    /**
     * Hides the logo that mapAction just showed, because the crush view takes its place.
     */
    private fun crush(binding: FragmentPlayBinding, action: CrushAction) {
        binding.logo.visible(false)
        binding.crush.root.visible(true)

        val elements = action.elements
        // One CrushDelegate is created on first use and kept for the controller's life. clearRest
        // hides its view and empties the shared list, but never drops the delegate. Both branches
        // send the same arguments and skip empty element lists.
        if (crushDelegate == null) {
            crushDelegate = CrushDelegate(binding.crush, scope) {
                binding.crush.root.visible(false)
            }
            crushDelegate?.run {
                if (elements.isNotEmpty()) {
                    newAction(
                        title = action.title.getLocalizedOrDefault(),
                        products = elements,
                        questionId = action.questionId,
                        headerImage = action.modifiers?.headerImage,
                        remainingProducts = remainingCrushElements,
                        backgroundImage = action.modifiers?.backgroundImage,
                        placeholder = action.placeHolderImage
                    )
                }
            }
        } else {
            if (elements.isNotEmpty()) {
                crushDelegate?.newAction(
                    title = action.title.getLocalizedOrDefault(),
                    products = elements,
                    questionId = action.questionId,
                    headerImage = action.modifiers?.headerImage,
                    remainingProducts = remainingCrushElements,
                    backgroundImage = action.modifiers?.backgroundImage,
                    placeholder = action.placeHolderImage
                )
            }
        }
    }

    /**
     * Leftover crush elements win only when there are more than two. With 3 leftovers they are
     * used; with 2 or fewer the action's own elements are used.
     */
    private fun oneOnly(binding: FragmentPlayBinding, action: OneOnlyAction) {
        binding.logo.visible(false)
        val remaining = remainingCrushElements
        val elements = if (remaining.size > 2) remaining else action.elements
        if (elements.isNotEmpty()) {
            val oneOnlyBinding =
                ActionOneAndOnlyBinding.inflate(LayoutInflater.from(playFragment.requireContext()))

            oneOnlyBinding.root.layoutParams = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
            )
            binding.root.addView(oneOnlyBinding.root)
            // Recorded so a full clear removes the view. The delegate's finish callback removes it
            // and the record itself.
            dynamicViewsAdded.add(oneOnlyBinding.root)

            val oneOnlyDelegate = OneAndOnlyDelegate(oneOnlyBinding, scope) {
                binding.root.removeView(oneOnlyBinding.root)
                dynamicViewsAdded.remove(oneOnlyBinding.root)
            }
            // toMutableList gives the delegate its own list, so clearing remainingCrushElements
            // below does not empty what the delegate is showing.
            oneOnlyDelegate.newAction(
                products = elements.toMutableList(),
                questionId = action.questionId, headerImage = action.modifiers?.headerImage,
                backgroundImage = action.modifiers?.backgroundImage,
                title = action.title.getLocalizedOrDefault(),
                finalText = action.finalText.getLocalizedOrDefault()
            )
        }
        // Runs even when nothing was shown, so leftovers are used by at most one OneOnlyAction.
        remainingCrushElements.clear()
    }

    /**
     * A missing localized question or an empty options list triggers a full ALL clear instead of
     * showing anything. The same layout serves both QuizAction and PollAction, told apart only by
     * isQuiz.
     */
    private fun poll(binding: FragmentPlayBinding, action: QuestionsAction, isQuiz: Boolean) {
        binding.logo.visible(false)
        if (action.question.getLocalizedOrDefault() != null) {

            if (action.options.isEmpty())
                clear(binding)
            else {
                val pollActionBinding =
                    ActionPollBinding.inflate(LayoutInflater.from(playFragment.requireContext()))

                pollActionBinding.root.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                binding.root.addView(pollActionBinding.root)
                dynamicViewsAdded.add(pollActionBinding.root)

                QuizDelegate(pollActionBinding, isQuiz, scope) {
                    binding.root.removeView(pollActionBinding.root)
                    dynamicViewsAdded.remove(pollActionBinding.root)
                }.newAction(action as Actions)
            }
        } else
            clear(binding)
    }

    /**
     * Color.parseColor accepts forms such as #RRGGBB, #AARRGGBB or a named color. An unparsable
     * string throws IllegalArgumentException, which is not caught here and propagates out of
     * mapAction before the action's own handler runs.
     */
    private fun setBackground(binding: FragmentPlayBinding, action: Actions) {

        if (action.modifiers?.backgroundColor != null) binding.color.visible(true)
        action.modifiers?.backgroundColor?.let {
            binding.color.setBackgroundColor(
                Color.parseColor(
                    it
                )
            )
        }
    }

    /**
     * The same ReactionDelegate, built with this controller's senderId, handles both the available
     * reactions and incoming user reactions.
     */
    private fun reactions(binding: FragmentPlayBinding, action: ReactionsAction) {
        reactionDelegate.setReactions(binding.reactions, action)
    }

    private fun userReaction(binding: FragmentPlayBinding, action: UserReactionAction) {
        reactionDelegate.receiveReactions(binding.reactions, action)
    }

    /**
     * The AR block is shown before the device checks run. Because the checks run in scope, onStop
     * can cancel them midway.
     */
    private fun startAR(binding: FragmentPlayBinding, action: ARAction) {
        binding.arBlock.root.visible(true)
        scope.launch {
            // On devices below Android N the coroutine returns before any AR check or setup.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                return@launch
            }

            // If the device is not compatible, the block is hidden again. Otherwise the delegate
            // gets a callback that hides the block when it is done.
            val isARCompatible = binding.getContext().isARCompatible()
            if (isARCompatible) {

                arDelegate.initializeAR(binding, action) {
                    binding.arBlock.root.visible(false)
                }
            } else binding.arBlock.root.visible(false)
        }
    }

    /**
     * Refers to the class's binding property, not a parameter, because it is created once for the
     * controller.
     */
    private val webViewClient = object : WebViewClient() {
        // Returning true after loading the URL in the same view keeps link navigation inside this
        // WebView instead of handing it to another app.
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            view.loadUrl(url)
            return true
        }

        // Hiding on start and showing on finish means the view appears only once a page has fully
        // loaded, for every navigation, not just the first.
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)

            binding.webview.visible(false)
        }

        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)

            binding.webview.visible(true)
        }
    }

    /**
     *  Any element which has been added dynamically to [binding] will be saved in this list
     *  These elements have to be removed dinamically too
     */
    private val dynamicViewsAdded = mutableListOf<View>()

    /**
     *  Some actions will get more elements than it will be displayed, so when the user finish with
     *  those and calls for that specific action, it will fetch those elements
     */
    private val remainingCrushElements = mutableListOf<UrlPair>()

    /**
     * Skipped entirely by mapAction on devices without a flash. Like color, a single-entry
     * sequence runs once whatever repeats says.
     */
    private fun torch(action: TorchAction) {
        torchJob?.cancel()
        if (action.sequence.isNotEmpty()) {
            torchJob = scope.launch {
                torchSequence(
                    action.sequence,
                    if (action.sequence.size == 1) 1 else action.repeats, playFragment.requireContext()
                )
            }
        }
        // Only a cancelled or failed job turns the flash off. On normal completion, the flash is
        // left in the state torchSequence set. onStop also calls turnOffFlash directly.
        torchJob?.invokeOnCompletion {
            if (it != null) {
                turnOffFlash(playFragment.requireContext())
            }
        }
    }
}
