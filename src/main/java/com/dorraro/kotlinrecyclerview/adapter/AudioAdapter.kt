/*
 * Shows each AudioItem as a numbered row with a tinted bookmark star and passes row and star taps
 * to a ListenersAudio callback. onCreateViewHolder stores the parent's context and two asset
 * typefaces in adapter fields that onBindViewHolder later reads, so binding depends on a holder
 * having been created first. A star tap flips isBookmarked on the item in the list itself before
 * it notifies the listener.
 */
package com.dorraro.kotlinrecyclerview.adapter

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.kotlinrecyclerview.R
import com.dorraro.kotlinrecyclerview.pojos.AudioItem

/**
 * Adapter for a [List] of audio items, each with a numbered title and a bookmark star.
 */
class AudioAdapter(
    private val mData: List<AudioItem>,
    var listener:ListenersAudio
) : RecyclerView.Adapter<AudioAdapter.ViewHolder>() {
    /**
     * Assigned in onCreateViewHolder, reloaded from assets for each new holder, and read in
     * onBindViewHolder.
     */
    lateinit var latoFont: Typeface
    lateinit var gurmukhiFont: Typeface
    var TAG: String = "AudioAdapter"


    /**
     * Both calls get the bound item and its zero-based position.
     */
    interface ListenersAudio{
        fun gaganTapped(note: AudioItem, tappedIndex:Int)
        fun starTapped(note: AudioItem, tappedIndex:Int)
    }


    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.title)
        var layout: LinearLayout = itemView.findViewById(R.id.layout)
        var indexPankti1: TextView = itemView.findViewById(R.id.indexPankti1)
        var star: ImageView = itemView.findViewById(R.id.star)


    }

    /**
     * Set from the parent of the most recently created holder and used to resolve the tint colors.
     */
    lateinit var context:Context

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        context = viewGroup.context
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.audio_item, viewGroup, false)
        latoFont = Typeface.createFromAsset(viewGroup.context.assets, "lato_regular.ttf")
        gurmukhiFont = Typeface.createFromAsset(viewGroup.context.assets, "GurbaniAkharThick.ttf")
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: AudioAdapter.ViewHolder, position: Int) {
        val item = mData[position]
        holder.title.setText(item.name)
        // Converts the zero-based position to a one-based label, so position 0 shows "1. ".
        holder.indexPankti1.setText((position + 1).toString() + ". ")
        // The !! throws if isBookmarked is null for the bound item.
        if(mData[position].isBookmarked!!){
            holder.star.setColorFilter(ContextCompat.getColor(context, R.color.bookmared), PorterDuff.Mode.MULTIPLY);

        }else{
            holder.star.setColorFilter(ContextCompat.getColor(context, R.color.unbookmarked), PorterDuff.Mode.MULTIPLY);
        }

        holder.layout.setOnClickListener {
            listener.gaganTapped(item,position)

        }
        // The flag is flipped before starTapped runs, so the listener sees the new state, and
        // position is the value captured at bind time.
        holder.star.setOnClickListener {

            if(mData[position].isBookmarked!!){
                holder.star.setColorFilter(ContextCompat.getColor(context, R.color.unbookmarked), PorterDuff.Mode.MULTIPLY);
                mData[position].isBookmarked = false
            }else{
                holder.star.setColorFilter(ContextCompat.getColor(context, R.color.bookmared), PorterDuff.Mode.MULTIPLY);
                mData[position].isBookmarked = true
            }
            listener.starTapped(item,position)
        }
        holder.title.typeface = latoFont
        holder.indexPankti1.typeface = gurmukhiFont
    }

    override fun getItemCount(): Int {
        return mData.size
    }

}
