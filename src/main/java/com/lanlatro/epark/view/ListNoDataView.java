/*
 * Builds its four children in code, stacked vertically and centred: an image, the main text, a
 * description and a button. The constructor hides all but the main text. Each setter other than
 * setContent fills one part and makes it visible, and no method hides a part again.
 */
package com.lanlatro.epark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlatro.epark.pub.xuzhou.R;

/**
 * Placeholder shown instead of an empty list or as a result page: an image, a text, a smaller
 * description and an optional button (id btn_empty_submit). Parts never set stay hidden.
 */
public class ListNoDataView extends LinearLayout {

    private final ImageView imageView;
    private final TextView contentView;
    private final TextView descView;
    private final Button submitButton;

    public ListNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // 12 dp in pixels, 36 at density 3. The spacing below uses multiples of it: 12 dp above
        // the text, 24 dp at the sides and 6 dp above the description, and a 24 dp margin above
        // the button.
        int gap = (int) (12 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        contentView = new TextView(context);
        contentView.setTextSize(16);
        contentView.setTextColor(getResources().getColor(R.color.text_01));
        contentView.setText("暂无数据");
        contentView.setPadding(0, gap, 0, 0);
        descView = new TextView(context);
        descView.setTextSize(13);
        descView.setTextColor(getResources().getColor(R.color.text_02));
        descView.setGravity(Gravity.CENTER);
        descView.setPadding(gap * 2, gap / 2, gap * 2, 0);
        submitButton = new Button(context);
        // The fixed id lets a screen find the button with findViewById.
        submitButton.setId(R.id.btn_empty_submit);
        addView(imageView);
        addView(contentView);
        addView(descView);
        addView(submitButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        ((LayoutParams) submitButton.getLayoutParams()).topMargin = gap * 2;
        imageView.setVisibility(GONE);
        descView.setVisibility(GONE);
        submitButton.setVisibility(GONE);
    }

    public void setContent(String content) {
        contentView.setText(content);
    }

    public void setContentDesc(String desc) {
        descView.setText(desc);
        descView.setVisibility(VISIBLE);
    }

    public void setImg(int resId) {
        imageView.setImageResource(resId);
        imageView.setVisibility(VISIBLE);
    }

    /**
     * The listener replaces any earlier one. A null listener leaves the button visible with no
     * click handler.
     */
    public void setSubmitButton(String text, View.OnClickListener listener) {
        submitButton.setText(text);
        submitButton.setOnClickListener(listener);
        submitButton.setVisibility(VISIBLE);
    }
}
