// Stand-in for the tagged logger of play-services-cast (not served); only its constructor is used.
package support;

public class Logger {
    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }
}
