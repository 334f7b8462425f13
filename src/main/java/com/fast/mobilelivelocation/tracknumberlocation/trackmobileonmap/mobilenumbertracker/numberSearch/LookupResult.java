/*
 * A Gson model: each field is filled from the JSON key named in its SerializedName, so the Java
 * names can differ from the JSON ones. The getters expose the values the screen reads, while
 * number and international_format are reached only through getBody.
 */
package com.fast.mobilelivelocation.tracknumberlocation.trackmobileonmap.mobilenumbertracker.numberSearch;

import com.google.gson.annotations.SerializedName;

/**
 * The number-lookup API's answer for one number, read by Gson from the JSON body.
 */
public class LookupResult {
    /**
     * When a key is missing, Gson leaves the field at its Java default, which is false here and
     * null for the strings.
     */
    @SerializedName("valid")
    private boolean valid;
    @SerializedName("number")
    private String number;
    @SerializedName("local_format")
    private String localFormat;
    @SerializedName("international_format")
    private String internationalFormat;
    @SerializedName("country_name")
    private String countryName;
    @SerializedName("location")
    private String location;
    @SerializedName("carrier")
    private String carrier;
    @SerializedName("line_type")
    private String lineType;

    public boolean isValid() {
        return valid;
    }

    public String getLocalFormat() {
        return localFormat;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getLocation() {
        return location;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getLineType() {
        return lineType;
    }

    /** The whole answer as one line, for the log. */
    public String getBody() {
        // Null fields appear as the text "null", because string concatenation prints them that
        // way.
        return "number=" + number + ", valid=" + valid + ", local_format=" + localFormat
                + ", international_format=" + internationalFormat + ", country_name=" + countryName
                + ", location=" + location + ", carrier=" + carrier + ", line_type=" + lineType;
    }
}
