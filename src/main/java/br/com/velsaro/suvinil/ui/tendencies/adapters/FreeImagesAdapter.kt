/*
 * Lists ImageModel items as rows that each show an image and a title. A tap on a row reports that
 * row's model to the OnRecyclerViewClickListener given at construction. The image is loaded from
 * its URL through the project's load extension, with the tendency placeholder drawable passed for
 * both drawable arguments.
 */
package br.com.velsaro.suvinil.ui.tendencies.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R
import br.com.velsaro.suvinil.data.models.domain.ImageModel
import br.com.velsaro.suvinil.utils.extensions.load
import br.com.velsaro.suvinil.utils.widget.OnRecyclerViewClickListener

class FreeImagesAdapter(
    private val images: List<ImageModel>,
    private val listenerImage: OnRecyclerViewClickListener<ImageModel>
) :
    RecyclerView.Adapter<FreeImagesAdapter.FreeImageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FreeImageViewHolder {
        val rootView =
            LayoutInflater.from(parent.context).inflate(R.layout.item_free_image, parent, false)
        return FreeImageViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: FreeImageViewHolder, position: Int) {
        // The adapter's listener is passed to each bind, so every row reports to the same
        // listener.
        holder.bind(images[position], listenerImage)
    }

    override fun getItemCount(): Int = images.size

    inner class FreeImageViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {

        fun bind(
            image: ImageModel,
            listenerImage: OnRecyclerViewClickListener<ImageModel>
        ) {
            // The same img_tendency_placeholder resource is given for both drawable arguments of
            // load.
            itemView.findViewById<ImageView>(R.id.item_free_image_image_view).load(
                image.url,
                R.drawable.img_tendency_placeholder,
                R.drawable.img_tendency_placeholder
            )
            itemView.findViewById<TextView>(R.id.item_free_image_title).text = image.title
            // The listener is replaced on every bind, so a recycled row reports the image it
            // currently shows, not an earlier one.
            itemView.setOnClickListener {
                listenerImage.onItemClick(image)
            }
        }
    }
}
