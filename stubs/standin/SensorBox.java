/*
 * Stand-in for the interface box, the data logger that the sensors plug into and that the app
 * reaches over USB or Bluetooth: a device this machine lacks. It speaks the box's byte protocol.
 * It takes the host's commands as a byte stream and answers with 64-byte packets, each computed
 * from its state: the sensors on channels 1..8 (id, decimals, calibration, name and unit, and a
 * signal over time), the stored interval code and the running streams.
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.function.DoubleUnaryOperator;

public class SensorBox {

    /** Seconds per sample for the interval codes 0x03..0x13 of the A8 command. */
    private static final double[] INTERVAL_SECONDS = {0.002, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1,
            2, 5, 10, 30, 60, 120, 300, 600};
    /** Sound capture: samples per second (shared by both channels in dual mode), and its length. */
    private static final int SOUND_RATE = 30000;
    private static final int SOUND_SECONDS = 5;
    /** A CCD sweep is 125 blocks of 30 pixels, 8 position units apart from -15000. */
    private static final int CCD_BLOCKS = 125;
    private static final long CCD_SWEEP_MS = 500;

    /** One sensor: what the info frame reports (all values scaled by 10^decimals) and its signal. */
    public static class Sensor {
        final int id;
        int decimals, offset, lowAD, highAD, lowValue, highValue, minValue, maxValue;
        String name, unit;
        /**
         * The quantity at t seconds: in the sensor's unit; the angle in degrees for 113; above 0.5
         * while the gate is blocked for 96 and 97; the wave in AD counts around 0 for sound capture.
         */
        final DoubleUnaryOperator signal;
        // The sensor's own characteristic, which a calibration write does not change.
        private final double factoryK;
        private final int factoryOffset, factoryLowValue, factoryMultiple;

        public Sensor(int id, int decimals, int offset, int lowAD, int highAD, int lowValue, int highValue,
                      int minValue, int maxValue, String name, String unit, DoubleUnaryOperator signal) {
            this.id = id;
            this.decimals = decimals;
            this.offset = offset;
            this.lowAD = lowAD;
            this.highAD = highAD;
            this.lowValue = lowValue;
            this.highValue = highValue;
            this.minValue = minValue;
            this.maxValue = maxValue;
            this.name = name;
            this.unit = unit;
            this.signal = signal;
            factoryK = highAD == lowAD ? 1 : (highValue - lowValue) * 1.0 / (highAD - lowAD);
            factoryOffset = offset;
            factoryLowValue = lowValue;
            factoryMultiple = (int) Math.pow(10, decimals);
        }

        /** A sensor whose AD codes 0..4095 span minValue..maxValue. */
        public Sensor(int id, int decimals, int minValue, int maxValue, String name, String unit,
                      DoubleUnaryOperator signal) {
            this(id, decimals, 0, 0, 4095, minValue, maxValue, minValue, maxValue, name, unit, signal);
        }

        /** The AD code at t, inverting value = (K (ad - offset) + lowValue) / 10^decimals. */
        int ad(double t) {
            return (int) Math.round((signal.applyAsDouble(t) * factoryMultiple - factoryLowValue) / factoryK)
                    + factoryOffset;
        }

        boolean blocked(double t) {
            return signal.applyAsDouble(t) > 0.5;
        }

        boolean isGate() {
            return id == 96 || id == 97;
        }
    }

    private final Sensor[] channels = new Sensor[9];
    private final boolean[] gateBlocked = new boolean[9];
    private final ScheduledExecutorService clock = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "sensor-box");
        thread.setDaemon(true);
        return thread;
    });
    private final long bootNanos = System.nanoTime();
    private Consumer<byte[]> out = packet -> { };
    private final byte[] pending = new byte[1024];
    private int pendingLength = 0;
    private int intervalCode = 0x09;
    private int frameIndex = 0;
    private int soundSamples = 0;
    private ScheduledFuture<?> dataStream, soundStream, ccdStream;

    public synchronized SensorBox plug(int channel, Sensor sensor) {
        channels[channel] = sensor;
        return this;
    }

    /** Where the box's 64-byte packets go. */
    public synchronized void setOutput(Consumer<byte[]> out) {
        this.out = out;
    }

    /** A CCD on the box: intensity (0..65535) by position; its sweeps stream until set to null. */
    public synchronized void setCcd(DoubleUnaryOperator profile) {
        cancel(ccdStream);
        ccdStream = profile == null ? null
                : clock.scheduleAtFixedRate(() -> ccdSweep(profile), 0, CCD_SWEEP_MS, TimeUnit.MILLISECONDS);
    }

    public void close() {
        clock.shutdownNow();
    }

    /** Bytes from the host, in any chunks. Padding (55) between commands is skipped. */
    public synchronized void receive(byte[] data, int length) {
        for (int i = 0; i < length && pendingLength < pending.length; i++) {
            pending[pendingLength++] = data[i];
        }
        int p = 0;
        while (true) {
            while (p < pendingLength && (pending[p] == 0x55 || pending[p] == 0)) {
                p++;
            }
            if (pendingLength - p < 2 || pendingLength - p < (pending[p + 1] & 0xff) + 1) {
                break;
            }
            int last = pending[p + 1] & 0xff;
            byte[] command = new byte[last + 1];
            System.arraycopy(pending, p, command, 0, command.length);
            // a bad sum drops one byte, so the next command is found again
            boolean whole = sum(command, last) == (command[last] & 0xff);
            if (whole) {
                handle(command);
            }
            p += whole ? command.length : 1;
        }
        System.arraycopy(pending, p, pending, 0, pendingLength - p);
        pendingLength -= p;
    }

    private void handle(byte[] c) {
        int channel = c.length > 3 ? c[2] & 0xff : 0;
        Sensor s = channel >= 1 && channel <= 8 ? channels[channel] : null;
        switch (c[0] & 0xff) {
            case 0xA5:
                for (int ch = 1; ch <= 8; ch++) {
                    out.accept(infoFrame(ch));
                }
                break;
            case 0xA8:
                intervalCode = c[2] & 0xff;
                break;
            case 0xA2:
                startData();
                break;
            case 0xA4:
                cancel(dataStream);
                cancel(soundStream);
                break;
            case 0xA3:
                out.accept(latestFrame());
                break;
            case 0xA6:
                if (s != null) {
                    s.decimals = c[4] & 0xff;
                    s.offset = signMagnitude16(c, 5);
                    s.lowAD = u16(c, 7);
                    s.highAD = u16(c, 9);
                    s.lowValue = signMagnitude24(c, 11);
                    s.highValue = signMagnitude24(c, 14);
                    s.minValue = signMagnitude24(c, 17);
                    s.maxValue = signMagnitude24(c, 20);
                    s.name = text(c, 23, 30);
                    s.unit = text(c, 53, 10);
                }
                break;
            case 0xC8:
                if (s != null) {
                    s.decimals = c[4] & 0xff;
                    s.offset = s24(c, 5);
                    s.lowAD = s24(c, 8);
                    s.highAD = s24(c, 11);
                    s.lowValue = s24(c, 14);
                    s.highValue = s24(c, 17);
                    s.minValue = s24(c, 20);
                    s.maxValue = s24(c, 23);
                    s.unit = text(c, 26, 10);
                }
                break;
            case 0xA7:
                if (s != null) {
                    s.offset = s.id == 125 ? s24(c, 3) : signMagnitude16(c, 3);
                }
                break;
            case 0xC0:
                startSound(s, null);
                break;
            case 0xC1:
                int other = c[3] & 0xff;
                startSound(s, other >= 1 && other <= 8 ? channels[other] : null);
                break;
            default:
                break;
        }
    }

    /** B5 (D9 for sensor 125); an empty channel gives id 0. */
    private byte[] infoFrame(int channel) {
        Sensor s = channels[channel];
        byte[] f = new byte[64];
        f[0] = (byte) 0xB5;
        f[2] = (byte) channel;
        if (s == null) {
            return seal(f, 0x3F);
        }
        f[3] = (byte) s.id;
        f[4] = (byte) s.decimals;
        if (s.id == 125) {
            f[0] = (byte) 0xD9;
            int[] fields = {s.offset, s.lowAD, s.highAD, s.lowValue, s.highValue, s.minValue, s.maxValue};
            for (int i = 0; i < fields.length; i++) {
                put(f, 5 + 3 * i, fields[i], 3);
            }
            return seal(f, 26);
        }
        put(f, 5, s.offset < 0 ? -s.offset | 0x8000 : s.offset, 2);
        put(f, 7, s.lowAD, 2);
        put(f, 9, s.highAD, 2);
        putSignMagnitude24(f, 11, s.lowValue);
        putSignMagnitude24(f, 14, s.highValue);
        putSignMagnitude24(f, 17, s.minValue);
        putSignMagnitude24(f, 20, s.maxValue);
        putText(f, 23, 30, s.name);
        putText(f, 53, 10, s.unit);
        return seal(f, 0x3F);
    }

    /** B3 with one signed 3-byte AD code per channel, read now. */
    private byte[] latestFrame() {
        double t = (System.nanoTime() - bootNanos) / 1e9;
        byte[] f = new byte[64];
        f[0] = (byte) 0xB3;
        for (int ch = 1; ch <= 8; ch++) {
            Sensor s = channels[ch];
            if (s != null && !s.isGate() && s.id != 113) {
                put(f, 2 + 3 * (ch - 1), s.ad(t), 3);
            }
        }
        return seal(f, 0x20);
    }

    private void startData() {
        cancel(dataStream);
        int code = intervalCode >= 0x03 && intervalCode <= 0x13 ? intervalCode : 0x09;
        double interval = INTERVAL_SECONDS[code - 0x03];
        frameIndex = 0;
        for (int ch = 1; ch <= 8; ch++) {
            gateBlocked[ch] = channels[ch] != null && channels[ch].isGate() && channels[ch].blocked(0);
        }
        long period = Math.round(interval * 1e6);
        dataStream = clock.scheduleAtFixedRate(() -> sample(interval), period, period, TimeUnit.MICROSECONDS);
    }

    /**
     * One sample period: first a B2 frame for each gate edge in it (timestamp in µs since start,
     * found in 10 µs steps), then the B2 data frame of the other sensors at its end.
     */
    private synchronized void sample(double interval) {
        long fromMicros = Math.round(frameIndex * interval * 1e6);
        frameIndex++;
        double t = frameIndex * interval;
        for (long us = fromMicros + 10; us <= Math.round(t * 1e6); us += 10) {
            for (int ch = 1; ch <= 8; ch++) {
                Sensor s = channels[ch];
                if (s != null && s.isGate() && s.blocked(us / 1e6) != gateBlocked[ch]) {
                    gateBlocked[ch] = !gateBlocked[ch];
                    byte[] f = new byte[64];
                    int j = 2 + 7 * (ch - 1);
                    f[j] = (byte) s.id;
                    f[j + 1] = (byte) (gateBlocked[ch] ? 1 : 0);
                    put(f, j + 2, (int) us, 4);
                    out.accept(dataFrame(f));
                }
            }
        }
        byte[] f = new byte[64];
        for (int ch = 1; ch <= 8; ch++) {
            Sensor s = channels[ch];
            int j = 2 + 7 * (ch - 1);
            if (s == null || s.isGate()) {
                continue;
            }
            f[j] = (byte) s.id;
            if (s.id == 113) {
                // angle turned since the last sample, in 0.01°: lo, hi (bit 7 = minus), hundredths
                int turn = (int) Math.round((s.signal.applyAsDouble(t) - s.signal.applyAsDouble(t - interval)) * 100);
                int size = Math.abs(turn);
                put(f, j + 1, size / 100, 2);
                f[j + 2] |= (byte) (turn < 0 ? 0x80 : 0);
                f[j + 3] = (byte) (size % 100);
            } else if (s.id == 125) {
                put(f, j + 1, s.ad(t), 3);
            } else {
                int ad = s.ad(t);
                put(f, j + 1, ad, 2);
                put(f, j + 3, ad, 2);
                put(f, j + 5, ad, 2);
            }
        }
        out.accept(dataFrame(f));
    }

    private byte[] dataFrame(byte[] f) {
        f[0] = (byte) 0xB2;
        put(f, 58, frameIndex, 4);
        return seal(f, 0x3E);
    }

    /** D0 frames of channel a, or D1 frames of a and b sample by sample, in real time. */
    private void startSound(Sensor a, Sensor b) {
        cancel(soundStream);
        if (a == null) {
            return;
        }
        soundSamples = 0;
        soundStream = clock.scheduleAtFixedRate(() -> soundFrames(a, b), 0, 10, TimeUnit.MILLISECONDS);
    }

    private synchronized void soundFrames(Sensor a, Sensor b) {
        int lines = b == null ? 1 : 2;
        // 10 ms of samples, 30 to a frame
        for (int frame = 0; frame < SOUND_RATE / 100 / 30 && soundSamples < SOUND_RATE * SOUND_SECONDS; frame++) {
            byte[] f = new byte[64];
            f[0] = (byte) (b == null ? 0xD0 : 0xD1);
            for (int i = 0; i < 30; i++, soundSamples++) {
                Sensor s = soundSamples % lines == 0 ? a : b;
                double t = (soundSamples / lines) / (SOUND_RATE / (double) lines);
                int v = 2048 + (int) Math.round(s.signal.applyAsDouble(t));
                put(f, 2 + 2 * i, Math.max(0, Math.min(4095, v)), 2);
            }
            out.accept(seal(f, 0x3E));
        }
        if (soundSamples >= SOUND_RATE * SOUND_SECONDS) {
            cancel(soundStream);
        }
    }

    /** One sweep: AA AA, block index, 30 big-endian intensities, sum of the bytes before. */
    private synchronized void ccdSweep(DoubleUnaryOperator profile) {
        for (int block = 0; block < CCD_BLOCKS; block++) {
            byte[] f = new byte[64];
            f[0] = (byte) 0xAA;
            f[1] = (byte) 0xAA;
            f[2] = (byte) block;
            for (int j = 0; j < 30; j++) {
                int v = (int) Math.round(profile.applyAsDouble((block * 30 + j) * 8 - 15000));
                v = Math.max(0, Math.min(65535, v));
                f[3 + 2 * j] = (byte) (v >> 8);
                f[4 + 2 * j] = (byte) v;
            }
            f[63] = (byte) sum(f, 63);
            out.accept(f);
        }
    }

    private static void cancel(ScheduledFuture<?> stream) {
        if (stream != null) {
            stream.cancel(false);
        }
    }

    /** Byte 1 is the index of the checksum byte, which is the sum of the bytes before it. */
    private static byte[] seal(byte[] f, int last) {
        f[1] = (byte) last;
        f[last] = (byte) sum(f, last);
        return f;
    }

    private static int sum(byte[] f, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += f[i] & 0xff;
        }
        return sum & 0xff;
    }

    /** Little-endian, the low `bytes` bytes of v (two's complement when negative). */
    private static void put(byte[] f, int at, int v, int bytes) {
        for (int i = 0; i < bytes; i++) {
            f[at + i] = (byte) (v >> (8 * i));
        }
    }

    /** Magnitude in 23 bits, then bit 23 set for values >= 0. */
    private static void putSignMagnitude24(byte[] f, int at, int v) {
        put(f, at, Math.abs(v) | (v >= 0 ? 0x800000 : 0), 3);
    }

    private static void putText(byte[] f, int at, int width, String s) {
        byte[] b = s == null ? new byte[0] : s.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < width; i++) {
            f[at + i] = i < b.length ? b[i] : (byte) 0xFF;
        }
    }

    private static int u16(byte[] c, int at) {
        return (c[at] & 0xff) | (c[at + 1] & 0xff) << 8;
    }

    private static int s24(byte[] c, int at) {
        return ((c[at] & 0xff) | (c[at + 1] & 0xff) << 8 | c[at + 2] << 16);
    }

    private static int signMagnitude16(byte[] c, int at) {
        int v = u16(c, at);
        return (v & 0x8000) != 0 ? -(v & 0x7fff) : v;
    }

    private static int signMagnitude24(byte[] c, int at) {
        int v = u16(c, at) | (c[at + 2] & 0xff) << 16;
        return (v & 0x800000) != 0 ? v & 0x7fffff : -(v & 0x7fffff);
    }

    /** The bytes as written, one char each, without the FF padding. */
    private static String text(byte[] c, int at, int width) {
        StringBuilder sb = new StringBuilder();
        for (int i = at; i < at + width; i++) {
            if ((c[i] & 0xff) != 0xFF) {
                sb.append((char) (c[i] & 0xff));
            }
        }
        return sb.toString();
    }
}
