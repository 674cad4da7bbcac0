package commands

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The commands screen (side menu, quick-access item 5). */
class CommandsFragment : Fragment(R.layout.fragment_commands)
