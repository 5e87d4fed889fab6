/*
 * Shows each VideoItem as a row with its name, a YouTube thumbnail, a share button and a
 * heart-style bookmark toggle, and passes row and star taps to a ListenersVideo callback.
 * onCreateViewHolder stores the parent's context, the typefaces and a Glide RequestManager in
 * adapter fields that onBindViewHolder and shareVideo later use, so both depend on a holder having
 * been created first. Sharing builds a plain-text send intent and launches it through the system
 * chooser.
 */
package com.dorraro.kotlinrecyclerview.adapter

import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.dorraro.kotlinrecyclerview.AppConstants
import com.dorraro.kotlinrecyclerview.R
import com.dorraro.kotlinrecyclerview.pojos.VideoItem

class VideoAdapter(
    private val mData: List<VideoItem>,
    var listener:ListenersVideo
) : RecyclerView.Adapter<VideoAdapter.ViewHolder>() {
    lateinit var latoFont: Typeface
    lateinit var gurmukhiFont: Typeface
    var TAG: String = "VideoAdapter"


    /**
     * Created in onCreateViewHolder and dereferenced with !! when binding, so it must be set
     * before any bind.
     */
    private var glide: RequestManager? = null


    interface ListenersVideo{
        fun itemTapped(note: VideoItem, tappedIndex:Int)
        fun starTapped(note: VideoItem, tappedIndex:Int)
    }




    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var name: TextView = itemView.findViewById(R.id.name)
        var layout: FrameLayout = itemView.findViewById(R.id.layout)
        var shareVideo: ImageView = itemView.findViewById(R.id.shareVideo)
        var star: ImageView = itemView.findViewById(R.id.star)
        var icon: ImageView = itemView.findViewById(R.id.icon)




    }

    /**
     * Set from the parent of the most recently created holder and used for drawables, the Glide
     * request manager and starting the share chooser.
     */
    lateinit var context:Context

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        context = viewGroup.context
        val view =
            LayoutInflater.from(viewGroup.context).inflate(R.layout.video_item, viewGroup, false)
        latoFont = Typeface.createFromAsset(viewGroup.context.assets, "lato_regular.ttf")
        gurmukhiFont = Typeface.createFromAsset(viewGroup.context.assets, "GurbaniAkharThick.ttf")
        // init the request manager
        glide = Glide.with(context)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: VideoAdapter.ViewHolder, position: Int) {
        val item = mData[position]
        holder.name.setText(item.videoName)
        // Logs the bookmark flag at error level on every bind.
        Log.e(TAG, "onBindViewHolder: thisis bookmarkd: "+item.isBookmarked )

        // The !! throws if isBookmarked is null. The filled heart means bookmarked and the
        // outlined heart means not bookmarked.
        if(item.isBookmarked!!){

            holder.star.setImageDrawable(context.resources.getDrawable(R.drawable.heart))
        }else{

            holder.star.setImageDrawable(
                context.resources.getDrawable(
                    R.drawable.ic_baseline_favorite_border_24)
            )
        }

        holder.layout.setOnClickListener {
            listener.itemTapped(item,position)

        }
        holder.shareVideo.setOnClickListener {
            shareVideo(item)
        }
        // The drawable is swapped and starTapped receives the item with its value from before the
        // tap; isBookmarked is flipped afterwards, so the next tap reads the new value.
        holder.star.setOnClickListener {


            if(mData[position].isBookmarked!!){
                holder.star.setImageDrawable(context.resources.getDrawable(R.drawable.ic_baseline_favorite_border_24))

            }else{

                holder.star.setImageDrawable(context.resources.getDrawable(R.drawable.heart))

            }

            listener.starTapped(item,position)
            item.isBookmarked = !item.isBookmarked!!

        }
        holder.name.typeface = latoFont
        // The thumbnail address is built by placing videoLink into a fixed image path, so a
        // videoLink of abc loads the default thumbnail for id abc.
        val url = "https://img.youtube.com/vi/"+item.videoLink+"/default.jpg"

        // Set the image in the image view
        glide!!
            .load(url)

            .into(holder.icon)


    }

    /**
     * Shares a text made of AppConstants.AUDIO_TYPE, the video name, a watch link built from
     * videoLink and AppConstants.FULL_APP_LINK.
     */
    fun shareVideo(videoObject: VideoItem) {
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(
                Intent.EXTRA_TEXT,
                "I'm watching "+ AppConstants.AUDIO_TYPE+": "+videoObject.videoName+", YouTube link: https://www.youtube.com/watch?v="+videoObject.videoLink+""+
                        "\nDownload app now:\n\n"+AppConstants.FULL_APP_LINK)
            type = "text/plain"
        }

        // The chooser is passed a null title, so no custom heading is set.
        val shareIntent1 = Intent.createChooser(shareIntent, null)
        context.startActivity(shareIntent1)

    }

    override fun getItemCount(): Int {
        return mData.size
    }

}
