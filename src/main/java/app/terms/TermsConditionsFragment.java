/*
 * Screen that sets up its views in a fixed order and then fetches text for them. onCreateView
 * keeps the binding. onViewCreated reads the title, the close button and two text views from it,
 * builds the LoginRequest used as the terms task, sets the title and calls loadUserTerms. That
 * method runs only when the session user has an id: it sets the user's name and phone as
 * credentials and executes the request. The request's callback either reports a missing account or
 * fills the terms and then calls fetchTerms.
 */
package app.terms;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import alarm.AlarmSender;

import app.binding.FragmentTermsBinding;

import callback.ResultCallback;
import callback.SubscriberCallback;

import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;

import data.TermsLoader;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import login.LoginRequest;

import request.ServerCredentials;

import model.LoginResponse;

import task.CancelableTask;

import text.TitleUtils;

import ui.MainScheduler;

import worker.WorkerScheduler;

/**
 * Shows the license agreement. After a login with the stored user's name and phone, the account's
 * terms fill the terms view. The text from TermsLoader then fills RenvaTroTerms.
 */
public final class TermsConditionsFragment extends Fragment {
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);
    /**
     * Set once in the static block to the class's simple name and used as the log tag.
     */
    private static final String TAG;
    private FragmentTermsBinding binding;
    /**
     * Filled from binding.terms in onViewCreated; it receives the agreement from the login
     * response.
     */
    private TextView termsFullView;
    /**
     * Created in onViewCreated and disposed in onDestroyView. With a user id, loadUserTerms fails
     * with a NullPointerException from checkNotNull if it runs before onViewCreated.
     */
    private LoginRequest termsPresenter;
    /**
     * Filled from binding.RenvaTroTerms in onViewCreated; it receives the TermsLoader text.
     */
    private TextView termsView;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    static {
        String simpleName = TermsConditionsFragment.class.getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "TermsConditionsFragment::class.java.simpleName");
        TAG = simpleName;
    }

    /**
     * Called only after a login that returned an account, so RenvaTroTerms keeps its layout text
     * until then.
     */
    private final void fetchTerms() {
        // A new loader is made on each call, and only onSuccess changes the screen.
        new TermsLoader().load(new ResultCallback<String>() {
            @Override
            public void onError(Throwable e) {
                // Errors leave the current text in place
                Intrinsics.checkNotNullParameter(e, "e");
            }

            @Override
            public void onSuccess(String terms) {
                Intrinsics.checkNotNullParameter(terms, "terms");
                // Reading the view before onViewCreated has set it throws
                // UninitializedPropertyAccessException instead of a plain null dereference.
                TextView textView = TermsConditionsFragment.this.termsView;
                if (textView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("RenvaTroTerms");
                    textView = null;
                }
                textView.setText(terms);
            }
        });
    }

    /**
     * Pops the parent fragment manager's back stack, which removes this screen when it was added
     * with addToBackStack; the pop is queued, not immediate.
     */
    private static final void onCloseClick(TermsConditionsFragment termsFragment, View view) {
        Intrinsics.checkNotNullParameter(termsFragment, "this$0");
        termsFragment.getParentFragmentManager().popBackStack();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, bundle);
        // Each read of binding throws UninitializedPropertyAccessException if onCreateView has not
        // stored it; in the normal lifecycle, onCreateView runs first.
        FragmentTermsBinding fragmentTermsBinding = this.binding;
        FragmentTermsBinding fragmentTermsBinding2 = null;
        if (fragmentTermsBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentTermsBinding = null;
        }
        TextView titleView = fragmentTermsBinding.tvTitle;
        Intrinsics.checkNotNullExpressionValue(titleView, "binding.tvTitle");
        FragmentTermsBinding fragmentTermsBinding3 = this.binding;
        if (fragmentTermsBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentTermsBinding3 = null;
        }
        View closeButton = fragmentTermsBinding3.btnCerrar;
        Intrinsics.checkNotNullExpressionValue(closeButton, "binding.btnCerrar");
        closeButton.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                TermsConditionsFragment.onCloseClick(TermsConditionsFragment.this, view);
            }
        });
        FragmentTermsBinding fragmentTermsBinding4 = this.binding;
        if (fragmentTermsBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentTermsBinding4 = null;
        }
        Intrinsics.checkNotNullExpressionValue(fragmentTermsBinding4.RenvaTroTerms, "binding.RenvaTroTerms");
        // Both text views must be cached before loadUserTerms runs, since its callbacks write to
        // them.
        this.termsView = fragmentTermsBinding4.RenvaTroTerms;
        FragmentTermsBinding fragmentTermsBinding5 = this.binding;
        if (fragmentTermsBinding5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            fragmentTermsBinding2 = fragmentTermsBinding5;
        }
        Intrinsics.checkNotNullExpressionValue(fragmentTermsBinding2.terms, "binding.terms");
        this.termsFullView = fragmentTermsBinding2.terms;
        // Built before loadUserTerms, which sets its params and executes it.
        this.termsPresenter = new LoginRequest(WorkerScheduler.get(), MainScheduler.get());
        titleView.setText(TitleUtils.capitalize(getString(R.string.license_agreement)));
        loadUserTerms();
    }

    protected final void loadUserTerms() {
        RenvaTroApplication.Companion companion = RenvaTroApplication.Companion;
        // With no user id, nothing is requested and both text views keep their layout text.
        if (companion.getSession().getUser().getId() != null) {
            SubscriberCallback<LoginResponse> subscriber = new SubscriberCallback<LoginResponse>() {
                @Override
                public void onError(Throwable e) {
                    Intrinsics.checkNotNullParameter(e, "e");
                    // Login errors only show a toast; requireActivity throws if the fragment is no
                    // longer attached.
                    Toast.makeText(TermsConditionsFragment.this.requireActivity(), TermsConditionsFragment.this.getResources().getString(R.string.login_error), Toast.LENGTH_LONG).show();
                }

                @Override
                public void onComplete() {
                }

                @Override
                public void onNext(LoginResponse loginResponse) {
                    Intrinsics.checkNotNullParameter(loginResponse, "loginResponse");
                    // A response without account info is logged with the no_account message and
                    // shown as a toast. The terms are left untouched and fetchTerms is not called.
                    if (loginResponse.getAccountInfo() == null) {
                        AlarmSender alarmSender = new AlarmSender();
                        String message = TermsConditionsFragment.this.getResources().getString(R.string.no_account);
                        Intrinsics.checkNotNullExpressionValue(message, "resources.getString(R.string.no_account)");
                        alarmSender.log(message);
                        Toast.makeText(TermsConditionsFragment.this.requireActivity(), TermsConditionsFragment.this.getResources().getString(R.string.no_account), Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The agreement from the settings is logged before it is shown.
                    new AlarmSender().log("Terms DL : " + loginResponse.getSettings().getAgreement());
                    TextView termsText = TermsConditionsFragment.this.termsFullView;
                    if (termsText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("terms");
                        termsText = null;
                    }
                    termsText.setText(loginResponse.getSettings().getAgreement());
                    // Runs only after the agreement is set, so the loader's text never arrives
                    // without it.
                    TermsConditionsFragment.this.fetchTerms();
                }
            };
            new AlarmSender().log("Terms Login: Name : " + companion.getSession().getUser().getName() + " | Phone : " + companion.getSession().getUser().getPhone());
            LoginRequest loginRequest = this.termsPresenter;
            Intrinsics.checkNotNull(loginRequest);
            // Params must be set before execute, which receives the subscriber. A second call of
            // loadUserTerms reuses the same request object with fresh params.
            loginRequest.setParams(new ServerCredentials(companion.getSession().getUser().getName(), companion.getSession().getUser().getPhone()));
            CancelableTask cancelableTask = this.termsPresenter;
            Intrinsics.checkNotNull(cancelableTask);
            cancelableTask.execute(subscriber);
        }
    }

    @Override
    public void onDestroyView() {
        // A login still running delivers nothing to a screen that is gone.
        if (this.termsPresenter != null) {
            this.termsPresenter.dispose();
        }
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        Log.d(TAG, "onCreate");
        FragmentTermsBinding inflated = FragmentTermsBinding.inflate(layoutInflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(inflated, "inflate(inflater, container, false)");
        this.binding = inflated;
        if (inflated == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            inflated = null;
        }
        // The root of the binding becomes the fragment's view, which onViewCreated then receives.
        RelativeLayout root = inflated.getRootView();
        Intrinsics.checkNotNullExpressionValue(root, "binding.root");
        return root;
    }
}
