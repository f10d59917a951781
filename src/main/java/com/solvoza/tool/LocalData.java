/*
 * One shared instance reads and writes a private preferences file named dialer, under the keys
 * cardList, userName and passWord. The account moves between these keys and UserInfo's static
 * fields.
 */
package com.solvoza.tool;

import android.content.Context;
import android.content.SharedPreferences;

/** What the app keeps between launches, in its preferences: the account and the card list. */
public class LocalData {

    private static final String PREFS = "dialer";
    private static LocalData m_instance = null;

    /**
     * Synchronized so that first calls made at the same time still create only one instance.
     */
    public static synchronized LocalData getInstance(Context context) {
        if (m_instance == null) {
            m_instance = new LocalData();
        }
        return m_instance;
    }

    /**
     * Looked up from whichever context is passed on each call; the instance stores none.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveCardList(Context context, String cardList) {
        prefs(context).edit().putString("cardList", cardList).apply();
    }

    /** The saved card list, "" when nothing is saved. */
    public String getCardList(Context context) {
        return prefs(context).getString("cardList", "");
    }

    /** Loads the saved account into UserInfo. */
    public void loadUserAccount(Context context) {
        // A missing key gives null, which leaves UserInfo as it is before a sign-in.
        UserInfo.userName = prefs(context).getString("userName", null);
        UserInfo.passWord = prefs(context).getString("passWord", null);
    }

    /** Saves UserInfo's account. */
    public void saveUserAccout(Context context) {
        // apply updates the in-memory values at once and writes to disk in the background.
        prefs(context).edit().putString("userName", UserInfo.userName)
                .putString("passWord", UserInfo.passWord).apply();
    }
}
