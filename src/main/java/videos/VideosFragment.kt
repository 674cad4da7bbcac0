package videos

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The videos tab. */
class VideosFragment : Fragment(R.layout.fragment_videos)
