// Stand-in for Groupie's viewbinding module (com.xwray.groupie.viewbinding): not served by any registry here.
// An item whose view holder carries the ViewBinding made from the inflated layout.
package com.xwray.groupie.viewbinding

import android.view.View
import androidx.viewbinding.ViewBinding
import com.xwray.groupie.Item

open class GroupieViewHolder<T : ViewBinding>(val binding: T) : com.xwray.groupie.GroupieViewHolder(binding.root)

abstract class BindableItem<T : ViewBinding> : Item<GroupieViewHolder<T>>() {

    override fun createViewHolder(itemView: View) = GroupieViewHolder(initializeViewBinding(itemView))

    override fun bind(viewHolder: GroupieViewHolder<T>, position: Int) = bind(viewHolder.binding, position)

    abstract fun bind(viewBinding: T, position: Int)

    protected abstract fun initializeViewBinding(view: View): T
}
