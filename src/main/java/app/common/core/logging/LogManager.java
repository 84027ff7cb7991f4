package app.common.core.logging;

/**
 * Process-wide holder of the logging configuration; the Application configures it at start.
 */
public class LogManager {

    public static LogManager instance;
    public LogConfig config;

    /**
     * Created lazily. synchronized keeps two threads from creating two instances.
     */
    public static synchronized LogManager getInstance() {
        if (instance == null) {
            instance = new LogManager();
        }
        return instance;
    }

    public void configure(LogConfig config) {
        // config stays null until this is called.
        this.config = config;
    }
}
