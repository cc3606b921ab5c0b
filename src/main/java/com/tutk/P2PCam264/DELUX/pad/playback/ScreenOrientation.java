/*
 * The three layouts that PlaybackCenterLayoutTask tells apart when it chooses which side of the
 * video to pad.
 */
package com.tutk.P2PCam264.DELUX.pad.playback;

enum ScreenOrientation {
	PORTRAIT, LANDSCAPE_ROW_MAJOR, LANDSCAPE_COL_MAJOR;
}
