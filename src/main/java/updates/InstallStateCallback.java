package updates;

/** Listens to the install state of an in-app update that is downloading. */
public interface InstallStateCallback {
}
