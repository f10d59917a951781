/*
 * Small helpers: a text section cutter, the password rule and a browser launcher.
 */
package com.solvoza.tool;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public class Utilis {

    /** The text between the first begin and the next end; "" where either is missing. */
    public static String getSectionValue(String text, String begin, String end) {
        // Example: "<t>A</t><t>B</t>" finds <t> at 0, start becomes 3, and the next </t> is at 4,
        // so the result is A.
        int start = text.indexOf(begin);
        if (start < 0) {
            return "";
        }
        start += begin.length();
        // The search starts after begin, so an end that comes earlier is skipped: "</t><t>A" gives
        // "".
        int stop = text.indexOf(end, start);
        if (stop < 0) {
            return "";
        }
        return text.substring(start, stop);
    }

    /** The password rule: 6 to 16 letters or digits. Where it fails, err[0] says why. */
    public static boolean isCorrectPassWord(String pwd, String[] err) {
        // Length is checked first, so "ab_" gets the length message, not the characters one.
        if (pwd.length() < 6 || pwd.length() > 16) {
            err[0] = "密码长度应为6到16位";
            return false;
        }
        // matches needs the whole string to fit, so one symbol anywhere fails it.
        if (!pwd.matches("[A-Za-z0-9]+")) {
            err[0] = "密码只能包含字母和数字";
            return false;
        }
        return true;
    }

    /** Opens the url in the phone's browser, in a chooser titled with title. */
    public static void openWebPage(Activity activity, String title, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
