/*
 * Declares an empty package-private class with no members.
 */
package com.tutk.P2PCam264.DELUX.pad.notification;

class NotificationPlaceholder {
}
