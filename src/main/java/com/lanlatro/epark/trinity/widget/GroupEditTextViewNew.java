/*
 * Builds a row of one-character EditText cells for entering a fixed-length code and keeps keyboard
 * focus moving across them. setCellCount creates the arrays and views and must run before any
 * other method; the constructor calls it only in the layout editor. Each cell's watcher moves
 * focus forward once the cell holds a character, rebuilds text and reports it. onKey moves focus
 * back on delete, and onTouch sends focus past the filled cells. Focus is steered by making other
 * cells unfocusable.
 */
package com.lanlatro.epark.trinity.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlatro.epark.pub.xuzhou.R;

import java.lang.reflect.Field;

public class GroupEditTextViewNew extends LinearLayout implements View.OnKeyListener, View.OnTouchListener {
    public static int MODE_FIRST = 0;
    public static int MODE_SECOND = 1;

    private int childCount;
    /**
     * Cells in left-to-right layout order; cellWatchers[i] belongs to editViews[i].
     */
    private EditText[] editViews;
    private CellTextWatcher[] cellWatchers;

    private int cellCount = 6;

    /**
     * Joined cell contents as last recomputed by a watcher, or the string last given to a setter;
     * focusNextCell uses its length.
     */
    private String text = "";
    private int focusIndex = 0; // 焦点在哪
    /**
     * Length of text after the previous change; the watcher compares it with the new length to
     * tell typing from deleting.
     */
    private int filledLength = 0;

    private OnInputFinishListener finishListener = null;

    public interface OnInputFinishListener {
        public void onInputFinished(String text);
    }

    public GroupEditTextViewNew(Context context) {
        this(context, null);
    }

    public GroupEditTextViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the layout preview gets cells automatically; at run time the caller must call
        // setCellCount.
        if (isInEditMode()) {// 在布局编辑器中时
            setCellCount(6);
        }
    }

    /**
     * Rebuilding discards any earlier cells and typed text; returns this for chaining, and at
     * least one cell is expected by the other methods.
     */
    public GroupEditTextViewNew setCellCount(int cellCount) {
        this.cellCount = cellCount;
        editViews = new EditText[this.cellCount];
        cellWatchers = new CellTextWatcher[this.cellCount];
        createCells();
        return this;
    }

    /**
     * Each index must lie in 0..cellCount-1; those cells take general text and their watchers
     * upper-case single letters.
     */
    public void setGroCharLoc(Integer[] groCharLoc) {
        for (int index : groCharLoc) {
            editViews[index].setInputType(InputType.TYPE_CLASS_TEXT);
            cellWatchers[index].setUpperCase(true);
        }
    }

    public void setAllTextInput() {
        for (int i = 0, n = editViews.length; i < n; i++) {
            editViews[i].setInputType(InputType.TYPE_CLASS_TEXT);
            cellWatchers[i].setUpperCase(true);
        }
    }

    private void createCells() {
        this.removeAllViews();

        // One shared length filter caps every cell at one character, which the watcher's length ==
        // 1 check relies on.
        @SuppressWarnings("deprecation")
        InputFilter[] inputFilters = new InputFilter[]{new InputFilter.LengthFilter(1)};
        // Width 0 with weight 1 gives every cell an equal share of the row.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
        int dp135 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) 1.35, getResources().getDisplayMetrics());
        for (int i = 0; i < this.cellCount; i++) {
            editViews[i] = new EditText(getContext());
            editViews[i].setLayoutParams(lp);
            editViews[i].setGravity(Gravity.CENTER);
            editViews[i].setPadding(0, dp135, 0, 0);// 设置edittext居中
            editViews[i].setInputType(InputType.TYPE_CLASS_NUMBER);
            editViews[i].setFilters(inputFilters);
            editViews[i].setTextSize(TypedValue.COMPLEX_UNIT_SP, 25);
            editViews[i].setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Only the outer cells get end-cap backgrounds; a single cell gets the left one.
            if (i == 0) {
                editViews[i].setBackgroundResource(R.drawable.bg_edit_park_left);
            } else if (i == this.cellCount - 1) {
                editViews[i].setBackgroundResource(R.drawable.bg_edit_park_right);
            } else {
                editViews[i].setBackgroundResource(R.drawable.bg_edit_park_center);
            }
            editViews[i].setOnTouchListener(this);
            editViews[i].setOnKeyListener(this);

            // Each watcher keeps its own cell so an upper-case rewrite lands in the cell that
            // changed.
            cellWatchers[i] = new CellTextWatcher(editViews[i]);
            editViews[i].addTextChangedListener(cellWatchers[i]);

            editViews[i].setTextColor(getResources().getColor(R.color.number_text_01));// 设置字体颜色

            // 通过反射设置光标样式
            try {
                Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
                field.setAccessible(true);
                field.set(editViews[i], R.drawable.bg_cursor_shape);
            } catch (Exception e) {
                e.printStackTrace();
            }

            addView(editViews[i]);
        }
    }

    public void setOnInputFinishListener(OnInputFinishListener finishListener) {
        this.finishListener = finishListener;
    }

    private class CellTextWatcher implements TextWatcher {
        private boolean upperCase = false;
        private final EditText editView;// 本监听所属的格子

        public CellTextWatcher(EditText editView) {
            this.editView = editView;
        }

        public void setUpperCase(boolean upperCase) {
            this.upperCase = upperCase;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // In an upper-case cell, a non-empty entry that is not one ASCII letter resets the
            // row: each still-focusable cell is emptied and asked for focus in turn. Each setText
            // here runs that cell's own watcher again.
            if (upperCase && !TextUtils.isEmpty(s) && !s.toString().matches("[a-zA-Z]")) {
                for (int i = 0; i < cellCount; i++) {
                    if (!editViews[i].isFocusable()) {
                        editViews[i].setFocusable(false);
                    } else {
                        if (editViews[i].getText().toString().length() > 0) {
                            editViews[i].setText("");
                        }
                        editViews[i].setFocusable(true);
                        editViews[i].setFocusableInTouchMode(true);
                        editViews[i].requestFocus();
                        text = getEditString();
                    }
                }
            }
            for (int i = 0; i < cellCount; i++) {
                // The last cell keeps focus instead of moving on; the cursor goes to its end, and
                // a lowercase letter such as "b" becomes "B".
                if (i == cellCount - 1 && editViews[cellCount - 1].isFocused()) {
                    editViews[cellCount - 1].setFocusable(true);
                    editViews[cellCount - 1].setFocusableInTouchMode(true);
                    editViews[cellCount - 1].requestFocus();
                    editViews[cellCount - 1].setSelection(editViews[cellCount - 1].getText().length());
                    focusIndex = cellCount - 1;

                    if (upperCase && s.toString().matches("[a-z]")) {
                        editView.setText(s.toString().toUpperCase());
                    }
                    break;
                } else if (editViews[i].isFocused() && editViews[i].getText().toString().length() == 1) {
                    if (filledLength <= getEditString().length()) {// 从前往后填充的删除则焦点跟着
                        if (upperCase && s.toString().matches("[a-z]")) {
                            editView.setText(s.toString().toUpperCase());
                        }
                        editViews[i].setFocusable(false);
                        editViews[i + 1].setFocusable(true);
                        editViews[i + 1].setFocusableInTouchMode(true);
                        editViews[i + 1].requestFocus();
                        editViews[i + 1].setSelection(editViews[i + 1].getText().toString().length());
                        focusIndex = i + 1;
                        break;
                    }
                }
            }

            // Refreshed after every change; the listener gets the partial value each time, e.g.
            // "12" after two digits, not only when all cells are filled.
            text = getEditString();
            filledLength = text.length();
            if (finishListener != null) {
                finishListener.onInputFinished(text);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /**
     * Picks a cell from text's length: with text "123" and six cells, index 3 gets focus; when all
     * six are filled, the last cell keeps focus with the cursor at its end.
     */
    public void focusNextCell() {
        if (text.equals("")) {
            // With nothing typed, every cell but the first is made unfocusable, the first takes
            // focus and the soft keyboard is opened on it.
            for (int i = cellCount - 1; i > 0; i--) {
                editViews[i].setFocusable(false);
            }
            editViews[0].requestFocus();
            editViews[0].setCursorVisible(true);
            InputMethodManager manager = ((InputMethodManager) editViews[0].getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
            manager.showSoftInput(editViews[0], 0);
        } else {
            int endPosition = text.length();
            for (int i = cellCount - 1; i >= 0; i--) {
                editViews[i].setFocusable(false);
            }

            if (endPosition >= 0 && endPosition < cellCount) {// 点击末尾空的editText
                editViews[endPosition].setFocusable(true);
                editViews[endPosition].setFocusableInTouchMode(true);
                editViews[endPosition].requestFocus();
                focusIndex = endPosition;
                editViews[endPosition].setSelection(editViews[endPosition].getText().toString().length());
            } else {// 允许焦点在最后一个数字上
                editViews[cellCount - 1].setFocusable(true);
                editViews[cellCount - 1].setFocusableInTouchMode(true);
                editViews[cellCount - 1].requestFocus();
                focusIndex = cellCount - 1;
                editViews[cellCount - 1].setSelection(editViews[focusIndex].getText().toString().length());
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false lets the touched cell still handle the event after focus is redirected.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {// 获取焦点
            focusNextCell();
        }
        return false;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Handles only a delete press with focusIndex above 0. A filled last cell is cleared in
        // place; otherwise the previous cell is cleared and takes focus. For example, focusIndex 3
        // after "123" empties index 2 and moves there. All other cells then become unfocusable.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (focusIndex > 0) {
                if (focusIndex == cellCount - 1 && !editViews[focusIndex].getText().toString().equals("")) {
                    editViews[focusIndex].setText("");
                    editViews[focusIndex].setFocusable(true);
                    editViews[focusIndex].setFocusableInTouchMode(true);
                    editViews[focusIndex].requestFocus();
                } else {
                    editViews[focusIndex - 1].setText("");
                    focusIndex = focusIndex - 1;
                    editViews[focusIndex].setFocusable(true);
                    editViews[focusIndex].setFocusableInTouchMode(true);
                    editViews[focusIndex].requestFocus();
                }
                for (int i = 0; i < cellCount; i++) {
                    if (i != focusIndex) {
                        editViews[i].setFocusable(false);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Display-only fill: a string exactly cellCount long goes one character per cell, and each
     * cell is disabled and made unfocusable. Other lengths still replace text but leave cells
     * untouched.
     */
    public void setTextStr(String text) {
        if (text != null) {
            this.text = text;
            int length = text.length();
            if (length == cellCount) {
                for (int i = 0; i < length; i++) {
                    String temp = text.substring(i, i + 1);
                    editViews[i].setText(temp);
                    editViews[i].setFocusable(false);
                    editViews[i].setEnabled(false);
                }
            }
        }
    }

    /**
     * Empties cells from last to first and focuses the first; text returns to empty through the
     * watchers, while other cells keep their focusability.
     */
    public void clearAll() {
        int length = cellCount;
        for (int i = length - 1; i >= 0; i--) {
            editViews[i].setText("");
            if (i == 0) {
                editViews[0].setFocusable(true);
                editViews[0].setFocusableInTouchMode(true);
                editViews[0].requestFocus();
                focusIndex = 0;
            }
        }
    }

    /**
     * Same length rule as setTextStr, but cells stay editable and the last one takes focus.
     */
    public void setTextString(String text) {
        if (text != null) {
            this.text = text;
            int length = text.length();
            if (length == cellCount) {
                for (int i = 0; i < length; i++) {
                    String temp = text.substring(i, i + 1);
                    editViews[i].setText(temp);
                }
                editViews[cellCount - 1].setFocusable(true);
                editViews[cellCount - 1].setFocusableInTouchMode(true);
                editViews[cellCount - 1].requestFocus();
            }
        }
    }

    /**
     * With enable false the cells are disabled, yet the last cell is made focusable, focused and
     * shown with its cursor at the end; the first cell's cursor is always hidden.
     */
    public void setTextWithEditable(String text, boolean enable) {
        if (text != null) {
            this.text = text;
            int length = text.length();
            if (length == cellCount) {
                for (int i = 0; i < length; i++) {
                    String temp = text.substring(i, i + 1);
                    editViews[i].setText(temp);
                    editViews[i].setFocusable(enable);
                    editViews[i].setEnabled(enable);
                }

                EditText firstEt = editViews[0];
                firstEt.setCursorVisible(false);// 不显示光标

                EditText lastEt = editViews[cellCount - 1];
                lastEt.setSelection(lastEt.getText().toString().length());

                lastEt.setFocusable(true);
                lastEt.setFocusableInTouchMode(true);
                lastEt.requestFocus();
                lastEt.setCursorVisible(true);
                lastEt.setSelection(lastEt.getText().toString().length());
            }
        }
    }

    /**
     * 获取最后编辑框即可
     */
    public EditText getEditView() {
        return editViews[cellCount - 1];
    }

    /**
     * Trimmed contents are joined, so empty cells add nothing and gaps collapse: "1","","3" give
     * "13".
     */
    private String getEditString() {
        String editTextStr = "";
        for (int i = 0; i < cellCount; i++) {
            editTextStr += editViews[i].getText().toString().trim();
        }
        return editTextStr;
    }

    public EditText getEditViewAt(int position) {
        return editViews[position];
    }
}
