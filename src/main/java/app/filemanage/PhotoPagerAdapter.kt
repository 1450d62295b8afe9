/*
 * Pages full-size photos in a JazzyViewPager, loading each path with Glide into a zoomable
 * PhotoView with double-tap handling. Each page view is registered with the pager by position when
 * it is created. It is looked up and unregistered by that same position when it is destroyed.
 * setup must run before the pager asks for pages, because context and viewPager are lateinit.
 */
package app.filemanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import com.ralsavia.file.R
import com.norvitia.widget.photoview.PhotoView
import com.norvitia.widget.photoview.PhotoViewAttacher
import com.norvitia.widget.viewpager.JazzyViewPager
import com.norvitia.widget.viewpager.OutlineContainer
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import gesture.PhotoDoubleTapListener

class PhotoPagerAdapter : PagerAdapter() {

    private var paths = ArrayList<String>()

    private lateinit var context: Context

    private lateinit var viewPager: JazzyViewPager

    fun setup(context: Context, paths: ArrayList<String>, viewPager: JazzyViewPager) {
        this.context = context
        this.paths = paths
        this.viewPager = viewPager
    }

    /**
     * The view comes from the pager's position registry, not from obj, and if none is registered
     * nothing is removed.
     */
    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        viewPager.findViewFromObject(position)?.let {
            container.removeView(it)
            viewPager.setObjectForPosition(null, position)
        }

    }

    override fun getCount(): Int {
        return paths.size
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.file_item_image_list, container, false)
        val photoIv = view.findViewById<PhotoView>(R.id.iv_photoview)
        Glide.with(context)
                .load(paths[position])
                .fitCenter()
                .transition(DrawableTransitionOptions.withCrossFade()).into(photoIv)
        container.addView(view)
        // The cast throws ClassCastException if the PhotoView uses another implementation.
        val iv = photoIv.iPhotoViewImplementation as PhotoViewAttacher
        photoIv.setOnDoubleTapListener(PhotoDoubleTapListener(iv))
        viewPager.setObjectForPosition(view, position)
        return view
    }

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        // A page wrapped in an OutlineContainer matches through its first child, which is the view
        // instantiateItem returned.
        return if (view is OutlineContainer) {
            view.getChildAt(0) == obj
        } else {
            view == obj
        }
    }

}
