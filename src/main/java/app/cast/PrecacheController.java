/*
 * Stores the cast options, session registry and task runner it is built with, alongside a logger
 * created under the tag PrecacheManager.
 */
package app.cast;

import support.Logger;
import support.TaskRunner;

public class PrecacheController {

    private final Logger logger;
    private final CastOptions options;
    private final SessionRegistry sessionRegistry;
    private final TaskRunner taskRunner;

    public PrecacheController(CastOptions castOptions, SessionRegistry sessionRegistry, TaskRunner taskRunner) {
        this.logger = new Logger("PrecacheManager");
        this.options = castOptions;
        this.sessionRegistry = sessionRegistry;
        this.taskRunner = taskRunner;
    }
}
