package base

import android.app.Dialog
import androidx.appcompat.app.AppCompatActivity

/** The app's common activity: window setup, the progress dialog, session clearing, the unread indicator. */
open class BaseActivity : AppCompatActivity() {
    var progressDialog: Dialog? = null
}
