// Stand-in for yuyakaido card-stack-view (com.yuyakaido.android.cardstackview): not served by any registry here.
// A RecyclerView showing the card at the manager's top position; swipe() throws it out to the set
// direction, then the top position advances (the adapter data stays) and the listener is told.
package com.yuyakaido.android.cardstackview

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.Interpolator
import androidx.recyclerview.widget.RecyclerView

enum class Direction { Left, Right }

enum class Duration(val duration: Int) { Normal(200) }

class SwipeAnimationSetting private constructor(
    val direction: Direction,
    val duration: Int,
    val interpolator: Interpolator
) {
    class Builder {
        private var direction = Direction.Right
        private var duration = Duration.Normal.duration
        private var interpolator: Interpolator = AccelerateInterpolator()

        fun setDirection(direction: Direction) = apply { this.direction = direction }
        fun setDuration(duration: Int) = apply { this.duration = duration }
        fun setInterpolator(interpolator: Interpolator) = apply { this.interpolator = interpolator }
        fun build() = SwipeAnimationSetting(direction, duration, interpolator)
    }
}

class CardStackLayoutManager(context: Context, private val listener: CardStackListener) :
    RecyclerView.LayoutManager() {

    var topPosition = 0
        internal set(value) {
            field = value
            appearedPosition = RecyclerView.NO_POSITION
            requestLayout()
        }
    private var appearedPosition = RecyclerView.NO_POSITION
    private var swiping = false
    private var setting = SwipeAnimationSetting.Builder().build()

    fun setSwipeAnimationSetting(setting: SwipeAnimationSetting) {
        this.setting = setting
    }

    override fun generateDefaultLayoutParams() =
        RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

    override fun isAutoMeasureEnabled() = true

    /**
     * Lays out only the top card, unlike the library, which also shows the cards beneath it (three
     * visible by default), scaled behind the top one.
     */
    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        if (topPosition >= state.itemCount) return
        val view = recycler.getViewForPosition(topPosition)
        addView(view)
        measureChildWithMargins(view, 0, 0)
        layoutDecoratedWithMargins(view, paddingLeft, paddingTop, width - paddingRight, height - paddingBottom)
        if (!swiping) view.translationX = 0f
    }

    override fun onLayoutCompleted(state: RecyclerView.State) {
        if (appearedPosition == topPosition) return
        findViewByPosition(topPosition)?.let {
            appearedPosition = topPosition
            listener.onCardAppeared(it, topPosition)
        }
    }

    /**
     * Only this coded swipe moves a card here: with no drag handling, onCardDragging and
     * onCardCanceled are never called, unlike the library, where the user can drag cards away.
     */
    internal fun swipe() {
        if (swiping || topPosition >= itemCount) return
        val view = findViewByPosition(topPosition)
        val direction = setting.direction
        swiping = true
        listener.onCardDisappeared(view, topPosition)
        val done = Runnable {
            swiping = false
            topPosition++
            listener.onCardSwiped(direction)
        }
        if (view == null) return done.run()
        val distance = 2f * maxOf(width, view.width)
        view.animate()
            .translationX(if (direction == Direction.Right) distance else -distance)
            .setDuration(setting.duration.toLong())
            .setInterpolator(setting.interpolator)
            .withEndAction(done)
    }
}

class CardStackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    // New adapter data starts again from the first card.
    private val observer = object : AdapterDataObserver() {
        override fun onChanged() {
            (layoutManager as? CardStackLayoutManager)?.topPosition = 0
        }
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        this.adapter?.unregisterAdapterDataObserver(observer)
        adapter?.registerAdapterDataObserver(observer)
        super.setAdapter(adapter)
    }

    fun swipe() {
        (layoutManager as? CardStackLayoutManager)?.swipe()
    }
}
