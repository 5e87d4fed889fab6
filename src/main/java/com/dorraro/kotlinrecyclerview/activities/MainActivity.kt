/*
 * Shows a fixed list of six ExampleItem rows in a vertical RecyclerView. onCreate sets the layout
 * and then initializeViews builds the list, the ExampleAdapter and the layout manager in one step.
 */
package com.dorraro.kotlinrecyclerview.activities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorraro.kotlinrecyclerview.ExampleAdapter
import com.dorraro.kotlinrecyclerview.ExampleItem
import com.dorraro.kotlinrecyclerview.R

class MainActivity : AppCompatActivity() {
    private lateinit var recyclerView: RecyclerView
    private lateinit var exampleAdapter: ExampleAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        initializeViews()
    }

    private fun initializeViews() {
        // Any exception here is only printed, so the screen stays up without a populated list.
        try {
            recyclerView = findViewById(R.id.recyclerview)

            // Every entry uses the same drawable with two strings each, and the list is not
            // changed after the adapter receives it.
            val exampleList=ArrayList<ExampleItem>()
            exampleList.add(ExampleItem(R.drawable.ic_android_black_24dp, "jordan", "casey"))
            exampleList.add(ExampleItem(R.drawable.ic_android_black_24dp, "ff", "ss"))
            exampleList.add(ExampleItem(R.drawable.ic_android_black_24dp, "ff", "dd"))
            exampleList.add(ExampleItem(R.drawable.ic_android_black_24dp, "ff", "gg"))
            exampleList.add(ExampleItem(R.drawable.ic_android_black_24dp, "ff", "hh"))
            exampleList.add(ExampleItem(R.drawable.ic_android_black_24dp, "ff", "jk"))

            var layoutManager=LinearLayoutManager(this)
            layoutManager.orientation=LinearLayoutManager.VERTICAL
            exampleAdapter=ExampleAdapter(this, exampleList)
            // A fixed size tells RecyclerView that adapter changes do not alter its own
            // dimensions, so it need not re-measure itself for them.
            recyclerView.setHasFixedSize(true)
            recyclerView.adapter=exampleAdapter
            recyclerView.layoutManager=layoutManager
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }



}
