/*
 * Binds a fixed list of items to RecyclerView rows inflated from example_item. onCreateViewHolder
 * inflates a row and keeps its three views in a ViewHolder. onBindViewHolder fills those views
 * from the item at the row's position. getItemCount limits the positions to the list's size.
 */
package com.dorraro.kotlinrecyclerview

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Shows each [ExampleItem] as a row with its image and both texts.
 */
class ExampleAdapter(
    private val context: Context,
    private val mData: List<ExampleItem>
) : RecyclerView.Adapter<ExampleAdapter.ViewHolder>() {

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var image: ImageView = itemView.findViewById(R.id.image)
        var text1: TextView = itemView.findViewById(R.id.text1)
        var text2: TextView = itemView.findViewById(R.id.text2)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        // Passing the parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView while leaving the attaching to it.
        val view = LayoutInflater.from(context).inflate(R.layout.example_item, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mData[position]
        holder.image.setImageResource(item.imageResource)
        holder.text1.text = item.text1
        holder.text2.text = item.text2
    }

    override fun getItemCount(): Int {
        return mData.size
    }
}
