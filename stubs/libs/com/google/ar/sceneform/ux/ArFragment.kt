// Plain stand-in for Sceneform UX (com.google.ar.sceneform.ux.ArFragment): not served by any registry here.
// A Fragment holding an ArSceneView; it asks ARCore for a session on resume and, where ARCore is not
// available (no device), runs without one, so nothing is tracked.
package com.google.ar.sceneform.ux

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.google.ar.core.Config
import com.google.ar.core.Session
import com.google.ar.sceneform.ArSceneView
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Scene

open class ArFragment : Fragment(), Scene.OnUpdateListener {

    lateinit var arSceneView: ArSceneView
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        arSceneView = ArSceneView(requireContext())
        return FrameLayout(requireContext()).apply { addView(arSceneView) }
    }

    override fun onResume() {
        super.onResume()
        if (arSceneView.session != null) return
        try {
            val session = Session(requireActivity())
            session.configure(getSessionConfiguration(session))
            arSceneView.setupSession(session)
        } catch (e: Exception) {
            Log.w("ArFragment", "ARCore session unavailable", e)
        } catch (e: LinkageError) {
            Log.w("ArFragment", "ARCore session unavailable", e)
        }
    }

    protected open fun getSessionConfiguration(session: Session): Config = Config(session)

    /**
     * Empty here and never registered with the scene, unlike Sceneform's ArFragment, which
     * registers itself and updates its plane-discovery hint each frame.
     */
    override fun onUpdate(frameTime: FrameTime?) {
    }
}
