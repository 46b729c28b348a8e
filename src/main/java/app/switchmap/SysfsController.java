/*
 * Writes values through ioctrl.SysfsWrite for powerDown and powerUp, chosen by
 * BBDeviceController.getHardwareType(). Type 2 uses 14 and 15, type 3 uses 16 and 17, and any
 * other type writes 0 and 1 to a sysfs path. The constructor also reads one line from a file into
 * boardId.
 */
package app.switchmap;

import android.os.Handler;
import android.os.Looper;

import com.bbpos.bbdevice001.ioctrl;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public final class SysfsController {
    public String boardId = "";
    public final ioctrl io;

    static {
        "0123456789ABCDEF".toCharArray();
    }

    public SysfsController() {
        new Handler(Looper.getMainLooper());
        synchronized (this) {
        }

        this.io = new ioctrl();
        String file;

        try {
            BufferedReader reader = new BufferedReader(new FileReader(""));
            // readLine returns null for an empty file, so boardId can end up null; an IOException
            // instead sets an empty string.
            file = reader.readLine();
        } catch (IOException e) {
            file = "";
        }

        this.boardId = file;
    }

    /**
     * Each branch pauses 30 ms after its write, so powerDown returns only after the delay while
     * powerUp returns at once. An interrupt just cuts the pause short and is printed.
     */
    public final void powerDown() {
        if (BBDeviceController.getHardwareType() == 2) {
            this.io.SysfsWrite("", 14);

            try {
                Thread.sleep(30L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else if (BBDeviceController.getHardwareType() == 3) {
            this.io.SysfsWrite("", 16);

            try {
                Thread.sleep(30L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } else {
            this.io.SysfsWrite("/sys/class/aw9523/mtk_status/value", 0);

            try {
                Thread.sleep(30L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public final void powerUp() {
        if (BBDeviceController.getHardwareType() == 2) {
            this.io.SysfsWrite("", 15);
        } else if (BBDeviceController.getHardwareType() == 3) {
            this.io.SysfsWrite("", 17);
        } else {
            this.io.SysfsWrite("/sys/class/aw9523/mtk_status/value", 1);
        }
    }
}
