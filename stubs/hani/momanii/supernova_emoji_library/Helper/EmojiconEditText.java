package hani.momanii.supernova_emoji_library.Helper;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/** Stand-in for the emoji library's text field: a plain EditText that emoji are typed into. */
public class EmojiconEditText extends AppCompatEditText {

    public EmojiconEditText(Context context, AttributeSet attrs) {
        // Draws no emoji images, unlike the library's field.
        super(context, attrs);
    }
}
