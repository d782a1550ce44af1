// Stand-in for Groupie (com.xwray.groupie): not served by any registry here.
// A RecyclerView adapter over items that each inflate their own layout and bind it.
package com.xwray.groupie

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.concurrent.atomic.AtomicLong

interface Group {
    fun getItemCount(): Int
    fun getItem(position: Int): Item<*>
}

open class GroupieViewHolder(val root: View) : RecyclerView.ViewHolder(root)

abstract class Item<VH : GroupieViewHolder> : Group {

    private val id = ID_COUNTER.decrementAndGet()

    abstract fun getLayout(): Int

    abstract fun bind(viewHolder: VH, position: Int)

    abstract fun createViewHolder(itemView: View): VH

    open fun isSameAs(other: Item<*>): Boolean = getLayout() == other.getLayout() && id == other.id

    open fun hasSameContentAs(other: Item<*>): Boolean = this == other

    override fun getItemCount() = 1

    override fun getItem(position: Int): Item<*> = this

    private companion object {
        val ID_COUNTER = AtomicLong(0)
    }
}

open class GroupAdapter<VH : GroupieViewHolder> : RecyclerView.Adapter<VH>() {

    private var items: List<Item<*>> = emptyList()

    /** Replaces the content with the items of [newGroups], notifying only what changed. */
    open fun update(newGroups: Collection<Group>) {
        // Groups are flattened into items once here, so in this stub a later change inside a group
        // shows only after another update call; Groupie's GroupAdapter also registers as each
        // group's observer and reports such changes itself.
        val newItems = newGroups.flatMap { group -> (0 until group.getItemCount()).map { group.getItem(it) } }
        val oldItems = items
        val diff = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = oldItems.size
            override fun getNewListSize() = newItems.size
            override fun areItemsTheSame(oldPosition: Int, newPosition: Int) =
                newItems[newPosition].isSameAs(oldItems[oldPosition])
            override fun areContentsTheSame(oldPosition: Int, newPosition: Int) =
                newItems[newPosition].hasSameContentAs(oldItems[oldPosition])
        })
        items = newItems
        diff.dispatchUpdatesTo(this)
    }

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].getLayout()

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val item = items.first { it.getLayout() == viewType }
        return item.createViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) as VH
    }

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: VH, position: Int) {
        (items[position] as Item<VH>).bind(holder, position)
    }
}
