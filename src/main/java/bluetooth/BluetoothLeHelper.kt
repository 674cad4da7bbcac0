package bluetooth

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context

/** Holds the device's Bluetooth adapter for the button services (null on a device without Bluetooth). */
class BluetoothLeHelper private constructor(private val context: Context) {
    var adapter: BluetoothAdapter? = null
        private set

    fun init() {
        adapter = (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager?)?.adapter
    }

    companion object {
        private var instance: BluetoothLeHelper? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context): BluetoothLeHelper =
            instance ?: BluetoothLeHelper(context.applicationContext).also { instance = it }
    }
}
