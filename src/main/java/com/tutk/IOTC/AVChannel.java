/*
 * Holds the state of one channel that Camera's channel thread, its callers and the receive threads
 * share. The channel thread publishes avIndex once the device accepts the view account, and the
 * running flag ends that thread. Any thread may add IO control requests to the lock-free queue,
 * and only the channel thread drains it.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * One started channel of a camera: its AV index, the outgoing IO control queue, the receive
 * threads and their statistics.
 */
public class AVChannel {
    private final int channel;
    final String viewAccount;
    final String viewPassword;
    /**
     * Written by the channel thread and read by others, hence volatile; it goes back to -1 before
     * the channel is stopped on the device.
     */
    volatile int avIndex = -1;
    volatile boolean running = true;
    final ConcurrentLinkedQueue<AVFrame> frameQueue = new ConcurrentLinkedQueue<>();
    final IOCtrlQueue ioCtrlQueue = new IOCtrlQueue();
    long audioBytes;
    long videoBytes;
    int videoFps;
    short audioCodecId;
    short videoCodecId;
    int decoderStatus;
    Bitmap lastFrame;
    VideoReceiveThread videoThread;
    AudioReceiveThread audioThread;
    /**
     * The talk loop runs only while this still refers to its own thread, so null or a newer thread
     * ends it.
     */
    volatile Thread talkThread;

    AVChannel(int channel, String viewAccount, String viewPassword) {
        this.channel = channel;
        this.viewAccount = viewAccount;
        this.viewPassword = viewPassword;
    }

    public int getChannel() {
        return channel;
    }

    /** Negative until the channel is started on the device. */
    public int getAVIndex() {
        return avIndex;
    }

    /** IO control requests waiting for the channel's thread to send them. */
    static class IOCtrlQueue extends ConcurrentLinkedQueue<IOCtrlQueue.Entry> {
        void enqueue(int avIndex, int ioType, byte[] data) {
            add(new Entry(avIndex, ioType, data));
        }

        static class Entry {
            /**
             * Is -1 for a request queued before the channel started; the channel thread then sends
             * on its own index.
             */
            final int avIndex;
            final int ioType;
            final byte[] data;

            Entry(int avIndex, int ioType, byte[] data) {
                this.avIndex = avIndex;
                this.ioType = ioType;
                this.data = data;
            }
        }
    }
}
