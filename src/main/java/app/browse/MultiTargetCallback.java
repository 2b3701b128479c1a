/*
 * Routes callbacks from several sources through one object: merging a media period's children once
 * all are prepared, logging and recording profile-installer results, forwarding continue-loading
 * requests and audio sink errors, and drawing UiState changes onto either the browse fragment or
 * the main activity. Each method casts target to the type it needs, so an instance can only serve
 * the methods that fit the object it holds. kind is fixed when the object is built; render and
 * toString branch on it, and the int-only constructor uses it to pick an empty container as
 * target. Neither field changes after construction.
 */
package app.browse;

import androidx.media3.common.TrackGroup;
import androidx.media3.exoplayer.audio.AudioRendererEventListener;
import androidx.media3.exoplayer.source.SequenceableLoader;
import androidx.media3.exoplayer.source.TrackGroupArray;

import android.content.ComponentName;
import android.graphics.Bitmap;
import android.util.Log;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.profileinstaller.ProfileInstaller;

import app.databinding.ActivityMainBinding;
import app.databinding.FragmentBrowseBinding;
import app.session.DeviceIdProvider;
import app.state.Failure;
import app.state.Loading;
import app.state.Success;
import app.state.UiState;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import coroutines.Launcher;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import ma.eur.player.data.model.Playlist;
import ma.eur.player.ui.main.MainActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlin.ResultKt;
import ma.eur.player.R;
import android.view.View;
import ma.eur.player.AppServices;
import app.media.MergingPeriod;
import app.media.ChildPeriod;
import app.media.ReadyState;
import android.graphics.Color;

/**
 * One callback object that serves several interfaces. Which methods apply depends on what the
 * caller passed as target, and render() and toString() also switch on kind, so target's type must match
 * the kind it was built with.
 */
public final class MultiTargetCallback implements SequenceableLoader.Callback<SequenceableLoader>, ProfileInstaller.DiagnosticsCallback {
    /**
     * Cast separately in each method, for example to MergingPeriod, ReadyState,
     * ProfileInstallReceiver or an EventDispatcher, so a call whose cast does not fit throws
     * ClassCastException.
     */
    public final Object target;
    /**
     * The (Object, Object) constructor sets 13, which lands in the default branch of both render
     * and toString, so such an instance renders into a MainActivity and prints the inherited
     * toString.
     */
    public final int kind;

    public MultiTargetCallback(Object target, Object ignored) {
        kind = 13;
        this.target = target;
    }

    // Once every child has prepared, collect their track groups and report readiness.
    public void mergeAndSave() {
        // All state lives on the period: pendingChildren, children, trackGroups and callback are
        // read or written there, and none on this object.
        MergingPeriod period = (MergingPeriod) target;
        // Each call decrements period.pendingChildren. Only the call that brings it to zero or below
        // builds the merged array; earlier calls return without building anything.
        if (--period.pendingChildren > 0) {
            // With pendingChildren at 3, the first two calls leave 2 and 1 and return here; the
            // third reaches 0 and merges.
            return;
        }
        // The first pass only sizes the array. With children holding 2 and 3 groups, total is 5:
        // slots 0–1 come from the first child and slots 2–4 from the second, in the order of
        // period.children.
        int total = 0;
        // Both passes walk period.children in the same order, so each child's groups land in one
        // contiguous run.
        for (ChildPeriod child : period.children) {
            // child.assertPrepared() is called before every read of child.trackGroups, in both
            // passes, so keep it before any new read.
            child.assertPrepared();
            total += child.trackGroups.length;
        }
        // If every child has zero groups, total is 0, the merged array is empty and onPrepared
        // still fires.
        TrackGroup[] groups = new TrackGroup[total];
        int index = 0;
        for (ChildPeriod child : period.children) {
            child.assertPrepared();
            int count = child.trackGroups.length;
            for (int i = 0; i < count; i++) {
                child.assertPrepared();
                groups[index] = child.trackGroups.get(i);
                index++;
            }
        }
        // trackGroups is set before the callback is told, so anything reading period.trackGroups
        // from that notification finds the merged groups.
        period.trackGroups = new TrackGroupArray(groups);
        // A further call after the one that reached zero takes the count to -1, passes the check
        // again, and rebuilds and re-notifies.
        period.callback.onPrepared(period);
    }

    /**
     * A null target returns false instead of throwing; any other target that is not a ReadyState
     * throws ClassCastException at the cast.
     */
    public boolean isReady() {
        ReadyState state = (ReadyState) target;
        return state != null && state.ready;
    }

    /**
     * Every diagnostic code logs the same fixed text at debug level; code and data are not read.
     */
    @Override
    public void onDiagnosticReceived(int code, Object data) {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Turns the result code into its constant's name, logs it, then hands the raw code to the
     * ProfileInstallReceiver target. The receiver is told after logging, so a ClassCastException
     * from the Throwable cast in the error branch means setResultCode is never reached.
     */
    @Override
    public void onResultReceived(int code, Object data) {
        String message;
        switch (code) {
            case ProfileInstaller.RESULT_INSTALL_SUCCESS:
                message = "RESULT_INSTALL_SUCCESS";
                break;
            case ProfileInstaller.RESULT_ALREADY_INSTALLED:
                message = "RESULT_ALREADY_INSTALLED";
                break;
            case ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION:
                message = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case ProfileInstaller.RESULT_NOT_WRITABLE:
                message = "RESULT_NOT_WRITABLE";
                break;
            case ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED:
                message = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND:
                message = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case ProfileInstaller.RESULT_IO_EXCEPTION:
                message = "RESULT_IO_EXCEPTION";
                break;
            case ProfileInstaller.RESULT_PARSE_EXCEPTION:
                message = "RESULT_PARSE_EXCEPTION";
                break;
            case ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS:
                message = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS:
                message = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
            // An unlisted code logs an empty debug message yet is still passed to setResultCode.
            default:
                message = "";
                break;
        }
        // Only codes 6, 7 and 8 log as errors, and for them data is cast to Throwable.
        // Passing any other value with those codes throws ClassCastException.
        if (code != ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND && code != ProfileInstaller.RESULT_IO_EXCEPTION && code != ProfileInstaller.RESULT_PARSE_EXCEPTION) {
            Log.d("ProfileInstaller", message);
        } else {
            Log.e("ProfileInstaller", message, (Throwable) data);
        }
        ((ProfileInstallReceiver) target).setResultCode(code);
    }

    /**
     * The incoming source is dropped; the merging period is reported to its own callback as the
     * one that wants to keep loading.
     */
    @Override
    public void onContinueLoadingRequested(SequenceableLoader source) {
        ((MergingPeriod) this.target).callback.onContinueLoadingRequested((MergingPeriod) this.target);
    }

    /**
     * Only kind 3 prints a component; it needs a ComponentName target, and every other kind falls
     * back to Object.toString.
     */
    @Override
    public String toString() {
        switch (kind) {
            case 3:
                return "ProviderMetadata{ componentName=" + ((ComponentName) target).flattenToShortString() + " }";
            default:
                return super.toString();
        }
    }

    /**
     * value must be a UiState, and for Success its data is taken as a List without checking
     * element types. All view access goes through the target's binding, read afresh before each
     * use.
     */
    public void render(Object value) {
        // Kind 0 drives a BrowseFragment; every other kind treats target as a MainActivity. In
        // both branches an unknown UiState subtype throws NoWhenBranchMatchedException.
        switch (kind) {
            case 0:
                {
                    UiState state = (UiState) value;
                    BrowseFragment fragment = (BrowseFragment) this.target;
                    FragmentBrowseBinding binding = fragment.binding;
                    Intrinsics.checkNotNull(binding);
                    // Runs before the state check, so the refresh spinner stops for Loading too.
                    binding.swipeRefresh.setRefreshing(false);
                    if (state instanceof Loading) {
                        // Each use re-reads fragment.binding, and checkNotNull throws
                        // NullPointerException if it has become null, so render must run while the
                        // fragment's view binding exists.
                        binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        binding.loadingView.setVisibility(View.VISIBLE);
                        binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        binding.messageLayout.setVisibility(View.GONE);
                    } else if (state instanceof Success) {
                        binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        binding.loadingView.setVisibility(View.GONE);
                        // allItems is replaced before the empty test, so the message layout
                        // reflects the new list, not the previous one.
                        fragment.allItems = (List) ((Success) state).data;
                        binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        // the message layout doubles as the empty-list notice
                        int visibility = fragment.allItems.isEmpty() ? View.VISIBLE : View.GONE;
                        binding.messageLayout.setVisibility(visibility);
                        // The category load is tied to the view lifecycle scope, so it is
                        // cancelled when the fragment's view is destroyed even if the fragment
                        // lives on.
                        Launcher.launch(LifecycleOwnerKt.getLifecycleScope(fragment.getViewLifecycleOwner()), continuation -> new CategoryListLoader(fragment).load(continuation));
                    } else {
                        // Failure is tested last, so any other UiState subtype reaches the throw.
                        if (!(state instanceof Failure)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // The message text is set before the layout is made visible, so the layout
                        // appears with the new message.
                        binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        binding.loadingView.setVisibility(View.GONE);
                        binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        String message = ((Failure) state).message;
                        binding.messageText.setText(message);
                        binding = fragment.binding;
                        Intrinsics.checkNotNull(binding);
                        binding.messageLayout.setVisibility(View.VISIBLE);
                    }
                    return;
                }
            default:
                {
                    // Here a null binding throws UninitializedPropertyAccessException naming
                    // binding, not NullPointerException as in the fragment branch.
                    UiState state = (UiState) value;
                    MainActivity activity = (MainActivity) this.target;
                    ActivityMainBinding binding;
                    if (state instanceof Loading) {
                        binding = activity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // Loading only sets the status line; the activation and action layouts
                        // keep whatever visibility they had.
                        binding.statusText.setText(activity.getString(R.string.loading));
                    } else if (state instanceof Failure) {
                        binding = activity.binding;
                        if (binding == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                        // Clearing the status line also drops any expiry or warning lines appended
                        // by an earlier Success.
                        binding.statusText.setText("");
                        // Failure clears the status line and shows the message in a long Toast (length
                        // is LENGTH_LONG).
                        Toast.makeText(activity, ((Failure) state).message, Toast.LENGTH_LONG).show();
                    } else {
                        if (!(state instanceof Success)) {
                            throw new NoWhenBranchMatchedException();
                        }
                        // playlists is assigned before the empty test, so even an empty result
                        // replaces the previous list.
                        if ((activity.playlists = (List) ((Success) state).data).isEmpty()) {
                            binding = activity.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // An empty list swaps the actions panel for the activation panel,
                            // filled with a hint, the device id and a QR code.
                            binding.actionsLayout.setVisibility(View.GONE);
                            binding = activity.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding.activationLayout.setVisibility(View.VISIBLE);
                            // The same website URL string feeds both the hint text and the QR
                            // content, so the two always match.
                            String qrContent = activity.getString(R.string.website_url);
                            binding = activity.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding.activationHintText.setText(activity.getString(R.string.main_activation_hint, qrContent));
                            binding = activity.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // getDeviceMac supplies the device id shown here and again in the
                            // account info of the non-empty branch.
                            DeviceIdProvider store = AppServices.deviceStore;
                            if (store == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
                                throw null;
                            }
                            binding.deviceIdText.setText(activity.getString(R.string.main_device_id, store.getDeviceMac()));
                            // render the content as a 480x480 black-and-white QR code
                            try {
                                binding = activity.binding;
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                ImageView qrView = binding.qrCodeImage;
                                // encode can throw, and the catch below absorbs it.
                                BitMatrix matrix = new QRCodeWriter().encode(qrContent, BarcodeFormat.QR_CODE, 480, 480);
                                // RGB_565 is enough because only black and white are written, so
                                // no alpha channel is needed.
                                Bitmap bitmap = Bitmap.createBitmap(480, 480, Bitmap.Config.RGB_565);
                                for (int x = 0; x < 480; x++) {
                                    for (int y = 0; y < 480; y++) {
                                        // Every x and y from 0 to 479 is read from the matrix.
                                        bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                                    }
                                }
                                qrView.setImageBitmap(bitmap);
                            } catch (Throwable e) {
                                // Any failure during encoding or drawing is caught here, so render
                                // carries on and the QR image keeps its previous content.
                                ResultKt.createFailure(e);
                            }
                        } else {
                            binding = activity.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            // A non-empty list reverses the empty case: the activation panel is
                            // hidden and the actions are shown.
                            binding.activationLayout.setVisibility(View.GONE);
                            binding = activity.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            binding.actionsLayout.setVisibility(View.VISIBLE);
                            // keep the current selection while it is still listed, else take the first playlist
                            boolean stillListed = false;
                            // With no earlier selection the search is skipped, stillListed stays
                            // false, and the first playlist is chosen.
                            if (activity.selectedPlaylist != null) {
                                Iterator iterator = activity.playlists.iterator();
                                while (iterator.hasNext()) {
                                    long id = ((Playlist) iterator.next()).getId();
                                    Playlist selected = activity.selectedPlaylist;
                                    Intrinsics.checkNotNull(selected);
                                    // Matching is by id only, so when a refreshed list holds a new
                                    // object with the same id, selectedPlaylist keeps the old
                                    // object and its old fields.
                                    if (id == selected.getId()) {
                                        stillListed = true;
                                        break;
                                    }
                                }
                            }
                            if (!stillListed) {
                                activity.selectedPlaylist = (Playlist) CollectionsKt.firstOrNull(activity.playlists);
                            }
                            Playlist playlist = activity.selectedPlaylist;
                            String expiresAt;
                            String expiryDate;
                            if (playlist != null && (expiresAt = playlist.getExpiresAt()) != null) {
                                // take keeps at most 10 characters: a 19-character value is cut to
                                // 10, and a 6-character one is kept whole.
                                expiryDate = StringsKt.take(expiresAt, 10);
                            } else {
                                expiryDate = null;
                            }
                            if (expiryDate != null && !StringsKt.isBlank(expiryDate)) {
                                DeviceIdProvider store = AppServices.deviceStore;
                                if (store == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
                                    throw null;
                                }
                                Playlist current = activity.selectedPlaylist;
                                String currentExpiry = current != null ? current.getExpiresAt() : null;
                                // The full expiry, not the 10-character cut, is saved under
                                // app_expiry, which the fallback below reads when no selected
                                // playlist has an expiry; apply writes it asynchronously.
                                store.prefs.edit().putString("app_expiry", currentExpiry).apply();
                                binding = activity.binding;
                                if (binding == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                                    throw null;
                                }
                                // append adds a line to the current status text rather than
                                // replacing it.
                                binding.statusText.append("\n" + activity.getString(R.string.main_expires_line, expiryDate));
                            }
                            activity.updateInfo();
                            String expiryText = activity.getString(R.string.main_expiry_unknown);
                            Playlist selected = activity.selectedPlaylist;
                            String rawExpiry;
                            // The stored app_expiry is read only when there is no selection or the
                            // selection's expiry is null.
                            if (selected == null || (rawExpiry = selected.getExpiresAt()) == null) {
                                DeviceIdProvider store = AppServices.deviceStore;
                                if (store == null) {
                                    Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
                                    throw null;
                                }
                                rawExpiry = store.prefs.getString("app_expiry", null);
                            }
                            // There are three outcomes: a parsed time is formatted as yyyy-MM-dd
                            // HH:mm, an unparsable string is cut to 16 characters, and a null
                            // value keeps the unknown-expiry text.
                            Long expiryMillis = MainActivity.parseExpiry(rawExpiry);
                            String formatted;
                            if (expiryMillis != null) {
                                long millis = expiryMillis;
                                // SimpleDateFormat without an explicit zone formats in the
                                // device's default time zone.
                                formatted = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
                            } else if (rawExpiry != null) {
                                formatted = StringsKt.take(rawExpiry, 16);
                            } else {
                                formatted = null;
                            }
                            if (formatted != null) {
                                expiryText = formatted;
                            }
                            // formatTimeLeft is given the same raw value, fallback included, so
                            // the info text and the remaining time come from one source.
                            String timeLeft = activity.formatTimeLeft(rawExpiry);
                            binding = activity.binding;
                            if (binding == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("binding");
                                throw null;
                            }
                            DeviceIdProvider store = AppServices.deviceStore;
                            if (store == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("deviceStore");
                                throw null;
                            }
                            String info = activity.getString(R.string.main_account_info, store.getDeviceMac(), expiryText);
                            String suffix = "";
                            if (timeLeft != null) {
                                suffix = "\n".concat(timeLeft);
                            }
                            // When timeLeft is null the account info stands alone, with no
                            // trailing newline.
                            binding.infoText.setText(info + suffix);
                            Playlist current = activity.selectedPlaylist;
                            if (current != null) {
                                // This warning uses only the playlist's own expiry, not the
                                // app_expiry fallback, so a playlist without an expiry adds no
                                // warning.
                                Long expiry = MainActivity.parseExpiry(current.getExpiresAt());
                                Long remaining;
                                if (expiry != null) {
                                    remaining = expiry - System.currentTimeMillis();
                                } else {
                                    remaining = null;
                                }
                                if (remaining != null) {
                                    long millisLeft = remaining;
                                    String warning;
                                    // For example, 3,600,000 ms left (one hour) appends
                                    // formatTimeLeft's text, 172,800,000 ms still does, and
                                    // 172,800,001 ms appends nothing; exactly 0 is not yet
                                    // expired.
                                    if (millisLeft < 0L) {
                                        warning = activity.getString(R.string.main_subscription_expired);
                                    } else if (millisLeft <= 172800000L) {
                                        // less than two days left
                                        warning = activity.formatTimeLeft(current.getExpiresAt());
                                    } else {
                                        warning = null;
                                    }
                                    if (warning != null) {
                                        binding = activity.binding;
                                        if (binding == null) {
                                            Intrinsics.throwUninitializedPropertyAccessException("binding");
                                            throw null;
                                        }
                                        binding.statusText.append("\n".concat(warning));
                                    }
                                }
                            }
                            // syncContentCache runs last, only in the non-empty branch, after the
                            // selection and texts are settled.
                            activity.syncContentCache();
                        }
                    }
                    return;
                }
        }
    }

    /**
     * Logs before forwarding, so the error is logged even if the target cast then fails.
     */
    public void onAudioSinkError(Exception exception) {
        androidx.media3.common.util.Log.e("MediaCodecAudioRenderer", "Audio sink error", exception);
        ((AudioRendererEventListener.EventDispatcher) target).audioSinkError(exception);
    }

    /**
     * Suits kinds whose target is a container: nothing is passed in, and the new SparseArray or
     * LinkedHashMap starts empty.
     */
    public MultiTargetCallback(int kind) {
        this.kind = kind;
        // Kind 10 starts with an empty SparseArray target; every other kind gets a new LinkedHashMap(5, 1.0F, false).
        switch (kind) {
            case 10:
                target = new SparseArray<>();
                return;
            default:
                // The arguments are initial capacity 5, load factor 1.0 and insertion order, since
                // accessOrder is false.
                target = new LinkedHashMap<>(5, 1.0F, false);
                return;
        }
    }

    /**
     * kind and target are stored as given; nothing checks that they belong together.
     */
    public MultiTargetCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
}
