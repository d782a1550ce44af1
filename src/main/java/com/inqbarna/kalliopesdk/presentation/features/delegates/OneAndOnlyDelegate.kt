/*
 * Runs a pick-one-of-two product contest inside an action view: two products are shown, and
 * tapping one keeps it while the other slot is refilled with the next product from the list. When
 * the list runs out, the next tap ends the match and publishes the chosen product as a OneAndOnly
 * event through GlobalBroker. A single list iterator, shared by both click listeners, is the
 * cursor through the products. Each image view's tag holds the UrlPair it currently shows.
 * newAction must run first, because it sets up the state and the listeners that later taps rely
 * on.
 */
package com.inqbarna.kalliopesdk.presentation.features.delegates

import cafe.adriel.broker.GlobalBroker
import cafe.adriel.broker.publish
import coil.clear
import coil.transform.RoundedCornersTransformation
import com.inqbarna.kalliopesdk.databinding.ActionOneAndOnlyBinding
import com.inqbarna.kalliopesdk.model.UrlPair
import com.inqbarna.kalliopesdk.presentation.features.OneAndOnly
import com.inqbarna.kalliopesdk.presentation.utils.loadFromLocalOrRemote
import com.inqbarna.kalliopesdk.visible
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class OneAndOnlyDelegate(
    private val binding: ActionOneAndOnlyBinding,
    private val scope: CoroutineScope,
    private val clearView: () -> Unit
) : GlobalBroker.Publisher {
    /**
     * Shown in endTitle once the match is decided.
     */
    var finalText: String? = null

    private var products: List<UrlPair> = emptyList()
    private var onClickInProgress = false
    private var questionId: String? = null

    fun newAction(
        products: List<UrlPair>,
        questionId: String?,
        headerImage: String?,
        backgroundImage: String?,
        title: String?,
        finalText: String?
    ) {

        // A missing background clears any image left from an earlier action.
        backgroundImage?.let {
            binding.background.loadFromLocalOrRemote(it)
        } ?: run {
            binding.background.clear()
        }

        this.finalText = finalText
        // A new match starts open to taps, with both products, the title and the header shown.
        onClickInProgress = false
        listOf(binding.product1, binding.product2, binding.title, binding.header).forEach { it.visible(true) }
        binding.endTitle.text = null
        this.questionId = questionId
        this.products = products
        binding.title.text = title
        headerImage?.let {
            binding.header.loadFromLocalOrRemote(it)
        }
        binding.close.setOnClickListener {
            clearView()
        }
        setupImageLogic()
    }

    private fun setupImageLogic() {
        // With fewer than two products, nothing is loaded and no tap listeners are set here.
        products.takeIf { it.size > 1 }?.apply {
            // One iterator serves both listeners, so every replacement, from either side, takes
            // the next unseen product. It starts past the first two products.
            val iter = listIterator()
            val first = iter.next()
            binding.product1.loadFromLocalOrRemote(first.url) {
                crossfade(true)
                transformations(RoundedCornersTransformation(radius = 15f))
            }
            // The tag records which product the view shows, so matchDone can read the winner
            // without tracking indices.
            binding.product1.tag = first
            binding.product1.setOnClickListener {
                onImageClicked(true, iter)
            }

            val second = iter.next()
            binding.product2.loadFromLocalOrRemote(second.url) {
                crossfade(true)
                transformations(RoundedCornersTransformation(radius = 15f))
            }
            binding.product2.tag = second
            binding.product2.setOnClickListener {
                onImageClicked(false, iter)
            }

        }
    }

    /**
     * Example with products A, B and C: A and B are shown. Tapping product1 loads C into product2.
     * The list is now used up, so tapping product2 calls matchDone(false, C), which hides product1
     * and publishes C.
     */
    internal fun onImageClicked(first: Boolean, iter: ListIterator<UrlPair>) {
        // Ignores taps during the 700 ms overlay. After matchDone the flag stays set until the next
        // action, so later taps do nothing.
        if (onClickInProgress) return
        onClickInProgress = true
        if (iter.hasNext()) {
            scope.launch {
                overlayEffects(first)
                // The tapped side stays and the other side is replaced.
                if (first) {
                    iter.next().apply {
                        binding.product2.loadFromLocalOrRemote(url) {
                            crossfade(true)
                            transformations(RoundedCornersTransformation(radius = 15f))
                        }
                        binding.product2.tag = this
                    }
                } else {
                    iter.next().apply {
                        binding.product1.loadFromLocalOrRemote(url) {
                            crossfade(true)
                            transformations(RoundedCornersTransformation(radius = 15f))
                        }
                        binding.product1.tag = this
                    }
                }
                // Cleared only after the overlay and the image swap, so taps in between are
                // dropped.
                onClickInProgress = false
            }
        } else {
            // A failed cast gives null, and then nothing is published.
            val product = if (first) {
                binding.product1.tag as? UrlPair
            } else {
                binding.product2.tag as? UrlPair
            }
            matchDone(first, product)
        }
    }

    /**
     * Shows the heart on the tapped side for 500 ms, hides both hearts, then pauses 200 ms before
     * the caller goes on.
     */
    internal suspend fun overlayEffects(first: Boolean) {
        if (first) {
            binding.heart1.visible(true)
        } else {
            binding.heart2.visible(true)
        }
        delay(500)
        binding.heart1.visible(false)
        binding.heart2.visible(false)
        delay(200)
    }

    /**
     * Hides the losing side, publishes the winner if there is one, and swaps the title and header
     * for the final text.
     */
    private fun matchDone(first: Boolean, product: UrlPair?) {
        if (first) {
            binding.product2.visible(false)
        } else {
            binding.product1.visible(false)
        }
        product?.let {
            publish(OneAndOnly(id = it.id, imageUrl = it.url, questionId = questionId.orEmpty()))
        }
        binding.endTitle.text = finalText
        binding.title.visible(false)
        binding.header.visible(false)
    }

}
