/*
 * Robolectric tests for the group member screen. Setup hosts a GroupsFragment in a bare
 * FragmentActivity and builds a UserData with name, phone, account, ids, speed, battery,
 * coordinates and a fix time. It shows a GroupMemberFragment for that member through
 * GroupsFragment.show on the groups' child FragmentManager, then idles the looper. The tests read
 * the rendered labels, click each button to check which fragment lands in the groups container and
 * with which arguments, and check that closing or pausing empties that manager's back stack.
 */
package com.renvatro.android.smartpanicsNG.features.tgroup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.domain.UserData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import ah.EventsFragment;
import core.StandIn;
import groups.GroupsFragment;
import xg.ControlFragment;

@RunWith(RobolectricTestRunner.class)
public class GroupMemberFragmentTest {
    private ActivityController<FragmentActivity> controller;
    /**
     * Child FragmentManager of the hosting GroupsFragment; the member screen and every screen it
     * opens live there, so back-stack counts and findFragmentById are read from it.
     */
    private FragmentManager groupScreens;
    private View view;
    /**
     * Kept as a field so closeButtonPopsTheMember can show a second fragment with the same member
     * arguments.
     */
    private final Bundle args = new Bundle();

    @Before
    public void openMember() throws Exception {
        // Runs before anything is shown, so the member screen starts with the server down, as the
        // address check in showsTheMember expects.
        StandIn.down();
        controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        GroupsFragment groups = new GroupsFragment();
        // commitNow attaches the GroupsFragment synchronously, so its child FragmentManager exists
        // on the next line.
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, groups).commitNow();
        groupScreens = groups.getChildFragmentManager();

        UserData member = new UserData();
        // The name is wrapped in <> markers: the name label is expected to show it without them,
        // while EventsFragment receives it unchanged.
        member.setNombre("<>Ana Paz<>");
        member.setTelefono("555-1234");
        member.setCuentaId("42");
        member.setId("7");
        member.setImei("3530");
        member.setVel("36");
        member.setBateria("80");
        member.setLat(-34.6);
        member.setLon(-58.4);
        // The current time is written in GMT-03:00 with an explicit numeric offset; showsTheMember
        // expects it back as today's HH:mm in the default zone, so the label depends on that
        // offset being read.
        SimpleDateFormat server = new SimpleDateFormat("EEE MMM dd HH:mm:ss 'GMT'Z yyyy", Locale.US);
        server.setTimeZone(TimeZone.getTimeZone("GMT-03:00"));
        member.setFecha(server.format(new Date()));
        args.putParcelable("DEVICE_OBJECT", member);
        args.putString("URL", "http://127.0.0.1:9/photo.jpg");
        GroupMemberFragment fragment = new GroupMemberFragment();
        fragment.setArguments(args);
        // show does not run the transaction by itself; idling the main looper runs it so
        // requireView succeeds.
        GroupsFragment.show(groupScreens, fragment);
        shadowOf(Looper.getMainLooper()).idle();
        view = fragment.requireView();
    }

    private String text(int id) {
        // Throws if the id is missing or is not a TextView, which fails the calling test.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheMember() throws Exception {
        assertEquals("Ana Paz", text(R.id.labelName));
        assertEquals("555-1234", text(R.id.labelPhone));
        // A fix from today is expected as "Hoy" plus hours and minutes of now.
        assertEquals("Last location: Hoy " + new SimpleDateFormat("HH:mm", Locale.US).format(new Date()), text(R.id.tvFecha));
        assertEquals("Speed: 36 Km/h", text(R.id.tvVelocidad));
        assertEquals("Battery: 80%", text(R.id.tvBateria));
        // Neither the resolver (the server is down) nor the Geocoder has an address.
        StandIn.await(() -> view.findViewById(R.id.tvDireccion).getVisibility() == View.GONE);
        // getCreatedFromResId reports which drawable resource the admin icon was built from.
        assertEquals(R.drawable.check, shadowOf(((ImageView) view.findViewById(R.id.ivAdmin)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Clicks, lets the main looper run the resulting transaction, then returns whatever now sits
     * in groupsContainer: the newly opened screen, or null once the member screen is popped.
     */
    private Fragment click(int id) {
        view.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return groupScreens.findFragmentById(R.id.groupsContainer);
    }

    private void back() {
        // Pops synchronously back to the member screen; the idle flushes work queued by its
        // return.
        groupScreens.popBackStackImmediate();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void buttonsOpenTheMemberScreensOverIt() {
        Fragment events = click(R.id.btnEventos);
        assertTrue(events instanceof EventsFragment);
        // Events get the account id and the raw name, markers included.
        assertEquals("42", events.requireArguments().getString("ID_CUENTA"));
        assertEquals("<>Ana Paz<>", events.requireArguments().getString(EventsFragment.ARG_NAME));
        back();
        // After each pop the member screen must again be on top, so the next click starts from it.
        assertTrue(groupScreens.findFragmentById(R.id.groupsContainer) instanceof GroupMemberFragment);

        Fragment controls = click(R.id.btnControles);
        // Controls open with OPCION 1 and the member id; tracking below opens with OPCION 2.
        assertEquals(1, controls.requireArguments().getInt("OPCION"));
        assertEquals("7", controls.requireArguments().getString(ControlFragment.ARG_MEMBER_ID));
        back();
        assertEquals(2, click(R.id.llSeguimiento).requireArguments().getInt("OPCION"));
        back();
        Fragment history = click(R.id.llHistoricoPosiciones);
        // History gets the IMEI and a Parcelable under SMARTPANIC_OBJECT.
        assertEquals("3530", history.requireArguments().getString("IMEI"));
        assertNotNull(history.requireArguments().getParcelable("SMARTPANIC_OBJECT"));
        back();
        assertTrue(click(R.id.btnEditar) instanceof wg.MemberEditFragment);
        back();
        assertTrue(click(R.id.btnGeocerca) instanceof sg.GeofenceFragment);
        back();

        // Leaving the screen (here: the activity pauses) pops it.
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        // Zero entries means the pause popped the member screen's own entry, the last one left.
        assertEquals(0, groupScreens.getBackStackEntryCount());
    }

    @Test
    public void closeButtonPopsTheMember() throws Exception {
        // Null in the container and an empty back stack mean closing popped the only screen.
        assertSame(null, click(R.id.btnCerrar));
        assertEquals(0, groupScreens.getBackStackEntryCount());

        // Closed before its address lookup answers.
        GroupMemberFragment again = new GroupMemberFragment();
        again.setArguments(args);
        GroupsFragment.show(groupScreens, again);
        // Runs the transaction without idling the main looper, so the address lookup is still
        // outstanding when the close click comes.
        groupScreens.executePendingTransactions();
        again.requireView().findViewById(R.id.btnCerrar).performClick();
        groupScreens.executePendingTransactions();
        // settle lets the late lookup answer after the fragment is gone; the test passes only if
        // that answer does not throw.
        StandIn.settle();
    }
}
