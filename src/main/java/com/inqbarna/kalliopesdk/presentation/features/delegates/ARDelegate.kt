/*
 * Shows AR content in the play screen by adding a CustomArFragment to the ux_fragment container
 * and revealing the AR block. The fragment is kept in a field so that removeArFragment can take it
 * out later; that call does nothing if initializeAR never ran.
 */
package com.inqbarna.kalliopesdk.presentation.features.delegates

import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import com.inqbarna.kalliopesdk.R
import com.inqbarna.kalliopesdk.databinding.FragmentPlayBinding
import com.inqbarna.kalliopesdk.model.ARAction
import com.inqbarna.kalliopesdk.presentation.features.CustomArFragment
import com.inqbarna.kalliopesdk.visible

class ARDelegate(
  private val fragmentManager: FragmentManager,
) {

  private var arFragment : CustomArFragment? = null

  fun initializeAR(binding: FragmentPlayBinding, action: ARAction, onCloseClick: () -> Unit) {
    arFragment = CustomArFragment().apply {
      arguments = bundleOf("extraArMedia" to action.extraArMedia)
    }

    // commitNow runs the transaction synchronously, so the fragment is attached before the block
    // becomes visible.
    fragmentManager.beginTransaction().add(R.id.ux_fragment, arFragment!!).commitNow()
    binding.arBlock.arBlock.visible(true)
  }

  fun removeArFragment() {
    arFragment?.let {
      fragmentManager.beginTransaction().remove(it).commitNow()
    }
  }

}
