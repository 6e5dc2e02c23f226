// Stand-in for the MaskedEditText library (br.com.sapereaude, not served by any registry):
// an EditText with a mask (attribute app:mask, e.g. "+7 (###) ###-##-##"). Typed characters fill
// the # slots, the text shows them inside the mask, getRawText() gives only the typed characters.
package br.com.sapereaude.maskedEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import ru.lantelor.online_store_andorid.R;

public class MaskedEditText extends EditText {
    private static final char SLOT = '#';
    private final String mask;
    private final StringBuilder rawText = new StringBuilder();
    private boolean selfChange;
    private int cursorRaw;

    public MaskedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MaskedEditText);
        String value = attributes.getString(R.styleable.MaskedEditText_mask);
        attributes.recycle();
        mask = value != null ? value : "";
        // Added first, so the app's own watchers already see the new raw text.
        addTextChangedListener(new MaskWatcher());
    }

    /**
     * Only the characters in the # slots, "" when nothing is typed.
     */
    public String getRawText() {
        return rawText.toString();
    }

    /**
     * Number of # slots in the mask before the given position of the shown text.
     */
    private int slotsBefore(int position) {
        int slots = 0;
        for (int i = 0; i < position && i < mask.length(); i++) {
            if (mask.charAt(i) == SLOT) slots++;
        }
        return slots;
    }

    /**
     * Position in the mask of the slot with the given index, or the mask's length.
     */
    private int slotPosition(int index) {
        for (int i = 0; i < mask.length(); i++) {
            if (mask.charAt(i) == SLOT && index-- == 0) return i;
        }
        return mask.length();
    }

    /**
     * The mask up to its last filled slot; "" for an empty raw text, so the hint shows.
     */
    private String format() {
        StringBuilder shown = new StringBuilder();
        int used = 0;
        for (int i = 0; i < mask.length() && used < rawText.length(); i++) {
            char c = mask.charAt(i);
            shown.append(c == SLOT ? rawText.charAt(used++) : c);
        }
        return shown.toString();
    }

    private class MaskWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        /**
         * The shown text is always a prefix of the mask, so positions map to slots: the slots in
         * the replaced range lose their characters and the new characters fill slots from there.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (selfChange) return;
            int first = slotsBefore(start);
            int removed = slotsBefore(start + before) - first;
            // Deleting only mask characters deletes the typed character before them.
            if (before > 0 && count == 0 && removed == 0 && first > 0) {
                first--;
                removed = 1;
            }
            rawText.delete(first, first + removed);
            int room = slotsBefore(mask.length()) - rawText.length();
            CharSequence typed = s.subSequence(start, start + Math.min(count, room));
            rawText.insert(first, typed);
            cursorRaw = first + typed.length();
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (selfChange) return;
            String shown = format();
            selfChange = true;
            if (!shown.contentEquals(s)) s.replace(0, s.length(), shown);
            int cursor = cursorRaw == 0 ? slotPosition(0) : slotPosition(cursorRaw - 1) + 1;
            Selection.setSelection(s, Math.min(cursor, s.length()));
            selfChange = false;
        }
    }
}
