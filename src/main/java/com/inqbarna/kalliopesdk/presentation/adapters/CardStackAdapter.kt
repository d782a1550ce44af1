/*
 * Shows a list of URL pairs in a RecyclerView, inflating one product_item row per entry and
 * loading its image from the pair's url.
 */
package com.inqbarna.kalliopesdk.presentation.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.imageview.ShapeableImageView
import com.inqbarna.kalliopesdk.R
import com.inqbarna.kalliopesdk.model.UrlPair
import com.inqbarna.kalliopesdk.presentation.utils.loadFromLocalOrRemote

class CardStackAdapter(
    products: List<UrlPair> = emptyList()
) : RecyclerView.Adapter<CardStackAdapter.ViewHolder>() {

    /**
     * Assigning a new list redraws every row through notifyDataSetChanged because no diff is
     * computed; changing the list's contents in place skips the setter and so does not notify.
     */
    var products = products
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = inflater.inflate(R.layout.product_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Only the url of each pair is read here.
        products[position].let {product ->
            holder.image.loadFromLocalOrRemote(product.url)
        }


    }

    override fun getItemCount(): Int {
        return products.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Looked up once per holder, so rebinding a recycled row skips findViewById.
         */
        var image: ShapeableImageView = view.findViewById(R.id.product_image)
    }


}
