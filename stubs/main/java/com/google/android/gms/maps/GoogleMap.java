// Stand-in for Google Maps' GoogleMap: it draws nothing, so the map type changes nothing. It takes
// a user's marker drag as its input, reported to the registered OnMarkerDragListener.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public static final int MAP_TYPE_HYBRID = 4;

    private OnMarkerDragListener dragListener;

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public final void setMapType(int type) {
    }

    /**
     * Only wraps the options in a new Marker; Google Maps also places it on the map.
     */
    public final Marker addMarker(MarkerOptions options) {
        return new Marker(options);
    }

    public final void setOnMarkerDragListener(OnMarkerDragListener listener) {
        dragListener = listener;
    }

    /** The user drags the marker to a new position; a marker that is not draggable stays. */
    public final void dragMarker(Marker marker, LatLng to) {
        if (!marker.isDraggable()) {
            return;
        }
        if (dragListener != null) {
            dragListener.onMarkerDragStart(marker);
        }
        marker.setPosition(to);
        if (dragListener != null) {
            dragListener.onMarkerDrag(marker);
            dragListener.onMarkerDragEnd(marker);
        }
    }
}
