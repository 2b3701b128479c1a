package app.browse;

import app.databinding.FragmentBrowseBinding;

import java.util.List;

import o0.I_2;
import o0.J_2;
import o0.K;
import o0.L_2;
import o0.M_2;
import o0.N_2;
import o0.Z_2;
import o0.b0_2;
import o0.e0_2;

/**
 * Only b and f react; every other player callback is left empty.
 */
public final class PlayerEventListener implements M_2 {
    public final BrowseFragment fragment;

    public PlayerEventListener(BrowseFragment browseFragment) {
        this.fragment = browseFragment;
    }

    @Override
    public final void B(int reason, boolean flag) {
    }

    @Override
    public final void C(b0_2 parameters) {
    }

    @Override
    public final void D(int reason, boolean flag) {
    }

    @Override
    public final void E(e0_2 tracks) {
    }

    @Override
    public final void F(o0.F_2 metadata) {
    }

    @Override
    public final void G(float volume) {
    }

    @Override
    public final void I(q0.c_2 cues) {
    }

    @Override
    public final void J(o0.D_2 deviceInfo) {
    }

    @Override
    public final void L(boolean flag) {
    }

    @Override
    public final void a(int value) {
    }

    @Override
    public final void b(int state) {
        // The binding can be null, so events after the view is gone are ignored.
        FragmentBrowseBinding binding = this.fragment.binding;
        if (binding == null) {
            return;
        }
        // the indicator is shown only while buffering
        int visibility = state == 2 ? 0 : 8;
        binding.bufferingIndicator.setVisibility(visibility);
    }

    @Override
    public final void c(J_2 timeline) {
    }

    @Override
    public final void d(int value) {
    }

    @Override
    public final void f(I_2 error) {
        // Any error passed to f stops the player. The same error type passed to p does nothing.
        this.fragment.stopPlayer();
    }

    @Override
    public final void h(K k) {
    }

    @Override
    public final void i(int reason, N_2 oldPosition, N_2 newPosition) {
    }

    @Override
    public final void j(boolean flag) {
    }

    @Override
    public final void l(int width, int height) {
    }

    @Override
    public final void m(int value) {
    }

    @Override
    public final void n(o0.A_2 mediaItem, int reason) {
    }

    @Override
    public final void p(I_2 error) {
    }

    @Override
    public final void r(boolean flag) {
    }

    @Override
    public final void s() {
    }

    @Override
    public final void u(L_2 value) {
    }

    @Override
    public final void w(boolean flag) {
    }

    @Override
    public final void y(Z_2 value) {
    }

    @Override
    public final void z(List list) {
    }
}
