/*
 * Copies values gathered for a device into the text views of a DeviceInforFragment when run. The
 * two sizes are divided by 1024 and printed with two decimals and a GB suffix.
 */
package com.tutk.P2PCam264.DELUX.pad.devicelist;

import android.text.format.Formatter;

import java.text.DecimalFormat;

class FileSizeUpdater implements Runnable {

    final DeviceInforFragment fragment;
    final String text;
    final int totalSize;
    final int availableSize;
    final int storageIndex;
    final String summary;

    FileSizeUpdater(DeviceInforFragment fragment, String textValue, int totalValue, int availableValue, int indexValue, String summaryValue) {
        this.fragment = fragment;
        text = textValue;
        totalSize = totalValue;
        availableSize = availableValue;
        storageIndex = indexValue;
        summary = summaryValue;
    }

	@Override
	public void run() {
		fragment.modelText.setText(text);
		Formatter.formatFileSize(fragment.context, totalSize);
		DecimalFormat df = new DecimalFormat("0.00");//格式化小数，不足的补0
		// For example, 1536 becomes "1.50". The float cast keeps the fraction that int division
		// would drop.
		String filesize = df.format((float)totalSize/1024);
		fragment.freeSizeText.setText(filesize+"GB");
		String filesizeAvail = df.format((float)availableSize/1024);
		fragment.totalSizeText.setText(filesizeAvail+"GB");
		fragment.versionText.setText(fragment.intToIp(storageIndex));
		fragment.macText.setText(summary);
	}

}
