package app.browse

import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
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
import androidx.lifecycle.V_2
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.FragmentBrowseBinding
import app.player.ui.PlaylistEntry
import coil.load
import com.google.android.gms.internal.cast.o_2
import java.text.SimpleDateFormat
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
    private var binding: FragmentBrowseBinding? = null
    private val viewModel: ContentViewModel by viewModels()
    private var kind: String = "live"
    private var playlistId: Long = 0L
    private var mode: String = ""

    private lateinit var categoryAdapter: CategoryAdapter
    private lateinit var channelsAdapter: ContentAdapter

    private var allItems = listOf<ContentItem>()
    private var liveItems = listOf<ContentItem>()
    private var query = ""
    private var category = ""

    private var selectedItem: ContentItem? = null
    private var programme: Programme? = null
    private var filterJob: Job? = null

    private var player: ExoPlayer? = null
    private var savedPosition: Long = 0L
    private var lastQuery: String? = null
    private var lastCategory: String? = null

    private fun library(): V_2 = o_2.f

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_browse, container, false)
        binding = FragmentBrowseBinding.bind(view)
        return view
    }

    private fun allLabel() = getString(R.string.all)
    private fun favoritesLabel() = getString(R.string.favorites)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        kind = requireArguments().getString("kind", "live")
        playlistId = requireArguments().getLong("playlist")
        mode = requireArguments().getString("mode") ?: ""
        category = allLabel()
        // The binding is non-null from onCreateView until onDestroyView clears it.
        val ui = binding!!
        ui.heroOverview.movementMethod = ScrollingMovementMethod()

        categoryAdapter = CategoryAdapter(::onCategorySelect)
        ui.categories.layoutManager = LinearLayoutManager(requireContext())
        ui.categories.adapter = categoryAdapter

        val isLive = kind == "live"
        channelsAdapter = ContentAdapter(!isLive, ::onItemClick)
        ui.channels.setHasFixedSize(true)
        // No item animations when a filter resubmits the list.
        ui.channels.itemAnimator = null
        ui.channels.layoutManager = if (isLive) {
            LinearLayoutManager(requireContext())
        } else {
            GridLayoutManager(requireContext(), 3)
        }
        ui.channels.adapter = channelsAdapter
        if (!isLive) {
            ui.logoTop.visibility = View.GONE
            val params = ui.detailsPanel.layoutParams as LinearLayout.LayoutParams
            params.weight = 7.5f
            ui.detailsPanel.requestLayout()
        }

        ui.search.hint = getString(if (kind == "live") R.string.search_channels else R.string.search_items)
        ui.search.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                query = s?.toString().orEmpty()
                // Typing waits 300 ms before filtering. Explicit actions pass 0 and filter at
                // once.
                applyFilters(300L)
            }
        })
        ui.search.setOnEditorActionListener { _, _, _ ->
            applyFilters(0L)
            true
        }
        ui.searchButton.setOnClickListener { applyFilters(0L) }
        ui.heroFavorite.setOnClickListener {
            selectedItem?.let { item ->
                viewModel.toggleFavorite(kind, item.id)
                binding?.heroFavorite?.setImageResource(if (library().B(kind, item.id)) R.drawable.ic_star else R.drawable.ic_star_outline)
                // Refiltering right away keeps an open Favorites view in step with the toggle.
                applyFilters(0L)
            }
        }
        ui.playPreview.setOnClickListener { selectedItem?.let(::onItemClick) }
        ui.heroPoster.setOnClickListener { selectedItem?.let(::onItemClick) }
        ui.archive.setOnClickListener { selectedItem?.let(::playArchive) }
        ui.detailsPlay.setOnClickListener { selectedItem?.let(::onItemClick) }
        ui.favoritesButton.setOnClickListener { onCategorySelect(favoritesLabel()) }
        ui.recentButton.setOnClickListener { onCategorySelect(getString(R.string.recently_watched)) }
        ui.allButton.setOnClickListener { onCategorySelect(allLabel()) }
        ui.back.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        ui.catchupButton.setOnClickListener { onCategorySelect(getString(R.string.catchup)) }
        ui.refresh.setOnRefreshListener { viewModel.refresh(playlistId, kind, true) }
        ui.kidsButton.setOnClickListener { onCategorySelect(getString(R.string.kids)) }

        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.state.collect { state ->
                binding?.refresh?.isRefreshing = state.loading
                allItems = state.items
                val special = if (kind == "live") listOf(getString(R.string.catchup)) else listOf(getString(R.string.kids))
                // Fixed entry order: Favorites, Recently watched, Catch-up or Kids depending on
                // kind, All, then the provider groups.
                categoryAdapter.submit(listOf(favoritesLabel(), getString(R.string.recently_watched)) + special + listOf(allLabel()) + state.groups)
                // Each state emission reapplies the current category and search to the new items.
                applyFilters(0L)
            }
        }
        viewModel.refresh(playlistId, kind, false)
    }

    private fun onCategorySelect(value: String) {
        category = value
        applyFilters(0L)
    }

    /** Restarts the list filtering after [delayMillis], dropping any filtering still pending. */
    private fun applyFilters(delayMillis: Long) {
        // Cancelling the pending job means that, during fast typing, only the last call gets
        // through its delay and touches the list.
        filterJob?.cancel()
        // Category and search are copied before the launch, so a run that is already waiting
        // filters with the values from when it was scheduled.
        val selectedCategory = category
        val search = query.trim().lowercase(Locale.ROOT)
        filterJob = viewLifecycleOwner.lifecycleScope.launch {
            delay(delayMillis)
            // Matching is a substring test on lowercase text. Locale.ROOT keeps the case folding
            // the same whatever the device language is. An empty search keeps every item of the
            // category.
            val items = filterItems(selectedCategory).filter { search.isEmpty() || it.name.lowercase(Locale.ROOT).contains(search) }
            liveItems = items
            channelsAdapter.submit(items)
        }
    }

    /**
     * The category is compared against the localized labels first. A provider group whose name
     * equals one of those labels can only be reached through the special branch.
     */
    private fun filterItems(value: String): List<ContentItem> = when (value) {
        // Keys have the form "<kind>|<id>". A set makes each membership test constant time.
        favoritesLabel() -> library().v().filter { it.startsWith("$kind|") }.toSet().let { ids -> allItems.filter { "$kind|${it.id}" in ids } }
        // Keeps the order of the returned ids and drops ids that have no loaded item.
        getString(R.string.recently_watched) -> library().G(kind).mapNotNull { id -> allItems.firstOrNull { it.id == id } }
        getString(R.string.catchup) -> allItems.filter { it.tvArchive }
        getString(R.string.kids) -> allItems.filter { isKidsItem(it) }
        allLabel() -> allItems
        else -> allItems.filter { (it.group.orEmpty()).trim() == value.trim() }
    }

    /** Returns the first value among [keys] that is neither blank, "null" nor "0". */
    private fun firstNonEmptyString(json: JSONObject, vararg keys: String): String {
        for (key in keys) {
            val value = json.optString(key, "").trim()
            // Example: with keys "plot", "description", a plot of "0" is skipped and a description
            // of "Drama" is returned. If no key qualifies, the result is "".
            if (value.isNotBlank() && value != "null" && value != "0") return value
        }
        return ""
    }

    private fun isAdult(item: ContentItem): Boolean {
        if (item.adult) return true
        val source = ((item.group ?: "") + " " + item.name)
        // Substring match, so "adult" also hits "Adults" inside a longer name. The group and the
        // name are checked together.
        val pattern = Pattern.compile("xxx|adult|\\+18|18\\+|porn|erotic|nsfw", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
        return pattern.matcher(source).find()
    }

    private fun isKidsItem(item: ContentItem): Boolean {
        val group = (item.group ?: "").lowercase()
        val name = item.name.lowercase()
        // Markers are substrings, so "anim" also matches names like "animation" or "animal".
        val markers = listOf("kid", "kids", "enfant", "children", "cartoon", "anim", "أطفال", "اطفال")
        return markers.any { group.contains(it) || name.contains(it) }
    }

    private fun showDetails(item: ContentItem) {
        selectedItem = item
        programme = null
        (library().n_3 as SharedPreferences).edit()
            .putString("browse_cat_$kind", category)
            .putString("browse_id_$kind", item.id)
            .apply()
        val ui = binding!!
        ui.archive.visibility = if (kind == "live" && item.tvArchive) View.VISIBLE else View.GONE
        ui.shareStream.visibility = View.GONE
        ui.heroPoster.visibility = View.VISIBLE
        ui.playPreview.visibility = View.VISIBLE
        ui.actionsScroll.visibility = View.VISIBLE
        ui.detailsPlay.visibility = if (kind != "live") View.VISIBLE else View.GONE
        ui.heroTitle.text = item.name
        ui.heroPoster.scaleType = ImageView.ScaleType.FIT_CENTER
        val logo = item.logo
        if (!logo.isNullOrBlank()) ui.heroPoster.load(logo) { crossfade(false); placeholder(R.drawable.placeholder_tv); error(R.drawable.placeholder_tv); size(720) } else ui.heroPoster.setImageResource(R.drawable.placeholder_tv)
        ui.heroFavorite.visibility = View.VISIBLE
        ui.heroFavorite.setImageResource(if (library().B(kind, item.id)) R.drawable.ic_star else R.drawable.ic_star_outline)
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
                ui.heroOverview.text = plot
                ui.heroOverview.visibility = View.VISIBLE
            } else {
                ui.heroOverview.visibility = View.GONE
            }
        }
        // showCast clears relatedStrip. It must run before the related posters below, which are
        // appended to the same strip after the cast entries.
        showCast(item.cast)
        if (kind == "movie" || kind == "series") {
            // Shown as a placeholder until the loaded description below replaces it.
            if (item.plot.isNullOrBlank()) {
                ui.heroOverview.text = getString(R.string.no_description_available)
                ui.heroOverview.visibility = View.VISIBLE
            }
            viewLifecycleOwner.lifecycleScope.launch {
                // A failed or empty load leaves the text already shown in place.
                val info = runCatching { viewModel.loadInfo(kind, item.id) }.getOrNull() ?: return@launch
                // The selection may have changed while loading. A late result for an earlier item
                // is discarded.
                if (selectedItem?.id != item.id) return@launch
                val plot = firstNonEmptyString(info, "plot", "description")
                if (plot.isNotEmpty()) {
                    binding?.heroOverview?.text = plot
                    binding?.heroOverview?.visibility = View.VISIBLE
                }
            }
        }
        ui.currentProgramme.visibility = View.GONE
        if (kind == "live") {
            // A blank tvgId falls back to the item id for the programme lookup.
            val epgId = item.tvgId?.takeIf { it.isNotBlank() } ?: item.id
            viewLifecycleOwner.lifecycleScope.launch {
                val current = runCatching { viewModel.currentProgramme(epgId) }.getOrNull()
                // Same stale-result guard as for the description.
                if (selectedItem?.id != item.id) return@launch
                programme = current
                if (current != null) {
                    binding?.currentProgramme?.text = current.title
                    binding?.currentProgramme?.visibility = View.VISIBLE
                }
            }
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
        if (kind != "live") {
            binding?.let { view ->
                val strip = view.relatedStrip
                val row = view.relatedRow
                val related = allItems
                    .filter { it.id != item.id && !it.logo.isNullOrBlank() && (it.group == item.group || item.group.isNullOrBlank()) }
                    .take(8)
                if (related.isNotEmpty()) {
                    row.visibility = View.VISIBLE
                    val context = requireContext()
                    related.forEach { relatedItem ->
                        strip.addView(ImageView(context).apply {
                            // The integer sizes here are raw pixels, not dp.
                            layoutParams = LinearLayout.LayoutParams(72, 96).apply { marginEnd = 8 }
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            load(relatedItem.logo) { placeholder(R.drawable.placeholder_poster); error(R.drawable.placeholder_poster) }
                            setOnClickListener { onItemClick(relatedItem) }
                        })
                    }
                }
            }
        }
        // Releases any earlier preview, so only one ExoPlayer is held at a time.
        stopPlayer()
        if (kind == "live" && !o_2.i) {
            val url = item.url
            if (!url.isNullOrBlank()) binding?.let { view ->
                stopPlayer()
                view.previewContainer.visibility = View.VISIBLE
                view.preview.visibility = View.VISIBLE
                // Muted inline preview of the selected channel.
                val pl = ExoPlayer.Builder(requireContext()).build()
                pl.volume = 0f
                pl.addListener(object : Player.Listener {
                    override fun onPlaybackStateChanged(playbackState: Int) {
                        // The container is hidden once the stream is ready to render.
                        if (playbackState == Player.STATE_READY) binding?.previewContainer?.visibility = View.GONE
                    }
                })
                view.preview.player = pl
                // The container type is guessed from the URL so streams without a proper content type still play.
                val mimeType = when {
                    // Manifests are matched with contains, so a query string after ".m3u8" or
                    // ".mpd" still matches. The other types need the URL to end with the
                    // extension, otherwise the mime type stays null.
                    url.contains(".m3u8") -> "application/x-mpegURL"
                    url.contains(".mpd") -> "application/dash+xml"
                    url.endsWith(".ts") -> "video/mp2t"
                    url.endsWith(".mp4") -> "video/mp4"
                    url.endsWith(".mkv") -> "video/x-matroska"
                    else -> null
                }
                val media = MediaItem.Builder().setUri(url).setMimeType(mimeType).build()
                pl.setMediaItem(media)
                pl.prepare()
                pl.playWhenReady = true
                player = pl
            }
        }
    }

    private fun onItemClick(item: ContentItem) {
        // The preview is released before the full player opens.
        if (kind == "live") {
            stopPlayer()
        }
        library().o(kind, item.id)
        if (item.kind == "series") {
            val doOpen = { viewModel.openSeries(item) }
            if (isAdult(item)) {
                requirePin(doOpen)
                return
            }
            doOpen()
        } else if (item.kind == "live") {
            item.url?.let { url -> library().H(kind, item.name, url, item.logo, null) }
            // The playlist is the currently filtered list, limited to items that have a URL.
            val playable = liveItems.filter { !it.url.isNullOrBlank() }
            val entries = playable.map { PlaylistEntry(it.url!!, it.name, null) }
            if (entries.isNotEmpty()) {
                PlayerActivity.openPlaylist(
                    requireContext(),
                    entries,
                    entries.indexOfFirst { it.url == item.url }.coerceAtLeast(0)
                )
                // A single-stream open only happens when no filtered item has a URL.
                return
            }
            item.url?.let {
                PlayerActivity.open(requireContext(), it, item.name, null)
            }
        } else {
            val url = item.url
            if (url != null) {
                val doPlay = { PlayerActivity.open(requireContext(), url, item.name, null) }
                if (isAdult(item)) requirePin(doPlay) else doPlay()
            }
        }
    }

    /** Plays the catch-up archive from the start of the current programme, or from one hour ago if unknown. */
    private fun playArchive(item: ContentItem) {
        val now = Date()
        // Patterns are tried in order until one parses. Zoned patterns come first, because parse
        // accepts a prefix and a zoneless pattern would silently drop the offset. Strings with a
        // literal 'Z' and zoneless strings are read in the device time zone.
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
        } ?: Date(now.time - 3600000)
        // The start time is formatted in the device time zone as "yyyy-MM-dd:HH-mm".
        val startText = SimpleDateFormat("yyyy-MM-dd:HH-mm", Locale.US).format(start)
        // Example: a start 90 minutes ago gives 90. A start in the future is clamped to 1, and
        // anything older than a day is clamped to 1440.
        val minutes = ((now.time - start.time) / 60000L).toInt().coerceIn(1, 1440)
        viewLifecycleOwner.lifecycleScope.launch {
            // If the archive URL cannot be built, nothing opens.
            val url = runCatching { viewModel.archiveUrl(item, startText, minutes) }.getOrNull() ?: return@launch
            PlayerActivity.open(requireContext(), url, item.name, null)
        }
    }

    private fun showCast(cast: String?) {
        val ui = binding ?: return
        val strip = ui.relatedStrip
        val row = ui.relatedRow
        strip.removeAllViews()
        // Example: "A, Bob|Cy/Dee" gives Bob, Cy, Dee. One-character entries are dropped, and at
        // most 12 are kept.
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
        val store = o_2.d
        if (store.adultUnlocked) {
            action()
            return
        }
        // The PIN is read once, before the dialog is shown.
        val pin = store.prefs.getString("adult_pin", null)
        val input = EditText(requireContext())
        // Numeric password input masks the digits as they are typed.
        input.inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        input.hint = getString(if (!pin.isNullOrBlank()) R.string.adult_pin_enter else R.string.adult_pin_create)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.adult_pin_title)
            .setView(input)
            .setNegativeButton(R.string.cancel, null)
            .setPositiveButton(R.string.ok) { _, _ ->
                val entered = input.text.toString().trim()
                // With no stored PIN, the first non-empty entry becomes the PIN. An empty entry
                // closes the dialog without running the action.
                if (pin.isNullOrBlank()) {
                    if (entered.isNotEmpty()) {
                        store.prefs.edit().putString("adult_pin", entered).apply()
                        store.adultUnlocked = true
                        action()
                    }
                } else if (entered == pin) {
                    store.adultUnlocked = true
                    action()
                }
            }
            .show()
    }

    private fun stopPlayer() {
        player?.release()
        player = null
        binding?.let { ui ->
            ui.preview.player = null
            ui.preview.visibility = View.GONE
            ui.previewContainer.visibility = View.GONE
        }
    }

    override fun onDestroyView() {
        // The preview must be detached while the binding still exists, because stopPlayer reaches
        // the view through it.
        stopPlayer()
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Returning to this screen, for example from the full player, shows no preview until an
        // item is selected again.
        stopPlayer()
    }

    override fun onPause() {
        super.onPause()
        val item = selectedItem
        if (!o_2.i && player == null && kind == "live") {
            val url = item?.url
            if (url != null) {
                url.isBlank()
            }
        }
    }

    companion object {
        val QUALITY_TAG_REGEX = Regex("(?i)(8k|4k|uhd|fhd|1080p?|720p?|480p?|2160p?|sd|cd|\\[.*?\\])")
        val WHITESPACE_REGEX = Regex("\\s+")
    }
}
