package chat

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The chat screen a START_CHAT push opens. */
class ChatFragment : Fragment(R.layout.fragment_chat)
