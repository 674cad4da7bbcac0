/*
 * Home-screen widget with five buttons whose images, colors, text and click actions come from the
 * app's configuration. onReceive routes update broadcasts straight to onUpdate. onUpdate first
 * applies the app's language to the context's resources. Then, for each widget id, it builds fresh
 * RemoteViews, starts async icon loads from the configured URLs, wires a broadcast to
 * WidgetReceiver for each button in state 1, sets each button's background and visibility from its
 * state, and pushes the views to AppWidgetManager. The icon URL source is captured in a field when
 * the provider is created, while states, colors and the SOS text are read on every update.
 */
package com.renvatro.android.smartpanicsNG.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.renvatro.android.Malvinas.R;
import com.renvatro.android.smartpanicsNG.application.AppInitializer;
import com.renvatro.android.smartpanicsNG.application.RenvaTroApplication;
import com.renvatro.android.smartpanicsNG.domain.Language;
import com.renvatro.android.smartpanicsNG.receiver.WidgetReceiver;

import app.config.UrlButtonConfig;

import com.bumptech.glide.request.RequestOptions;

import java.util.Locale;
import java.util.Objects;

/**
 * Implementation of App Widget functionality.
 */
public final class WidgetProvider extends AppWidgetProvider {

    public static final Companion Companion = new Companion();
    /**
     * Read once when this instance is created; onUpdate uses it only for the five icon URLs.
     */
    private final UrlButtonConfig urlButtons = RenvaTroApplication.Companion.getAppInitializer().getUrlButtonConfig();

    /**
     * Used instead of a button's configured color when that button's state is 2.
     */
    private final int getInactiveColor() {
        return Color.parseColor("#8C9294");
    }

    /**
     * An empty code changes nothing. Otherwise the locale is written into the resources'
     * configuration, so later lookups through these resources, such as the R.string.panic fallback
     * in onUpdate, use that language.
     */
    private final void applyLocale(Context context, String languageCode) {
        if (languageCode.length() > 0) {
            Locale locale = new Locale(languageCode);
            Resources res = context.getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            conf.setLocale(locale);
            res.updateConfiguration(conf, dm);
        }
    }

    /**
     * Glide fetches the image as a bitmap scaled to 300 by 300 and hands it to a WidgetImageTarget
     * built with the button id, the views and this single widget id. The placeholder drawable
     * applies while loading, and the error drawable applies if the load fails. Using the
     * application context keeps the request from depending on the short-lived receiver context.
     */
    private final void loadIcon(Context context, int btnId, String url, RemoteViews views,
                                int appWidgetId) {

        WidgetImageTarget target = new WidgetImageTarget(context, btnId, views, new int[]{appWidgetId});
        RequestOptions options = new RequestOptions()
                .override(300, 300)
                .placeholder(R.drawable.ic_error_command)
                .error(R.drawable.ic_error_outline_black_36dp);
        Glide.with(context.getApplicationContext()).asBitmap().load(url).apply(options).into(target);
    }

    private final void loadIconIfNotEmpty(Context context, int btnId, String url, RemoteViews views,
                                          int appWidgetId) {

        // An empty URL starts no load, so the button keeps the image from the layout.
        if (!(url.length() > 0)) {
            return;
        }
        loadIcon(context, btnId, url, views, appWidgetId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // An update broadcast without this extra updates no widgets instead of failing in the loop.
        int[] widgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

        String action = intent.getAction();
        // Only the update action is handled here; every other action goes to the base class's
        // dispatch.
        if (action != null && action.equals(AppWidgetManager.ACTION_APPWIDGET_UPDATE)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            if (widgetIds == null) {
                widgetIds = new int[0];
            }
            onUpdate(context, appWidgetManager, widgetIds);
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RenvaTroApplication.Companion companion = RenvaTroApplication.Companion;
        RenvaTroApplication renvaTroApplication = companion.getMContext();

        Language language = renvaTroApplication.getMLanguage();
        Objects.requireNonNull(language);
        // Re-applies the stored language on the application before its code is read.
        // requireNonNull throws if no language is set, so the update stops before any widget is
        // drawn.
        renvaTroApplication.changeLanguage(language, false);
        String languageCode = companion.getMContext().getMLanguage().getCode();
        // Needed so the context used for R.string.panic below resolves text in the app's chosen
        // language.
        applyLocale(context, languageCode);

        for (int appWidgetId : appWidgetIds) {
            // Each widget id gets its own RemoteViews from the layout, so nothing set for one
            // widget carries over to the next.
            RemoteViews appWidgetView = new RemoteViews(context.getPackageName(), R.layout.widget);

            String iconUrl = this.urlButtons.getUrlImgBtnHomeSos();
            loadIconIfNotEmpty(context, R.id.ivPanic, iconUrl, appWidgetView, appWidgetId);

            iconUrl = this.urlButtons.getUrlImgBtnHomeFire();
            loadIconIfNotEmpty(context, R.id.icon_fire_widget, iconUrl, appWidgetView, appWidgetId);

            iconUrl = this.urlButtons.getUrlImgBtnHereIam();
            loadIconIfNotEmpty(context, R.id.ivEstoyAqui, iconUrl, appWidgetView, appWidgetId);

            iconUrl = this.urlButtons.getUrlImgBtnHomeOnMyWay();
            loadIconIfNotEmpty(context, R.id.ivEnCamino, iconUrl, appWidgetView, appWidgetId);

            iconUrl = this.urlButtons.getUrlImgBtnHomeAssistance();
            loadIconIfNotEmpty(context, R.id.ivAsistencia, iconUrl, appWidgetView, appWidgetId);

            // Read from the application on every pass, so changes to states, colors and text show
            // on the next update.
            AppInitializer appConf = RenvaTroApplication.Companion.getAppInitializer();

            // button state: 0 hidden, 1 clickable, 2 shown with the inactive color
            if (appConf.getSosButtonState() == 1) {
                // Only state 1 attaches a click, so a button in state 0 or 2 gets no pending
                // intent in this pass. All five buttons use request code 0, and their distinct
                // action strings keep the pending intents apart; intents that compare equal would
                // share one.
                Intent intent = new Intent(context,  WidgetReceiver.class);
                intent.setAction("com.renvatro.android.Malvinas.action.SmartPanicsSosIntent");
                PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                appWidgetView.setOnClickPendingIntent(R.id.widget_sos_button, pIntent);
            }

            String widgetText = appConf.getSosButtonText();
            // An empty configured text falls back to the localized panic string, which is why the
            // locale was applied first.
            if (widgetText.length() == 0) {
                widgetText = context.getString(R.string.panic);
            }
            appWidgetView.setTextViewText(R.id.txtWidgetSos, widgetText);

            if (appConf.getFireButtonState() == 1) {
                Intent intent = new Intent(context,  WidgetReceiver.class);
                intent.setAction("com.renvatro.android.Malvinas.action.SmartPanicsFireIntent");
                PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                appWidgetView.setOnClickPendingIntent(R.id.widget_fire_button, pIntent);
            }
            if (appConf.getAssistanceButtonState() == 1) {
                Intent intent = new Intent(context,  WidgetReceiver.class);
                intent.setAction("com.renvatro.android.Malvinas.action.SmartPanicsAssistanceIntent");
                PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                appWidgetView.setOnClickPendingIntent(R.id.widget_assistance_button, pIntent);
            }
            if (appConf.getSosTimerButtonState() == 1) {
                Intent intent = new Intent(context,  WidgetReceiver.class);
                intent.setAction("com.renvatro.android.Malvinas.action.SmartPanicsSosTimerIntent");
                PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                appWidgetView.setOnClickPendingIntent(R.id.widget_sos_timer_button, pIntent);
            }
            if (appConf.getIAmHereButtonState() == 1) {
                Intent intent = new Intent(context,  WidgetReceiver.class);
                intent.setAction("com.renvatro.android.Malvinas.action.SmartPanicsIamHereIntent");
                PendingIntent pIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                appWidgetView.setOnClickPendingIntent(R.id.widget_i_am_here_button, pIntent);
            }

            // State 2 shows the fixed inactive color, and states 0 and 1 keep the configured
            // color. For example, a fire button in state 2 is drawn in the inactive color and has
            // no click action.
            appWidgetView.setInt(R.id.widget_sos_button, "setBackgroundColor",
                    appConf.getSosButtonState() == 2 ? getInactiveColor() : appConf.getSosButtonColor());
            appWidgetView.setInt(R.id.widget_fire_button, "setBackgroundColor",
                    appConf.getFireButtonState() == 2 ? getInactiveColor() : appConf.getFireButtonColor());
            appWidgetView.setInt(R.id.widget_assistance_button, "setBackgroundColor",
                    appConf.getAssistanceButtonState() == 2 ? getInactiveColor() : appConf.getAssistanceButtonColor());
            appWidgetView.setInt(R.id.widget_sos_timer_button, "setBackgroundColor",
                    appConf.getSosTimerButtonState() == 2 ? getInactiveColor() : appConf.getSosTimerButtonColor());
            appWidgetView.setInt(R.id.widget_i_am_here_button, "setBackgroundColor",
                    appConf.getIAmHereButtonState() == 2 ? getInactiveColor() : appConf.getIAmHereButtonColor());

            // State 0 collapses the button's space, and any other state shows it.
            appWidgetView.setViewVisibility(R.id.widget_sos_button, appConf.getSosButtonState() == 0 ? View.GONE : View.VISIBLE);
            appWidgetView.setViewVisibility(R.id.widget_fire_button, appConf.getFireButtonState() == 0 ? View.GONE : View.VISIBLE);
            appWidgetView.setViewVisibility(R.id.widget_assistance_button, appConf.getAssistanceButtonState() == 0 ? View.GONE : View.VISIBLE);
            appWidgetView.setViewVisibility(R.id.widget_sos_timer_button, appConf.getSosTimerButtonState() == 0 ? View.GONE : View.VISIBLE);
            appWidgetView.setViewVisibility(R.id.widget_i_am_here_button, appConf.getIAmHereButtonState() == 0 ? View.GONE : View.VISIBLE);

            // Pushes the finished views for this one id. The icon loads started above finish
            // asynchronously, possibly after this call has already run.
            appWidgetManager.updateAppWidget(appWidgetId, appWidgetView);
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
