package com.tutk.IOTC;

public interface CameraListener {
    /** The snapshot asked for with Camera.setSnapshot has been written. */
    void OnSnapshotComplete();
}
