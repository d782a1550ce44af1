/*
 * Runs an ARCore session that recognises marker images and anchors a glTF model on each one it
 * tracks. Session setup subscribes to the media manager's AR media, decodes each marker bitmap
 * into one shared AugmentedImageDatabase and reconfigures the session as images arrive. Each scene
 * update reads the changed augmented images; a newly tracked image starts createModel, which
 * matches the media by name, loads the renderable and has placeModel anchor it at the image
 * centre. The generatingModel flag and augmentedImageMap together keep model creation to one at a
 * time and one model per image, and losing an image clears its entry.
 */
package com.inqbarna.kalliopesdk.presentation.features

import android.os.Bundle
import android.util.Log
import android.view.View

import androidx.annotation.ColorRes
import androidx.core.net.toUri
import androidx.lifecycle.lifecycleScope

import com.google.ar.core.AugmentedImage
import com.google.ar.core.AugmentedImageDatabase
import com.google.ar.core.Config
import com.google.ar.core.Session
import com.google.ar.core.TrackingState
import com.google.ar.sceneform.AnchorNode
import com.google.ar.sceneform.FrameTime
import com.google.ar.sceneform.Node
import com.google.ar.sceneform.Scene
import com.google.ar.sceneform.rendering.ModelRenderable
import com.google.ar.sceneform.ux.ArFragment
import com.inqbarna.kalliopesdk.Kalliope
import com.inqbarna.kalliopesdk.R
import com.inqbarna.kalliopesdk.model.ARMedia
import com.inqbarna.kalliopesdk.presentation.utils.getBitmap
import com.inqbarna.kalliopesdk.presentation.utils.getLocalizedOrDefault

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/*
* Custom fragment based on ArFragment to disable plane detection AND implement our logic
* */

class CustomArFragment : ArFragment(), Scene.OnUpdateListener {

    companion object {
        const val TAG = "CustomArFragment"
        const val TAG_LISTENER = "CustomArFragment.Update"
    }

    /**
     * Null until the first marker is added, then created once with the session and reused, so
     * every later marker goes into the same database.
     */
    private var augmentedImageDatabase: AugmentedImageDatabase? = null
    /**
     * Set at the start of createModel and cleared by placeModel or by each failure path in
     * createModel; while it is true, onUpdate starts no new model.
     */
    private var generatingModel = false
    /**
     * Holds the images that already have a placed anchor node, so onUpdate does not place a second
     * model on them; the STOPPED branch removes entries.
     */
    private val augmentedImageMap = HashMap<AugmentedImage, Node>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        with (arguments) {
            if (this != null) {
                // Nothing is added when there are no arguments or the "extraArMedia" parcel is
                // absent.
                val extraArMedia = getParcelable<ExtraArMedia>("extraArMedia")
                if (extraArMedia != null) {
                    addExtraARMedia(extraArMedia)
                }
            }
        }
    }

    private fun addExtraARMedia(extraArMedia: ExtraArMedia) {
        // The localized model URL fills both the third and fifth arguments and the marker URL the
        // fourth; any that resolves to null becomes an empty string, and the object's hash code
        // serves as the first argument.
        val extraArMedias = listOf(ARMedia(
            extraArMedia.hashCode(),
            0,
            extraArMedia.gltfModelUrl.getLocalizedOrDefault() ?: "",
            extraArMedia.markerUrl.getLocalizedOrDefault() ?: "",
            extraArMedia.gltfModelUrl.getLocalizedOrDefault() ?: "",
            true,
            extraArMedia.widthInMeters
        ))
        Kalliope.mediaManager.addExtraMedia(extraArMedias)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Initialize the view.
        arSceneView.planeRenderer.isVisible = false
        // Add an update listener to modify the scene contents on each update.
        arSceneView.scene.addOnUpdateListener(this)
    }

    override fun onDestroyView() {
        // The listener was registered in onViewCreated, so it is removed here to stop onUpdate
        // touching the scene once the view is gone.
        super.onDestroyView()
        // Clean up the listeners
        arSceneView.scene.removeOnUpdateListener(this)
    }

    // Configures the session with the images, if there is any.
    override fun getSessionConfiguration(session: Session): Config {
        val config = Config(session)
        // With LATEST_CAMERA_IMAGE, ARCore does not block the scene update while it waits for a
        // new camera frame.
        config.updateMode = Config.UpdateMode.LATEST_CAMERA_IMAGE
        // We need the auto focus mode to get better images of the AR Markers
        config.focusMode = Config.FocusMode.AUTO
        // The session is configured and handed to the scene view before any image database exists;
        // images are attached later by addImagesToDB.
        session.configure(config)
        arSceneView.setupSession(session)


        //configure the image database from available media if exists
        Kalliope.mediaManager.availableMedia
            .filterIsInstance<ARMedia>()
            .onEach { media ->
                addImagesToDB(media, config, session)
            }.launchIn(lifecycleScope)

        // The config returns before the flow collector runs, so tracking starts with no images and
        // each addImagesToDB call reconfigures the session with the growing database.
        return config
    }

    override fun onUpdate(frameTime: FrameTime?) {
        super.onUpdate(frameTime)
        val frame = arSceneView.arFrame

        // If there is no frame, just return.
        frame?.let {
            // Only trackables whose state changed in this frame are returned, so each image is
            // handled on changes rather than every frame.
            val updatedAugmentedImages = it.getUpdatedTrackables(AugmentedImage::class.java)
            for (augmentedImage in updatedAugmentedImages) {
                augmentedImage.trackingState?.let { trackingState ->
                    when (trackingState) {
                        TrackingState.PAUSED -> {
                            updateDebugDot(DEBUG_STATE.DETECTED)
                            Log.d(TAG_LISTENER, "Detected image: $augmentedImage")
                        }
                        TrackingState.TRACKING -> {
                            // Create a new anchor for newly found images.
                            if (!augmentedImageMap.containsKey(augmentedImage) && !generatingModel) {
                                // lifecycleScope uses Main.immediate, so from this main-thread
                                // callback the coroutine starts at once and createModel sets
                                // generatingModel before the loop continues; a second image in the
                                // same frame is then skipped.
                                lifecycleScope.launch {
                                    updateDebugDot(DEBUG_STATE.TRACKING)
                                    Log.d(TAG_LISTENER, "Tracking image: $augmentedImage")
                                    createModel(augmentedImage)
                                }
                            }
                        }
                        TrackingState.STOPPED -> {
                            Log.d(TAG_LISTENER, "Lost image: $augmentedImage")
                            // Removing the entry allows a model to be placed again if the image is
                            // tracked later. Its node leaves the scene and its anchor is detached.
                            augmentedImageMap.remove(augmentedImage)?.let { node ->
                                node.setParent(null)
                                (node as? AnchorNode)?.anchor?.detach()
                            }
                            // Reported after the entry is removed, so the next TRACKING state for
                            // this image builds a fresh model.
                            updateDebugDot(DEBUG_STATE.SEARCHING)
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * The marker file is looked up under "<id>_marker"; if it is missing or the bitmap cannot be
     * decoded, nothing is added. Each image is stored under media.name, which createModel later
     * compares with augmentedImage.name.
     */
    suspend fun addImagesToDB(media: ARMedia, config: Config, session: Session) = withContext(Dispatchers.Default){
        Log.d(TAG, "AR marker image available, trying to add to DB")
        val markerUri = Kalliope.mediaManager.checkForMedia("${media.id}_marker")

        return@withContext markerUri?.let {
            val markerBitmap = requireContext().getBitmap(it)
            markerBitmap?.let {

                if (augmentedImageDatabase == null) {
                    augmentedImageDatabase = AugmentedImageDatabase(session)
                }
                try {
                    // Add to the DB the augmented image
                    augmentedImageDatabase?.run {
                        // A null or zero width adds the image without a physical size, leaving
                        // ARCore to estimate it.
                        if (media.widthInMeters != null && media.widthInMeters != 0f) {
                            // We have the physical size to get a more precise tracking
                            addImage(media.name, markerBitmap, media.widthInMeters)
                        } else {
                            // We don't have the physical size
                            addImage(media.name, markerBitmap)
                        }

                        // Update the frame configuration only if the session is ready.
                        arSceneView.session?.apply {
                            // this@run is the database, so the session's config always carries the
                            // full set of images added so far.
                            config.augmentedImageDatabase = this@run
                            configure(config)
                        }
                        Log.d(
                            TAG,
                            "AR marker image with name ${media.name} added to DB"
                        )
                    }
                } catch (e: Exception) {
                    // Any error while adding the image is logged and that marker is skipped; the
                    // database keeps its earlier images.
                    Log.e(TAG, e.toString())
                }
            }
        }
    }

    suspend fun createModel(augmentedImage: AugmentedImage) {
        generatingModel = true

        // replayCache gives the latest emitted media without suspending; no match leaves
        // mediaModelURI null and takes the else branch.
        val mediaSelected = Kalliope.mediaManager.availableMedia.replayCache
            .filterIsInstance<ARMedia>()
            .firstOrNull { it.name == augmentedImage.name }
        val mediaModelURI = mediaSelected?.modelUrl?.toUri()
        try {
            Log.d(TAG, "Creating model")
            if (mediaModelURI != null) {
                // build returns a future; join waits for loading on Dispatchers.Default, off the
                // main thread.
                val modelRenderable = ModelRenderable.builder()
                    .setIsFilamentGltf(true)
                    .setSource(requireContext(), mediaModelURI)
                    .build()

                withContext(Dispatchers.Default){
                    // placeModel switches back to Main itself, since scene nodes must be changed
                    // on the UI thread.
                    placeModel(augmentedImage, modelRenderable.join())
                }
            } else {
                Log.e(
                    TAG,
                    "We should have a model for this augmented image: ${augmentedImage.name},"
                            + " maybe it's still not available?"
                )
                generatingModel = false
            }
        } catch (e: Exception) {
            Log.e(TAG, e.toString())
            generatingModel = false
        }
    }

    suspend fun placeModel(augmentedImage: AugmentedImage, modelRenderable: ModelRenderable) = withContext(Dispatchers.Main){
        Log.d(TAG, "Placing the model")
        // Create a new anchor based on the center of the image.
        val anchor = augmentedImage.createAnchor(augmentedImage.centerPose)
        val anchorNode = AnchorNode(anchor)
        arSceneView.scene.addChild(anchorNode)

        val modelNode = Node()
        modelNode.setParent(anchorNode)
        modelNode.setRenderable(modelRenderable)

        // Start animation if any
        modelNode.renderableInstance?.animate(true)?.start()
        updateDebugDot(DEBUG_STATE.MODEL_PLACED)
        // The anchor node, not the model node, is stored so the STOPPED branch can detach its
        // anchor and drop the whole subtree.
        augmentedImageMap[augmentedImage] = anchorNode
        generatingModel = false
    }

    fun updateDebugDot(debugState: DEBUG_STATE) {
    }

    // Just for debugging purposes
    enum class DEBUG_STATE(@ColorRes val color : Int) {
        /**
         * Each state carries a colour resource: SEARCHING after an image is lost, DETECTED on
         * PAUSED, TRACKING when model creation starts and MODEL_PLACED after placement.
         */
        SEARCHING(R.color.dotSearching),
        DETECTED(R.color.dotDetected),
        TRACKING(R.color.dotTracking),
        MODEL_PLACED(R.color.dotPlaced)
    }
}
