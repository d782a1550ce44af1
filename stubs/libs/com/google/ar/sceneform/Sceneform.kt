// Plain stand-in for Sceneform (com.google.ar.sceneform): not served by any registry here, and it needs a
// renderer and an AR device. Only the members the SDK calls; nothing renders, so no frame is ever produced.
package com.google.ar.sceneform

import android.content.Context
import android.view.SurfaceView
import com.google.ar.core.Anchor
import com.google.ar.core.Frame
import com.google.ar.core.Session
import com.google.ar.sceneform.rendering.PlaneRenderer
import com.google.ar.sceneform.rendering.Renderable
import com.google.ar.sceneform.rendering.RenderableInstance
import java.util.concurrent.CopyOnWriteArrayList

/** Time of a rendered frame; none is rendered here. */
class FrameTime

abstract class NodeParent {
    internal val childNodes = mutableListOf<Node>()

    fun addChild(child: Node) = child.setParent(this)
}

open class Node : NodeParent() {
    private var parentNode: NodeParent? = null
    var renderableInstance: RenderableInstance? = null
        private set

    fun setParent(parent: NodeParent?) {
        parentNode?.childNodes?.remove(this)
        parentNode = parent
        parent?.childNodes?.add(this)
    }

    fun setRenderable(renderable: Renderable?) {
        renderableInstance = renderable?.let { RenderableInstance(this, it) }
    }
}

class AnchorNode(val anchor: Anchor?) : Node()

class Scene : NodeParent() {
    private val updateListeners = CopyOnWriteArrayList<OnUpdateListener>()

    fun interface OnUpdateListener {
        fun onUpdate(frameTime: FrameTime?)
    }

    /**
     * Listeners are only stored in this stub and never called, unlike Sceneform, which calls each
     * one on every frame update.
     */
    fun addOnUpdateListener(listener: OnUpdateListener) {
        updateListeners += listener
    }

    fun removeOnUpdateListener(listener: OnUpdateListener) {
        updateListeners -= listener
    }
}

class ArSceneView(context: Context) : SurfaceView(context) {
    val scene = Scene()
    val planeRenderer = PlaneRenderer()
    var session: Session? = null
        private set

    /** The ARCore frame of the last rendered update: null, as nothing renders here. */
    val arFrame: Frame?
        get() = null

    fun setupSession(session: Session) {
        this.session = session
    }
}
