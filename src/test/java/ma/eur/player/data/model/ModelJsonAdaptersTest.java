/*
 * Checks the Moshi adapters of PlaylistsResponse, Playlist, EpgResponse and Programme. Snake-case
 * JSON names map to properties, and unknown fields are skipped. Absent optional fields become null
 * or an empty list, while absent or null required fields raise JsonDataException. Writing an
 * object and reading it back must give an equal object.
 */
package ma.eur.player.data.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.Moshi;
import java.util.Collections;
import org.junit.Test;

/** The generated-style adapters of the models, found by Moshi by name as the app's Retrofit converter finds them. */
public class ModelJsonAdaptersTest {
    private final Moshi moshi = new Moshi.Builder().build();

    @Test
    public void playlistsResponseReadsKnownFieldsSkipsUnknownAndRoundTrips() throws Exception {
        JsonAdapter<PlaylistsResponse> adapter = moshi.adapter(PlaylistsResponse.class);
        // The unknown field holds an array, so skipping it must consume the whole value. url is
        // absent and comes back null.
        PlaylistsResponse response = adapter.fromJson("{\"ok\":true,\"extra\":[1],\"playlists\":[{\"id\":7,"
                + "\"name\":\"Home\",\"source_type\":\"xtream\",\"xtream_host\":\"h\",\"expires_at\":\"2027-01-02T03:04:05\"}]}");
        assertTrue(response.getOk());
        Playlist playlist = response.getPlaylists().get(0);
        assertEquals(7L, playlist.getId());
        assertEquals("xtream", playlist.getSourceType());
        // expires_at is kept as the same string, not parsed into a date.
        assertEquals("2027-01-02T03:04:05", playlist.getExpiresAt());
        assertNull(playlist.getUrl());
        // The round trip also relies on equals comparing the models field by field.
        assertEquals(response, adapter.fromJson(adapter.toJson(response)));
    }

    @Test
    public void absentDefaultsApplyAndMissingRequiredFieldsFail() throws Exception {
        assertEquals(Collections.emptyList(), moshi.adapter(PlaylistsResponse.class).fromJson("{\"ok\":false}").getPlaylists());
        // Some field this Playlist lacks is required, so reading fails. A null ok fails as well.
        assertThrows(JsonDataException.class, () -> moshi.adapter(Playlist.class).fromJson("{\"id\":1,\"source_type\":\"m3u\"}"));
        assertThrows(JsonDataException.class, () -> moshi.adapter(PlaylistsResponse.class).fromJson("{\"ok\":null}"));

        // Only ok is required in EpgResponse: channel_id falls back to null and programmes to an
        // empty list.
        EpgResponse empty = moshi.adapter(EpgResponse.class).fromJson("{\"ok\":true}");
        assertNull(empty.getChannelId());
        assertEquals(Collections.emptyList(), empty.getProgrammes());
        assertThrows(JsonDataException.class, () -> moshi.adapter(EpgResponse.class).fromJson("{\"programmes\":[]}"));
    }

    @Test
    public void epgResponseReadsProgrammesAndWritesThemBack() throws Exception {
        JsonAdapter<EpgResponse> adapter = moshi.adapter(EpgResponse.class);
        // Start and stop times are plain strings. description is absent and reads as null.
        EpgResponse epg = adapter.fromJson("{\"ok\":true,\"channel_id\":\"c1\",\"programmes\":[{\"start_at\":\"2026-12-15 10:00:00\","
                + "\"stop_at\":\"2026-12-15 11:00:00\",\"title\":\"News\"}]}");
        Programme programme = epg.getProgrammes().get(0);
        assertEquals("News", programme.getTitle());
        assertNull(programme.getDescription());
        assertEquals(epg, adapter.fromJson(adapter.toJson(epg)));
    }
}
