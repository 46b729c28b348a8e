package tasks;

/**
 * Work that runs when a task completes, given that task; its return value completes the next task.
 */
public interface Continuation {
    Object then(Task task) throws Exception;
}
