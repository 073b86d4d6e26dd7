package com.example.kuangsol.huayufengchi1;

/**
 * This enum specifies how the Intent from which this Activity was created was sent.
 */
public enum IntentSource {

	NATIVE_APP_INTENT, PRODUCT_SEARCH_LINK, ZXING_LINK, NONE

}
