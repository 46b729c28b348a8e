package androidx.databinding;

/** Shrunk class of the app: holds DataBindingUtil's mapper, the app's DataBinderMapperImpl. */
public final class d_2 {

    public static final DataBinderMapperImpl a = new DataBinderMapperImpl();

    private d_2() {
    }
}
