package app.net;

/** Told of a TaskRunner's connection (shrunk AndroidAsync connect callback type). */
public interface TaskListener {
}
