// Stand-in for androidx.emoji-bundled's config: there is no bundled emoji font here (see EmojiCompat).
package androidx.emoji.bundled;

import android.content.Context;

import androidx.emoji.text.EmojiCompat;

public class BundledEmojiCompatConfig extends EmojiCompat.Config {

    public BundledEmojiCompatConfig(Context context) {
    }
}
