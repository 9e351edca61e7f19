/*
 * Callbacks from an emoji panel, each carrying the index of the tab it came from.
 */
package app.ui.callback;

import org.jetbrains.annotations.NotNull;

public interface EmojiPanelListener {
    void onEmojiClick(int tabIndex, @NotNull Object item);

    void onEmojiSend(int tabIndex);

    void onDeleteEmoji(int tabIndex);

    void onCategorySelected(int tabIndex);
}
