package com.base.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * International dialling codes for the area-code picker (AreaCodeFragment): for each region its
 * ISO code, its country calling code and the lengths a national mobile number may have. The
 * region name shown is the platform's localised country name.
 */
public class PhoneAreaUtils {

    /**
     * One selectable area: name (localised region name), countryCode (calling code without "+")
     * and numLen (allowed lengths of the national number).
     */
    public static class PhoneArea {
        public String name;
        public String countryCode;
        public ArrayList<Integer> numLen;
        public String iso;

        public PhoneArea(String iso, String name, String countryCode, ArrayList<Integer> numLen) {
            this.iso = iso;
            this.name = name;
            this.countryCode = countryCode;
            this.numLen = numLen;
        }
    }

    /** ISO region, calling code, allowed national number lengths (comma separated). */
    private static final String[][] AREAS = {
            {"CN", "86", "11"},
            {"HK", "852", "8"},
            {"MO", "853", "8"},
            {"TW", "886", "9,10"},
            {"US", "1", "10"},
            {"CA", "1", "10"},
            {"GB", "44", "10"},
            {"JP", "81", "10"},
            {"KR", "82", "9,10"},
            {"SG", "65", "8"},
            {"MY", "60", "9,10"},
            {"TH", "66", "9"},
            {"VN", "84", "9,10"},
            {"PH", "63", "10"},
            {"ID", "62", "9,10,11,12"},
            {"IN", "91", "10"},
            {"PK", "92", "10"},
            {"BD", "880", "10"},
            {"AU", "61", "9"},
            {"NZ", "64", "8,9,10"},
            {"DE", "49", "10,11"},
            {"FR", "33", "9"},
            {"IT", "39", "9,10"},
            {"ES", "34", "9"},
            {"PT", "351", "9"},
            {"NL", "31", "9"},
            {"BE", "32", "9"},
            {"CH", "41", "9"},
            {"AT", "43", "10,11,12,13"},
            {"SE", "46", "9"},
            {"NO", "47", "8"},
            {"DK", "45", "8"},
            {"FI", "358", "9,10"},
            {"IE", "353", "9"},
            {"PL", "48", "9"},
            {"CZ", "420", "9"},
            {"HU", "36", "9"},
            {"GR", "30", "10"},
            {"TR", "90", "10"},
            {"RU", "7", "10"},
            {"UA", "380", "9"},
            {"IL", "972", "9"},
            {"AE", "971", "9"},
            {"SA", "966", "9"},
            {"EG", "20", "10"},
            {"ZA", "27", "9"},
            {"NG", "234", "10"},
            {"KE", "254", "9"},
            {"BR", "55", "10,11"},
            {"MX", "52", "10"},
            {"AR", "54", "10"},
            {"CL", "56", "9"},
            {"CO", "57", "10"},
            {"PE", "51", "9"},
    };

    /**
     * All areas, named in the device language.
     */
    public static List<PhoneArea> getAreas() {
        List<PhoneArea> list = new ArrayList<>(AREAS.length);
        for (String[] area : AREAS) {
            ArrayList<Integer> lens = new ArrayList<>();
            for (String len : area[2].split(",")) {
                lens.add(Integer.parseInt(len));
            }
            String name = new Locale("", area[0]).getDisplayCountry();
            list.add(new PhoneArea(area[0], name, area[1], lens));
        }
        return list;
    }
}
