// Stand-in for the task runner of play-services-cast (not served); only its type is used.
package support;

public interface TaskRunner {
}
