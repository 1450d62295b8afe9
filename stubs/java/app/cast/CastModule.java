// Stand-in for the cast module of play-services-cast (not served); only its type is used.
package app.cast;

public interface CastModule {
}
