// Stand-in data shared by the Baidu stand-ins: the places of the app's city.db with coordinates, read from the class-path file /places.csv.
package com.baidu;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Places {

	/** One row of places.csv (code,name,pcode,lat,lng). */
	public static final class Place {
		public final String code, name, pcode;
		public final double lat, lng;

		Place(String[] f) {
			code = f[0];
			name = f[1];
			pcode = f[2];
			lat = Double.parseDouble(f[3]);
			lng = Double.parseDouble(f[4]);
		}
	}

	private static Map<String, Place> byCode;

	private Places() {
	}

	/** All places by code, read once; the first line of the file is its header. */
	private static synchronized Map<String, Place> all() {
		if (byCode == null) {
			byCode = new LinkedHashMap<String, Place>();
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						Places.class.getResourceAsStream("/places.csv"), "UTF-8"));
				String line = in.readLine();
				while ((line = in.readLine()) != null) {
					String[] f = line.trim().split(",");
					if (f.length == 5) {
						byCode.put(f[0], new Place(f));
					}
				}
				in.close();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return byCode;
	}

	/** The place called name, preferring one that is or lies under a place called city; null when unknown. */
	public static Place find(String city, String name) {
		Place found = null;
		for (Place p : all().values()) {
			if (!p.name.equals(name)) {
				continue;
			}
			for (Place q = p; q != null; q = all().get(q.pcode)) {
				if (q.name.equals(city)) {
					return p;
				}
			}
			if (found == null) {
				found = p;
			}
		}
		return found;
	}

	/** The place nearest to the given point. */
	public static Place nearest(double lat, double lng) {
		Place best = null;
		double min = Double.MAX_VALUE;
		for (Place p : all().values()) {
			double d = distance(lat, lng, p.lat, p.lng);
			if (d < min) {
				min = d;
				best = p;
			}
		}
		return best;
	}

	/** The names from the province down to the place, e.g. 浙江省杭州市. */
	public static String fullName(Place p) {
		String name = "";
		for (Place q = p; q != null; q = all().get(q.pcode)) {
			name = q.name + name;
		}
		return name;
	}

	/** Great-circle distance in metres (haversine, mean earth radius). */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
