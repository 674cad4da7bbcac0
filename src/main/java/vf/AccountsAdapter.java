/*
 * Binds a list of Account rows to RecyclerView items, each showing the account's name and one
 * shared kind label. The label is picked once in the constructor from the account_kinds string
 * array by accountType, so every row shows the same kind. The context and loading view are not
 * kept. The adapter holds the caller's list by reference, so changes to it show only after the
 * adapter is notified.
 */
package vf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.domain.model.accounts.Account;

import java.util.ArrayList;

import app.binding.AccountUserItemBinding;

/** Lists accounts: each row shows the account's name and its kind (1 fixed, 2 mobile, 3 video). */
public class AccountsAdapter extends RecyclerView.Adapter<AccountsAdapter.Holder> {
    private final ArrayList<Account> accounts;
    private final String kind;

    public AccountsAdapter(ArrayList<Account> accounts, Context context, int accountType, CardView loadingView) {
        this.accounts = accounts;
        String[] kinds = context.getResources().getStringArray(R.array.account_kinds);
        // An out-of-range accountType, such as -1 or a value equal to the array length, leaves the
        // label empty instead of throwing.
        this.kind = accountType >= 0 && accountType < kinds.length ? kinds[accountType] : "";
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(AccountUserItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.binding.labelName.setText(accounts.get(position).getName());
        holder.binding.labelType.setText(kind);
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    static final class Holder extends RecyclerView.ViewHolder {
        final AccountUserItemBinding binding;

        Holder(AccountUserItemBinding binding) {
            super(binding.getRootView());
            this.binding = binding;
        }
    }
}
