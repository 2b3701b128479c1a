/*
 * Shows one kind of content from a playlist ("live" by default) as a category column, a searchable
 * item list and a details panel for the chosen item. The fragment arguments fix the kind and
 * playlist. The view model's state stream is rendered as it arrives. Category choices and search
 * both end in applyFilters, which restarts a single pending filter job. showDetails fills the
 * panel, saves the choice to preferences and, for live channels, starts a muted preview held in
 * player; onItemClick opens the item, asking for a PIN first when isAdult matches.
 */
package app.browse

import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.text.format.DateUtils
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentBrowseBinding
import app.player.ui.PlaylistEntry
import coil.load
import ma.eur.player.AppServices
import java.text.SimpleDateFormat
import java.util.concurrent.TimeUnit
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ma.eur.player.R
import ma.eur.player.data.model.ContentItem
import ma.eur.player.data.model.Programme
import ma.eur.player.ui.player.PlayerActivity
import org.json.JSONObject

class BrowseFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView, so code that can run after the view is
     * gone reads it with ?. instead of !!.
     */
    @JvmField var binding: FragmentBrowseBinding? = null
    private val owner = lazy(LazyThreadSafetyMode.NONE) { this }
    val viewModel: ContentViewModel by ViewModelLazy(ContentViewModel::class, ViewModelStoreSupplier<ViewModelStore>(owner, 0), ViewModelStoreResolver(this, owner), ViewModelStoreSupplier<CreationExtras>(owner, 1))
    /**
     * Decides the layout (list or 3-column grid), the labels and the branches in showDetails and
     * onItemClick; compared against "live", "movie" and "series".
     */
    @JvmField var kind: String = "live"
    @JvmField var playlistId: Long = 0L
    @JvmField var mode: String = ""

    lateinit var categoryAdapter: CategoryAdapter
    lateinit var channelsAdapter: ContentAdapter

    @JvmField var allItems = listOf<ContentItem>()
    /**
     * Used on its own, apart from allItems, for the same-name variant count and the playlist built
     * when a channel is played.
     */
    @JvmField var liveItems = listOf<ContentItem>()
    @JvmField var query = ""
    @JvmField var category = ""

    @JvmField var selectedItem: ContentItem? = null
    /**
     * Cleared on every showDetails, so playArchive never uses the programme of the previously
     * selected item.
     */
    @JvmField var programme: Programme? = null
    /**
     * At most one filter run is pending; applyFilters cancels this job before starting the next.
     */
    private var filterJob: Job? = null

    /**
     * The current preview player, kept so stopPlayer can release it; null whenever no preview is
     * running.
     */
    @JvmField var player: ExoPlayer? = null
    private var savedPosition: Long = 0L
    private var lastQuery: String? = null
    private var lastCategory: String? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_browse, container, false)
        binding = FragmentBrowseBinding.bind(view)
        return view
    }

    fun allLabel() = getString(R.string.all)
    fun favoritesLabel() = getString(R.string.favorites)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing "mode" argument becomes an empty string, and a missing "playlist" becomes 0
        // through Bundle.getLong.
        kind = requireArguments().getString("kind", "live")
        playlistId = requireArguments().getLong("playlist")
        mode = requireArguments().getString("mode") ?: ""
        // Starts on the "All" label, which filterItems maps to the whole of allItems.
        category = allLabel()
        val ui = binding!!
        ui.plotText.movementMethod = ScrollingMovementMethod()

        categoryAdapter = CategoryAdapter(::onCategorySelect)
        ui.categories.layoutManager = LinearLayoutManager(requireContext())
        ui.categories.adapter = categoryAdapter

        val isLive = kind == "live"
        // The boolean is true for every kind except live and goes with the grid layout chosen
        // below.
        channelsAdapter = ContentAdapter(!isLive, ::onItemClick)
        ui.channelList.setHasFixedSize(true)
        // With no item animator, list updates replace rows without change animations.
        ui.channelList.itemAnimator = null
        ui.channelList.layoutManager = if (isLive) {
            LinearLayoutManager(requireContext())
        } else {
            GridLayoutManager(requireContext(), 3)
        }
        ui.channelList.adapter = channelsAdapter
        if (!isLive) {
            ui.logoTop.visibility = View.GONE
            // Non-live kinds give the details panel a weight of 7.5 and hide the top logo; this
            // cast assumes the panel sits in a LinearLayout.
            val params = ui.detailsPanel.layoutParams as LinearLayout.LayoutParams
            params.weight = 7.5f
            ui.detailsPanel.requestLayout()
        }

        ui.searchInput.hint = getString(if (kind == "live") R.string.search_channels else R.string.search_items)
        // Typing waits 250 ms before filtering. Explicit actions pass 0 and filter at once.
        ui.searchInput.addTextChangedListener(SearchTextWatcher(this))
        val imeAction = SearchEditorActionListener(this)
        // The editor action filters at once and then hands the event to
        // SearchEditorActionListener, whose return value becomes the listener's result.
        ui.searchInput.setOnEditorActionListener { v, actionId, event ->
            applyFilters(0L)
            imeAction.onEditorAction(v, actionId, event)
        }
        ui.searchButton.setOnClickListener { applyFilters(0L) }
        // Each button gets an ActionClickListener with this fragment and an integer. posterImage
        // and detailsPlay both get 10, so those two views run the same action.
        ui.clearSearchButton.setOnClickListener(ActionClickListener(this, 7))
        ui.trailerButton.setOnClickListener(ActionClickListener(this, 0))
        ui.playPauseButton.setOnClickListener(ActionClickListener(this, 1))
        ui.stopButton.setOnClickListener(ActionClickListener(this, 2))
        ui.nextButton.setOnClickListener(ActionClickListener(this, 3))
        ui.muteButton.setOnClickListener(ActionClickListener(this, 4))
        ui.favoriteButton.setOnClickListener(ActionClickListener(this, 8))
        ui.playPreview.setOnClickListener(ActionClickListener(this, 9))
        ui.posterImage.setOnClickListener(ActionClickListener(this, 10))
        ui.archive.setOnClickListener(ActionClickListener(this, 11))
        ui.detailsPlay.setOnClickListener(ActionClickListener(this, 10))
        ui.favoritesButton.setOnClickListener { onCategorySelect(favoritesLabel()) }
        ui.recentButton.setOnClickListener { onCategorySelect(getString(R.string.recently_watched)) }
        ui.allButton.setOnClickListener { onCategorySelect(allLabel()) }
        ui.back.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        ui.catchupButton.setOnClickListener { onCategorySelect(getString(R.string.catchup)) }
        // A pull to refresh passes true, while the first load below passes false.
        ui.swipeRefresh.setOnRefreshListener { viewModel.refresh(playlistId, kind, true) }
        ui.kidsButton.setOnClickListener { onCategorySelect(getString(R.string.kids)) }

        // Each state is shown as it comes; a Success rebuilds the categories (CategoryListLoader),
        // which reapplies the current category and search to the new items.
        val renderer = MultiTargetCallback(this, 0)
        // The collection runs in the view's lifecycle scope, so it is cancelled when the view is
        // destroyed and a new view starts a new collection.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.uiState.collect { state -> renderer.render(state) }
        }
        viewModel.refresh(playlistId, kind, false)
    }

    /**
     * Used by the category adapter and by the shortcut buttons, which pass their label strings.
     * The name goes straight into filterItems, so it must match either a label or a group name.
     */
    private fun onCategorySelect(name: String) {
        categoryAdapter.setSelectedName(name)
        category = name
        applyFilters(0L)
    }

    /** Restarts the list filtering after [delayMillis], dropping any filtering still pending. */
    fun applyFilters(delayMillis: Long) {
        // Calls viewLifecycleOwner, so it must only run while the view exists; the Fragment throws
        // otherwise.
        filterJob?.cancel()
        // The search is copied before the launch, so a run that is already waiting filters with
        // the text from when it was scheduled. Matching is a substring test on lowercase text.
        // Locale.ROOT keeps the case folding the same whatever the device language is. An empty
        // search keeps every item of the category.
        val search = query.trim().lowercase(Locale.ROOT)
        filterJob = viewLifecycleOwner.lifecycleScope.launch {
            ChannelListLoader(this@BrowseFragment, "search", search, delayMillis).load()
        }
    }

    /**
     * The special labels are checked before groups, so a group whose name equals a label shows
     * that label's list instead. Group names are matched after trimming both sides; a null group
     * only matches a blank name.
     */
    fun filterItems(categoryName: String): List<ContentItem> = when (categoryName) {
        // Favourites are stored as "kind|id" strings. They are narrowed to this kind and turned
        // into a set before the item lookup, and the result keeps the order of allItems.
        favoritesLabel() -> library().favorites().filter { it.startsWith("$kind|") }.toSet().let { ids -> allItems.filter { "$kind|${it.id}" in ids } }
        // Keeps the order given by recent(kind) and drops ids that are no longer in allItems.
        getString(R.string.recently_watched) -> library().recent(kind).mapNotNull { id -> allItems.firstOrNull { it.id == id } }
        getString(R.string.catchup) -> allItems.filter { it.tvArchive }
        getString(R.string.kids) -> allItems.filter { isKidsItem(it) }
        allLabel() -> allItems
        else -> allItems.filter { (it.group.orEmpty()).trim() == categoryName.trim() }
    }

    /** Returns the first value among [keys] that is neither blank, "null" nor "0". */
    internal fun firstNonEmptyString(json: JSONObject, vararg keys: String): String {
        for (key in keys) {
            val value = json.optString(key, "").trim()
            if (value.isNotBlank() && value != "null" && value != "0") return value
        }
        return ""
    }

    /**
     * The item's adult flag wins. Otherwise the group and name are joined with a space and
     * searched case-insensitively, so a substring such as "adult" inside a longer word also
     * matches.
     */
    private fun isAdult(item: ContentItem): Boolean {
        if (item.adult) return true
        val source = ((item.group ?: "") + " " + item.name)
        val pattern = Pattern.compile("xxx|adult|\\+18|18\\+|porn|erotic|nsfw", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        return pattern.matcher(source).find()
    }

    fun showDetails(item: ContentItem) {
        selectedItem = item
        programme = null
        // The current category and item id are stored under keys suffixed with the kind, so each
        // kind keeps its own last selection.
        library().prefs.edit()
            .putString("browse_cat_$kind", category)
            .putString("browse_id_$kind", item.id)
            .apply()
        val ui = binding!!
        ui.archive.visibility = if (kind == "live" && item.tvArchive) View.VISIBLE else View.GONE
        ui.shareStream.visibility = View.GONE
        ui.posterImage.visibility = View.VISIBLE
        ui.playPreview.visibility = View.VISIBLE
        ui.actionsScroll.visibility = View.VISIBLE
        // The archive button appears only for live items with tvArchive; detailsPlay appears only
        // for non-live kinds.
        ui.detailsPlay.visibility = if (kind != "live") View.VISIBLE else View.GONE
        ui.titleText.text = item.name
        ui.posterImage.scaleType = ImageView.ScaleType.FIT_CENTER
        val logo = item.logo
        if (!logo.isNullOrBlank()) ui.posterImage.load(logo) { crossfade(false); placeholder(R.drawable.placeholder_tv); error(R.drawable.placeholder_tv); size(720) } else ui.posterImage.setImageResource(R.drawable.placeholder_tv)
        ui.favoriteButton.visibility = View.VISIBLE
        // The star icon reflects the stored favourite state for this kind and id at the moment of
        // display.
        ui.favoriteButton.setImageResource(if (library().isFavorite(kind, item.id)) R.drawable.ic_star else R.drawable.ic_star_outline)
        // Meta parts are joined with " · ". The release date adds only its first four characters,
        // and only when they differ from year. A rating of "0" or blank is left out.
        val parts = mutableListOf<String>()
        (item.group)?.takeIf { it.isNotBlank() }?.let { parts += it }
        (item.year)?.takeIf { it.isNotBlank() }?.let { parts += it }
        (item.releaseDate)?.take(4)?.takeIf { it.isNotBlank() && !parts.contains(it) }?.let { parts += it }
        (item.rating)?.takeIf { it.isNotBlank() && it != "0" }?.let { parts += "★ $it" }
        if (parts.isNotEmpty()) {
            ui.movieMeta.text = parts.joinToString("  ·  ")
            ui.movieMeta.visibility = View.VISIBLE
        } else {
            ui.movieMeta.visibility = View.GONE
        }
        (item.plot)?.trim().orEmpty().also { plot ->
            if (plot.isNotEmpty()) {
                ui.plotText.text = plot
                ui.plotText.visibility = View.VISIBLE
            } else {
                ui.plotText.visibility = View.GONE
            }
        }
        showCast(item.cast)
        if (kind == "movie" || kind == "series") {
            // Movies and series show the no-description text instead of hiding the plot. Live
            // items with no plot keep it hidden.
            if (item.plot.isNullOrBlank()) {
                ui.plotText.text = getString(R.string.no_description)
                ui.plotText.visibility = View.VISIBLE
            }
            // A failed or empty load leaves the text already shown in place; a late result for an
            // earlier item is discarded.
            viewLifecycleOwner.lifecycleScope.launch { MovieDetailsLoader(this@BrowseFragment, item).load() }
        }
        ui.currentProgramme.visibility = View.GONE
        if (kind == "live") {
            // The guide is looked up by tvgId, falling back to the item id when tvgId is null or
            // blank.
            val epgId = item.tvgId?.takeIf { it.isNotBlank() } ?: item.id
            viewLifecycleOwner.lifecycleScope.launch { ProgrammeInfoLoader(this@BrowseFragment, epgId, item).load() }
        }
        when (kind) {
            "movie" -> {
                ui.playPreview.setText(R.string.watch_movie)
                ui.playPreview.setIconResource(R.drawable.ic_movie)
            }
            "series" -> {
                ui.playPreview.setText(R.string.episodes)
                ui.playPreview.setIconResource(R.drawable.ic_series)
            }
            else -> {
                ui.playPreview.setText(R.string.play_on_device)
                ui.playPreview.setIconResource(R.drawable.ic_live)
            }
        }
        // showCast has already cleared the strip and added the cast, so these posters are appended
        // after the cast entries.
        if (kind != "live") {
            binding?.let { views ->
                val strip = views.relatedStrip
                val row = views.relatedRow
                // Takes up to 8 other items that have a logo and share the group. When the
                // selected item has no group, any item with a logo qualifies.
                val related = allItems
                    .filter { it.id != item.id && !it.logo.isNullOrBlank() && (it.group == item.group || item.group.isNullOrBlank()) }
                    .take(8)
                if (related.isNotEmpty()) {
                    row.visibility = View.VISIBLE
                    val context = requireContext()
                    related.forEach { relatedItem ->
                        strip.addView(ImageView(context).apply {
                            // The size and margin passed to LayoutParams are raw pixels, not dp.
                            layoutParams = LinearLayout.LayoutParams(72, 96).apply { marginEnd = 8 }
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            load(relatedItem.logo) { placeholder(R.drawable.placeholder_poster); error(R.drawable.placeholder_poster) }
                            setOnClickListener { onItemClick(relatedItem) }
                        })
                    }
                }
            }
        }
        stopPlayer()
        // The preview is skipped entirely when AppServices.previewDisabled is set or the channel
        // has no URL.
        if (kind == "live" && !AppServices.previewDisabled) {
            val url = item.url
            if (!url.isNullOrBlank()) binding?.let { views ->
                stopPlayer()
                views.previewContainer.visibility = View.VISIBLE
                views.preview.visibility = View.VISIBLE
                // Muted inline preview of the selected channel.
                val previewPlayer = ExoPlayer.Builder(requireContext()).build()
                previewPlayer.volume = 0f
                // The loading container stays visible until the player first reaches STATE_READY.
                previewPlayer.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        if (playbackState == Player.STATE_READY) binding?.previewContainer?.visibility = View.GONE
                    }
                })
                previewPlayer.addListener(PlayerEventListener(this))
                views.preview.player = previewPlayer
                // The container type is guessed from the URL so streams without a proper content type still play.
                val mimeType = when {
                    // The .m3u8 and .mpd checks use contains, so URLs with a query string still
                    // match. The other checks need the exact ending; a null type lets ExoPlayer
                    // infer it.
                    url.contains(".m3u8") -> "application/x-mpegURL"
                    url.contains(".mpd") -> "application/dash+xml"
                    url.endsWith(".ts") -> "video/mp2t"
                    url.endsWith(".mp4") -> "video/mp4"
                    url.endsWith(".mkv") -> "video/x-matroska"
                    else -> null
                }
                val media = MediaItem.Builder().setUri(url).setMimeType(mimeType).build()
                previewPlayer.setMediaItem(media)
                previewPlayer.prepare()
                previewPlayer.playWhenReady = true
                // Stored so the next showDetails, a lifecycle callback or onDestroyView can
                // release it through stopPlayer.
                player = previewPlayer
            }
        }
    }

    fun onItemClick(item: ContentItem) {
        // For live, the preview is stopped before anything opens, so it is not playing behind the
        // player screen.
        if (kind == "live") {
            stopPlayer()
        }
        // The branch follows item.kind, not the fragment's kind. A non-series, non-live item with
        // a null url does nothing.
        if (item.kind == "series") {
            // Records the item as recently watched, then opens the series screen.
            val doOpen = ItemActionTask(this, item, 1)
            if (isAdult(item)) {
                requirePin(doOpen)
                return
            }
            doOpen()
        } else if (item.kind == "live") {
            val doPlay = play@{
                library().addRecent(kind, item.id)
                // Same-name variants of the channel (other qualities) play as their own playlist.
                val key = titleKey(item.name)
                // The count includes the clicked channel itself, so more than one means at least
                // one other variant. For example "Movies 4K [Backup]" and "Movies" both give the
                // key "Movies".
                if (!item.url.isNullOrBlank() && liveItems.count { !it.url.isNullOrBlank() && titleKey(it.name).equals(key, true) } > 1) {
                    ItemActionTask(this, item, 3)()
                    return@play
                }
                item.url?.let { url -> library().saveLastPlayed(kind, item.name, url, item.logo, item.urlAlt) }
                // The playlist holds every live channel with a URL, in liveItems order.
                val playable = liveItems.filter { !it.url.isNullOrBlank() }
                val entries = playable.map { PlaylistEntry(it.url!!, it.name, it.urlAlt) }
                if (entries.isNotEmpty() && !item.url.isNullOrBlank()) {
                    // Starts at the first entry with the same URL. indexOfFirst gives -1 when the
                    // item is not in liveItems, which becomes 0.
                    PlayerActivity.openPlaylist(
                        requireContext(),
                        entries,
                        entries.indexOfFirst { it.url == item.url }.coerceAtLeast(0)
                    )
                    return@play
                }
                // A channel without a URL gets its stream from the server.
                item.url?.let {
                    // Reached only when entries is empty; a null URL goes to StreamLauncher
                    // instead.
                    PlayerActivity.open(requireContext(), it, item.name, item.urlAlt)
                } ?: viewLifecycleOwner.lifecycleScope.launch { StreamLauncher(this@BrowseFragment, item, item.id, 0).launch() }
            }
            // The PIN check wraps the whole play action, so the recent list is only updated after
            // the PIN is accepted.
            if (isAdult(item)) requirePin(doPlay) else doPlay()
        } else if (item.url != null) {
            // Records the item, then opens the movie screen with its same-name variants.
            val doOpen = ItemActionTask(this, item, 0)
            if (isAdult(item)) requirePin(doOpen) else doOpen()
        }
    }

    /** Plays the catch-up archive from the start of the current programme, or from one hour ago if unknown. */
    fun playArchive(item: ContentItem) {
        val now = Date()
        // The patterns run from most to least specific. SimpleDateFormat.parse accepts a matching
        // prefix, so a looser pattern tried first would drop the zone. The literal 'Z' and
        // zone-less patterns read the time in the device zone.
        val start = programme?.let { current ->
            listOf(
                "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
                "yyyy-MM-dd'T'HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "yyyy-MM-dd HH:mm:ssXXX",
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd HH:mm:ss"
            ).firstNotNullOfOrNull { pattern ->
                try {
                    SimpleDateFormat(pattern, Locale.US).parse(current.startAt)
                } catch (e: Exception) {
                    null
                }
            }
        } ?: Date(now.time - DateUtils.HOUR_IN_MILLIS)
        // toSeconds truncates; the fallback is the current time minus 3,600,000 ms.
        viewLifecycleOwner.lifecycleScope.launch {
            // The server gives the archive from the start time in seconds; if it gives none,
            // nothing opens.
            val stream = AppServices.repository.resolveArchive(item.id, TimeUnit.MILLISECONDS.toSeconds(start.time)).getOrNull() ?: return@launch
            PlayerActivity.open(requireContext(), stream.url, item.name, stream.alt)
        }
    }

    internal fun showCast(cast: String?) {
        val ui = binding ?: return
        val strip = ui.relatedStrip
        val row = ui.relatedRow
        // The strip is cleared here on every selection, which also removes the related posters of
        // the previous item.
        strip.removeAllViews()
        // Splits on comma, pipe, slash and semicolon, trims each entry, drops entries of one
        // character or less and keeps at most 12.
        val names = (cast ?: "").split(',', '|', '/', ';').map { it.trim() }.filter { it.length > 1 }.take(12)
        if (names.isEmpty()) {
            row.visibility = View.GONE
            return
        }
        row.visibility = View.VISIBLE
        val context = requireContext()
        for (name in names) {
            // Some providers put photo URLs instead of names into the cast field.
            if (name.startsWith("http")) {
                strip.addView(ImageView(context).apply {
                    layoutParams = LinearLayout.LayoutParams(72, 96).apply { marginEnd = 8 }
                    scaleType = ImageView.ScaleType.CENTER_CROP
                    load(name) { placeholder(R.drawable.placeholder_poster); error(R.drawable.placeholder_poster) }
                })
                continue
            }
            strip.addView(TextView(context).apply {
                text = name
                // The colours are hard-coded ARGB values; the padding and margin are in pixels.
                setTextColor(0xFFE8EEF4.toInt())
                textSize = 12f
                setPadding(14, 8, 14, 8)
                setBackgroundColor(0xFF16324F.toInt())
                layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply { marginEnd = 8 }
            })
        }
    }

    /** Runs [action] directly when adult content is unlocked, otherwise after the PIN dialog. */
    private fun requirePin(action: () -> Unit) {
        val store = AppServices.deviceStore
        // Once the store reports adult content as unlocked, no dialog is shown for the rest of
        // that state.
        if (store.adultUnlocked) {
            action()
            return
        }
        // A null or blank stored PIN switches the hint to the create-PIN text. PinDialogListener
        // receives the stored value to compare against or to replace.
        val pin = store.prefs.getString("adult_pin", null)
        val input = EditText(requireContext())
        // The numeric password type gives a digit keyboard and masks the entry.
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        input.hint = getString(if (!pin.isNullOrBlank()) R.string.adult_pin_enter else R.string.adult_pin_create)
        // With no stored PIN, the first entry of 4 or more characters becomes the PIN; a wrong or
        // short entry shows a toast and closes the dialog without running the action.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.adult_pin_title)
            .setView(input)
            .setNegativeButton(R.string.btn_cancel, null)
            .setPositiveButton(R.string.ok, PinDialogListener(input, pin, this, store, action))
            .show()
    }

    fun stopPlayer() {
        // Releasing frees the decoder and network resources. Detaching the PlayerView afterwards
        // stops it from holding the released player.
        player?.release()
        player = null
        binding?.let { ui ->
            ui.preview.player = null
            ui.preview.visibility = View.GONE
            ui.previewContainer.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // Runs before binding is cleared so stopPlayer can still reach the preview views.
        stopPlayer()
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Nothing restarts the preview on resume; a new showDetails call is needed to start one
        // again.
        stopPlayer()
    }

    override fun onPause() {
        super.onPause()
        // The preview stops streaming while the screen is away; onResume shows none either.
        stopPlayer()
        val item = selectedItem
        if (!AppServices.previewDisabled && player == null && kind == "live") {
            val url = item?.url
            if (url != null) {
                url.isBlank()
            }
        }
    }

    companion object {
        // Whole-word quality tags and bracketed notes, e.g. "News HD" and "News [FHD]" both give "News".
        @JvmField val QUALITY_TAG_REGEX = Regex("(?i)(\\b(8k|4k|uhd|fhd|hd|1080p?|720p?|480p?|2160p?|sd)\\b|\\[.*?\\])")
        /**
         * Used after tag removal to collapse the gaps the tags leave into single spaces.
         */
        @JvmField val WHITESPACE_REGEX = Regex("\\s+")

        /** The favourites, recents and saved positions. */
        @JvmStatic fun library(): LibraryStore = AppServices.library

        /** A channel name without its quality tags: same-name variants share it. */
        private fun titleKey(name: String): String = WHITESPACE_REGEX.replace(QUALITY_TAG_REGEX.replace(name, ""), " ").trim()

        @JvmStatic fun isKidsItem(item: ContentItem): Boolean {
            // Lowercasing uses the default locale. Matching is by substring in either the group or
            // the name, so "anim" also matches longer words containing it.
            val group = (item.group ?: "").lowercase()
            val name = item.name.lowercase()
            val markers = listOf("kid", "kids", "enfant", "children", "cartoon", "anim", "أطفال", "اطفال")
            return markers.any { group.contains(it) || name.contains(it) }
        }
    }
}
