package image

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

/**
 * Loads a picture, or a video's frame, from a file path into an ImageView through Glide.
 */
object ImageLoader {

    fun load(context: Context, path: String?, imageView: ImageView) {
        Glide.with(context).load(path).into(imageView)
    }
}
