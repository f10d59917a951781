/*
 * Static, so the picks outlive the picker screen and are shared by every instance; nothing here
 * clears them.
 */
package com.solvoza;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The contact picker's shared selection: number to "true" for each picked contact. ShareActivity
 * reads it when the picker returns.
 */
public class ContactActivity extends Activity {
    public static Map<String, String> m_shareSelect = new HashMap<String, String>();
}
