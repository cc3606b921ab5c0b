package com.tutk.IOTC;

public interface MonitorClickListener {
    void OnClick();

    void onDoubleClick();
}
