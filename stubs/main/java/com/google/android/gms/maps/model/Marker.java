// Stand-in for Google Maps' Marker: a position on the map that a drag can move.
package com.google.android.gms.maps.model;

public final class Marker {

    private LatLng position;
    /**
     * Fixed at creation; Google Maps' Marker can change it through setDraggable.
     */
    private final boolean draggable;

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        draggable = options.isDraggable();
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public boolean isDraggable() {
        return draggable;
    }
}
