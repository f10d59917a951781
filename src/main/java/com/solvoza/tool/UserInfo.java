/*
 * Static, so every screen reads the same account; LocalData loads and saves it.
 */
package com.solvoza.tool;

/** The signed-in account; null until one is loaded. */
public class UserInfo {
    public static String userName = null;
    public static String passWord = null;
}
