package com.tutk.customized.command;

/**
 * Holds 28 bytes of time slots and 7 weekday bytes, one per day.
 */
public class CustomCommand$SCustomScheduleDef {
    byte[] timeSlots = new byte[28];
    byte[] weekDays = new byte[7];
}
