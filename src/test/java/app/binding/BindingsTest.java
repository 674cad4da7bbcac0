/*
 * Inflates each generated view binding against the themed application context and checks that its
 * fields point at views from its layout. Bindings inflated with attach true join the shared parent
 * and the others do not, and binding a view that lacks a required child throws with that child's
 * resource name.
 */
package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renvatro.android.Malvinas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
    /**
     * The app theme is needed for layouts that resolve theme attributes while inflating.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
    private final LayoutInflater inflater = LayoutInflater.from(context);

    @Test
    public void everyBindingInflatesAndBindsItsLayout() {
        FrameLayout parent = new FrameLayout(context);
        AccountUserItemBinding account = AccountUserItemBinding.inflate(inflater, parent, true);
        assertSame(parent, account.getRootView().getParent());
        assertNotNull(account.layoutFirstRow);
        assertNotNull(BannerItemBinding.inflate(inflater, parent, false).image);
        ConnectionFirstStepBinding connection = ConnectionFirstStepBinding.inflate(inflater);
        // Some layouts give their root an id, so the root and that field are the same view.
        assertSame(connection.getRoot(), connection.rootContainer);
        // Included layouts appear as nested bindings whose root can be read.
        assertNotNull(connection.loading.getRoot());
        assertNotNull(connection.txSelectProviderLabel);
        assertNotNull(GroupListFragmentBinding.inflate(inflater, parent, false).loading);
        assertNotNull(GroupNameBinding.inflate(inflater, parent, false).etGroupName);
        LocationFragmentBinding location = LocationFragmentBinding.inflate(inflater, parent, false);
        assertSame(location.getRoot(), location.view2);
        assertNotNull(location.rbUltimos10Min);
        assertNotNull(PairBtFragmentBinding.inflate(inflater, parent, false).textViewPresioneUnaVez);
        QrScannerActivityBinding qr = QrScannerActivityBinding.inflate(inflater);
        assertSame(qr.getRoot(), qr.viewLoading);
        assertNotNull(qr.viewLoading1.getRoot());
        SmartPanicMarkerNoCourseBinding.inflate(inflater, parent, true);
        // Only the two bindings inflated with attach true were added, so the parent has 2
        // children.
        assertEquals(2, parent.getChildCount());
    }

    @Test
    public void aMissingViewIsNamed() {
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> BannerItemBinding.bind(new LinearLayout(context)));
        // The message names the missing view by its full resource name.
        assertEquals("Missing required view with ID: com.renvatro.android.Malvinas:id/ivImage", e.getMessage());
    }
}
