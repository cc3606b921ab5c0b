/*
 * Keeps every device, with the sessions and links that reach it, in static maps: connect gives a
 * session id, startLink checks the account and password and gives a Link as the AV index, and
 * handle answers that link's IO control requests by queuing replies on it. Video and audio are
 * pulled through nextVideoFrame and nextAudioFrame, which pace frames by the link's start time and
 * skip the time spent paused. A playback request makes a Playback on a channel numbered past the
 * camera channels, and a later startLink on that channel streams it. A reload of changed settings
 * closes every session before the devices are rebuilt.
 */
package com.tutk.IOTC;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.Deflater;
import javax.imageio.ImageIO;

/**
 * Stand-in for the IP cameras and DVR/NVRs that the P2P SDK stand-in (IOTCAPIs, AVAPIs) reaches.
 * The devices are read from a settings file (the system property iotc.devices names it, else
 * stubs/devices.properties, else devices.properties on the class path) when the SDK is
 * initialised and the file is new or changed; the file describes its format. Each device answers
 * the IO control requests from its own state, sends video (a picture that changes from frame to
 * frame, for the FFmpegDecoder stand-in, as codec 78) and G.711 audio on the started channels,
 * plays a recorded event back on a new channel and sends its events' pictures as JPEG.
 */
final class StandInDevice {
    private static final int FPS = 15;
    private static final int HD_WIDTH = 480, HD_HEIGHT = 270, SD_WIDTH = 240, SD_HEIGHT = 136;
    /** KB of SD card a second of recording takes. */
    private static final int KB_PER_SECOND = 256;
    private static final int[][] COLOURS = {{200, 60, 40}, {40, 150, 60}, {40, 80, 200}, {200, 160, 30}, {140, 50, 170}, {30, 160, 170}};

    static final Map<Integer, StandInDevice> sessions = new ConcurrentHashMap<>();
    static final Map<Integer, Link> links = new ConcurrentHashMap<>();
    private static final Map<String, StandInDevice> devices = new LinkedHashMap<>();
    private static final AtomicInteger ids = new AtomicInteger();
    private static String loadedFrom;

    final String uid;
    final boolean lan;
    final boolean online;
    private final String account;
    private String password;
    private final int channels;
    private final String[] names;
    private final String model;
    private final String vendor;
    private final int firmware;
    private final int sdTotalKB;
    private int timezone;
    private final int[] recordMode, sensitivity, videoMode, brightness, contrast, stream;
    private final byte[] notification = new byte[36];
    /** Per channel: the normal recording table (28 bytes), then the motion table (28 bytes). */
    private final byte[][] schedules;
    /** Recorded events: channel, type, time (ms), length (s). */
    private final List<long[]> events = new ArrayList<>();
    private final List<Playback> playbacks = new ArrayList<>();
    /** Bytes of audio received for the speaker. */
    int speakerBytes;

    private StandInDevice(String uid, Properties p) {
        this.uid = uid;
        account = p.getProperty(uid + ".account", "admin");
        password = p.getProperty(uid + ".password", "");
        channels = Integer.parseInt(p.getProperty(uid + ".channels", "1"));
        names = new String[channels];
        String[] given = p.getProperty(uid + ".names", "").split(",");
        for (int i = 0; i < channels; i++) {
            names[i] = i < given.length && !given[i].trim().isEmpty() ? given[i].trim() : "CH" + (i + 1);
        }
        lan = Boolean.parseBoolean(p.getProperty(uid + ".lan", "false"));
        online = Boolean.parseBoolean(p.getProperty(uid + ".online", "true"));
        model = p.getProperty(uid + ".model", channels > 1 ? "DVR" : "IPCAM");
        vendor = p.getProperty(uid + ".vendor", "Stand-in");
        int version = 0;
        for (String part : p.getProperty(uid + ".firmware", "1.0.0.0").split("\\.")) {
            version = version << 8 | Integer.parseInt(part);
        }
        firmware = version;
        sdTotalKB = Integer.parseInt(p.getProperty(uid + ".sdTotalKB", "33554432"));
        timezone = Integer.parseInt(p.getProperty(uid + ".timezone", "" + TimeZone.getDefault().getRawOffset() / 60000));
        recordMode = fill(p, "recordMode", 0);
        sensitivity = fill(p, "sensitivity", 50);
        videoMode = fill(p, "videoMode", 0);
        brightness = fill(p, "brightness", 3);
        contrast = fill(p, "contrast", 3);
        stream = fill(p, "stream", 0);
        Arrays.fill(notification, 0, Math.min(channels, 36), (byte) Integer.parseInt(p.getProperty(uid + ".notification", "1")));
        schedules = new byte[channels][56];
        for (String event : p.getProperty(uid + ".events", "").split(";")) {
            String[] f = event.split(",");
            if (f.length == 4) {
                events.add(new long[]{Integer.parseInt(f[0].trim()), Integer.parseInt(f[1].trim()), parseTime(f[2].trim()), Integer.parseInt(f[3].trim())});
            }
        }
    }

    private int[] fill(Properties p, String key, int value) {
        int[] values = new int[channels];
        Arrays.fill(values, Integer.parseInt(p.getProperty(uid + "." + key, "" + value)));
        return values;
    }

    /** yyyy-MM-dd HH:mm:ss, or before now as -<n>m, -<n>h or -<n>d. */
    private static long parseTime(String text) {
        try {
            if (text.startsWith("-")) {
                long unit = text.endsWith("d") ? 86400000L : text.endsWith("h") ? 3600000L : 60000L;
                long time = System.currentTimeMillis() - Long.parseLong(text.substring(1, text.length() - 1)) * unit;
                return time - time % 1000;
            }
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(text).getTime();
        } catch (Exception e) {
            throw new IllegalArgumentException("event time " + text, e);
        }
    }

    /** Reads the settings file unless it is the one read last and unchanged. */
    static synchronized void load() {
        String path = System.getProperty("iotc.devices");
        File file = new File(path != null ? path : "stubs/devices.properties");
        String from = file.isFile() ? file.getAbsolutePath() + "@" + file.lastModified() : "classpath";
        if (from.equals(loadedFrom)) {
            return;
        }
        Properties p = new Properties();
        try (InputStream in = file.isFile() ? new FileInputStream(file) : StandInDevice.class.getResourceAsStream("/devices.properties")) {
            if (in == null) {
                throw new IllegalStateException("no stand-in device settings at " + file.getAbsolutePath());
            }
            p.load(in);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        closeAll();
        devices.clear();
        for (String uid : p.getProperty("devices", "").split(",")) {
            if (!uid.trim().isEmpty()) {
                devices.put(uid.trim().toUpperCase(), new StandInDevice(uid.trim().toUpperCase(), p));
            }
        }
        loadedFrom = from;
    }

    static synchronized List<StandInDevice> all() {
        return new ArrayList<>(devices.values());
    }

    static int connect(String uid) {
        StandInDevice device;
        synchronized (StandInDevice.class) {
            device = devices.get(uid.toUpperCase());
        }
        if (device == null) {
            return IOTCAPIs.IOTC_ER_UNLICENSE;
        }
        if (!device.online) {
            return IOTCAPIs.IOTC_ER_TIMEOUT;
        }
        int sid = ids.incrementAndGet();
        sessions.put(sid, device);
        return sid;
    }

    static void closeSession(int sid) {
        StandInDevice device = sessions.remove(sid);
        if (device != null) {
            synchronized (device) {
                device.playbacks.removeIf(p -> p.sid == sid);
            }
        }
        for (Link link : links.values()) {
            if (link.sid == sid) {
                links.remove(link.avIndex);
                link.device.stopped(link);
            }
        }
    }

    static void closeAll() {
        for (Integer sid : sessions.keySet()) {
            closeSession(sid);
        }
    }

    static int startLink(int sid, String account, String password, int channel) {
        StandInDevice device = sessions.get(sid);
        return device == null ? AVAPIs.AV_ER_INVALID_SID : device.start(sid, account, password, channel);
    }

    private synchronized int start(int sid, String account, String password, int channel) {
        if (!this.account.equals(account) || !this.password.equals(password)) {
            return AVAPIs.AV_ER_WRONG_VIEWACCorPWD;
        }
        Playback playback = null;
        for (Playback p : playbacks) {
            if (p.sid == sid && p.channel == channel) {
                playback = p;
            }
        }
        if ((channel < 0 || channel >= channels) && playback == null) {
            return AVAPIs.AV_ER_TIMEOUT;
        }
        Link link = new Link(ids.incrementAndGet(), sid, channel, this, playback);
        if (playback != null) {
            playback.link = link;
        }
        links.put(link.avIndex, link);
        return link.avIndex;
    }

    synchronized void stopped(Link link) {
        link.closed = true;
        playbacks.remove(link.playback);
    }

    /** Answers an IO control request; ints are little-endian, most requests start with a channel. */
    synchronized void handle(Link link, int type, byte[] d) {
        int ch = d.length >= 4 ? Packet.byteArrayToInt_Little(d, 0) : 0;
        int value = d.length >= 8 ? Packet.byteArrayToInt_Little(d, 4) : 0;
        boolean valid = ch >= 0 && ch < channels;
        switch (type) {
            case 511: // video start
                synchronized (link) {
                    link.video = true;
                    link.videoStart = System.currentTimeMillis();
                    link.nextFrame = 0;
                }
                break;
            case 767: // video stop
                link.video = false;
                break;
            case 768: // audio start
                synchronized (link) {
                    link.audio = true;
                    link.audioStart = System.currentTimeMillis();
                    link.nextAudio = 0;
                }
                break;
            case 769: // audio stop
                link.audio = false;
                break;
            case 784: // record mode set
                if (valid) {
                    recordMode[ch] = value;
                }
                reply(link, 785, ints(valid ? 0 : -1));
                break;
            case 786: // record mode get
                reply(link, 787, ints(ch, valid ? recordMode[ch] : 0));
                break;
            case 792: // event list
                listEvents(link, d);
                break;
            case 794: // playback control
                playback(link, ch, value, Arrays.copyOfRange(d, 12, 20));
                break;
            case 804: // motion sensitivity set
                if (valid) {
                    sensitivity[ch] = value;
                }
                reply(link, 805, ints(valid ? 0 : -1));
                break;
            case 806:
                reply(link, 807, ints(ch, valid ? sensitivity[ch] : 0));
                break;
            case 808: { // supported streams: one per channel
                byte[] r = new byte[4 + 4 * channels];
                r[0] = (byte) channels;
                for (int i = 0; i < channels; i++) {
                    r[4 + 4 * i] = (byte) i;
                    r[6 + 4 * i] = (byte) i;
                }
                reply(link, 809, r);
                break;
            }
            case 810: // audio format: channel, codec, flags (8 kHz, 16 bits, mono)
                reply(link, 811, ints(ch, AVFrame.MEDIA_CODEC_AUDIO_G711U, 2));
                break;
            case 816: { // device information
                byte[] r = new byte[80];
                System.arraycopy(model.getBytes(), 0, r, 0, Math.min(model.length(), 31));
                System.arraycopy(vendor.getBytes(), 0, r, 32, Math.min(vendor.length(), 31));
                long usedKB = 0;
                for (long[] e : events) {
                    usedKB += e[3] * KB_PER_SECOND;
                }
                System.arraycopy(ints(firmware, channels, sdTotalKB, (int) Math.max(0, sdTotalKB - usedKB)), 0, r, 64, 16);
                reply(link, 817, r);
                break;
            }
            case 818: { // password change: old at 0, new at 32
                String old = text(d, 0, 32);
                String changed = text(d, 32, 32);
                boolean ok = old.equals(password) && !changed.isEmpty();
                if (ok) {
                    password = changed;
                }
                reply(link, 819, ints(ok ? 0 : -1));
                break;
            }
            case 880: // video mode set: 0 normal, 1 upside down
                if (valid) {
                    videoMode[ch] = d[4];
                }
                reply(link, 881, ints(valid ? 0 : -1));
                break;
            case 882:
                reply(link, 883, ints(ch, valid ? videoMode[ch] : 0));
                break;
            case 928: // time zone, minutes from GMT
            case 1440:
                reply(link, type + 1, ints(timezone));
                break;
            case 1442:
                timezone = ch;
                reply(link, 1443, ints(0));
                break;
            case 1444: // channel count
                reply(link, 1445, new byte[]{(byte) channels, 0, 0, 0});
                break;
            case 1456: { // channel names: count, then channel (4 bytes) and name (24 bytes) each
                byte[] r = new byte[4 + 28 * channels];
                r[0] = (byte) channels;
                for (int i = 0; i < channels; i++) {
                    r[4 + 28 * i] = (byte) i;
                    byte[] name = names[i].getBytes();
                    System.arraycopy(name, 0, r, 8 + 28 * i, Math.min(name.length, 24));
                }
                reply(link, 1457, r);
                break;
            }
            case 1458: // channel names set, same layout
                for (int i = 0; i < (d[0] & 0xff) && 32 + 28 * i <= d.length; i++) {
                    int c = Packet.byteArrayToInt_Little(d, 4 + 28 * i);
                    if (c >= 0 && c < channels) {
                        names[c] = text(d, 8 + 28 * i, 24);
                    }
                }
                reply(link, 1459, ints(0));
                break;
            case 1460: // video stream: 0 HD, 1 SD
                reply(link, 1461, new byte[]{d[0], (byte) (d[0] >= 0 && d[0] < channels ? stream[d[0]] : 0), 0, 0});
                break;
            case 1462: {
                boolean ok = d[0] >= 0 && d[0] < channels && d[1] >= 0 && d[1] <= 1;
                if (ok) {
                    stream[d[0]] = d[1];
                }
                reply(link, 1463, new byte[]{(byte) (ok ? 0 : 1), 0, 0, 0});
                break;
            }
            case 1472: // alert notification flags, one byte per channel
                reply(link, 1473, notification.clone());
                break;
            case 1474:
                System.arraycopy(d, 0, notification, 0, Math.min(d.length, notification.length));
                reply(link, 1475, ints(0));
                break;
            case 1538: // brightness get, level 1..5
                reply(link, 1539, ints(ch, valid ? brightness[ch] : 0));
                break;
            case 1540:
            case 1544: // brightness or contrast set
                if (valid && value >= 1 && value <= 5) {
                    (type == 1540 ? brightness : contrast)[ch] = value;
                }
                reply(link, type + 1, ints(valid ? 0 : -1));
                break;
            case 1542: // contrast get
                reply(link, 1543, ints(ch, valid ? contrast[ch] : 0));
                break;
            case 65540: { // schedule get: channel, normal table at 4, motion table at 36
                byte[] r = new byte[72];
                System.arraycopy(d, 0, r, 0, 4);
                if (valid) {
                    System.arraycopy(schedules[ch], 0, r, 4, 28);
                    System.arraycopy(schedules[ch], 28, r, 36, 28);
                }
                reply(link, 65541, r);
                break;
            }
            case 65542:
                if (valid && d.length >= 64) {
                    System.arraycopy(d, 4, schedules[ch], 0, 28);
                    System.arraycopy(d, 36, schedules[ch], 28, 28);
                }
                reply(link, 65543, ints(valid ? 0 : -1));
                break;
            case 65546:
                eventDates(link, d);
                break;
            case 1464: // event pictures
                eventPictures(link, d);
                break;
            default:
                // requests without a reply
                break;
        }
    }

    /** Events of a channel between two times: 28-byte request (page at 4, times at 8 and 16, event at 26) or 24-byte (times at 4 and 12, event at 22). */
    private void listEvents(Link link, byte[] d) {
        boolean wide = d.length >= 28;
        int ch = Packet.byteArrayToInt_Little(d, 0);
        int page = wide ? Packet.byteArrayToInt_Little(d, 4) : 0;
        long from = time(d, wide ? 8 : 4);
        long to = time(d, wide ? 16 : 12);
        List<long[]> found = found(ch, from, to, d[wide ? 26 : 22]);
        int first = Math.min(page * 32, found.size());
        int count = Math.min(32, found.size() - first);
        byte[] r = new byte[24 + 12 * count];
        System.arraycopy(ints(ch, 0, 1, count, found.size()), 0, r, 0, 20);
        for (int i = 0; i < count; i++) {
            long[] e = found.get(first + i);
            System.arraycopy(timeDay(e[2]), 0, r, 24 + 12 * i, 8);
            r[32 + 12 * i] = (byte) e[1];
        }
        reply(link, 793, r);
    }

    /** The events of channel ch between two times, of the given type (0 for all). */
    private List<long[]> found(int ch, long from, long to, int type) {
        List<long[]> found = new ArrayList<>();
        for (long[] e : events) {
            if (e[0] == ch && e[2] >= from && e[2] <= to && (type == 0 || e[1] == type)) {
                found.add(e);
            }
        }
        return found;
    }

    /**
     * The pictures of a channel's events (request as SMsgAVIoctrlGetEventImageReq: page at 4, times
     * at 8 and 16, event at 24, count per page at 26): one 1465 reply each with channel, 1 on the
     * page's last one, the event's time at 8, the JPEG's size at 16 and the JPEG (the event's first
     * played frame) from 20; a page without events gives one reply without a picture.
     */
    private void eventPictures(Link link, byte[] d) {
        int ch = Packet.byteArrayToInt_Little(d, 0);
        int count = d[26] & 0xff;
        List<long[]> found = found(ch, time(d, 8), time(d, 16), d[24]);
        int first = Math.min(Packet.byteArrayToInt_Little(d, 4) * count, found.size());
        int last = Math.min(first + count, found.size());
        if (first == last) {
            reply(link, 1465, ints(ch, 1, 0, 0, 0));
        }
        for (int i = first; i < last; i++) {
            int[] pixels = draw(ch, found.get(i), 0, SD_WIDTH, SD_HEIGHT);
            BufferedImage image = new BufferedImage(SD_WIDTH, SD_HEIGHT, BufferedImage.TYPE_INT_RGB);
            for (int p = 0; p < pixels.length; p++) {
                int c = pixels[p];
                image.setRGB(p % SD_WIDTH, p / SD_WIDTH, (c >> 11 & 31) << 19 | (c >> 5 & 63) << 10 | (c & 31) << 3);
            }
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "jpg", jpeg);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            byte[] r = new byte[20 + jpeg.size()];
            System.arraycopy(ints(ch, i == last - 1 ? 1 : 0), 0, r, 0, 8);
            System.arraycopy(timeDay(found.get(i)[2]), 0, r, 8, 8);
            System.arraycopy(ints(jpeg.size()), 0, r, 16, 4);
            System.arraycopy(jpeg.toByteArray(), 0, r, 20, jpeg.size());
            reply(link, 1465, r);
        }
    }

    /** Days with recordings (byte 20 is 1), or only with events (0), between the dates at 4 and 12, as yyyyMMdd from 12. */
    private void eventDates(Link link, byte[] d) {
        int ch = Packet.byteArrayToInt_Little(d, 0);
        long from = time(d, 4);
        long to = time(d, 12);
        TreeSet<String> days = new TreeSet<>();
        for (long[] e : events) {
            if ((ch == 255 || e[0] == ch) && e[2] >= from && e[2] <= to && (d[20] == 1 || e[1] != 0)) {
                days.add(new SimpleDateFormat("yyyyMMdd").format(e[2]));
            }
        }
        byte[] r = new byte[12 + 8 * days.size()];
        System.arraycopy(ints(days.size()), 0, r, 0, 4);
        int i = 0;
        for (String day : days) {
            System.arraycopy(day.getBytes(), 0, r, 12 + 8 * i++, 8);
        }
        reply(link, 65547, r);
    }

    /** Playback of the event of channel ch at the given time: 16 starts it on a new channel, 0 pauses or resumes, 1 stops. */
    private void playback(Link link, int ch, int command, byte[] time) {
        Playback current = null;
        for (Playback p : playbacks) {
            if (p.sid == link.sid && p.event[0] == ch) {
                current = p;
            }
        }
        if (command == 16) {
            long start = time(time, 0);
            long[] event = null;
            for (long[] e : events) {
                if (e[0] == ch && e[2] == start) {
                    event = e;
                }
            }
            boolean busy = false;
            int channel = channels;
            for (Playback p : playbacks) {
                busy |= p.sid != link.sid;
                channel = Math.max(channel, p.channel + 1);
            }
            if (event == null || busy || channel > 63) {
                channel = -1;
            } else {
                playbacks.add(new Playback(link.sid, channel, event, link));
            }
            byte[] r = new byte[16];
            System.arraycopy(ints(16, channel, event == null ? 0 : (int) event[3] * FPS), 0, r, 0, 12);
            r[12] = (byte) (busy ? 1 : 0);
            reply(link, 795, r);
        } else if (current != null && (command == 0 || command == 1)) {
            Link played = current.link;
            if (played != null && command == 0) {
                synchronized (played) {
                    long now = System.currentTimeMillis();
                    if (played.pausedAt < 0) {
                        played.pausedAt = now;
                    } else {
                        played.videoStart += now - played.pausedAt;
                        played.audioStart += now - played.pausedAt;
                        played.pausedAt = -1;
                    }
                }
            } else if (command == 1) {
                playbacks.remove(current);
                if (played != null) {
                    played.video = played.audio = false;
                }
            }
            reply(link, 795, ints(command, current.channel, 0, 0));
        }
    }

    /** The next video frame that is due on the link, or AV_ER_DATA_NOREADY. */
    int nextVideoFrame(Link link, byte[] buf, byte[] frameInfo, int[] frameNo) {
        int n;
        synchronized (link) {
            if (!link.video) {
                return AVAPIs.AV_ER_DATA_NOREADY;
            }
            long due = link.elapsed(link.videoStart) * FPS / 1000;
            if (link.skipVideo || due - link.nextFrame > FPS) {
                // frames not taken in time are dropped up to the next I-frame (one a second)
                link.nextFrame = (int) Math.max(link.nextFrame, (due + FPS - 1) / FPS * FPS);
                link.skipVideo = false;
            }
            if (link.nextFrame > due) {
                return AVAPIs.AV_ER_DATA_NOREADY;
            }
            n = link.nextFrame++;
        }
        Playback playback = link.playback;
        if (playback != null && n >= playback.event[3] * FPS) {
            end(link);
            return AVAPIs.AV_ER_DATA_NOREADY;
        }
        byte[] frame = picture(link, n);
        System.arraycopy(frame, 0, buf, 0, frame.length);
        frameInfo(frameInfo, 78, n % FPS == 0 ? 1 : 0, link);
        frameNo[0] = n;
        return frame.length;
    }

    /** The next 40 ms of audio (a tone), waiting until it is due; AV_ER_DATA_NOREADY when none is sent. */
    int nextAudioFrame(Link link, byte[] buf, byte[] frameInfo, int[] frameNo) {
        long wait;
        int n;
        synchronized (link) {
            if (!link.audio || (link.playback != null && link.nextAudio * 40L >= link.playback.event[3] * 1000)) {
                return AVAPIs.AV_ER_DATA_NOREADY;
            }
            long due = link.elapsed(link.audioStart) / 40;
            if (link.skipAudio || due - link.nextAudio > 25) {
                link.nextAudio = (int) due;
                link.skipAudio = false;
            }
            wait = link.nextAudio * 40L - link.elapsed(link.audioStart);
            if (wait > 40) {
                // paused
                return AVAPIs.AV_ER_DATA_NOREADY;
            }
            n = link.nextAudio++;
        }
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                return AVAPIs.AV_ER_DATA_NOREADY;
            }
        }
        // The sound is a sine tone, 440 Hz plus 110 Hz per camera channel or 330 Hz in playback,
        // where a camera sends what its microphone picks up.
        double frequency = link.playback != null ? 330 : 440 + 110 * link.channel;
        byte[] pcm = new byte[640];
        for (int i = 0; i < 320; i++) {
            int sample = (int) (3000 * Math.sin(2 * Math.PI * frequency * (n * 320 + i) / 8000));
            pcm[2 * i] = (byte) sample;
            pcm[2 * i + 1] = (byte) (sample >> 8);
        }
        byte[] data = AudioCodec.encode(pcm, pcm.length);
        System.arraycopy(data, 0, buf, 0, data.length);
        frameInfo(frameInfo, AVFrame.MEDIA_CODEC_AUDIO_G711U, 2, link);
        frameNo[0] = n;
        return data.length;
    }

    /** The end of a played event: streaming stops and the channel that asked hears 795 with 7. */
    private synchronized void end(Link link) {
        if (playbacks.remove(link.playback)) {
            link.video = link.audio = false;
            reply(link.playback.control, 795, ints(7, link.channel, 0, 0));
        }
    }

    /** Frame n, compressed as the FFmpegDecoder stand-in reads it. */
    private byte[] picture(Link link, int n) {
        Playback playback = link.playback;
        int ch = playback == null ? link.channel : (int) playback.event[0];
        boolean hd = playback != null || stream[ch] == 0;
        int w = hd ? HD_WIDTH : SD_WIDTH;
        int h = hd ? HD_HEIGHT : SD_HEIGHT;
        int[] rgb = draw(ch, playback == null ? null : playback.event, n, w, h);
        byte[] pixels = new byte[w * h * 2];
        for (int i = 0; i < rgb.length; i++) {
            pixels[2 * i] = (byte) rgb[i];
            pixels[2 * i + 1] = (byte) (rgb[i] >> 8);
        }
        Deflater deflater = new Deflater(Deflater.BEST_SPEED);
        deflater.setInput(pixels);
        deflater.finish();
        byte[] out = new byte[pixels.length + 1024];
        out[0] = (byte) w;
        out[1] = (byte) (w >> 8);
        out[2] = (byte) h;
        out[3] = (byte) (h >> 8);
        int size = 4 + deflater.deflate(out, 4, out.length - 4);
        deflater.end();
        return Arrays.copyOf(out, size);
    }

    /**
     * The RGB565 pixels, row by row, of frame n of channel ch, or of the event's playback: a band
     * in the channel's colour (the event type's for an event), lighter towards the bottom, with a
     * white bar moving across; upside down in video mode 1, brightness and contrast applied, and a
     * progress line for an event.
     */
    private int[] draw(int ch, long[] event, int n, int w, int h) {
        int[] colour = COLOURS[(int) (event == null ? ch : event[1]) % COLOURS.length];
        float gain = 1 + (contrast[ch] - 3) * 0.25f;
        int offset = (brightness[ch] - 3) * 30;
        int barX = n * 6 % w;
        int progress = event == null ? -1 : (int) (w * n / (event[3] * FPS));
        int[] pixels = new int[w * h];
        int white = rgb565(new int[]{255, 255, 255}, 1, gain, offset);
        for (int y = 0; y < h; y++) {
            int row = videoMode[ch] == 1 ? h - 1 - y : y;
            int background = rgb565(colour, 0.4f + 0.6f * row / h, gain, offset);
            for (int x = 0; x < w; x++) {
                boolean bar = x >= barX && x < barX + w / 12 || row >= h - 6 && x < progress;
                pixels[y * w + x] = bar ? white : background;
            }
        }
        return pixels;
    }

    private static int rgb565(int[] colour, float shade, float gain, int offset) {
        int[] c = new int[3];
        for (int i = 0; i < 3; i++) {
            c[i] = Math.max(0, Math.min(255, (int) ((colour[i] * shade - 128) * gain + 128) + offset));
        }
        return (c[0] >> 3) << 11 | (c[1] >> 2) << 5 | c[2] >> 3;
    }

    /** Codec (2 bytes), flags, camera channel, viewers online, time (4 bytes). */
    private void frameInfo(byte[] info, int codec, int flags, Link link) {
        int viewers = 0;
        for (StandInDevice device : sessions.values()) {
            viewers += device == this ? 1 : 0;
        }
        Arrays.fill(info, (byte) 0);
        info[0] = (byte) codec;
        info[1] = (byte) (codec >> 8);
        info[2] = (byte) flags;
        info[3] = (byte) (link.playback == null ? link.channel : link.playback.event[0]);
        info[4] = (byte) viewers;
        System.arraycopy(ints((int) System.currentTimeMillis()), 0, info, 8, 4);
    }

    private static void reply(Link link, int type, byte[] data) {
        byte[] message = new byte[4 + data.length];
        System.arraycopy(ints(type), 0, message, 0, 4);
        System.arraycopy(data, 0, message, 4, data.length);
        link.replies.add(message);
    }

    private static byte[] ints(int... values) {
        byte[] out = new byte[4 * values.length];
        for (int i = 0; i < values.length; i++) {
            System.arraycopy(Packet.intToByteArray_Little(values[i]), 0, out, 4 * i, 4);
        }
        return out;
    }

    private static String text(byte[] d, int offset, int length) {
        int end = offset;
        while (end < Math.min(d.length, offset + length) && d[end] != 0) {
            end++;
        }
        return new String(d, offset, end - offset);
    }

    /** The STimeDay at offset, in ms. */
    private static long time(byte[] d, int offset) {
        return new AVIOCTRLDEFs.STimeDay(Arrays.copyOfRange(d, offset, offset + 8)).getTimeInMillis();
    }

    private static byte[] timeDay(long millis) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return AVIOCTRLDEFs.STimeDay.parseContent(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH),
                c.get(Calendar.DAY_OF_WEEK) - 1, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), c.get(Calendar.SECOND));
    }

    /** An event being played back on a channel of a session. */
    private static final class Playback {
        final int sid;
        final int channel;
        final long[] event;
        final Link control;
        Link link;

        Playback(int sid, int channel, long[] event, Link control) {
            this.sid = sid;
            this.channel = channel;
            this.event = event;
            this.control = control;
        }
    }

    /** A started channel of a session (an AV index). */
    static final class Link {
        final int avIndex;
        final int sid;
        final int channel;
        final StandInDevice device;
        final Playback playback;
        final LinkedBlockingQueue<byte[]> replies = new LinkedBlockingQueue<>();
        volatile boolean closed;
        volatile boolean video;
        volatile boolean audio;
        volatile boolean skipVideo;
        volatile boolean skipAudio;
        long videoStart;
        long audioStart;
        long pausedAt = -1;
        int nextFrame;
        int nextAudio;

        Link(int avIndex, int sid, int channel, StandInDevice device, Playback playback) {
            this.avIndex = avIndex;
            this.sid = sid;
            this.channel = channel;
            this.device = device;
            this.playback = playback;
        }

        /** ms since start, without the time paused. */
        long elapsed(long start) {
            return (pausedAt >= 0 ? pausedAt : System.currentTimeMillis()) - start;
        }
    }
}
