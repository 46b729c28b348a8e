package app.net;

/** An HTTP request a TaskRunner executes (shrunk AndroidAsync request type). */
public interface TaskRequest {
}
