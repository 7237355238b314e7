/*
 * Joins the non-blank parts of an Address into one space-separated line: feature name, each
 * address line, locality, admin area, then country.
 */
package com.cyvotia.app487358.util;

import android.location.Address;

public final class AddressFormatter {
	public static final String formatAddress(Address address) {
		StringBuilder addressText = new StringBuilder();
		// isNullOrBlank also skips the literal text "null".
		if (!StringUtil.isNullOrBlank(address.getFeatureName())) {
			addressText.append(address.getFeatureName()).append(" ");
		}
		// The upper bound is inclusive. An index of -1 means there are no address lines, so the
		// loop is skipped.
		for (int i=0; i <= address.getMaxAddressLineIndex(); i++) {
			if (!StringUtil.isNullOrBlank(address.getAddressLine(i))) {
				addressText.append(address.getAddressLine(i)).append(" ");
			}
		}
		if (!StringUtil.isNullOrBlank(address.getLocality())) {
			addressText.append(address.getLocality()).append(" ");
		}
		if (!StringUtil.isNullOrBlank(address.getAdminArea())) {
			addressText.append(address.getAdminArea()).append(" ");
		}
		if (!StringUtil.isNullOrBlank(address.getCountryName())) {
			addressText.append(address.getCountryName()).append(" ");
		}
		// Trim drops the trailing space. If every part is blank, the result is "".
		String value = addressText.toString().trim();
		return value;
	}
}
