package com.xiaomi.channel.common.utils;

import android.content.Context;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import com.android.i18n.phonenumbers.NumberParseException;
import com.android.i18n.phonenumbers.PhoneNumberUtil;
import com.android.i18n.phonenumbers.Phonenumber;
import com.base.app.GlobalData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Phone numbers and the countries they belong to, from the phone number data of the platform:
 * each country by its ISO code, its name in the current language and its calling code.
 */
public class PhoneNumUtils {

    public static class CountryPhoneNumData {
        public final String countryISO;
        public final String countryName;
        /**
         * The calling code, such as "86".
         */
        public final String countryCode;
        public final String phoneCode;

        CountryPhoneNumData(String iso, String name, String code) {
            countryISO = iso;
            countryName = name;
            countryCode = code;
            phoneCode = code;
        }
    }

    private static List<CountryPhoneNumData> sCountries;

    /**
     * All countries, ordered by name.
     */
    private static synchronized List<CountryPhoneNumData> countries() {
        if (sCountries == null) {
            PhoneNumberUtil util = PhoneNumberUtil.getInstance();
            List<CountryPhoneNumData> list = new ArrayList<CountryPhoneNumData>();
            for (String iso : util.getSupportedRegions()) {
                list.add(new CountryPhoneNumData(iso, new Locale("", iso).getDisplayCountry(),
                        String.valueOf(util.getCountryCodeForRegion(iso))));
            }
            Collections.sort(list, new Comparator<CountryPhoneNumData>() {
                @Override
                public int compare(CountryPhoneNumData a, CountryPhoneNumData b) {
                    return a.countryName.compareTo(b.countryName);
                }
            });
            sCountries = list;
        }
        return sCountries;
    }

    public static List<String> getCountryList() {
        return getCountryNameList();
    }

    public static List<String> getCountryNames() {
        return getCountryNameList();
    }

    public static List<String> getCountryNameList() {
        List<String> names = new ArrayList<String>();
        for (CountryPhoneNumData data : countries()) {
            names.add(data.countryName);
        }
        return names;
    }

    public static CountryPhoneNumData getCounrtyPhoneDataFromIso(String iso) {
        if (TextUtils.isEmpty(iso)) {
            return null;
        }
        for (CountryPhoneNumData data : countries()) {
            if (data.countryISO.equalsIgnoreCase(iso)) {
                return data;
            }
        }
        return null;
    }

    public static CountryPhoneNumData getCountryPhoneNumData(String iso) {
        return getCounrtyPhoneDataFromIso(iso);
    }

    public static CountryPhoneNumData getCountryPhoneData(String iso) {
        return getCounrtyPhoneDataFromIso(iso);
    }

    /**
     * The ISO code of the country of that name, null when there is none.
     */
    public static String getCountryCodeByName(String name) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        for (CountryPhoneNumData data : countries()) {
            if (data.countryName.equalsIgnoreCase(name)) {
                return data.countryISO;
            }
        }
        return null;
    }

    public static String getCountryISOFromName(String name) {
        return getCountryCodeByName(name);
    }

    public static String getIsoByCountryName(String name) {
        return getCountryCodeByName(name);
    }

    /**
     * The ISO code of the country of an international number ("+86…"), null when it can't be told.
     */
    public static String getCountryISOFromPhoneNum(String number) {
        Phonenumber.PhoneNumber parsed = parse(number, null);
        return parsed == null ? null : PhoneNumberUtil.getInstance().getRegionCodeForNumber(parsed);
    }

    /**
     * The number in international form ("+8613800000000"), read as a number of the SIM card's
     * country when it has no "+"; null when it is no valid number.
     */
    public static String normalizePhoneNumber(Context context, String number) {
        return normalizePhoneNumber(context, number, false);
    }

    /**
     * @param lenient take a number that is possible though not known to be assigned
     */
    public static String normalizePhoneNumber(Context context, String number, boolean lenient) {
        String iso = context == null ? Locale.getDefault().getCountry()
                : CommonUtils.getCountryISOFromSimCard(context);
        Phonenumber.PhoneNumber parsed = parse(number, iso);
        if (parsed == null) {
            return null;
        }
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        if (!(lenient ? util.isPossibleNumber(parsed) : util.isValidNumber(parsed))) {
            return null;
        }
        return util.format(parsed, PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    public static String normalizePhone(Context context, String number) {
        return normalizePhoneNumber(context, number);
    }

    public static String normalizeTelephoneNumber(String number) {
        return normalizePhoneNumber(GlobalData.app(), number);
    }

    /**
     * Only the digits of the number, with its leading "+".
     */
    public static String normalize(String number) {
        return number == null ? null : PhoneNumberUtils.normalizeNumber(number);
    }

    /**
     * The number written for reading, in its international form.
     */
    public static String formatPhoneNumber(Context context, String number) {
        Phonenumber.PhoneNumber parsed = parse(number, CommonUtils.getCountryISOFromSimCard(context));
        return parsed == null ? number
                : PhoneNumberUtil.getInstance().format(parsed, PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
    }

    private static Phonenumber.PhoneNumber parse(String number, String iso) {
        if (TextUtils.isEmpty(number)) {
            return null;
        }
        try {
            return PhoneNumberUtil.getInstance().parse(number, TextUtils.isEmpty(iso) ? null : iso.toUpperCase(Locale.US));
        } catch (NumberParseException e) {
            return null;
        }
    }
}
