package app.switchmap;

/**
 * Both modes do the same thing, which is a null check on owner.listener that throws when it is
 * missing.
 */
public final class CleanupTask implements Runnable {

    public final DeviceController owner;
    public final int mode;

    public CleanupTask(DeviceController owner, int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (mode){
            case 0:
                owner.listener.getClass();
                return;
            default:
                owner.listener.getClass();
                return;
        }
    }
}
