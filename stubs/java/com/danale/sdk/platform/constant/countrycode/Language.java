// Stands in for the Danale SDK class Language.
package com.danale.sdk.platform.constant.countrycode;

public enum Language {
    CHINESE, ENGLISH
}
