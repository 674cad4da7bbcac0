/*
 * Shows a list of accounts for the user to choose from when requesting a service. onViewCreated
 * reads the "typeAcount" argument, builds a search URL from the configured host and port, starts
 * the fetch and only then binds the views. The HTTP callback parses the reply and fills the
 * RecyclerView with an AccountsAdapter, which receives the accountType picked here and the loading
 * card. Any failure hides the loading card and shows the message layout.
 */
package com.renvatro.android.smartpanicsNG.features.requestservice;

import app.binding.RequestServiceSelectBinding;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import utils.ServiceUrls;

import com.google.gson.Gson;
import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.domain.model.accounts.Account;
import com.renvatro.android.smartpanicsNG.domain.model.accounts.AccountsResponse;

import alarm.AlarmSender;
import ih.HttpRequest;
import http.ResponseCallback;

import vf.AccountsAdapter;

import java.util.ArrayList;

public final class RequesServiceSelectFragment extends Fragment {

    private RequestServiceSelectBinding binding;

    private final String TAG = RequesServiceSelectFragment.class.getSimpleName();
    /**
     * Stays 0 when the argument is missing or matches none of the three values, and the URL then
     * holds only host, port and auth params.
     */
    private int accountType;
    private ImageView closeButton;
    private RecyclerView recyclerView;
    private AppCompatButton actionButton;
    private ArrayList<Account> accounts = new ArrayList<>();
    private LinearLayoutManager linearLayoutManager;
    private RelativeLayout messageLayout;

    private CardView viewLoading;




    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // requireView() returns the root that onCreateView gave back, so it is the same view as
        // the parameter.
        super.onViewCreated(requireView(), savedInstanceState);
        Log.d(TAG, "onCreate");

        // typeAcount stays null without arguments; calling equalsIgnoreCase on the literals
        // returns false for null instead of throwing.
        String accountsURL, typeAcount = null;

        Bundle bundle = this.getArguments();

        if (bundle != null)
        {
            typeAcount = bundle.getString("typeAcount");
        }

        // The port becomes a string and is joined to the host, so port 8080 gives "host:8080".
        String DEALER_ID = String.valueOf(RenvaTroApplication.Companion.getServerConfig().getPort());

        String serviceURL = RenvaTroApplication.Companion.getServerConfig().getHost() + ":" + DEALER_ID;

        // The three checks are independent and case-insensitive, so "Fixes" matches here too.
        if ("fixes".equalsIgnoreCase(typeAcount)) {
            serviceURL += "/rest/search/cuentaByDealerAwcc?filter=";
            serviceURL += "[{\"property\":\"cue_nllaveul\",\"value\":\"1\"},{\"property\":\"_tip_nTipo:NOT\",\"value\":\"1,2,3,5\"}]&sort=[{\"property\":\"cue_cnombre\",\"direction\":\"ASC\"}]";
            accountType = 1;
        }

        if ("mobiles".equalsIgnoreCase(typeAcount)){
            serviceURL += "/Rest/search/vehicle?filter=";
            serviceURL += "[{\"property\":\"tip_nTipo:NOTININT\",\"value\":\"3\"}]";
            accountType = 2;
        }

        if ("video".equalsIgnoreCase(typeAcount)) {
            serviceURL += "/rest/search/m_cuentas_video_links?page=1&start=0&limit=1000";
            accountType = 3;
        }

        // The chained assignment appends the auth params to serviceURL and copies the result into
        // accountsURL.
        accountsURL = serviceURL += ServiceUrls.getAuthParams(false);

        // fetchAccounts runs before bindViews, so on this call messageLayout is still null and its
        // guard skips it; the callback reads recyclerView and viewLoading, which bindViews
        // assigns.
        fetchAccounts(accountsURL);

        bindViews(view);

    }

    private void onCloseClick(RequesServiceSelectFragment fragment, View view) {
        // Popping the back stack returns to the previous entry and closes this screen.
        fragment.getParentFragmentManager().popBackStack();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // binding must exist before bindViews reads its fields.
        binding = RequestServiceSelectBinding.inflate(getLayoutInflater(), container, false);
        return binding.getRoot();
    }

    public final void bindViews(View view){

        closeButton = binding.btnCerrar;
        // The loading card is looked up by id on the root view rather than through the binding.
        viewLoading = view.findViewById(R.id.view_loading);

        recyclerView = binding.rvItemsList;
        messageLayout = binding.messageLayout;
        actionButton = binding.actionButton;


        linearLayoutManager = new LinearLayoutManager(requireContext());
        recyclerView.setLayoutManager(linearLayoutManager);
        closeButton.setOnClickListener(clickedView -> RequesServiceSelectFragment.this.onCloseClick(RequesServiceSelectFragment.this, clickedView));

    }

    private void fetchAccounts(String accountsURL) {
        if (messageLayout != null) messageLayout.setVisibility(View.GONE);

        // The token of the current session goes with the request.
        String token = RenvaTroApplication.Companion.getSession().getToken();

        HttpRequest httpRequest = new HttpRequest(accountsURL, token, new ResponseCallback() {
            @Override
            public void onResponse(boolean result, String response) {
                Log.d(TAG, "result is: " + result + "\n" + "response is: " + response);

                if (result) {
                    try {
                        AccountsResponse accountsResponse = new Gson().fromJson(response, AccountsResponse.class);
                        // The cast assumes the rows are an ArrayList. Any parse, cast or null
                        // failure falls into the catch below, which hides the loading card and
                        // shows the message layout.
                        accounts = (ArrayList<Account>) accountsResponse.getRows();
                        // The adapter gets the accountType set in onViewCreated and the loading
                        // card.
                        recyclerView.setAdapter(new AccountsAdapter(accounts, requireContext(), RequesServiceSelectFragment.this.getAccountType(), viewLoading));
                        // Ocultar pantalla de carga
                        viewLoading.setVisibility(View.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Hiding the loading card here too means a failed parse does not leave the
                        // spinner showing.
                        viewLoading.setVisibility(View.GONE);
                        if (messageLayout != null)
                            messageLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    viewLoading.setVisibility(View.GONE);
                    if (messageLayout != null)
                        messageLayout.setVisibility(View.VISIBLE);
                }

            }
        });

        // Logs the full URL, auth params included, before the request starts.
        new AlarmSender().log(TAG + " - Accounts URL: " + accountsURL);
        httpRequest.execute();
    }

    /**
     * Read by the response callback when it builds the adapter.
     */
    public final int getAccountType() {
        return accountType;
    }

}
