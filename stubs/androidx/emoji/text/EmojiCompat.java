// Stand-in for androidx.emoji's EmojiCompat: no emoji font is bundled here, so emoji stay as the system font draws them.
package androidx.emoji.text;

import java.util.ArrayList;
import java.util.List;

public class EmojiCompat {

    /** Reports to each registered callback that there is no font to load; text is left to the system font. */
    public static void init(Config config) {
        for (InitCallback callback : config.callbacks) {
            callback.onFailed(new IllegalStateException("no emoji font is bundled with this build"));
        }
    }

    public abstract static class Config {
        final List<InitCallback> callbacks = new ArrayList<>();

        /** Without a font there is nothing to replace, whatever is asked. */
        public Config setReplaceAll(boolean replaceAll) {
            return this;
        }

        public Config registerInitCallback(InitCallback initCallback) {
            callbacks.add(initCallback);
            return this;
        }
    }

    public abstract static class InitCallback {
        public void onInitialized() {
        }

        public void onFailed(Throwable throwable) {
        }
    }
}
