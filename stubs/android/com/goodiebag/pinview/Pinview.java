/*
 * Stand-in for the com.goodiebag:pinview library, which no registry serves: a row of four
 * one-digit fields for an OTP. Typing a digit moves to the next field (delete on an empty field
 * goes back); when all four are filled the PinViewEventListener hears onDataEntered, with fromUser
 * true for typing and false for setValue.
 */
package com.goodiebag.pinview;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class Pinview extends LinearLayout {

    public interface PinViewEventListener {
        void onDataEntered(Pinview pinview, boolean fromUser);
    }

    private static final int PIN_LENGTH = 4;

    private final List<EditText> fields = new ArrayList<>();
    private PinViewEventListener pinViewEventListener;
    // True while setValue writes the fields, so their watchers stay quiet.
    private boolean settingValue;

    public Pinview(Context context) {
        this(context, null);
    }

    /**
     * Only LinearLayout reads attrs here, and the stub always builds four fields of fixed size;
     * the library's Pinview takes its pin count and field sizes from XML attributes such as
     * pinLength.
     */
    public Pinview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = dp(48);
        int margin = dp(6);
        for (int i = 0; i < PIN_LENGTH; i++) {
            EditText field = new EditText(context);
            field.setInputType(InputType.TYPE_CLASS_NUMBER);
            field.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1)});
            field.setGravity(Gravity.CENTER);
            field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            field.setImeOptions(i < PIN_LENGTH - 1 ? EditorInfo.IME_ACTION_NEXT : EditorInfo.IME_ACTION_DONE);
            LayoutParams params = new LayoutParams(size, LayoutParams.WRAP_CONTENT);
            params.setMargins(margin, 0, margin, 0);
            addView(field, params);
            fields.add(field);
            watch(field, i);
        }
    }

    private void watch(final EditText field, final int index) {
        field.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (settingValue || s.length() == 0) {
                    return;
                }
                if (index < PIN_LENGTH - 1) {
                    fields.get(index + 1).requestFocus();
                }
                if (isFilled()) {
                    dataEntered(true);
                }
            }
        });
        field.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN
                        && field.length() == 0 && index > 0) {
                    EditText previous = fields.get(index - 1);
                    previous.setText("");
                    previous.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    public String getValue() {
        StringBuilder value = new StringBuilder();
        for (EditText field : fields) {
            value.append(field.getText());
        }
        return value.toString();
    }

    /**
     * Writes the digits of value into the fields from the first (extra characters are dropped,
     * missing ones leave the fields empty) and focuses the first empty field.
     */
    public void setValue(String value) {
        settingValue = true;
        for (int i = 0; i < PIN_LENGTH; i++) {
            fields.get(i).setText(i < value.length() ? String.valueOf(value.charAt(i)) : "");
        }
        settingValue = false;
        focusFirstEmpty();
        if (isFilled()) {
            dataEntered(false);
        }
    }

    public void setPinViewEventListener(PinViewEventListener listener) {
        pinViewEventListener = listener;
    }

    public void setTextColor(int color) {
        for (EditText field : fields) {
            field.setTextColor(color);
        }
    }

    /**
     * Focuses the first empty field (the last one when all are filled) and asks for the keyboard.
     */
    public void requestPinEntryFocus() {
        EditText field = focusFirstEmpty();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(field, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    private EditText focusFirstEmpty() {
        EditText target = fields.get(PIN_LENGTH - 1);
        for (EditText field : fields) {
            if (field.length() == 0) {
                target = field;
                break;
            }
        }
        target.requestFocus();
        return target;
    }

    private boolean isFilled() {
        for (EditText field : fields) {
            if (field.length() == 0) {
                return false;
            }
        }
        return true;
    }

    private void dataEntered(boolean fromUser) {
        if (pinViewEventListener != null) {
            pinViewEventListener.onDataEntered(this, fromUser);
        }
    }

    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }
}
