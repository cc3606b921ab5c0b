/*
 * Declares three orientation constants with no fields or methods.
 */
package com.tutk.P2PCam264.DELUX;

enum ScreenOrientation {
    PORTRAIT,
    LANDSCAPE_ROW_MAJOR,
    LANDSCAPE_COL_MAJOR
}
