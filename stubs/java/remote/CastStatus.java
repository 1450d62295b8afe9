// Stand-in for the session status of play-services-cast (not served); only its type is used.
package remote;

public class CastStatus {
}
