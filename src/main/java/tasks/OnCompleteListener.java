/*
 * Callback interface whose one method receives the task it is registered on.
 */
package tasks;

public interface OnCompleteListener {
    void onComplete(Task task);
}
