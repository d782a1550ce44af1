// Plain stand-in for Sceneform rendering (com.google.ar.sceneform.rendering): not served by any registry here.
// Nothing is loaded or drawn: a ModelRenderable only records its source.
package com.google.ar.sceneform.rendering

import android.animation.ObjectAnimator
import android.content.Context
import android.net.Uri
import com.google.ar.sceneform.Node
import java.util.concurrent.CompletableFuture

abstract class Renderable

class ModelRenderable private constructor(val source: Uri?) : Renderable() {

    class Builder {
        private var source: Uri? = null

        /** Only glTF is known to this stand-in, which parses nothing. */
        fun setIsFilamentGltf(isFilamentGltf: Boolean) = this

        fun setSource(context: Context, sourceUri: Uri) = apply { source = sourceUri }

        /**
         * The future is already complete here, whereas Sceneform's completes only once the model
         * has loaded, or fails if loading fails.
         */
        fun build(): CompletableFuture<ModelRenderable> = CompletableFuture.completedFuture(ModelRenderable(source))
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}

class RenderableInstance(val node: Node, val renderable: Renderable) {
    /** The model's animation: null, as no model is parsed here. */
    fun animate(repeat: Boolean): ObjectAnimator? = null
}

class PlaneRenderer {
    var isVisible = true
}
