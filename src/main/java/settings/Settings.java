/*
 * Holds the debug and auto-start flags produced by the nested SettingsBuilder, which starts with
 * verbose off and autoStart on. The builder's setters chain, and build copies verbose into debug
 * and autoStart as it is.
 */
package settings;

import android.app.Application;

public class Settings {

    public boolean debug, autoStart;

    public Settings(SettingsBuilder settingsBuilder) {
        debug = settingsBuilder.verbose;
        autoStart = settingsBuilder.autoStart;
    }

    public boolean isAutoStart() {
        return autoStart;
    }

    public boolean isDebug() {
        return debug;
    }

    public static class SettingsBuilder {
        public int timeoutMillis = 3000;
        public Application application;
        public boolean verbose = false;
        public boolean autoStart = true;

        public SettingsBuilder(Application application) {
            this.application = application;
        }


        public Settings build() {
            // Each call makes a new Settings from the builder's current flags, so later setter
            // calls do not change settings already built.
            return new Settings(this);
        }


        public SettingsBuilder setAutoStart(boolean autoStart) {
            this.autoStart = autoStart;
            return this;
        }

        public SettingsBuilder setVerbose(boolean verbose) {
            this.verbose = verbose;
            return this;
        }
    }
}
