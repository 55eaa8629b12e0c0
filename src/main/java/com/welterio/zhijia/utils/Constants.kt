/*
 * Shared constants: the success code, SharedPreferences keys, and the WeChat and Umeng
 * identifiers.
 */
package com.welterio.zhijia.utils

object Constants {

    const val SUCCESS_CODE = 200
    const val IS_FIRST_LOGIN = "isFirstLogin"

    const val UMENG_APPKEY = "YOUR_UMENG_APPKEY"

    const val APP_WX_APPID = "YOUR_WX_APP_ID"

    /**
     * The Unicom view model reads this key and drops the last character.
     */
    const val SELECT_ICCID_20 = "selectIccid"
    const val WEIXIN_APP_KEY = "weixinAppKey"


    const val SSID = "ssid"
    const val ICCID_19 = "iccid19"

    const val XIAOCHENGXU_ID = "YOUR_MINI_PROGRAM_ID"

}
