// Stand-in for Google Maps' SupportMapFragment: the real one draws through Google Play services on
// the phone. This one shows a plain map area and hands out its GoogleMap.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private final GoogleMap map = new GoogleMap();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View area = new View(inflater.getContext());
        area.setBackgroundColor(0xFF7FB77E);
        return area;
    }

    /**
     * Always the same map, even before the view exists; Google Maps returns null then.
     */
    public final GoogleMap getMap() {
        return map;
    }
}
