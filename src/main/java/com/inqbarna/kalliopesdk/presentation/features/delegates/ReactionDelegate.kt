/*
 * Shows up to five reaction buttons from a ReactionsAction, animates them on a tap or when another
 * sender's reaction arrives, and publishes the local user's choice on the global broker.
 * setReactions must run before receiveReactions, because it sets the tags that incoming reactions
 * are matched against. Each tap restarts a shared pending publish job, so a burst of taps sends
 * only one reaction.
 */
package com.inqbarna.kalliopesdk.presentation.features.delegates

import android.view.View
import android.view.animation.AnimationUtils

import cafe.adriel.broker.GlobalBroker
import cafe.adriel.broker.publish

import com.inqbarna.kalliopesdk.data.SendMessage
import com.inqbarna.kalliopesdk.databinding.ActionReactionsBinding
import com.inqbarna.kalliopesdk.model.Actions
import com.inqbarna.kalliopesdk.model.ReactionsAction
import com.inqbarna.kalliopesdk.model.UserReactionAction
import com.inqbarna.kalliopesdk.presentation.utils.getContext
import com.inqbarna.kalliopesdk.visible

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ReactionDelegate(
    private val scope: CoroutineScope,
    private val senderId: String
) : GlobalBroker.Publisher {

    /**
     * Pending delayed publish; each tap cancels and replaces it.
     */
    private var publishJob: Job? = null

    fun setReactions(binding: ActionReactionsBinding, action: ReactionsAction) {
        val reactions =
            action.getEmojis(binding.getContext())
        val buttons = listOf(
            binding.imgButtonOne,
            binding.imgButtonTwo,
            binding.imgButtonThree,
            binding.imgButtonFour,
            binding.imgButtonFive
        )

        val buttonsBis = listOf(
            binding.imgButtonOneBis,
            binding.imgButtonTwoBis,
            binding.imgButtonThreeBis,
            binding.imgButtonFourBis,
            binding.imgButtonFiveBis
        )

        // Index i pairs the i-th drawable key of the emoji map with the i-th entry of
        // action.emojis as the tag; with three emojis, buttons four and five get a null drawable
        // and are hidden.
        buttons.forEachIndexed { index, imageView ->
            val drawable = reactions.keys.toList().getOrNull(index)
            imageView.tag = action.emojis.getOrNull(index)
            imageView.setImageDrawable(drawable)
            // The Bis buttons mirror image and visibility but get no tag or listener, so
            // receiveReactions never matches them.
            buttonsBis[index].setImageDrawable(drawable)
            imageView.visible(drawable != null)
            buttonsBis[index].visible(drawable != null)
            imageView.setOnClickListener {
                animate(it)
                reactions[drawable]?.also { id -> sendEmoji(id) }
            }
        }
        binding.root.visible(true)
    }

    private fun sendEmoji(id: Int) {
        // Debounce: a newer reaction cancels the pending one
        publishJob?.cancel()
        publishJob = scope.launch {
            // Each tap restarts this wait, so tapping two emojis one second apart sends only the
            // second.
            delay(3000)
            val reactionsAction = UserReactionAction.reactionAction(listOf(id), senderId)

            publish(
                SendMessage(
                    topicSuffix = "-reactions",
                    payload = Actions.toJson(reactionsAction).orEmpty().encodeToByteArray()
                )
            )
        }
    }

    fun receiveReactions(binding: ActionReactionsBinding, action: UserReactionAction) {
        // Echoes of this sender's own reactions are skipped, since the tap already animated the
        // button.
        if (action.value.sender == senderId) return

        action.value.emojis.firstOrNull()?.let {
            // Only the first emoji is animated, and a tag with no matching view is ignored.
            binding.root.findViewWithTag<View>(it)?.also {
                animate(it)
            }
        }
    }

    private fun animate(view: View) {
        view.startAnimation(AnimationUtils.loadAnimation(view.context, com.inqbarna.kalliopesdk.R.anim.scale_up_and_fade))
    }
}
