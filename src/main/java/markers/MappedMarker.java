package markers;

import kotlin.jvm.internal.markers.KMappedMarker;

/** The invented name of Kotlin's read-only collection marker (kotlin.jvm.internal.markers.KMappedMarker). */
public interface MappedMarker extends KMappedMarker {
}
