/*
 * Before queuing, writes the buffer and length straight into UsbRequest's private mBuffer and
 * mLength fields by reflection, then delegates to the platform queue. Any reflection failure is
 * rethrown as RuntimeException, so super.queue runs only after both fields are set.
 */
package app.switchmap;

import android.hardware.usb.UsbRequest;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;

public final class ReflectiveUsbRequest extends UsbRequest {
    @Override
    public final boolean queue(ByteBuffer buffer, int len) {
        try {
            Field f = UsbRequest.class.getDeclaredField("mBuffer");
            Field f2 = UsbRequest.class.getDeclaredField("mLength");
            f.setAccessible(true);
            f2.setAccessible(true);
            f.set(ReflectiveUsbRequest.this, buffer);
            f2.set(ReflectiveUsbRequest.this, Integer.valueOf(len));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        return super.queue(buffer, len);
    }
}
