package hani.momanii.supernova_emoji_library.Actions;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import hani.momanii.supernova_emoji_library.Helper.EmojiconEditText;

/** Stand-in for the emoji library's keyboard: a small picker inserts emoji at the cursor. */
public class EmojIconActions {

    private static final String[] EMOJIS = {"\uD83D\uDE00", "\uD83D\uDE02", "\uD83D\uDE0D", "\uD83D\uDE22", "\uD83D\uDC4D"};

    private final EmojiconEditText editText;
    private final ImageView emojiButton;
    private int keyboardIcon;
    private int smileyIcon;

    public EmojIconActions(Context context, View rootView, EmojiconEditText editText, ImageView emojiButton,
                           String iconPressedColor, String tabsColor, String backgroundColor) {
        // The context, root view and colour arguments are ignored here, whereas the library uses
        // them to build and tint its popup emoji keyboard.
        this.editText = editText;
        this.emojiButton = emojiButton;
    }

    public void setIconsIds(int keyboardIcon, int smileyIcon) {
        this.keyboardIcon = keyboardIcon;
        this.smileyIcon = smileyIcon;
    }

    public void ShowEmojIcon() {
        emojiButton.setImageResource(smileyIcon);
        emojiButton.setOnClickListener(v -> {
            emojiButton.setImageResource(keyboardIcon);
            new AlertDialog.Builder(emojiButton.getContext())
                    .setItems(EMOJIS, (dialog, which) -> editText.getText()
                            .insert(Math.max(editText.getSelectionStart(), 0), EMOJIS[which]))
                    .setOnDismissListener(dialog -> emojiButton.setImageResource(smileyIcon))
                    .show();
        });
    }
}
