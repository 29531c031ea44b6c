/*
 * Keeps the current sampling-interval command code and turns it into seconds through two parallel
 * arrays, which must stay the same length and order. The code is set either directly or from a
 * workbook's integer, and both lookups go through indexOf.
 */
package com.zenmevex.entity;

/**
 * 采样间隔. The command code is sent to the device in "A803" + code + checksum. The codes are in the
 * order of BaseActivity.intervalCMDList and of R.array.select_interval, which names the seconds
 * below (2 ms .. 10 min).
 */
public class FrequencyInfo {

    private static final String[] INTERVAL_CMDS = {"03", "04", "05", "06", "07", "08", "09", "0A", "0B",
            "0C", "0D", "0E", "0F", "10", "11", "12", "13"};
    // seconds per sample for each code above
    private static final double[] INTERVAL_SECONDS = {0.002, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1,
            2, 5, 10, 30, 60, 120, 300, 600};
    /**
     * Used when no code has been set and when a workbook value matches no code.
     */
    private static final String DEFAULT_CMD = "09";

    private String intervalCMD = DEFAULT_CMD;

    public String getIntervalCMD() {
        return intervalCMD;
    }

    public void setIntervalCMD(String intervalCMD) {
        this.intervalCMD = intervalCMD;
    }

    /**
     * Seconds per sample for the current code.
     */
    public double getCollectInterval() {
        // intervalCMD must be one of the codes, since setIntervalCMD does not check it; an unknown
        // code gives index -1 and an ArrayIndexOutOfBoundsException. Example: "0B" is at index 8,
        // giving 1 second.
        return INTERVAL_SECONDS[indexOf(intervalCMD)];
    }

    /**
     * A workbook stores the code parsed as hex (NewExperimentActivity), so 10 gives back "0A".
     * A value that is no code (-1 when the workbook has none) sets the default code.
     */
    public void setIntervalMapValueFromExp(int frequency) {
        // %02X gives two upper-case hex digits, so 16 becomes "10". A negative int prints as eight
        // hex digits and matches no code.
        String cmd = String.format("%02X", frequency);
        intervalCMD = indexOf(cmd) < 0 ? DEFAULT_CMD : cmd;
    }

    private static int indexOf(String cmd) {
        for (int i = 0; i < INTERVAL_CMDS.length; i++) {
            // Case-sensitive, so "0a" is not found.
            if (INTERVAL_CMDS[i].equals(cmd)) {
                return i;
            }
        }
        return -1;
    }
}
