/*
 * Builds a Groupie list row that shows a channel's name and its most recent date. Groupie calls
 * initializeViewBinding to wrap the view inflated from getLayout, then calls bind to fill that
 * binding. A tap on the row is forwarded to the ChannelListener.
 */
package com.ixrato.kalliope.presentation.features.search

import android.view.View
import com.ixrato.kalliope.R
import com.ixrato.kalliope.databinding.ChannelItemBinding
import com.ixrato.kalliope.model.ChannelInfo
import com.xwray.groupie.viewbinding.BindableItem
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter

class ChannelItem constructor(
    val channelInfo: ChannelInfo,
    private val listener: ChannelListener,
) : BindableItem<ChannelItemBinding>() {

    override fun bind(viewBinding: ChannelItemBinding, position: Int) {
        // Show the last access date, falling back to the creation date
        val lastDate: ZonedDateTime = channelInfo.lastAccessed?.atZone(ZoneId.systemDefault())
            ?: channelInfo.createdAt
        with (viewBinding) {
            channelName.text = channelInfo.name
            // The day and month are zero-padded to two digits and the year has four.
            channelDate.text = lastDate.format(DateTimeFormatter.ofPattern("dd/MM/yyyy"))

            // The listener gets the channelInfo captured when the item was built, so the callback
            // receives the channel this row shows.
            root.setOnClickListener {
                listener.onClick(channelInfo)
            }
        }
    }

    override fun initializeViewBinding(view: View): ChannelItemBinding
            = ChannelItemBinding.bind(view)

    override fun getLayout(): Int = R.layout.channel_item

    interface ChannelListener {
        fun onClick(channelInfo: ChannelInfo)
    }

}
