// Part of the stand-in server: the number-lookup API's answers, worked out for real from the
// number with libphonenumber and its geocoder and carrier data.
package standin;

import com.google.gson.JsonObject;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

class NumberLookup {
    /** The lookup JSON for a "validate" query, or null when it names no number. */
    static String answer(String query) {
        String number = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("number=")) {
                // A literal "+" is the number's own plus sign, not an encoded space.
                number = URLDecoder.decode(pair.substring(7).replace("+", "%2B"), StandardCharsets.UTF_8);
            }
        }
        if (number == null) {
            return null;
        }
        String digits = number.replaceAll("[^0-9+]", "");
        JsonObject json = new JsonObject();
        json.addProperty("number", digits);
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        PhoneNumber parsed;
        try {
            parsed = util.parse(digits.startsWith("+") ? digits : "+" + digits, "ZZ");
        } catch (NumberParseException e) {
            parsed = null;
        }
        boolean valid = parsed != null && util.isValidNumber(parsed);
        json.addProperty("valid", valid);
        String region = valid ? util.getRegionCodeForNumber(parsed) : "";
        json.addProperty("local_format", valid ? util.getNationalSignificantNumber(parsed) : "");
        json.addProperty("international_format", valid ? util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164) : "");
        json.addProperty("country_name", valid ? new Locale("", region).getDisplayCountry(Locale.ENGLISH) : "");
        json.addProperty("location", valid ? PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(parsed, Locale.ENGLISH) : "");
        json.addProperty("carrier", valid ? PhoneNumberToCarrierMapper.getInstance().getNameForNumber(parsed, Locale.ENGLISH) : "");
        json.addProperty("line_type", valid ? lineType(util.getNumberType(parsed)) : "");
        return json.toString();
    }

    private static String lineType(PhoneNumberUtil.PhoneNumberType type) {
        switch (type) {
            case FIXED_LINE:
            case FIXED_LINE_OR_MOBILE:
                return "landline";
            default:
                return type.name().toLowerCase(Locale.ROOT);
        }
    }
}
