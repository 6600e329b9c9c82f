// Stands in for the Danale SDK class ClientService (v5).
package com.danale.sdk.platform.service.v5;

import com.danale.sdk.platform.constant.countrycode.Language;
import com.danale.sdk.platform.entity.countrycode.CountryCode;
import com.danale.sdk.platform.result.v5.client.GetLoginPhoneCodesResult;
import com.danale.sdk.platform.result.v5.client.GetRegPhoneCodesResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import rx.Observable;

/**
 * The countries the platform serves, named in the asked language; the one of the phone's locale
 * is marked default. The first int of every call is the caller's request id.
 */
public class ClientService {
    /** region code, phone code, English name, Chinese name */
    private static final String[][] COUNTRIES = {
            {"CN", "86", "China", "中国"},
            {"US", "1", "United States", "美国"},
            {"GB", "44", "United Kingdom", "英国"},
            {"DE", "49", "Germany", "德国"},
            {"FR", "33", "France", "法国"},
            {"IT", "39", "Italy", "意大利"},
            {"ES", "34", "Spain", "西班牙"},
            {"JP", "81", "Japan", "日本"},
            {"KR", "82", "South Korea", "韩国"},
            {"IN", "91", "India", "印度"},
            {"BR", "55", "Brazil", "巴西"},
            {"RU", "7", "Russia", "俄罗斯"},
            {"AU", "61", "Australia", "澳大利亚"},
            {"CA", "1", "Canada", "加拿大"},
    };

    public Observable<GetLoginPhoneCodesResult> getLoginPhoneCodes(int reqId, final Language language) {
        return Observable.fromCallable(() -> new GetLoginPhoneCodesResult(countries(language)));
    }

    public Observable<GetRegPhoneCodesResult> getRegPhoneCodes(int reqId, final Language language) {
        return Observable.fromCallable(() -> new GetRegPhoneCodesResult(countries(language)));
    }

    private static List<CountryCode> countries(Language language) {
        String here = Locale.getDefault().getCountry();
        List<CountryCode> list = new ArrayList<>();
        for (String[] row : COUNTRIES) {
            CountryCode code = new CountryCode();
            code.setRegionCode(row[0]);
            code.setPhoneCode(row[1]);
            code.setRegionName(language == Language.CHINESE ? row[3] : row[2]);
            code.setIsdefault(row[0].equalsIgnoreCase(here) ? 1 : 0);
            list.add(code);
        }
        return list;
    }
}
