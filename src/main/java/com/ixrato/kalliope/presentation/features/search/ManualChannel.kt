/*
 * Builds a Groupie row that shows the raw query text and runs the manualConnection lambda when
 * tapped. The lambda takes no arguments, so the caller must capture whatever it needs.
 */
package com.ixrato.kalliope.presentation.features.search

import android.view.View
import com.ixrato.kalliope.R
import com.ixrato.kalliope.databinding.ManualChannelBinding
import com.xwray.groupie.viewbinding.BindableItem

class ManualChannel(
    val query: String?,
    private val manualConnection: () -> Unit
) : BindableItem<ManualChannelBinding>() {

    override fun bind(viewBinding: ManualChannelBinding, position: Int) {
        // A null query is accepted and leaves the TextView with empty text.
        viewBinding.channelName.text = query

        viewBinding.root.setOnClickListener {
            manualConnection()
        }
    }

    override fun initializeViewBinding(view: View): ManualChannelBinding
            = ManualChannelBinding.bind(view)

    override fun getLayout(): Int = R.layout.manual_channel

}
