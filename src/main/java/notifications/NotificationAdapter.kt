/*
 * Shows two sections in one list: an SMS header at position 0, the SMS rows, then an e-mail header
 * at emailHeaderPosition followed by the e-mail rows. getItemViewType uses that layout to label
 * each position as a header, SMS or e-mail row. getView inflates one of two layouts and caches the
 * label views in the view's tag, then fills them from the matching list. updateSmsItems must also
 * move emailHeaderPosition, while updateEmailItems only swaps the list, and both call
 * notifyDataSetChanged.
 */
package notifications

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.renvatro.android.Malvinas.R
import com.renvatro.android.smartpanicsNG.domain.awcc.AwccNotification
import com.renvatro.android.smartpanicsNG.domain.awcc.EmailNotification
import com.renvatro.android.smartpanicsNG.domain.awcc.Notification
import java.text.SimpleDateFormat
import java.util.Locale

class NotificationAdapter(context: Context, list: List<Notification>) :
    ArrayAdapter<Notification>(context, R.layout.item_notificacion_cuenta, list) {

    private var smsItems: List<Notification> = list

    private var emailItems: List<EmailNotification>? = null

    /**
     * The e-mail header sits right after the last SMS row, so three SMS items put it at 4.
     */
    private var emailHeaderPosition: Int = 1 + list.size

    private val dateFormat: SimpleDateFormat =
        SimpleDateFormat("dd/MM/yyyy h:mm:ss a", Locale.US)

    fun updateEmailItems(newList: List<EmailNotification>) {
        emailItems = newList
        notifyDataSetChanged()
    }

    fun updateSmsItems(newList: List<AwccNotification>) {
        smsItems = newList
        // With no SMS rows, the e-mail header comes right after the SMS header, at 1.
        emailHeaderPosition = if(!newList.isNullOrEmpty()) 1 + smsItems.size else 1
        notifyDataSetChanged()
    }

    override fun getItem(position: Int): Notification? =
            // The two headers have no item.
            if (position <= 0 || position == emailHeaderPosition) null
            else when {
                // Rows 1 through smsItems.size map to SMS index position - 1. Later rows skip both
                // headers, so with three SMS items, position 6 gives e-mail index 1.
                position <= smsItems.size -> smsItems[position - 1]
                else -> emailItems?.get(position - smsItems.size - 2)
            }

    /**
     * Both headers are always counted, so an empty adapter still shows two rows.
     */
    override fun getCount(): Int =
        smsItems.size + (emailItems?.size ?: 0) + 2

    override fun getItemId(position: Int): Long =
        position.toLong()

    // 0 = section header, 1 = SMS notification, 2 = e-mail notification
    override fun getItemViewType(position: Int): Int =
        when {
            position == 0 || position == emailHeaderPosition -> 0
            !smsItems.isNullOrEmpty() && position < smsItems.size + 1 -> 1
            // E-mail rows exist only after the e-mail header and once a list has been set. Any
            // other position falls back to the header type.
            emailItems != null && position > emailHeaderPosition -> 2
            else -> 0
        }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val result: View
        val inflater = LayoutInflater.from(context)
        // A new row gets the layout for its type. ListView recycles rows by view type, which keeps
        // a reused convertView's tag holder matched to its type.
        if (convertView == null) {
            result =
                if (getItemViewType(position) == 0) {
                    inflater.inflate(R.layout.item_evento_header, parent, false).also { itemView ->
                        val labelTitle = itemView.findViewById<TextView>(R.id.labelGroup)
                        itemView.tag = HeaderViewHolder(labelTitle)
                    }
                } else {
                    inflater.inflate(R.layout.item_notificacion_cuenta, parent, false).also { itemView ->
                        val descriptionLabel = itemView.findViewById<TextView>(R.id.labelDescription)
                        val stateLabel = itemView.findViewById<TextView>(R.id.labelEstado)
                        val dateTimeLabel = itemView.findViewById<TextView>(R.id.labelDateTime)

                        itemView.tag = NotificationViewHolder(descriptionLabel, stateLabel, dateTimeLabel)
                    }
            }
        } else {
            result = convertView
            if(getItemViewType(position) == 0) result.tag as HeaderViewHolder else result.tag as NotificationViewHolder
        }

        when(getItemViewType(position)) {
            1 -> {
                // Every SMS item must be an AwccNotification, or this cast throws.
                val item = smsItems[position - 1] as AwccNotification
                result.tag.let { it as NotificationViewHolder }
                    .apply {
                        descriptionLabel.text = context.getString(R.string.destination) + ": " + item.destino
                        // Only status "0" gets the pending label. Any other status leaves it
                        // blank.
                        stateLabel.text = if (item.estado == "0") context.getString(R.string.pending) else ""
                        dateTimeLabel.text = item.fecha?.let { dateFormat.format(it) } ?: ""
                    }
            }
            2 -> {

                val pos = position - 2
                // This gives the same index as getItem. For example, position 6 with three SMS
                // items gives 6 - 2 - 3 = 1.
                val index = pos - (if(!smsItems.isNullOrEmpty()) smsItems.size else 0)
                val item = emailItems?.get(index)
                if(item != null)
                    result.tag.let { it as NotificationViewHolder }
                        .apply {
                            descriptionLabel.text = context.getString(R.string.destination) + ": " + item.destino
                            // Only status "C" is shown as complete.
                            stateLabel.text = if (item.estado == "C") context.getString(R.string.complete_android) else ""
                            dateTimeLabel.text = item.fecha?.let { dateFormat.format(it) } ?: ""
                        }
            }
            else -> {
                (result.tag as HeaderViewHolder)
                    .apply {
                        // Position 0 is the SMS section title. The only other header is the e-mail
                        // one.
                        labelTitle.text = context.getString(
                            if(position == 0) R.string.awcc_sms_android
                            else R.string.email_android
                        )
                    }
            }
        }
        return result
    }

    /**
     * This matches the three values (0, 1, 2) that getItemViewType returns.
     */
    override fun getViewTypeCount(): Int = 3

    /**
     * It is held in the row's tag so that reused rows skip findViewById.
     */
    private class NotificationViewHolder(val descriptionLabel: TextView, val stateLabel: TextView, val dateTimeLabel: TextView)
    private class HeaderViewHolder(val labelTitle: TextView)
}
