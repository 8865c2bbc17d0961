/*
 * Stand-in for Google Maps' SupportMapFragment (Google's map service and renderer cannot be had
 * here): a support fragment for a layout's <fragment> tag, showing a plain panel in place of the
 * map, whose getMap() is a GoogleMap stand-in.
 */
package com.google.android.gms.maps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

	private final GoogleMap map = new GoogleMap();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View panel = new View(inflater.getContext());
		panel.setBackgroundColor(Color.rgb(0xCC, 0xE5, 0xCC));
		return panel;
	}

	public GoogleMap getMap() {
		return map;
	}
}
