/*
 * An immutable pair of a country code and a display name, set once in the constructor and read by
 * CountryAdapter when it fills spinner rows.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.numberSearch;

public class CountryItem {
    private String code;
    private String name;

    public CountryItem(String countryCode, String countryName) {
        this.code = countryCode;
        this.name = countryName;
    }

    public String getName() {
        return this.name;
    }

    public String getCode() {
        return this.code;
    }
}
