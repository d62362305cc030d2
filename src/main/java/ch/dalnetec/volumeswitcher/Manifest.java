/*
 * Declares one permission name as a constant in a nested static class.
 */
package ch.dalnetec.volumeswitcher;

public final class Manifest {

	public static final class permission {
		public static final String MAPS_RECEIVE = "com.example.gpsmap.permission.MAPS_RECEIVE";

		public permission() {
		}
	}

	public Manifest() {
	}
}
