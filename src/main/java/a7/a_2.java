package a7;

/**
 * A shrunk marker interface the app's FcmTokenListener implements beside its completion listener;
 * it declares no members.
 */
public interface a_2 {
}
