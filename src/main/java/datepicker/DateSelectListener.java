package datepicker;

import java.util.Date;

/** Told what the date-and-time picker ended with. */
public interface DateSelectListener {
    void onCancel();

    void onDateSelected(Date date);
}
