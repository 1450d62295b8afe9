// Stand-in for the session owner of play-services-cast (not served); only its type is used.
package app.cast;

public interface SessionOwner {
}
