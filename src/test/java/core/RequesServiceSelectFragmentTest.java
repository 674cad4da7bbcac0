/*
 * Shows RequesServiceSelectFragment in a plain AppCompatActivity with a "typeAcount" argument and
 * checks the list it builds from the StandIn server's data. After a login, each of three type
 * strings yields its own rows with names and a kind label, and the message layout stays hidden.
 * Without a login, the search ends with the message shown and the loading view hidden. Each test
 * starts a new MonitoringServer and stops it afterwards.
 */
package core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.features.requestservice.RequesServiceSelectFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RequesServiceSelectFragmentTest {
    private StandIn standIn;
    private AppCompatActivity activity;

    @Before
    public void start() throws Exception {
        standIn = new StandIn();
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @After
    public void stop() {
        standIn.stop();
    }

    /**
     * Uses replace on android.R.id.content, so repeated calls within one test leave only the
     * newest fragment. Idling the main looper runs the commit, so requireView does not throw.
     */
    private View show(String type) {
        RequesServiceSelectFragment fragment = new RequesServiceSelectFragment();
        Bundle arguments = new Bundle();
        arguments.putString("typeAcount", type);
        fragment.setArguments(arguments);
        activity.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment.requireView();
    }

    @Test
    public void eachTypeListsTheMatchingRowsOfTheStandIn() throws Exception {
        StandIn.login("demo", "1234");
        // The three arrays run in parallel: types[t] must list names[t] in that order, with every
        // row labelled kinds[t]. The type strings are passed exactly as written, case included.
        String[] types = {"fixes", "MOBILES", "video"};
        String[][] names = {{"Demo home", "Demo shop"}, {"Demo car", "Demo truck"}, {"Demo camera"}};
        String[] kinds = {"Fixed", "Mobile", "Video"};
        for (int t = 0; t < types.length; t++) {
            View view = show(types[t]);
            // The fragment's load is done once its loading view is GONE; view is declared fresh in
            // each pass so the lambda can capture it.
            StandIn.await(() -> view.findViewById(R.id.view_loading).getVisibility() == View.GONE);
            RecyclerView list = view.findViewById(R.id.rvItemsList);
            RecyclerView.Adapter adapter = list.getAdapter();
            assertEquals(names[t].length, adapter.getItemCount());
            for (int i = 0; i < names[t].length; i++) {
                // Each row is bound into a fresh holder of view type 0, so the labels are read as
                // the adapter sets them without laying out the list.
                RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
                adapter.bindViewHolder(holder, i);
                assertEquals(names[t][i], ((TextView) holder.itemView.findViewById(R.id.labelName)).getText().toString());
                assertEquals(kinds[t], ((TextView) holder.itemView.findViewById(R.id.labelType)).getText().toString());
            }
            assertEquals(View.GONE, view.findViewById(R.id.messageLayout).getVisibility());
        }
    }

    @Test
    public void aRefusedSearchShowsTheMessage() throws Exception {
        // No login is done first, so the search is expected to be refused.
        View view = show("fixes");
        StandIn.await(() -> view.findViewById(R.id.messageLayout).getVisibility() == View.VISIBLE);
        // The loading view is hidden on failure as well as on success.
        assertEquals(View.GONE, view.findViewById(R.id.view_loading).getVisibility());
    }
}
