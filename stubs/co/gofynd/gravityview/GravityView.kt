// Stand-in for GravityView (not served): shows an image in an ImageView and moves it a little with
// the device's rotation sensor while registered.
package co.gofynd.gravityview

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.widget.ImageView

class GravityView private constructor(context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var image: ImageView? = null

    fun setImage(image: ImageView, drawableRes: Int): GravityView {
        image.setImageResource(drawableRes)
        this.image = image
        return this
    }

    fun center(): GravityView {
        image?.scaleType = ImageView.ScaleType.CENTER_CROP
        // Slightly enlarged, so that a shift shows no edge.
        image?.scaleX = 1.2f
        image?.scaleY = 1.2f
        image?.translationX = 0f
        image?.translationY = 0f
        return this
    }

    fun registerListener() {
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_UI)
        }
    }

    fun unRegisterListener() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val rotation = FloatArray(9)
        val orientation = FloatArray(3)
        SensorManager.getRotationMatrixFromVector(rotation, event.values)
        SensorManager.getOrientation(rotation, orientation)
        // Tilting the device shifts the image the other way, up to MAX_SHIFT pixels.
        image?.translationX = -orientation[2].coerceIn(-1f, 1f) * MAX_SHIFT
        image?.translationY = orientation[1].coerceIn(-1f, 1f) * MAX_SHIFT
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    companion object {
        private const val MAX_SHIFT = 40f

        fun getInstance(context: Context): GravityView = GravityView(context)
    }
}
