package app.reader;

/** A reader the task manager runs its tasks on. */
public abstract class Reader {
}
