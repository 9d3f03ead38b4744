// Stand-in for the Baidu location SDK's fix; see LocationClient for where the values come from.
package com.baidu.location;

public class BDLocation {
	/** what the real SDK reports as latitude/longitude when it has no fix */
	private static final double NO_FIX = 4.9E-324;

	private double latitude = NO_FIX;
	private double longitude = NO_FIX;
	private String province;
	private String city;
	private String district;
	private String street;
	private String streetNumber;
	private String addrStr;

	/**
	 * Values come from system properties, not from a real fix. Unless both coordinates are set,
	 * none of the properties are read.
	 */
	BDLocation() {
		String lat = System.getProperty("baidu.latitude");
		String lng = System.getProperty("baidu.longitude");
		if (lat != null && lng != null) {
			latitude = Double.parseDouble(lat);
			longitude = Double.parseDouble(lng);
			province = System.getProperty("baidu.province");
			city = System.getProperty("baidu.city");
			district = System.getProperty("baidu.district");
			street = System.getProperty("baidu.street");
			streetNumber = System.getProperty("baidu.streetNumber");
			addrStr = System.getProperty("baidu.addr");
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	public String getStreetNumber() {
		return streetNumber;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
