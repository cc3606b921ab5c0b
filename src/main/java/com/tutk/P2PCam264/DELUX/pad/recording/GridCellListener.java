/*
 * Callback that receives the index of a selected schedule grid cell.
 */
package com.tutk.P2PCam264.DELUX.pad.recording;

interface GridCellListener
{

    public abstract void onCellSelected(int index);
}
