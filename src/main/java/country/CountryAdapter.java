/*
 * Backs a spinner with a list of country items, showing each item's country name in the text1 view
 * of the spinner_item layout for both the closed spinner and its dropdown rows. The superclass is
 * given no data, so getCount, getItem and both view methods all index the list held here instead
 * of ArrayAdapter's own storage.
 */
package country;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renvatro.android.Malvinas.R;

import model.CountryItem;

import java.util.List;

public final class CountryAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final List<CountryItem> countries;

    public CountryAdapter(Context context, int resource, List<? extends CountryItem> list) {
        super(context, resource);
        this.context = context;
        this.countries = (List<CountryItem>) list;
    }

    /**
     * Reuses convertView when the spinner hands one back and inflates a new row only when it is
     * null, then overwrites its text for this position.
     */
    private final View inflateItem(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(this.context).inflate(R.layout.spinner_item, parent, false);
        }
        CountryItem item = this.countries.get(position);
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getPais().getNombre());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change if the list order changes.
        return position;
    }

    @Override
    public String getItem(int position) {
        return this.countries.get(position).getPais().getNombre();
    }

    @Override
    public int getCount() {
        return this.countries.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return inflateItem(position, convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return inflateItem(position, convertView, parent);
    }
}
