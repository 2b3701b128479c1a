/*
 * Runs the app's main dashboard: it inflates the layout, builds the view binding, hides the system
 * bars, works out the device type and wires every action card and button to one listener class
 * told apart by an index. It launches startup and prefetch work in the lifecycle scope and asks
 * the view model to refresh. The selected playlist and the contentReady flag are the state shared
 * between openContent, syncContentCache and updateInfo. Opening content needs a selected playlist
 * and all three content kinds cached, and syncContentCache loads the first kind it finds missing
 * or stale. Expiry timestamps are parsed against several patterns and shown as the date plus the
 * days or hours left.
 */
package ma.eur.player.ui.main;

import cache.ContentCache;

import androidx.lifecycle.ViewModelLazy;

import util.SystemUi;
import androidx.viewbinding.ViewBindings;

import kotlin.Pair;
import kotlin.Result.Failure;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Reflection;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import ma.eur.player.AppServices;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.card.MaterialCardView;

import androidx.appcompat.app.AlertDialog;
import kotlin.text.StringsKt;

import state.SessionManager;

import coroutines.Launcher;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import ma.eur.player.R;
import ma.eur.player.data.model.Playlist;
import ma.eur.player.ui.content.ContentActivity;

import app.databinding.ActivityMainBinding;
import app.browse.MultiTargetCallback;

import app.player.loaders.MainActionClickListener;
import app.player.loaders.MainActivityAccessor;
import app.player.loaders.MainActivityStartupTask;
import app.player.loaders.MainViewModel;
import app.player.loaders.PlaylistDialogClickListener;
import app.player.loaders.PlaylistItemsLoader;
import app.player.loaders.RepositoryPrefetchTask;
import kotlin.ResultKt;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Main dashboard: shows playlist and expiry info and the action buttons.
 */
public final class MainActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate; every method that touches views assumes onCreate has run.
     */
    public ActivityMainBinding binding;
    /**
     * Starts as an empty immutable list rather than null, so it can be read before any playlist
     * data arrives.
     */
    public List<Playlist> playlists = CollectionsKt.emptyList();
    /**
     * MainViewModel is built on the first getValue(), which onCreate triggers; the accessors with
     * indexes 1, 0 and 2 are passed as the store, factory and extras producers, in that order.
     */
    public final ViewModelLazy<MainViewModel> viewModel = new ViewModelLazy<>(Reflection.getOrCreateKotlinClass(MainViewModel.class), new MainActivityAccessor(this, 1), new MainActivityAccessor(this, 0), new MainActivityAccessor(this, 2));
    /**
     * Null means no playlist: openContent shows a toast, syncContentCache does nothing and
     * updateInfo falls back to the no-playlist text.
     */
    public Playlist selectedPlaylist;
    /**
     * False until syncContentCache finds all three content kinds cached; openContent refuses to
     * open while it is false.
     */
    public boolean contentReady;

    /**
     * True if the package manager reports the vendor TV feature, or if both the manufacturer and
     * the model prefixes match; the model check ignores case and the manufacturer check does not.
     */
    private static boolean isFireTV(Context context) {
        return context.getPackageManager().hasSystemFeature("amazon.hardware.fire_tv") || StringsKt.startsWith(Build.MANUFACTURER, "Amazon", false) && StringsKt.startsWith(Build.MODEL, "AFT", true);
    }

    /**
     * A device counts as a TV if it matches isFireTV, if either the UiModeManager or the current
     * configuration reports television mode, or if it has no touchscreen.
     */
    private static boolean isAndroidTV(Context context) {
        if (isFireTV(context)) return true;
        Object systemService = context.getSystemService(Context.UI_MODE_SERVICE);
        UiModeManager uiModeManager = systemService instanceof UiModeManager ? (UiModeManager) systemService : null;
        // Masking the configuration's uiMode keeps only the type bits, so night-mode bits cannot
        // affect the comparison.
        int mode = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_TYPE_MASK);
        boolean isTvMode = (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) || mode == Configuration.UI_MODE_TYPE_TELEVISION;
        if(isTvMode) return true;
        // Devices without a touchscreen are treated as TVs
        boolean hasTouch = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TOUCHSCREEN);
        if(!hasTouch) return true;
        return false;
    }

    /**
     * Uses the smallest width, so rotation does not change the result: 600dp counts as a tablet
     * and 599dp does not.
     */
    private static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Unchecked cast to whatever view type the caller expects; a missing id throws with the
     * resource name instead of returning null.
     */
    private static <T extends View> T requireView(View root, int id) {
        T child = (T) ViewBindings.findChildViewById(root, id);
        if (child == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }
        return child;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with no parent because the root is set directly as the content view below.
        View view = getLayoutInflater().inflate(R.layout.activity_main, null, false);
        MaterialCardView exitCard = requireView(view, R.id.exitCard);
        MaterialCardView clearCacheCard = requireView(view, R.id.clearCacheCard);
        MaterialCardView settingsCard = requireView(view, R.id.settingsCard);
        LinearLayout actionsLayout = requireView(view, R.id.actionsLayout);
        MaterialButton exitButton = requireView(view, R.id.exitButton);
        TextView headerText = requireView(view, R.id.headerText);
        LinearLayout loadingPanel = requireView(view, R.id.loadingPanel);
        TextView loadingMessage = requireView(view, R.id.loadingMessage);
        TextView subtitleText = requireView(view, R.id.subtitleText);
        ScrollView scrollView = requireView(view, R.id.scrollView);
        TextView statusText = requireView(view, R.id.statusText);
        TextView expiryText = requireView(view, R.id.expiryText);
        ImageView logoImage = requireView(view, R.id.logoImage);
        MaterialButton reloadButton = requireView(view, R.id.reloadButton);
        TextView infoText = requireView(view, R.id.infoText);
        MaterialCardView deviceInfoCard = requireView(view, R.id.deviceInfoCard);
        MaterialCardView liveCard = requireView(view, R.id.liveCard);
        MaterialCardView moviesCard = requireView(view, R.id.moviesCard);
        MaterialCardView seriesCard = requireView(view, R.id.seriesCard);
        MaterialCardView playlistCard = requireView(view, R.id.playlistCard);
        TextView titleText = requireView(view, R.id.titleText);
        // The layout root must be a ConstraintLayout, or this cast throws.
        ConstraintLayout root = (ConstraintLayout) view;
        binding = new ActivityMainBinding(root, exitCard, clearCacheCard, settingsCard, actionsLayout, exitButton,
                headerText, loadingPanel, loadingMessage, subtitleText, scrollView, statusText, expiryText, logoImage,
                reloadButton, infoText, deviceInfoCard, liveCard, moviesCard, seriesCard, playlistCard,
                titleText);
        setContentView(root);
        // Hides the system bars once at creation; onWindowFocusChanged hides them again after
        // focus returns.
        SystemUi.hideSystemBars(this);
        // Resolve the device type unless it is overridden in the settings
        SharedPreferences prefs = AppServices.deviceStore.prefs;
        // The override defaults to "auto"; a null or blank value is also treated as auto.
        String deviceType = prefs.getString("device_type_override", "auto");
        if(deviceType == null) deviceType = "auto";
        final MainActivity main = MainActivity.this;
        // Detection order is TV, then tablet, then phone, so a large screen without a touchscreen
        // resolves to "tv". Any other stored value is used exactly as written.
        String resolvedType = deviceType.equals("auto") || StringsKt.isBlank(deviceType) ? isAndroidTV(main) ? "tv" : isTablet(main) ? "tablet" : "phone" : deviceType;
        boolean isTv = resolvedType.equals("tv");
        // Only the TV type gets initial focus on the live card, which lets a remote's D-pad start
        // from a known card.
        if(isTv) {
            binding.liveCard.requestFocus();
        }
        // One listener class serves all ten controls, and the index picks the action; each control
        // needs its own index.
        binding.liveCard.setOnClickListener(new MainActionClickListener(main, 0));
        binding.moviesCard.setOnClickListener(new MainActionClickListener(main, 1));
        binding.seriesCard.setOnClickListener(new MainActionClickListener(main, 2));
        binding.deviceInfoCard.setOnClickListener(new MainActionClickListener(main, 3));
        binding.playlistCard.setOnClickListener(new MainActionClickListener(main, 4));
        binding.settingsCard.setOnClickListener(new MainActionClickListener(main, 5));
        binding.clearCacheCard.setOnClickListener(new MainActionClickListener(main, 6));
        binding.exitCard.setOnClickListener(new MainActionClickListener(main, 7));
        binding.reloadButton.setOnClickListener(new MainActionClickListener(main, 8));
        binding.exitButton.setOnClickListener(new MainActionClickListener(main, 9));
        // Launched before the view model refresh; both the startup task and the prefetch task
        // below run in the lifecycle scope, so they are cancelled when the activity is destroyed.
        Launcher.launch(LifecycleOwnerKt.getLifecycleScope(main), continuation -> new MainActivityStartupTask(main).run(continuation));
        viewModel.getValue().refresh();
        Launcher.launch(LifecycleOwnerKt.getLifecycleScope(main), continuation -> new RepositoryPrefetchTask().run(continuation));
    }

    /**
     * Static and takes the activity explicitly so the click listeners can call it. If content is
     * still syncing, it shows a toast and starts a sync instead of opening, so the user has to tap
     * again once syncing finishes.
     */
    public static void openContent(MainActivity main, String kind, String title) {
        Playlist playlist = main.selectedPlaylist;
        if(playlist == null) {
            Toast.makeText(main, R.string.main_no_playlist, Toast.LENGTH_SHORT).show();
            return;
        }
        if(!main.contentReady) {
            Toast.makeText(main, R.string.msg_loading_content, Toast.LENGTH_SHORT).show();
            main.syncContentCache();
            return;
        }
        long id = playlist.getId();
        Intent intent = new Intent(main, ContentActivity.class);
        intent.putExtra("kind", kind);
        intent.putExtra("playlist", id);
        intent.putExtra("title", title);
        // The mode extra is always an empty string here.
        intent.putExtra("mode", "");
        main.startActivity(intent);
    }

    /**
     * Checks the live, movie and series kinds in order. A kind counts as ready if it is in the
     * in-memory entries, or if its file is longer than two bytes and still fresh. A stale file is
     * removed and then reloaded.
     */
    public final void syncContentCache() {
        Playlist playlist = selectedPlaylist;
        if(playlist == null) {
            return;
        }
        // The full list, not just the missing kind, goes to the loader.
        List<Pair<String, Integer>> pairs = CollectionsKt.listOf(new Pair[]{new Pair<>("live",  R.string.nav_live),
                new Pair<>("movie", R.string.nav_movies),
                new Pair<>("series", R.string.nav_series)});
        for(Pair<String, Integer> pair : pairs) {
            ContentCache cache = AppServices.contentCache;
            long id = playlist.getId();
            String kind = pair.getFirst();
            // The in-memory entry is checked first, so a kind held in memory skips the file and
            // freshness checks.
            if(cache.entries.containsKey(ContentCache.key(id, kind))) continue;
            File file = cache.fileFor(id, kind);
            // A file of two bytes or less is treated like a missing one and reloaded without
            // calling remove.
            if(file.exists() && file.length() > 2) {
                if(cache.isFresh(id, kind)) continue;
                cache.remove(id, kind);
            }
            // At the first kind that is not ready, this marks content as not ready, shows the
            // loading panel and returns. Any kinds after it are left to the loader.
            this.contentReady = false;
            binding.loadingPanel.setVisibility(View.VISIBLE);
            binding.loadingMessage.setText(R.string.toast_syncing_content);
            Launcher.launch(LifecycleOwnerKt.getLifecycleScope(this), continuation -> new PlaylistItemsLoader(pairs, this, playlist).run(continuation));
            return;
        }
        // Reached only when all three kinds passed the checks above.
        this.contentReady = true;
        binding.loadingPanel.setVisibility(View.GONE);
    }

    /** Shows a state of the playlists request (MultiTargetCallback renders the main screen). */
    public final void renderState(Object state) {
        new MultiTargetCallback(this, 1).render(state);
    }

    /**
     * Rebuilds the info, status and expiry texts from the selected playlist and whether a device
     * key is present. Call it again whenever the selection changes.
     */
    public final void updateInfo() {

        String activeName;
        Playlist active = this.selectedPlaylist;
        if(active != null) {
            activeName = active.getName();
        } else {
            activeName = null;
        }
        if(activeName == null) {
            activeName = getString(R.string.main_no_playlist);

        }

        Playlist playlist;
        String rawExpiry;
        String displayExpiry;
        playlist = this.selectedPlaylist;
        if (playlist != null && (rawExpiry = playlist.getExpiresAt()) != null) {
            // Keeps only the first ten characters, so a full timestamp is shown as its date part.
            displayExpiry = StringsKt.take(rawExpiry, 10);
        } else {
            displayExpiry = null;
        }
        binding.infoText.setText(displayExpiry != null && !StringsKt.isBlank(displayExpiry)
                ? getString(R.string.main_info_playlist, activeName) + "\n" + getString(R.string.main_info_expires, displayExpiry)
                : getString(R.string.main_info_playlist, activeName));
        boolean hasKey = AppServices.deviceStore.hasDeviceKey();
        // The status line always ends with the playlist name, or with the no-playlist text; only
        // the key case gets the leading dot.
        binding.statusText.setText(hasKey
                ? "●  " + getString(R.string.main_status_done) + "  ·  " + activeName
                : getString(R.string.main_status_no_key)    + "  ·  " + activeName);
        String expiryLine;
        if (displayExpiry != null && !StringsKt.isBlank(displayExpiry)) {
            // The full raw value is passed, not the shortened date, so the time of day counts
            // toward the time left.
            String timeLeft = formatTimeLeft(this.selectedPlaylist != null ? this.selectedPlaylist.getExpiresAt() : null);
            expiryLine = timeLeft != null && !StringsKt.isBlank(timeLeft)
                    ? getString(R.string.main_expiry, displayExpiry) + "  ·  " + timeLeft
                    : getString(R.string.main_expiry, displayExpiry);
        } else {
            expiryLine = "";
        }
        binding.expiryText.setText(expiryLine);
        // The expiry line is hidden, not just emptied, when the playlist has no usable expiry.
        binding.expiryText.setVisibility((displayExpiry == null || StringsKt.isBlank(displayExpiry)) ? View.GONE : View.VISIBLE);
    }

    /**
     * Returns epoch milliseconds, or null for null, blank or unparseable input. The value is
     * trimmed first.
     */
    public static Long parseExpiry(String value) {
        if(value == null) return null;
        if(StringsKt.isBlank(value)) return null;
        CharSequence trimmed = StringsKt.trim(value);
        String trimmedStr = trimmed.toString();
        // Patterns are tried from the most detailed to the least. DateFormat.parse accepts a match
        // that leaves trailing text, so trying the plain date first would drop the time part of a
        // full timestamp. Patterns without an offset are read in the device's default time zone.
        List<String> patterns = CollectionsKt.listOf(new String[]{
                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd HH:mm:ss",
                "yyyy-MM-dd"

        });
        for(String pattern: patterns) {
            try {
                SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat(pattern, Locale.US);
                simpleDateFormat.setLenient(false);
                Date parsed = simpleDateFormat.parse(trimmedStr);
                if(parsed != null) return parsed.getTime();
            } catch(Throwable throwable) {
                // A parse failure is swallowed so the next pattern can be tried.
                ResultKt.createFailure(throwable);
            }
        }

        // Fall back to the date part only
        String first10 = StringsKt.take(trimmedStr, 10);
        Object fallback;
        try {
            SimpleDateFormat simpleDateFormat2 = new java.text.SimpleDateFormat("yyyy-MM-dd", Locale.US);
            Date parsed = simpleDateFormat2
                    .parse(first10);
            fallback = parsed != null ? parsed.getTime() : null;
        } catch(Throwable throwable) {
            fallback = ResultKt.createFailure(throwable);
        }
        Object value2 = null;
        if(!(fallback instanceof Failure)) {
            value2 = fallback;

        }
        Long result = (Long) value2;
        return result;
    }

    /**
     * Returns null when the expiry cannot be parsed, and the expired text when the difference is
     * negative. Otherwise it shows days and hours, or hours and minutes under one day. For
     * example, 90,061,000 ms left gives 25 total hours, 61,000 ms remaining and 1 minute, so
     * days=1 and h=1 give the days text (1, 1). With 5,400,000 ms, days=0, so the hours text shows
     * (1, 30).
     */
    public final String formatTimeLeft(String expiresAt) {
        Long expiryMs = parseExpiry(expiresAt);
        Long diff = expiryMs == null ? null : Long.valueOf(expiryMs.longValue() - System.currentTimeMillis());
        if(diff == null) {
            return null;
        }
        long d = diff.longValue();
        if(d < 0) {
            return getString(R.string.main_days_expired);
        }
        long totalHours = d / 3600000L;
        // This is the millisecond remainder within the current hour, so the minutes computed from
        // it fall between 0 and 59.
        long remainingHours = d % 3600000L;
        long minutes = remainingHours / 60000L;
        long days = totalHours / 24L;
        long h = totalHours % 24;
        if(days > 0) {
            return getString(R.string.main_days_left_hours, Long.valueOf(days), Long.valueOf(h));

        }
        return getString(R.string.main_expiry_hours_left, Long.valueOf(totalHours), Long.valueOf(minutes));
    }

    public final void showConfirmDialog() {
        // The confirm button hands off to PlaylistDialogClickListener with index 0; the cancel
        // button has no listener and only dismisses the dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.main_dialog_title);
        builder.setMessage(R.string.main_exit_confirm);
        builder.setPositiveButton(R.string.btn_confirm, new PlaylistDialogClickListener(this, 0)).setNegativeButton(R.string.btn_cancel, null).show();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Holds either a Boolean or a failure object; a failure counts as false below, so an error
        // while reading the session state shows no warning.
        Object disconnected;
        try {
            SessionManager sessionManager = AppServices.sessionManager;
            // Checked on every resume, so the warning toast appears each time the activity returns
            // while not connected.
            disconnected = !sessionManager.connected;
        } catch(Throwable throwable) {
            disconnected = ResultKt.createFailure(throwable);
        }
        if((Boolean) (disconnected instanceof Failure ? Boolean.FALSE : disconnected)) {
            Toast.makeText(this, R.string.main_cast_disconnect_warning, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The bars are hidden again only when focus is gained, since they can come back while
        // focus is away, for example behind a dialog.
        if(hasFocus) {
            SystemUi.hideSystemBars(this);
        }
    }
}
