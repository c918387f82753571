/*
 * Picks a two-letter country code for the device and registers Umeng analytics with a channel name
 * built from it, then reports game level events. init or preInit stores the context in a shared
 * static field before anything else runs. getCountryCode reads that field to reach the telephony
 * service. It tries the SIM country first, then either the CDMA home operator (decoded through
 * getCDMACountryIso) or the network country, and then the default locale. Both setup paths switch
 * page tracking to manual mode.
 */
package org.cocos2dx.cpp.umeng;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class UMengAgent {
    private static String TAG = "UMengAgent";
    /**
     * Shared context written by init and preInit; getCountryCode and doEventLevel read it, so one
     * of those two must run first.
     */
    private static Context m_target;

    public static void init(Context context) {
        // Must be assigned before getCountryCode, which dereferences m_target.
        m_target = context;
        String countryIso = getCountryCode();
        // A country of "cn" gives the channel "Umeng_cn"; an empty or null code would give
        // "Umeng_Umeng".
        if (countryIso == null || countryIso.isEmpty()) {
            countryIso = "Umeng";
        }
        Log.d(TAG, "CountryCode -> " + countryIso);
        // Encryption is switched on before the SDK is initialised, so it applies from the first
        // report.
        UMConfigure.setEncryptEnabled(true);
        UMConfigure.init(m_target, "YOUR_UMENG_APP_KEY", "Umeng_" + countryIso, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL); // 需要调用MobclickAgent的统计页面接口
    }


    /**
     * UMengAgent预初始化
     */
    public static void preInit(Context context) {
        m_target = context;
        String countryIso = getCountryCode();
        if (countryIso == null || countryIso.isEmpty()) {
            countryIso = "Umeng";
        }
        Log.d(TAG, "CountryCode -> " + countryIso);
        UMConfigure.setEncryptEnabled(true);
        // Same key and channel as init, but without the device type or push secret arguments.
        UMConfigure.preInit(m_target, "YOUR_UMENG_APP_KEY",  "Umeng_" + countryIso);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL); // 需要调用MobclickAgent的统计页面接口
    }

    public static void doEventLevel(int level, int status, int duration)
    {
        // The three integers go out unchanged as attributes of the "um_plus_game_level" event.
        Map<String, Object> map = new HashMap<>();
        map.put("game_level", level);
        map.put("game_status", status);
        map.put("game_duration", duration);
        MobclickAgent.onEventObject(m_target, "um_plus_game_level", map);
    }

    private static String getCDMACountryIso() {
        String result = null;
        try {
            // The class is reached by reflection; any listed failure is swallowed and leaves
            // result null.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method method = systemProperties.getMethod("get", new Class<?>[] { String.class });
            Object[] params = { "ro.cdma.home.operator.numeric" };
            // The receiver argument is ignored because get is static; the return is the numeric
            // operator string.
            String homeOperator = (String) method.invoke(systemProperties, params);
            if ((null != homeOperator) && (!homeOperator.isEmpty())) {
                // The first three digits form the mobile country code, e.g. "310260" gives 310,
                // which the switch maps to "US".
                int mcc = Integer.parseInt(homeOperator.substring(0, 3));
                // Codes absent from the table leave result null, so getCountryCode falls through
                // to the locale.
                switch (mcc) {
                    case 232:
                        result = "AT";
                        break;
                    case 204:
                        result = "NL";
                        break;
                    case 455:
                        result = "MO";
                        break;
                    case 247:
                        result = "LV";
                        break;
                    case 460:
                        result = "CN";
                        break;
                    case 634:
                        result = "SD";
                        break;
                    case 414:
                        result = "MM";
                        break;
                    case 619:
                        result = "SL";
                        break;
                    case 434:
                        result = "UZ";
                        break;
                    case 310:
                    case 311:
                    case 312:
                    case 316:
                        result = "US";
                        break;
                    case 283:
                        result = "AM";
                        break;
                    case 255:
                        result = "UA";
                        break;
                    case 450:
                        result = "KR";
                        break;
                    case 330:
                        result = "PR";
                        break;
                    case 262:
                        result = "DE";
                        break;
                }
            }
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException | NullPointerException e) {
        }
        return result;
    }

    /**
     * 获取国家代码
     *
     * @return 国家代码，如果获取失败，则是us
     */
    private static String getCountryCode() {
        TelephonyManager telephonyManager = (TelephonyManager) m_target.getSystemService(Context.TELEPHONY_SERVICE);
        String result = null;
        if (telephonyManager != null) {
            // A two-letter SIM country wins; otherwise CDMA phones read the home
            // operator, and others read the network country.
            if (telephonyManager.getSimCountryIso() != null && telephonyManager.getSimCountryIso().length() == 2) {
                result = telephonyManager.getSimCountryIso().toLowerCase();
            } else if (telephonyManager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                result = getCDMACountryIso();
            } else {
                result = telephonyManager.getNetworkCountryIso();
            }
            // The CDMA table yields upper case, so "US" becomes "us" here; an empty network
            // country skips this and falls to the locale below.
            if (result != null && result.length() == 2) {
                result = result.toLowerCase();
            }
        }
        if (result == null || result.length() != 2) {
            // Locale fallback: a default locale of en_GB yields "GB", lowered to "gb".
            result = Locale.getDefault().getCountry();
            if (result != null && result.length() == 2) {
                result = result.toLowerCase();
            }
            // A locale without a two-letter country, such as an empty one, ends in "us", so the
            // method always returns two characters.
            if (result == null || result.length() != 2) {
                result = "us";
            }
        }
        return result;
    }

}
