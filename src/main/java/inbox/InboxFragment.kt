package inbox

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The inbox an INBOX_MESSAGE push opens. */
class InboxFragment : Fragment(R.layout.fragment_inbox)
