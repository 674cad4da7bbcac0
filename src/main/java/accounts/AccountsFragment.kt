package accounts

import androidx.fragment.app.Fragment
import com.renvatro.android.Malvinas.R

/** The accounts tab. */
class AccountsFragment : Fragment(R.layout.fragment_accounts)
