// Stand-in for the session registry of play-services-cast (not served); only its type is used.
package app.cast;

public interface SessionRegistry {
}
