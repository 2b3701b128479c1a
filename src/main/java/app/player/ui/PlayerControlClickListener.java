/*
 * Dispatches a click from one of the player's controls to PlayerActivity, with the action code
 * fixed at construction choosing what happens. The lock toggle flips the activity's controlsLocked
 * flag, then re-reads the activity's view binding before each view it changes, so the binding must
 * already be set when a click arrives; a null binding raises UninitializedPropertyAccessException.
 * Locking disables the PlayerView controller and hides the overlays, and unlocking restores them,
 * with the cast button shown again only when castAvailable is true.
 */
package app.player.ui;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;

import databinding.PlayerBinding;

import ma.eur.player.ui.player.PlayerActivity;
import ma.eur.player.R;

/**
 * Click handler shared by the player controls. The action value picks the behavior: 0 closes the
 * activity, 1 and 2 step the track by -1 and +1, 3 opens the quality dialog, and any other value
 * toggles controlsLocked.
 */
public final class PlayerControlClickListener implements View.OnClickListener {
    /**
     * Fixed per instance; any value outside 0 to 3 means the lock toggle, so no action code is
     * rejected.
     */
    public final int action;
    public final PlayerActivity activity;

    public PlayerControlClickListener(PlayerActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        PlayerActivity playerActivity = this.activity;
        switch (this.action) {
            case 0:
                // Closes the screen directly; no player or binding state is touched first.
                playerActivity.finish();
                return;
            case 1:
                // The step is passed as -1 or +1; how the index wraps or stops at the ends is left
                // to changeTrack.
                playerActivity.changeTrack(-1);
                return;
            case 2:
                playerActivity.changeTrack(1);
                return;
            case 3:
                playerActivity.showQualityDialog();
                return;
            default:
                // Toggles the locked state: hides the controller and overlays while it is on
                boolean locked = !playerActivity.controlsLocked;
                // The flag is flipped before any view is touched. Every update below reads
                // controlsLocked back, so they all follow the new value.
                playerActivity.controlsLocked = locked;
                // Each view update re-reads binding and checks it for null on its own; on null,
                // throwUninitializedPropertyAccessException throws naming the property "binding",
                // so the trailing throw null is never reached.
                PlayerBinding iconBinding = playerActivity.binding;
                if (iconBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The icon follows the new state: ic_lock while locked, ic_lock_open after
                // unlocking.
                iconBinding.lockButton.setImageResource(locked ? R.drawable.ic_lock : R.drawable.ic_lock_open);
                PlayerBinding descriptionBinding = playerActivity.binding;
                if (descriptionBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // The accessibility label alternates with the icon: unlock_controls while locked,
                // lock_controls while unlocked.
                descriptionBinding.lockButton.setContentDescription(playerActivity.getString(playerActivity.controlsLocked ? R.string.unlock_controls : R.string.lock_controls));
                PlayerBinding controllerBinding = playerActivity.binding;
                if (controllerBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // With the controller disabled while locked, taps on the video do not bring up the
                // playback controls; unlocking enables it again.
                controllerBinding.playerView.setUseController(!playerActivity.controlsLocked);
                // Lock branch: six overlay views are hidden in turn, ending with bottomBar, after
                // which the method returns.
                if (playerActivity.controlsLocked) {
                    PlayerBinding topBarBinding = playerActivity.binding;
                    if (topBarBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Overlays are set to View.GONE, so they take no layout space.
                    topBarBinding.topBar.setVisibility(View.GONE);
                    PlayerBinding sideBarBinding = playerActivity.binding;
                    if (sideBarBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    sideBarBinding.sideBar.setVisibility(View.GONE);
                    PlayerBinding castBinding = playerActivity.binding;
                    if (castBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // Hidden whatever castAvailable says; only the unlock branch consults that
                    // flag.
                    castBinding.castButton.setVisibility(View.GONE);
                    PlayerBinding titleBinding = playerActivity.binding;
                    if (titleBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    titleBinding.titleView.setVisibility(View.GONE);
                    PlayerBinding navigationBinding = playerActivity.binding;
                    if (navigationBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    navigationBinding.navigationBar.setVisibility(View.GONE);
                    PlayerBinding bottomBarBinding = playerActivity.binding;
                    if (bottomBarBinding != null) {
                        bottomBarBinding.bottomBar.setVisibility(View.GONE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    // Unlock branch: not every overlay simply goes back to VISIBLE, because the
                    // cast button depends on castAvailable and the navigation bar is not set here.
                    PlayerBinding topBarBinding = playerActivity.binding;
                    if (topBarBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    topBarBinding.topBar.setVisibility(View.VISIBLE);
                    PlayerBinding sideBarBinding = playerActivity.binding;
                    if (sideBarBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    sideBarBinding.sideBar.setVisibility(View.VISIBLE);
                    PlayerBinding castBinding = playerActivity.binding;
                    if (castBinding == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                    // The cast button comes back only when castAvailable is true; otherwise it
                    // stays GONE.
                    castBinding.castButton.setVisibility(playerActivity.castAvailable ? View.VISIBLE : View.GONE);
                    // Reuses the binding value read for the cast button instead of fetching it
                    // again.
                    castBinding.titleView.setVisibility(View.VISIBLE);
                    // Unlike the other overlays, navigationBar is not set VISIBLE directly;
                    // updateNavigation is called at this point instead, between the title and
                    // bottomBar.
                    playerActivity.updateNavigation();
                    PlayerBinding bottomBarBinding = playerActivity.binding;
                    if (bottomBarBinding != null) {
                        bottomBarBinding.bottomBar.setVisibility(View.VISIBLE);
                        return;
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                }
        }
    }
}
