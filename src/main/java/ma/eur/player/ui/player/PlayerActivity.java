/*
 * Rebuilds a playlist from parallel Intent extras and plays one entry at a time. url, altUrl,
 * title and resumePosition describe what the next start plays, and changeTrack rewrites them
 * before restarting. Each startLocalPlayback builds a fresh ExoPlayer with its own
 * PlayerEventListener, after cancelling any posted retryPlayback and releasing the previous
 * player, so only the newest player is held. The resize mode is restored from the device store's
 * preferences, and its place in RESIZE_MODES lives in a box shared with the resize button's
 * listener.
 */
package ma.eur.player.ui.player;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DefaultDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.ProgressiveMediaSource;
import androidx.media3.ui.AspectRatioFrameLayout;

import app.browse.BrowseFragment;
import app.listeners.DialogClickListener;
import app.listeners.ViewClickListener;
import app.player.ui.PlayerControlClickListener;
import app.player.ui.PlayerEventListener;
import app.player.ui.PlaylistEntry;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;
import ma.eur.player.AppServices;

import databinding.PlayerBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import ma.eur.player.R;

import kotlin.jvm.internal.Ref;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Plays one stream or a playlist: previous and next, the end advancing to the next entry, a quality
 * dialog of the same stream's variants, locked controls, a remembered resize mode, and (in
 * PlayerEventListener) the loading indicator, the automatic quality step-down and the retries.
 */
public final class PlayerActivity extends AppCompatActivity {
    /**
     * EXTRA_URLS, EXTRA_TITLES and EXTRA_ALT_URLS are parallel lists in which element i of each
     * belongs to entry i; EXTRA_INDEX is the entry to start with.
     */
    static final String EXTRA_URLS = "urls";
    static final String EXTRA_TITLES = "titles";
    static final String EXTRA_ALT_URLS = "alt_urls";
    static final String EXTRA_INDEX = "index";

    /** The preference that holds the resize mode (the mode itself, not its place in the cycle). */
    static final String RESIZE_PREF = "player_resize_v2";

    /** The resize modes the resize button cycles through. */
    static final int[] RESIZE_MODES = {
        AspectRatioFrameLayout.RESIZE_MODE_FIT, AspectRatioFrameLayout.RESIZE_MODE_FILL, AspectRatioFrameLayout.RESIZE_MODE_ZOOM
    };

    /** The quality words of a title, the same as the browse screen strips to group variants. */
    private static final Pattern QUALITY = Pattern.compile("(?i)\\b(8k|4k|uhd|fhd|hd|1080p?|720p?|480p?|2160p?|sd)\\b");

    public PlayerBinding binding;
    /**
     * Null before the first start and after onDestroy; startLocalPlayback releases and replaces
     * it.
     */
    public ExoPlayer player;

    /** The entries and the place of the one playing. */
    public List<PlaylistEntry> playlist = Collections.emptyList();
    /**
     * The place of the playing entry in playlist; changeTrack keeps it between 0 and size - 1.
     */
    public int index;

    /**
     * url is what startLocalPlayback loads. altUrl is null for entries opened with a null
     * alternate, as ActivityCallback does.
     */
    public String url;
    public String altUrl;
    public String title;
    /** Where the next startLocalPlayback starts, in ms. */
    public long resumePosition;

    /** The delayed retries made for this stream (0 to 4). */
    public int retryCount;
    /** Set once the alternate URL has been tried after an error on this stream. */
    public boolean retried;
    /** Set once the one automatic step down in quality has been made. */
    public boolean qualityAutoSwitched;
    /** When the current buffering began (elapsedRealtime), 0 while not buffering. */
    public long bufferingSince;

    /** The controls are locked: no controller and no overlays. */
    public boolean controlsLocked;
    /** The cast framework sees cast devices, so the cast button is shown. */
    public boolean castAvailable;

    /** Reruns startLocalPlayback; the delayed retries post it on the root view. */
    public final Runnable retryPlayback = this::startLocalPlayback;

    /**
     * A single stream becomes a one-entry playlist at index 0, so updateNavigation keeps previous
     * and next hidden.
     */
    public static void open(Context ctx, String url, String title, String altUrl) {
        openPlaylist(ctx, Collections.singletonList(new PlaylistEntry(url, title, altUrl)), 0);
    }

    public static void openPlaylist(Context ctx, List<PlaylistEntry> entries, int start) {
        // The entries travel as three parallel string lists whose i-th elements rebuild entry i in
        // onCreate. A null title or altUrl travels as a null element, and start is not checked
        // here.
        ArrayList<String> urls = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        ArrayList<String> altUrls = new ArrayList<>();
        for (PlaylistEntry entry : entries) {
            urls.add(entry.url);
            titles.add(entry.title);
            altUrls.add(entry.altUrl);
        }
        ctx.startActivity(new Intent(ctx, PlayerActivity.class)
                .putStringArrayListExtra(EXTRA_URLS, urls)
                .putStringArrayListExtra(EXTRA_TITLES, titles)
                .putStringArrayListExtra(EXTRA_ALT_URLS, altUrls)
                .putExtra(EXTRA_INDEX, start));
    }

    /** Higher is better: SD 1, HD 2, FHD 3, UHD 4, 8K 5; no or an unknown label 0. */
    public static int qualityRank(String label) {
        // Locale.ROOT keeps the lower-casing independent of the device language, and null counts
        // as the empty string. For example, "FHD" and "1080p" give 3, "2160" gives 4 and "720i"
        // gives 0. Every word QUALITY can match ranks above 0.
        switch (label == null ? "" : label.toLowerCase(Locale.ROOT)) {
            case "sd": case "480": case "480p":
                return 1;
            case "hd": case "720": case "720p":
                return 2;
            case "fhd": case "1080": case "1080p":
                return 3;
            case "uhd": case "4k": case "2160": case "2160p":
                return 4;
            case "8k":
                return 5;
            default:
                return 0;
        }
    }

    /** The quality word of a title (as written), or "" when it has none. */
    public static String qualityLabel(String title) {
        if (title == null) {
            return "";
        }
        // find takes the first match, and the \b boundaries keep words whole. "Film HD 1080p"
        // gives "HD", "Film UHD" gives "UHD" rather than "HD", and "Film HDR" gives "".
        Matcher matcher = QUALITY.matcher(title);
        return matcher.find() ? matcher.group(1) : "";
    }

    /** A title without its quality tags, the key that joins the variants of one stream. */
    private static String variantKey(String title) {
        String name = title == null ? "" : title;
        // Drops what BrowseFragment.QUALITY_TAG_REGEX matches, turns what WHITESPACE_REGEX matches
        // into one space and trims the result. Titles that differ only in those tags therefore
        // share a key, and a null title is treated as "".
        return BrowseFragment.WHITESPACE_REGEX.replace(BrowseFragment.QUALITY_TAG_REGEX.replace(name, ""), " ").trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = PlayerBinding.inflate(getLayoutInflater());
        setContentView(binding.rootView);

        Intent intent = getIntent();
        // getStringArrayListExtra gives null for a missing extra. The loop expects all three lists
        // from openPlaylist, with titles and altUrls at least as long as urls.
        ArrayList<String> urls = intent.getStringArrayListExtra(EXTRA_URLS);
        ArrayList<String> titles = intent.getStringArrayListExtra(EXTRA_TITLES);
        ArrayList<String> altUrls = intent.getStringArrayListExtra(EXTRA_ALT_URLS);
        List<PlaylistEntry> entries = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            entries.add(new PlaylistEntry(urls.get(i), titles.get(i), altUrls.get(i)));
        }
        playlist = entries;
        // A missing extra means 0, and the index must point into the rebuilt playlist or get
        // throws.
        index = intent.getIntExtra(EXTRA_INDEX, 0);
        PlaylistEntry entry = playlist.get(index);
        url = entry.url;
        altUrl = entry.altUrl;
        title = entry.title;

        // One listener class serves every control, told apart by the number given here: 0 close, 1
        // previous, 2 next, 3 quality, 4 lock.
        binding.closeButton.setOnClickListener(new PlayerControlClickListener(this, 0));
        binding.previousButton.setOnClickListener(new PlayerControlClickListener(this, 1));
        binding.nextButton.setOnClickListener(new PlayerControlClickListener(this, 2));
        binding.qualityButton.setOnClickListener(new PlayerControlClickListener(this, 3));
        binding.lockButton.setOnClickListener(new PlayerControlClickListener(this, 4));

        // The saved mode is applied, and the cycle goes on from its place.
        int savedMode = AppServices.deviceStore.prefs.getInt(RESIZE_PREF, RESIZE_MODES[0]);
        // A mutable box, so the resize listener can go on from the same index this loop finds. A
        // saved mode that is not in RESIZE_MODES leaves it at 0, which is RESIZE_MODE_FIT.
        Ref.IntRef modeIndex = new Ref.IntRef();
        for (int i = 0; i < RESIZE_MODES.length; i++) {
            if (RESIZE_MODES[i] == savedMode) {
                modeIndex.element = i;
            }
        }
        binding.playerView.setResizeMode(RESIZE_MODES[modeIndex.element]);
        binding.resizeButton.setOnClickListener(new ViewClickListener(modeIndex, RESIZE_MODES, this, 1));

        // The cast state is read once, at creation. Any state but NO_DEVICES_AVAILABLE, such as
        // NOT_CONNECTED or CONNECTED, shows the button.
        castAvailable = CastContext.getSharedInstance(this).getCastState() != CastState.NO_DEVICES_AVAILABLE;
        binding.castButton.setVisibility(castAvailable ? View.VISIBLE : View.GONE);

        updateTitle();
        updateNavigation();
        startLocalPlayback();
    }

    @Override
    protected void onDestroy() {
        // Without this, a posted retry would run startLocalPlayback after destruction and build a
        // new player. removeCallbacks can find it because retryPlayback is one stored Runnable.
        binding.rootView.removeCallbacks(retryPlayback);
        if (player != null) {
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /** The entries that are the current stream in any quality, the current one included. */
    public List<PlaylistEntry> findMatchingEntries() {
        String key = variantKey(title);
        List<PlaylistEntry> matching = new ArrayList<>();
        for (PlaylistEntry entry : playlist) {
            // Keys are compared ignoring case, and matches keep playlist order, which is the order
            // the quality dialog lists them in.
            if (variantKey(entry.title).equalsIgnoreCase(key)) {
                matching.add(entry);
            }
        }
        return matching;
    }

    public void updateTitle() {
        binding.titleView.setText(title);
    }

    /** Previous and next are shown for a playlist of more than one entry while unlocked. */
    public void updateNavigation() {
        // Locking the controls hides the bar even for a longer playlist, so this must run again
        // whenever controlsLocked changes.
        binding.navigationBar.setVisibility(playlist.size() > 1 && !controlsLocked ? View.VISIBLE : View.GONE);
    }

    /** Plays the entry delta places away, wrapping round the playlist. */
    public void changeTrack(int delta) {
        // floorMod wraps both ways: with 5 entries, index 0 and delta -1 give 4, and index 4 and
        // delta +1 give 0. An empty playlist throws here.
        index = Math.floorMod(index + delta, playlist.size());
        PlaylistEntry entry = playlist.get(index);
        url = entry.url;
        altUrl = entry.altUrl;
        title = entry.title;
        // The new entry starts from its beginning, with the retry count and the alternate-URL flag
        // cleared, so the previous stream's failures do not carry over.
        resumePosition = 0L;
        retryCount = 0;
        retried = false;
        updateTitle();
        updateNavigation();
        startLocalPlayback();
    }

    /** (Re)starts playback of url at resumePosition with a new player. */
    public void startLocalPlayback() {
        // A posted retry is cancelled, so a manual restart and a queued one cannot both build
        // players.
        binding.rootView.removeCallbacks(retryPlayback);
        if (player != null) {
            // The old player is released here but only replaced at the end, once the new one is
            // wired to the view.
            player.release();
        }
        // There is no HLS or DASH module in this build: every stream goes through the progressive
        // source, so a manifest URL ends in a playback error (and the retries) rather than a crash.
        ExoPlayer newPlayer = new ExoPlayer.Builder(this)
                .setMediaSourceFactory(new ProgressiveMediaSource.Factory(new DefaultDataSource.Factory(this)))
                .build();
        newPlayer.addListener(new PlayerEventListener(this, newPlayer));
        binding.playerView.setPlayer(newPlayer);
        newPlayer.setMediaItem(MediaItem.fromUri(url));
        // Seeking before prepare sets where loading begins; at 0 the default start is kept.
        if (resumePosition > 0) {
            newPlayer.seekTo(resumePosition);
        }
        newPlayer.prepare();
        // Playback begins on its own once enough is buffered, and player is assigned last, after
        // the new instance is fully set up.
        newPlayer.setPlayWhenReady(true);
        player = newPlayer;
    }

    /** Lists the variants of the current stream; a tap plays the chosen one. */
    public void showQualityDialog() {
        List<PlaylistEntry> entries = findMatchingEntries();
        // Each variant gets one label, in playlist order: its title, or its URL when the title is
        // null. DialogClickListener gets the same list, so a tapped position indexes into it.
        String[] labels = new String[entries.size()];
        for (int i = 0; i < labels.length; i++) {
            PlaylistEntry entry = entries.get(i);
            labels[i] = entry.title != null ? entry.title : entry.url;
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.player_quality_title)
                .setItems(labels, new DialogClickListener(entries, this, 1))
                .show();
    }

    public void showError(String message) {
        // The loading indicator is hidden so it does not keep spinning behind the error message.
        binding.loadingIndicator.setVisibility(View.GONE);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}
