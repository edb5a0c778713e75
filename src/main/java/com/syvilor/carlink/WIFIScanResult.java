/*
 * Parses one network's newline-separated key=value text into an SSID and a signal level, keeping
 * the defaults for anything missing or unparsable.
 */
package com.syvilor.carlink;

/**
 * One network of the box's scan results (message 34). The box sends each network as
 * "key=value" lines, e.g. "ssid=Home\nbssid=02:11:22:33:44:55\nlevel=-40"; the keys used here
 * are ssid and level (dBm), others are skipped.
 */
public class WIFIScanResult {
    private String mSsid;
    /**
     * A missing or unreadable level counts as the lowest, so such a network sorts last.
     */
    private int mLevel = Integer.MIN_VALUE;

    /**
     * Lines without '=' are skipped, and a later duplicate key overwrites an earlier one. The key
     * is trimmed but the SSID value is kept as sent, so "ssid= Home" gives " Home". A null info
     * leaves the SSID null and the level at the minimum.
     */
    public WIFIScanResult(String info) {
        if (info == null) {
            return;
        }
        for (String line : info.split("\n")) {
            int eq = line.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = line.substring(0, eq).trim();
            String value = line.substring(eq + 1);
            if (key.equals("ssid")) {
                mSsid = value;
            } else if (key.equals("level")) {
                try {
                    mLevel = Integer.parseInt(value.trim());
                } catch (NumberFormatException e) {
                    mLevel = Integer.MIN_VALUE;
                }
            }
        }
    }

    public String getSsid() {
        return mSsid;
    }

    public int getLevel() {
        return mLevel;
    }
}
