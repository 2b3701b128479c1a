/*
 * Builds the series detail screen. It inflates the layout, checks that the episode list, progress
 * bar, season spinner and toolbar exist, wraps them in a SeriesDetailBinding and makes the layout
 * root the content view. It then copies the series id, playlist id and display name from the
 * launching intent, wires the toolbar navigation, the episode adapter and the season spinner
 * listener, shows the progress bar and starts SeriesEpisodesLoader in the lifecycle scope. The
 * loader and listeners are handed this activity, and its public fields hold the state they can
 * reach.
 */
package ma.eur.player.ui.series;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import androidx.lifecycle.LifecycleOwnerKt;
import app.listeners.BackClickListener;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import callbacks.ActivityCallback;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.MapsKt;

import java.util.List;
import java.util.Map;

import com.google.android.material.appbar.MaterialToolbar;

import coroutines.Launcher;

import databinding.SeriesDetailBinding;

import listeners.SpinnerSelectionListener;

import app.player.series.SeriesAdapter;
import app.player.series.SeriesEpisodesLoader;
import series.SeriesEntry;

import util.SystemUi;
import androidx.viewbinding.ViewBindings;
import androidx.appcompat.app.AppCompatActivity;
import ma.eur.player.R;

public final class SeriesDetailActivity extends AppCompatActivity {
   /**
    * Assigned once in onCreate, after every required view is found; each later read goes through a
    * null check that throws an uninitialized-property exception.
    */
   public SeriesDetailBinding binding;
   public SeriesAdapter adapter;
   /**
    * Stays empty until onCreate copies the "id" extra, and stays empty if the intent has none.
    */
   public String seriesId = "";
   public long playlistId = 0;
   /**
    * Starts as an empty map from string keys to lists of SeriesEntry; no method in this class
    * assigns it again.
    */
   public Map<String, List<SeriesEntry>> items = MapsKt.emptyMap();

   @Override
   public final void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // With a null parent and attachToRoot false, the returned view is the layout's own root,
      // which is cast to LinearLayout further down.
      View view = getLayoutInflater().inflate(R.layout.activity_series_detail, null, false);
      // Required child views are looked up in turn; the first missing one is reported by id.
      int missingId = R.id.episodeList;
      RecyclerView episodeList = (RecyclerView) ViewBindings.findChildViewById(view, R.id.episodeList);
      // Each found view moves missingId on to the next id. A failure at any depth therefore falls
      // through to the exception at the end naming the first absent view; if only the spinner is
      // missing, missingId is already R.id.seasonSpinner.
      if (episodeList != null) {
         missingId = R.id.progressBar;
         ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(view, R.id.progressBar);
         if (progressBar != null) {
            missingId = R.id.seasonSpinner;
            Spinner seasonSpinner = (Spinner) ViewBindings.findChildViewById(view, R.id.seasonSpinner);
            if (seasonSpinner != null) {
               missingId = R.id.toolbar;
               MaterialToolbar toolbar = (MaterialToolbar) ViewBindings.findChildViewById(view, R.id.toolbar);
               if (toolbar != null) {
                  LinearLayout root = (LinearLayout) view;
                  SeriesDetailBinding views = new SeriesDetailBinding();
                  views.episodeList = episodeList;
                  views.progressBar = progressBar;
                  views.seasonSpinner = seasonSpinner;
                  views.toolbar = toolbar;
                  this.binding = views;
                  setContentView(root);
                  SystemUi.hideSystemBars(this);
                  // A missing "id" extra is turned into "" so that seriesId is never null.
                  String idExtra = getIntent().getStringExtra("id");
                  if (idExtra == null) {
                     idExtra = "";
                  }
                  this.seriesId = idExtra;
                  // The playlist id defaults to 0 when the intent carries no "playlist" long
                  // extra.
                  this.playlistId = getIntent().getLongExtra("playlist", 0L);
                  SeriesDetailBinding titleBinding = this.binding;
                  // This check cannot trip here, because binding was assigned a few lines above.
                  if (titleBinding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  String nameExtra = getIntent().getStringExtra("name");
                  // The literal title "Series" is used when no "name" extra is supplied.
                  titleBinding.toolbar.setTitle(nameExtra != null ? nameExtra : "Series");
                  SeriesDetailBinding navBinding = this.binding;
                  if (navBinding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  navBinding.toolbar.setNavigationOnClickListener(new BackClickListener(this, 12));
                  // The adapter is created before it is attached to the list below; its callback
                  // wraps this activity.
                  this.adapter = new SeriesAdapter(new ActivityCallback(this, 1));
                  SeriesDetailBinding layoutBinding = this.binding;
                  if (layoutBinding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
                  // The list gets a vertical linear layout manager before its adapter is set.
                  layoutBinding.episodeList.setLayoutManager(linearLayoutManager);
                  SeriesDetailBinding adapterBinding = this.binding;
                  if (adapterBinding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  SeriesAdapter seriesAdapter = this.adapter;
                  if (seriesAdapter == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("adapter");
                     throw null;
                  }
                  adapterBinding.episodeList.setAdapter(seriesAdapter);
                  SeriesDetailBinding spinnerBinding = this.binding;
                  if (spinnerBinding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  spinnerBinding.seasonSpinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
                  SeriesDetailBinding progressBinding = this.binding;
                  if (progressBinding == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("binding");
                     throw null;
                  }
                  // The progress bar is shown before loading starts; nothing in this method hides
                  // it again.
                  progressBinding.progressBar.setVisibility(View.VISIBLE);
                  // Runs the loader in the activity's lifecycleScope, so the coroutine is
                  // cancelled when the activity is destroyed; the loader receives this activity
                  // and the coroutine continuation.
                  Launcher.launch(LifecycleOwnerKt.getLifecycleScope(this), continuation -> new SeriesEpisodesLoader(this).run(continuation));
                  return;
               }
            }
         }
      }
      // Reached only when a required view is missing; getResourceName expands the id into its full
      // resource name for the message.
      String message = "Missing required view with ID: ".concat(view.getResources().getResourceName(missingId));
      throw new NullPointerException(message);
   }

   @Override
   public final void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // The system bars are hidden again whenever the window regains focus, since they may
      // reappear while focus is elsewhere.
      if (hasFocus) {
         SystemUi.hideSystemBars(this);
      }
   }
}
