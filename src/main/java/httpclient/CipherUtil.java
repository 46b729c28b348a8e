package httpclient;

/** A connection a call's requests go over (httpconnection.PooledConnection). */
public interface CipherUtil {
}
