package es.garvodex.valledelaserena;

import android.location.Address;
import android.location.Geocoder;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** The device's geocoder: every place is at "Calle Mayor, 1", but it knows no address south of 30° (null). */
@Implements(Geocoder.class)
public class GeocoderDePrueba {

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
		if (latitude < 30) return null;
		Address direccion = new Address(Locale.getDefault());
		direccion.setAddressLine(0, "Calle Mayor, 1");
		return Collections.singletonList(direccion);
	}
}
