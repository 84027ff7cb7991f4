package app.common.core.logging;

import android.app.Application;

/**
 * Where the app's log lines go: to a file, to the console (logcat), or both. Built once with
 * {@link Builder} and handed to {@link LogManager#configure(LogConfig)}.
 */
public class LogConfig {

    public final Application application;
    public final boolean fileLogging;
    public final boolean consoleLogging;

    /**
     * Copies the builder's values, so later builder calls do not change a built config.
     */
    public LogConfig(Builder builder) {
        application = builder.application;
        fileLogging = builder.fileLogging;
        consoleLogging = builder.consoleLogging;
    }

    public static class Builder {
        public Application application;
        /**
         * By default logs go to the console only; file logging has to be switched on.
         */
        public boolean fileLogging = false;
        public boolean consoleLogging = true;

        /**
         * application is stored as given; nothing checks it for null.
         */
        public Builder(Application application) {
            this.application = application;
        }

        public Builder setFileLogging(boolean fileLogging) {
            this.fileLogging = fileLogging;
            return this;
        }

        public Builder setConsoleLogging(boolean consoleLogging) {
            this.consoleLogging = consoleLogging;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
