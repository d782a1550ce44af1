/*
 * Shows a wishlist card for one product and lets the user favourite it by publishing a FavProduct
 * event with the product id. newAction rebinds the buttons and resets the card to its unfaved
 * state, so one delegate serves successive products.
 */
package com.inqbarna.kalliopesdk.presentation.features.delegates

import android.net.Uri
import android.view.View

import cafe.adriel.broker.GlobalBroker
import cafe.adriel.broker.publish

import com.inqbarna.kalliopesdk.databinding.ModuleWishlistBinding
import com.inqbarna.kalliopesdk.model.UrlPair
import com.inqbarna.kalliopesdk.presentation.features.FavProduct
import com.inqbarna.kalliopesdk.presentation.managers.MediaManager
import com.inqbarna.kalliopesdk.presentation.utils.loadFromLocalOrRemote
import com.inqbarna.kalliopesdk.visible

class WishlistDelegate(
    private val binding: ModuleWishlistBinding,
    private val mediaManager: MediaManager,
    private val clearKalliope: () -> Unit
) : GlobalBroker.Publisher {
    fun newAction(element: UrlPair) {
        val url: Uri? = mediaManager.checkForMedia(element.url)
        binding.productImage.loadFromLocalOrRemote("$url")
        binding.favButton.setOnClickListener { onFav(element) }
        binding.closeButton.setOnClickListener {
            // Closing hides the card and also runs clearKalliope, which favouriting does not.
            binding.root.visibility = View.GONE
            clearKalliope()
        }
        binding.favButton.visible(true)
        binding.favedButton.visible(false)
        binding.root.visibility = View.VISIBLE
    }

    /**
     * The fav button is hidden after publishing, so it cannot be tapped again until newAction
     * shows it.
     */
    private fun onFav(element: UrlPair) {
        publish(FavProduct(element.id))
        binding.favedButton.visible(true)
        binding.favButton.visible(false)
    }
}
