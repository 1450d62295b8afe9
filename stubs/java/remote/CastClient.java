// Stand-in for the cast client of play-services-cast (not served).
package remote;

public interface CastClient {
    boolean isConnected();
}
