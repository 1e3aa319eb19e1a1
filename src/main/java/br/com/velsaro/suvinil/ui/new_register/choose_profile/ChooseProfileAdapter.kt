/*
 * Displays the profile choices in a RecyclerView, one row per ItemProfile with its title,
 * description and image, and passes a tapped row's profile to the callback given in the
 * constructor. Assigning contentList replaces the data and redraws the list. onCreateViewHolder
 * inflates a row, and onBindViewHolder hands the item at that position to ViewHolder.bind.
 */
package br.com.velsaro.suvinil.ui.new_register.choose_profile

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import br.com.velsaro.suvinil.R

class ChooseProfileAdapter(val onClickListener: (ItemProfile) -> Unit) :
    RecyclerView.Adapter<ChooseProfileAdapter.ViewHolder>() {
    var contentList: List<ItemProfile> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The click listener is set again on every bind, so a recycled row reports the profile it
         * shows now and not the one it showed before.
         */
        fun bind(profile: ItemProfile) {
            itemView.findViewById<AppCompatTextView>(R.id.txTitleChooseProfile).text =  profile.title
            itemView.findViewById<AppCompatTextView>(R.id.tvDescriptionChooseProfile).text =  profile.description
            itemView.findViewById<AppCompatImageView>(R.id.imgProfile).setImageResource(profile.img)
            itemView.setOnClickListener { onClickListener(profile) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_choose_profile, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // getItemCount keeps position below contentList.size.
        holder.bind(contentList[position])
    }

    override fun getItemCount(): Int = contentList.size
}
