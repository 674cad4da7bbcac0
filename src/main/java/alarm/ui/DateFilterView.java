/*
 * A filter option that lets the user pick a from date and a to date through two labels, each
 * opening a DatePickerDialog. Both pickers share one DateSelectListener. The pickingTo flag, set
 * just before a picker opens, tells the listener which end to update. When a pick would put to
 * before from, the other end moves one day away so from stays earlier. getDateFrom and getDateTo
 * report millis, or -1 until that end is picked or shifted.
 */
package alarm.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renvatro.android.Malvinas.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import datepicker.DateSelectListener;
import datepicker.DatePickerDialog;
import base.BaseActivity;

public class DateFilterView extends FilterView
{
    Context context;

    TextView dateFromLabel;
    TextView dateToLabel;
    RelativeLayout dateLayout;

    private Date fromDate;
    private Date toDate;

    /**
     * -1 means not set. The fromDate and toDate defaults only seed the pickers and do not change
     * these.
     */
    long dateFromMillis = -1;
    long dateToMillis = -1;

    /**
     * Must be set before a picker is shown, because dateListener reads it when the date comes
     * back.
     */
    boolean pickingTo = false;


    public DateFilterView(Context context, String instanceId, int formatCode)
    {
        super(context, instanceId, formatCode, R.layout.filter_option_date);
        this.context = context;
        initViews();
    }


    /**
     * Formats as day/month/year followed by 24-hour time, in the default time zone; each call
     * builds a new formatter.
     */
    private String formatDateTime(long millis)
    {
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return df.format(c.getTime());
    }


    private void initViews()
    {
        // Defaults: to is now and from is one calendar month earlier. They seed the pickers and
        // the ordering checks.
        toDate = new Date();
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.MONTH, -1);
        fromDate = cal.getTime();

        dateLayout = (RelativeLayout)findViewById(R.id.date_layout);

        dateFromLabel = (TextView)findViewById(R.id.date_from);
        dateToLabel = (TextView)findViewById(R.id.date_to);

        dateFromLabel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                pickingTo = false;
                // The context must be a BaseActivity for this cast. The from picker opens on
                // fromDate and cannot go past toDate.
                DatePickerDialog.DatePickerBuilder builder = new
                        DatePickerDialog.DatePickerBuilder(((BaseActivity)context).getSupportFragmentManager()).setListener(dateListener).setInitialDate((pickingTo) ? toDate : fromDate);
                Calendar tenSecondsAgo = Calendar.getInstance();
                tenSecondsAgo.setTimeInMillis(System.currentTimeMillis()-10000);
                builder.setMaxDate(toDate);
                DatePickerDialog dialog = builder.build();
                dialog.show();
            }
        });
        dateToLabel.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                pickingTo = true;
                DatePickerDialog.DatePickerBuilder builder = new
                        DatePickerDialog.DatePickerBuilder(((BaseActivity)context).getSupportFragmentManager()).setListener(dateListener).setInitialDate((pickingTo) ? toDate : fromDate);
                // The to picker cannot go before fromDate or past the current moment.
                builder.setMinDate(fromDate);
                builder.setMaxDate(new Date());
                DatePickerDialog dialog = builder.build();
                dialog.show();
            }
        });
    }




    /**
     * Shared by both pickers. It writes the chosen date to one end and keeps the other end on the
     * proper side.
     */
    private DateSelectListener dateListener = new DateSelectListener() {
        public void onCancel() {
        }

        public void onDateSelected(Date date) {
            if (!pickingTo)
            {
                fromDate = date;
                dateFromMillis = date.getTime();

                // A from date later than the to date moves the to date to one day after it, so
                // from stays before to.
                if (toDate.before(fromDate))
                {
                    // to date is less than from date
                    Calendar toCal = Calendar.getInstance();
                    // E.g. picking from as day 12 at 08:00 while to is day 9 moves to to day 13 at
                    // 08:00, keeping the picked time.
                    toCal.setTime(fromDate);
                    toCal.add(Calendar.DATE, 1);
                    toDate = toCal.getTime();
                    dateToMillis = toDate.getTime();
                    dateToLabel.setText(formatDateTime(dateToMillis));
                }

                dateFromLabel.setText(formatDateTime(fromDate.getTime()));
            }
            else
            {
                toDate = date;
                dateToMillis = date.getTime();
                // A to date before from moves from to one day earlier, e.g. to picked as day 5 at
                // 09:00 against from on day 10 sets from to day 4 at 09:00.
                if (toDate.before(fromDate))
                {
                    // to date is less than from date
                    Calendar toCal = Calendar.getInstance();
                    toCal.setTime(toDate);
                    toCal.add(Calendar.DATE, -1);
                    fromDate = toCal.getTime();
                    dateFromMillis = fromDate.getTime();
                    dateFromLabel.setText(formatDateTime(dateFromMillis));
                }

                dateToLabel.setText(formatDateTime(toDate.getTime()));
            }

    }};


    /**
     * Returns -1 until from is picked or shifted by a to pick.
     */
    public long getDateFrom()
    {
        return dateFromMillis;
    }

    public long getDateTo()
    {
        return dateToMillis;
    }

    /**
     * After the FilterView handling, shows the date labels only while this option is selected.
     */
    public void setSelected(boolean selected)
    {
        super.setSelected(selected);

        dateLayout.setVisibility((selected) ? VISIBLE : GONE);
    }


}
