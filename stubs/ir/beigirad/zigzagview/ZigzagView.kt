// Stand-in for ZigzagView (not served): a plain container that holds the now-playing banner.
package ir.beigirad.zigzagview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class ZigzagView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs)
