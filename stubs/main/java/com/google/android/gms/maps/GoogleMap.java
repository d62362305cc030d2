// Stand-in for Google Maps' GoogleMap: keeps the map type and the markers and takes a user's
// marker drag as its input, reported to the registered OnMarkerDragListener. It draws nothing.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public static final int MAP_TYPE_HYBRID = 4;

    private int mapType = 1;
    private OnMarkerDragListener dragListener;

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public final void setMapType(int type) {
        mapType = type;
    }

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
