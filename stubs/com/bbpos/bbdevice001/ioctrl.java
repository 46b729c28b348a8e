// Stands in for com.bbpos.bbdevice001.ioctrl, the reader library's native sysfs/ioctl access
// (never published). Nothing is written to /sys: each write is kept as the current value of its
// path (or of the numbered control when the path
// is empty).
package com.bbpos.bbdevice001;

import java.util.HashMap;
import java.util.Map;

public final class ioctrl {
    private static final Map<String, Integer> VALUES = new HashMap<>();

    public int SysfsWrite(String path, int value) {
        synchronized (VALUES) {
            VALUES.put(path.isEmpty() ? "#" + value : path, value);
        }
        return 0;
    }
}
