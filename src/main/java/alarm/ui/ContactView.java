/*
 * Shows one contact as a row with its name, its number, four alarm checkboxes and a delete button.
 * The constructor inflates item_contacto into the view itself, and bindContact fills and wires it.
 * Each checkbox flips one 0/1 flag on the shared Contact object and saves the whole contact
 * through RenvaTroApplication.instance.updateContact. Deleting asks for confirmation, removes the
 * contact by id and then calls listener.onComplete(null).
 */
package alarm.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.domain.Contact;

public class ContactView extends LinearLayout {
    private Contact contact;
    private Context context;

    /**
     * Called only after a confirmed delete; it may be null.
     */
    AlarmCallback listener;


    public ContactView(Context context, Contact contact, AlarmCallback listener) {
        super(context);

        // Inflating with this row as root attaches the layout's views to it, so the lookups in
        // bindContact find them; it must come before bindContact.
        LayoutInflater.from(context).inflate(R.layout.item_contacto, this);

        this.context = context;
        this.contact = contact;
        this.listener = listener;

        bindContact();
    }


    protected void bindContact() {
        final CheckBox sosBox;
        final CheckBox fireBox;
        final CheckBox assistanceBox;
        final CheckBox onMyWayBox;

        TextView nameLabel = (TextView)findViewById(R.id.labelName);
        // Upper-cases only the first character, e.g. home becomes Home. The name needs at least
        // one character, because substring(0,1) throws on an empty string.
        String name = contact.getName().substring(0,1).toUpperCase() + contact.getName().substring(1);
        nameLabel.setText(name);

        TextView numberLabel = (TextView)findViewById(R.id.labelNumber);
        numberLabel.setText(contact.getNumber());

        sosBox = (CheckBox)findViewById(R.id.buttonSos);
        // A box is checked only when its flag is exactly 1; otherwise the layout's default state
        // stays.
        if (contact.getSosAlarm() == 1)
            sosBox.setChecked(true);

        sosBox.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                // The CheckBox has already toggled itself when this runs, and setting it again
                // from the new flag keeps box and stored value in step. A flag of 0 becomes 1 and
                // any other value becomes 0; e.g. a stored 2 shows unchecked, and a click stores
                // 0.
                if (contact.getSosAlarm() == 0)
                {
                    contact.setSosAlarm(1);
                    sosBox.setChecked(true);
                }
                else
                {
                    contact.setSosAlarm(0);
                    sosBox.setChecked(false);
                }

                // Saves the whole contact object after each change, so its other flags are written
                // with it.
                RenvaTroApplication.instance.updateContact(contact);


            }
        });

        fireBox = (CheckBox)findViewById(R.id.buttonFire);
        if (contact.getFireAlarm() == 1)
            fireBox.setChecked(true);

        fireBox.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (contact.getFireAlarm() == 0)
                {
                    contact.setFireAlarm(1);
                    fireBox.setChecked(true);
                }
                else
                {
                    contact.setFireAlarm(0);
                    fireBox.setChecked(false);
                }

                RenvaTroApplication.instance.updateContact(contact);
            }
        });


        // The assistance box reads and writes the contact's emergency alarm flag.
        assistanceBox = (CheckBox)findViewById(R.id.buttonAsistance);
        if (contact.getEmergencyAlarm() == 1)
            assistanceBox.setChecked(true);

        assistanceBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (contact.getEmergencyAlarm() == 0)
                {
                    contact.setEmergencyAlarm(1);
                    assistanceBox.setChecked(true);
                }
                else
                {
                    contact.setEmergencyAlarm(0);
                    assistanceBox.setChecked(false);
                }

                RenvaTroApplication.instance.updateContact(contact);
            }
        });

        onMyWayBox = (CheckBox)findViewById(R.id.buttonOnMyWay);
        if (contact.getOnMyWayAlarm() == 1)
            onMyWayBox.setChecked(true);

        onMyWayBox.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (contact.getOnMyWayAlarm() == 0)
                {
                    contact.setOnMyWayAlarm(1);
                    onMyWayBox.setChecked(true);
                }
                else
                {
                    contact.setOnMyWayAlarm(0);
                    onMyWayBox.setChecked(false);
                }

                RenvaTroApplication.instance.updateContact(contact);
            }
        });


        ImageButton deleteButton = (ImageButton)findViewById(R.id.buttonDelete);
        deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);

                builder.setTitle(getResources().getString(R.string.delete_contact));
                // Not cancelable, so the dialog closes only through Yes or No.
                builder.setCancelable(false);

                builder.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {


                        // Deletes by id, then notifies the listener with a null argument; this
                        // row's views are left as they are.
                        RenvaTroApplication.instance.deleteContact(contact.getId());
                        if (listener != null) {
                            listener.onComplete(null);
                        }


                    }
                });

                builder.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {

                    }
                });

                AlertDialog alert = builder.create();

                // Any exception from show is printed, and the contact then stays.
                try {
                    alert.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
