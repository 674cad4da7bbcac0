package alarm.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.LayoutRes;

/** One selectable option of a filter list; a subclass brings the layout with the inputs its option needs. */
public class FilterView extends LinearLayout {
    public FilterView(Context context, String instanceId, int formatCode, @LayoutRes int layout) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(layout, this);
    }
}
