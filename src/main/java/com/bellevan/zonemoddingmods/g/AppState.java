/*
 * Holds one static index shared process-wide, which is 0 until some code assigns it.
 */
package com.bellevan.zonemoddingmods.g;

public class AppState {
    public static int currentIndex;
}
