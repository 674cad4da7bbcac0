/*
 * Picks a date and then a time with the platform pickers, and reports a single moment to a
 * DateSelectListener. The builder fills in one instance before build() and show(). onCreateDialog
 * opens the date picker, limited by the optional min and max dates. Choosing a date opens the time
 * picker, and choosing a time reports the result. Cancelling either picker reports onCancel.
 */
package datepicker;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.Calendar;
import java.util.Date;

/** Picks a date, then a time, within optional bounds, and hands the moment to its listener. */
public class DatePickerDialog extends DialogFragment {
    /**
     * Set only by DatePickerBuilder; the listener must be set before a dialog is shown, because
     * every outcome calls it.
     */
    private FragmentManager fragmentManager;
    private DateSelectListener listener;
    private Date initialDate;
    private Date minDate;
    private Date maxDate;

    public void show() {
        show(fragmentManager, "DatePickerDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Without an initial date, the picker opens on the current date and time.
        Calendar c = start();
        android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(requireContext(),
                (view, year, month, day) -> pickTime(year, month, day),
                c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) dialog.getDatePicker().setMinDate(minDate.getTime());
        if (maxDate != null) dialog.getDatePicker().setMaxDate(maxDate.getTime());
        return dialog;
    }

    /**
     * Runs when the date dialog is cancelled; the time dialog reports its own cancel at the
     * setOnCancelListener call below.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        listener.onCancel();
    }

    private Calendar start() {
        Calendar c = Calendar.getInstance();
        if (initialDate != null) c.setTime(initialDate);
        return c;
    }

    private void pickTime(int year, int month, int day) {
        // A fresh calendar from start(), so the time picker opens at the initial date's hour and
        // minute, or at the current time.
        Calendar c = start();
        TimePickerDialog timeDialog = new TimePickerDialog(requireContext(), (view, hour, minute) -> {
            // The month is zero-based as the date picker gives it; seconds and milliseconds are
            // zeroed, so 5 March 14:30 becomes exactly 14:30:00.000.
            c.set(year, month, day, hour, minute, 0);
            c.set(Calendar.MILLISECOND, 0);
            listener.onDateSelected(c.getTime());
        }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true);
        timeDialog.setOnCancelListener(d -> listener.onCancel());
        timeDialog.show();
    }

    public static class DatePickerBuilder {
        private final DatePickerDialog dialog = new DatePickerDialog();

        public DatePickerBuilder(FragmentManager fragmentManager) {
            dialog.fragmentManager = fragmentManager;
        }

        public DatePickerBuilder setListener(DateSelectListener listener) {
            dialog.listener = listener;
            return this;
        }

        public DatePickerBuilder setInitialDate(Date date) {
            dialog.initialDate = date;
            return this;
        }

        public DatePickerBuilder setMinDate(Date date) {
            dialog.minDate = date;
            return this;
        }

        public DatePickerBuilder setMaxDate(Date date) {
            dialog.maxDate = date;
            return this;
        }

        public DatePickerDialog build() {
            return dialog;
        }
    }
}
