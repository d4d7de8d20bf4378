/*
 * Reads the phone's SIM to prepare the one-tap login, reporting through FastLoginPhoneCallback
 * exactly once per prefetchPhone call and on the calling thread. A missing or unready SIM gives
 * code -1. Otherwise the carrier comes from the SIM's operator code, and the line number is read
 * only when READ_PHONE_STATE is granted. The number is then masked before it is handed on.
 */
package com.selvirel.video.qkdbase.fastlogin;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.selvirel.video.qkdbase.fastlogin.callback.FastLoginPhoneCallback;

/**
 * One-tap login: before the login screen opens, the carrier of the SIM and its phone number
 * (masked, as the login screen shows it) are read from the phone.
 */
public class FastLoginService {

    private static final FastLoginService INSTANCE = new FastLoginService();

    private FastLoginService() {
    }

    public static FastLoginService getInstance() {
        return INSTANCE;
    }

    public void prefetchPhone(Activity activity, FastLoginPhoneCallback callback) {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            callback.onResult("", -1, "no SIM", "");
            return;
        }
        String operator = operatorOf(telephony.getSimOperator());
        String number = readNumber(activity, telephony);
        // A null number from readNumber (permission missing or SecurityException) lands here too,
        // so code -2 still carries the known carrier.
        if (TextUtils.isEmpty(number)) {
            callback.onResult(operator, -2, "no phone number", "");
        } else {
            callback.onResult(operator, 0, "ok", mask(number));
        }
    }

    /** CM (China Mobile), CU (China Unicom), CT (China Telecom) by the SIM's MCC+MNC, else "". */
    static String operatorOf(String mccMnc) {
        if (mccMnc == null) {
            return "";
        }
        switch (mccMnc) {
            case "46000": case "46002": case "46004": case "46007": case "46008":
                return "CM";
            case "46001": case "46006": case "46009":
                return "CU";
            case "46003": case "46005": case "46011":
                return "CT";
            default:
                return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    private static String readNumber(Context context, TelephonyManager telephony) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        // The read can still throw SecurityException even with the permission granted; that is
        // treated the same as no number.
        try {
            return telephony.getLine1Number();
        } catch (SecurityException e) {
            return null;
        }
    }

    /** 13812345678 → 138****5678 (the last 11 digits of the number). */
    static String mask(String number) {
        // Strips every non-digit, so "+86 138-1234-5678" becomes "8613812345678" (13 digits),
        // which is then cut to its last 11, "13812345678".
        String digits = number.replaceAll("\\D", "");
        if (digits.length() > 11) {
            digits = digits.substring(digits.length() - 11);
        }
        // Fewer than 7 digits are returned unmasked, e.g. "12345"; with exactly 7, "1234567"
        // becomes "123****4567".
        return digits.length() < 7 ? digits : digits.substring(0, 3) + "****" + digits.substring(digits.length() - 4);
    }
}
