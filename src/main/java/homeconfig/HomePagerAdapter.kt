/*
 * Feeds a ViewPager with the seven home tabs and builds their tab views. Each tab's state is read
 * once, from the settings store, when the adapter is created. That state decides the title (empty
 * when hidden), whether the tab counts as enabled, and whether its view is dimmed. The pager
 * creates the tab screens through getItem, and getFragment finds them again by the pager's
 * fragment tag.
 */
package homeconfig

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import accounts.AccountsFragment
import com.renvatro.android.Malvinas.R
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication
import com.renvatro.android.smartpanicsNG.application.SettingsStore
import com.renvatro.android.smartpanicsNG.features.environment.EnvironmentFragment
import groups.GroupsFragment
import myalarms.AlarmsFragment
import utilities.UtilitiesFragment
import vehicles.VehiclesFragment
import videos.VideosFragment
import java.util.Locale

/**
 * The home tabs. Their states come from the settings store (TAB_STATES, one per tab, comma
 * separated; default all 1): 0 hidden (empty title), 1 enabled, 2 shown but disabled.
 */
class HomePagerAdapter(private val fm: FragmentManager, private val context: Context) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * A tab's title string, its icon drawable, and a factory that builds its screen when the pager
     * needs it.
     */
    private class Tab(val label: Int, val icon: Int, val create: () -> Fragment)

    /**
     * The order of this list sets each tab's position and the matching index in TAB_STATES.
     */
    private val tabs = listOf(
        Tab(R.string.my_alarms, R.drawable.ic_quick_item_3) { AlarmsFragment() },
        Tab(R.string.utilities, R.drawable.ic_quick_item_0) { UtilitiesFragment() },
        Tab(R.string.my_vehicles, R.drawable.ic_quick_item_1) { VehiclesFragment() },
        Tab(R.string.groups, R.drawable.ic_quick_item_2) { GroupsFragment() },
        Tab(R.string.accounts, R.drawable.ic_quick_item_4) { AccountsFragment() },
        Tab(R.string.videos_android, R.drawable.icon_videos) { VideosFragment() },
        Tab(R.string.my_Environment, R.drawable.icon_entorno) { EnvironmentFragment() }
    )

    /**
     * "1, 0,x" parses to [1, 0, 1]: each entry is trimmed, and anything that is not a number
     * counts as 1. A later change in the store takes effect only in a new adapter.
     */
    private val states: List<Int> = RenvaTroApplication.getInstance().store.string(SettingsStore.TAB_STATES)
        .split(",").map { it.trim().toIntOrNull() ?: 1 }

    /**
     * Positions past the end of the stored list count as 1 (enabled).
     */
    private fun state(position: Int): Int = states.getOrElse(position) { 1 }

    override fun getCount(): Int = tabs.size

    /**
     * Called only when the pager has no fragment for this position, so it builds a new screen each
     * time.
     */
    override fun getItem(position: Int): Fragment = tabs[position].create()

    override fun getPageTitle(position: Int): CharSequence? =
        if (state(position) == 0) "" else context.getString(tabs[position].label).uppercase(Locale.getDefault())

    /**
     * Only state 1 is enabled, so state 2 and any other value count as disabled.
     */
    fun isTabEnabled(position: Int): Boolean = state(position) == 1

    fun getTabsEnabled(): List<Boolean> = tabs.indices.map { isTabEnabled(it) }

    /** The position of the tab with this icon; 0 when none has it. */
    fun getPositionForIcon(icon: Int): Int = tabs.indexOfFirst { it.icon == icon }.coerceAtLeast(0)

    /**
     * The text shows the same title as getPageTitle, with the icon drawn above it.
     */
    fun getTabView(position: Int): View? {
        val view = TextView(context)
        view.text = getPageTitle(position)
        view.gravity = Gravity.CENTER
        view.setCompoundDrawablesWithIntrinsicBounds(0, tabs[position].icon, 0, 0)
        // Disabled tabs are dimmed to 40% opacity but still shown.
        if (!isTabEnabled(position)) view.alpha = 0.4f
        return view
    }

    /** The fragment the pager shows at this position, if it has been created. */
    fun getFragment(pager: ViewPager, position: Int): Fragment? =
        fm.findFragmentByTag("android:switcher:${pager.id}:$position")
}
