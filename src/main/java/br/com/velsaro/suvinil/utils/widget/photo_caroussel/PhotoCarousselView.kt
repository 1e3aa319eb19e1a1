package br.com.velsaro.suvinil.utils.widget.photo_caroussel

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.PhotoModel
import br.com.velsaro.suvinil.utils.extensions.load

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.nostra13.universalimageloader.core.assist.ImageScaleType

/**
 * A horizontal photo pager with a row of page tabs under it; it hosts its own adapter, so callers
 * only pass photos and listeners.
 */
class PhotoCarousselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private lateinit var photoPager: ViewPager2
    private lateinit var tabsPhotos: TabLayout
    /**
     * Called with the photo whose index the page callback reports as newly reached; it defaults to
     * a no-op.
     */
    private var listener : (photo : PhotoModel) -> Unit = {}
    /**
     * Kept in step with the adapter's list so the page callback can look up a photo by position.
     */
    private var photosList : List<PhotoModel> = listOf()
    private var tabMediator : TabLayoutMediator? = null

    init {
        val view = View.inflate(context, R.layout.custom_photo_pager, this)
        photoPager = view.findViewById(R.id.photo_pager_caroussel)
        tabsPhotos = view.findViewById(R.id.photo_tab_caroussel)
        photoPager.isUserInputEnabled = true
        setupPhotoPager()
    }

    /**
     * The adapter reads onClickPhoto when a click happens, so a listener set after binding still
     * applies to photos already shown.
     */
    fun setOnClickPhotoListener(listener : (photo : PhotoModel) -> Unit){
        (this.photoPager.adapter as PhotoCarousselAdapter).onClickPhoto = listener
    }

    fun setOnScrollDirectionListener(listener : (photo : PhotoModel) -> Unit) {
        this.listener = listener
    }

    private fun setupPhotoPager() {
        photoPager.adapter = PhotoCarousselAdapter()
        // While a finger moves, parents are asked not to intercept, so an enclosing scroller does
        // not take the swipe; UP and CANCEL hand control back.
        photoPager.setOnTouchListener { v, evt ->
            when (evt.action) {
                MotionEvent.ACTION_UP -> {
                    photoPager.requestDisallowInterceptTouchEvent(false)
                }
                MotionEvent.ACTION_MOVE -> {
                    photoPager.requestDisallowInterceptTouchEvent(true)
                }
                MotionEvent.ACTION_CANCEL -> {
                    photoPager.requestDisallowInterceptTouchEvent(false)
                }
            }
            // The result of this layout's own onTouchEvent becomes the listener's return value,
            // which tells the pager whether the event was consumed.
            onTouchEvent(evt)
        }
        photoPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {

            // Starts at 0, so page 0 is never reported at first; the listener only fires once the
            // index moves away from 0.
            private var position: Int = 0

            fun changedPosition(position: Int): Boolean {
                val hasChanged = this.position != position
                this.position = position
                return hasChanged
            }

            // The position here is the first visible page, so swiping forward from 0 to 1 reports
            // 1 only once page 1 fills the view, while dragging back from 1 reports 0 as soon as
            // the drag starts.
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int
            ) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                if (changedPosition(position)) {
                    listener.invoke(photosList[position])
                }
            }
        })

    }

    fun submitList(photos: List<PhotoModel>) {
        (photoPager.adapter as PhotoCarousselAdapter).submitList(photos)
        photosList = photos
        // Only a list of exactly one photo hides the tabs; an empty list goes to the visible
        // branch.
        if(photos.size == 1){
            tabsPhotos.visibility = View.GONE
        }else{
            tabsPhotos.visibility = View.VISIBLE
            // The old mediator is detached before a new one is made, so only one mediator links
            // the tabs to the pager.
            tabMediator?.detach()
            // The tab setup lambda is empty, so each page gets a blank tab.
            tabMediator = TabLayoutMediator(tabsPhotos, photoPager) { tab, position -> }.also { it.attach() }
        }
    }

    inner class PhotoCarousselAdapter(
        var onClickPhoto : (photo : PhotoModel) -> Unit = {
        }
    ) : ListAdapter<PhotoModel, PhotoCarousselAdapter.PhotoViewHolder>(PhotoDiffCallback()) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PhotoViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_photo_custom_pager, parent, false)
            return PhotoViewHolder(view)
        }

        override fun onBindViewHolder(holder: PhotoViewHolder, position: Int) {
            val item = getItem(position)
            holder.bindPhoto(item)
        }


     inner   class PhotoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            private val photoImageView: ImageView = itemView.findViewById(R.id.photo_item_caroussel)

            fun bindPhoto(photo: PhotoModel) {
                // With a null url nothing is loaded and no click handler is set.
                photo.url?.let {
                    // The same drawable is passed to both drawable arguments of load.
                    photoImageView.load(it, R.drawable.img_tendency_placeholder, R.drawable.img_tendency_placeholder, ImageScaleType.EXACTLY)
                    photoImageView.setOnClickListener { onClickPhoto(photo) }
                }
            }
        }
    }

    inner class PhotoDiffCallback : DiffUtil.ItemCallback<PhotoModel>() {
        override fun areItemsTheSame(oldItem: PhotoModel, newItem: PhotoModel): Boolean {
            // Items are matched by url alone, so two photos with equal urls count as the same
            // item.
            return oldItem.url == newItem.url
        }

        override fun areContentsTheSame(oldItem: PhotoModel, newItem: PhotoModel): Boolean {
            // Contents are compared with PhotoModel's equals, and a holder is rebound only when
            // this returns false.
            return oldItem == newItem
        }
    }
}
