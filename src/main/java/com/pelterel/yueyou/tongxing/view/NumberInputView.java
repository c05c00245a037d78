/*
 * EditText for a six-digit code. The constructor restricts the keyboard to numbers and caps the
 * length with a LengthFilter. It also attaches a TextWatcher that notifies the listener each time
 * the text length reaches CODE_LENGTH.
 */
package com.pelterel.yueyou.tongxing.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 验证码输入框：只收数字，输满 CODE_LENGTH 位时把验证码交给监听器
 */
public class NumberInputView extends EditText {

    /**
     * 验证码位数
     */
    public static final int CODE_LENGTH = 6;

    private OnInputFinishListener onInputFinishListener;

    public NumberInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(CODE_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every edit that leaves exactly six characters, so deleting a digit and
                // retyping it notifies again. A listener set later gets nothing for text that is
                // already complete.
                if (s.length() == CODE_LENGTH && onInputFinishListener != null) {
                    onInputFinishListener.onInputFinish(s.toString());
                }
            }
        });
    }

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        this.onInputFinishListener = onInputFinishListener;
    }

    /**
     * 已输入的位数
     */
    public int getCurrentNumber() {
        return length();
    }

    /**
     * 删除已输入的 currentNumber 位数字
     */
    public void clearData(int currentNumber) {
        // Deletes from the end, with the start clamped at 0, so with four digits entered
        // clearData(6) deletes all four.
        getText().delete(Math.max(0, length() - currentNumber), length());
    }

    public interface OnInputFinishListener {
        void onInputFinish(String code);
    }
}
