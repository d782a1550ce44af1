/*
 * Drives a swipe-card screen for one question: newAction fills the card stack, header, background
 * and counter, and the like and dislike buttons start animated right or left swipes. The card
 * stack layout manager reports events back to this class, which is its listener. onCardDisappeared
 * records which product left the stack, and onCardSwiped then lowers the counter, refreshes the
 * progress text and publishes a Crush event for that product through the global broker. When the
 * counter reaches zero, the title, counter and buttons are hidden.
 */
package com.inqbarna.kalliopesdk.presentation.features.delegates

import android.view.View
import android.view.animation.AccelerateInterpolator
import cafe.adriel.broker.GlobalBroker
import cafe.adriel.broker.publish
import coil.clear
import com.inqbarna.kalliopesdk.R
import com.inqbarna.kalliopesdk.databinding.ActionCrushLayoutBinding
import com.inqbarna.kalliopesdk.model.UrlPair
import com.inqbarna.kalliopesdk.presentation.adapters.CardStackAdapter
import com.inqbarna.kalliopesdk.presentation.features.Crush
import com.inqbarna.kalliopesdk.presentation.utils.getContext
import com.inqbarna.kalliopesdk.presentation.utils.loadFromLocalOrRemote
import com.inqbarna.kalliopesdk.visible
import com.yuyakaido.android.cardstackview.CardStackLayoutManager
import com.yuyakaido.android.cardstackview.CardStackListener
import com.yuyakaido.android.cardstackview.Direction
import com.yuyakaido.android.cardstackview.Duration
import com.yuyakaido.android.cardstackview.SwipeAnimationSetting
import kotlinx.coroutines.CoroutineScope

class CrushDelegate(
  private val binding: ActionCrushLayoutBinding,
  private val scope: CoroutineScope,
  private val clearView: () -> Unit
) : CardStackListener,
  GlobalBroker.Publisher {

  private var questionID : String? = null
  private val adapter = CardStackAdapter()
  private val manager = CardStackLayoutManager(binding.root.context, this)
  private var lastCardDisappeared : UrlPair? = null
  /**
   * newAction replaces this with the caller's list, so liked products are appended to that same
   * list and the code that passed it sees them.
   */
  private var remainingProducts = mutableListOf<UrlPair>()
  /**
   * Counts the cards not yet swiped; it starts at the number of products given to newAction.
   */
  private var counter = 0

  init {
    with(binding) {
      cardStackView.layoutManager = manager
      cardStackView.adapter = adapter
      likeButton.setOnClickListener {
        onLikePressed()
      }
      dislikeButton.setOnClickListener {
        onDislikePressed()
      }
    }
  }

  fun newAction(
    title: String?,
    products: List<UrlPair>,
    questionId: String?,
    headerImage: String?,
    remainingProducts: MutableList<UrlPair>,
    backgroundImage: String?,
    placeholder: String?,
    ) {
    backgroundImage?.let {
      binding.background.loadFromLocalOrRemote(backgroundImage)
    } ?: run {
      binding.background.clear()
    }
    binding.close.setOnClickListener {
      clearView()
    }
    questionID = questionId
    this.remainingProducts = remainingProducts

    adapter.products = products
    headerImage?.let(binding.header::loadFromLocalOrRemote)
    binding.root.visibility = View.VISIBLE
    binding.title.text = title
    counter = products.size
    binding.dislikeButton.visible(true)
    binding.likeButton.visible(true)
    binding.title.visible(true)
    binding.counter.visible(true)

    binding.placeholder.loadFromLocalOrRemote(placeholder)
    // With 5 products and an adapter reporting 5 items, the string receives 0 and 5.
    binding.counter.text = binding.getContext().getString(
      R.string.crush_counter,
      (adapter.itemCount - counter),
      adapter.itemCount
    )

  }

  /**
   * Sets only the direction of the next programmatic swipe; onCardSwiped then handles that swipe
   * like a manual one.
   */
  private fun onLikePressed() {
    val setting = SwipeAnimationSetting.Builder()
      .setDirection(Direction.Right)
      .setDuration(Duration.Normal.duration)
      .setInterpolator(AccelerateInterpolator())
      .build()
    manager.setSwipeAnimationSetting(setting)
    binding.cardStackView.swipe()
  }

  private fun onDislikePressed() {
    val setting = SwipeAnimationSetting.Builder()
      .setDirection(Direction.Left)
      .setDuration(Duration.Normal.duration)
      .setInterpolator(AccelerateInterpolator())
      .build()
    manager.setSwipeAnimationSetting(setting)
    binding.cardStackView.swipe()
  }

  override fun onCardAppeared(view: View?, position: Int) {
  }

  override fun onCardSwiped(direction: Direction?) {
    --counter
    if(counter == 0) onFinished()

    // Continuing the example with 5 items, after the first swipe counter is 4 and index is 1.
    val index = adapter.itemCount - counter
    binding.counter.text = binding.getContext().getString(
      R.string.crush_counter,
      index,
      adapter.itemCount
    )

      // The recorded product is used once and then cleared, so a swipe with no recorded card
      // publishes nothing; a Crush is sent only while a question id is set, with liked true for a
      // right swipe.
      lastCardDisappeared?.let {
          if(questionID != null)
            publish(Crush(it.id, it.url, direction == Direction.Right, questionID!!))
          lastCardDisappeared = null
          // Right-swiped (liked) cards are kept for later
          if (direction == Direction.Right) remainingProducts.add(it)
      }
  }

  override fun onCardDisappeared(view: View?, position: Int) {
    // getOrNull stops an out-of-range position from throwing and records no product instead.
    lastCardDisappeared = adapter.products.getOrNull(position)
  }

  override fun onCardCanceled() {
  }

  override fun onCardRewound() {
  }

  override fun onCardDragging(direction: Direction?, ratio: Float) {
  }

  private fun onFinished() {
    binding.title.visible(false)
    binding.counter.visible(false)
    binding.dislikeButton.visible(false)
    binding.likeButton.visible(false)

  }

}
