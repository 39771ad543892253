// Stand-in for the PIN-pad code view of the com.beautycoder:pflockscreen library, which is not
// served: a row of dots, one per typed digit, telling its listener when the code is complete.
package com.beautycoder.pflockscreen.views;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class PFCodeView extends LinearLayout {

    public interface OnPFCodeListener {
        void onCodeCompleted(String code);

        void onCodeNotCompleted(String code);
    }

    private final StringBuilder code = new StringBuilder();
    private int codeLength = 4;
    private OnPFCodeListener listener;

    public PFCodeView(Context context) {
        this(context, null);
    }

    public PFCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        showDots();
    }

    public void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
        code.setLength(Math.min(code.length(), codeLength));
        showDots();
    }

    public void setListener(OnPFCodeListener listener) {
        this.listener = listener;
    }

    /** Adds a digit; returns the length of the code typed so far. */
    public int input(String digit) {
        if (code.length() < codeLength) {
            code.append(digit);
            showDots();
            report();
        }
        return code.length();
    }

    /** Removes the last digit; returns the length of the code typed so far. */
    public int delete() {
        if (code.length() > 0) {
            code.setLength(code.length() - 1);
            showDots();
            report();
        }
        return code.length();
    }

    public void clearCode() {
        code.setLength(0);
        showDots();
        report();
    }

    public String getCode() {
        return code.toString();
    }

    public int getInputCodeLength() {
        return code.length();
    }

    private void report() {
        if (listener == null) return;
        if (code.length() == codeLength) listener.onCodeCompleted(code.toString());
        else listener.onCodeNotCompleted(code.toString());
    }

    private void showDots() {
        removeAllViews();
        int size = Math.round(14 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < codeLength; i++) {
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            shape.setStroke(Math.max(1, size / 7), 0xFF757575);
            shape.setColor(i < code.length() ? 0xFF757575 : 0x00000000);
            dot.setBackground(shape);
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(dot, params);
        }
    }
}
