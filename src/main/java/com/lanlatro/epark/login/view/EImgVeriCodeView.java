package com.lanlatro.epark.login.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Random;

/**
 * Graphic verification code: an input field beside a picture of a random code. Tapping the
 * picture draws a new code. The check is made here: {@link #setTargetEnabled} enables a button
 * only once the typed text matches the picture (letter case ignored).
 */
public class EImgVeriCodeView extends LinearLayout {

    private static final String CHARS = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
    /**
     * With 32 characters and 4 positions there are 32^4 = 1,048,576 possible codes.
     */
    private static final int CODE_LENGTH = 4;

    private final Random random = new Random();
    private final EditText input;
    private final ImageView image;
    private String code;

    public EImgVeriCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        input = new EditText(context);
        input.setHint("请输入图形验证码");
        input.setSingleLine(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        addView(input, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        image = new ImageView(context);
        float density = context.getResources().getDisplayMetrics().density;
        // Given in dp: 88 by 36 dp is 264 by 108 px at density 3. drawCode takes these layout
        // params as the bitmap size, so both must stay positive.
        addView(image, new LayoutParams((int) (88 * density), (int) (36 * density)));
        image.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                refresh();
            }
        });
        // Runs only after image has been added with its layout params, which refresh reads for the
        // bitmap size.
        refresh();
    }

    /**
     * Draws a new code; what was typed is cleared.
     */
    public void refresh() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < CODE_LENGTH; i++) {
            sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
        }
        code = sb.toString();
        image.setImageBitmap(drawCode(code, image.getLayoutParams().width, image.getLayoutParams().height));
        // Clearing the input runs any text watchers, so the screen re-checks its buttons against
        // the new code.
        input.setText("");
    }

    private Bitmap drawCode(String text, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(236, 236, 236));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Text height is 70% of the bitmap, with the baseline at 75%; e.g. 75.6 px text on a
        // baseline of 81 px for a height of 108.
        paint.setTextSize(height * 0.7f);
        paint.setFakeBoldText(true);
        // The width is split into length + 1 steps, and character i sits at step * (i + 0.6). For
        // 264 px and 4 characters the step is 52.8, giving x = 31.7, 84.5, 137.3 and 190.1.
        float step = width / (float) (text.length() + 1);
        for (int i = 0; i < text.length(); i++) {
            // Each channel stays below 150, so the text remains dark against the light grey
            // background.
            paint.setColor(Color.rgb(random.nextInt(150), random.nextInt(150), random.nextInt(150)));
            canvas.save();
            float x = step * (i + 0.6f);
            float y = height * 0.75f;
            // Rotates between -20 and 19 degrees around the character's own point; save and
            // restore keep the rotations from adding up.
            canvas.rotate(random.nextInt(40) - 20, x, y);
            canvas.drawText(String.valueOf(text.charAt(i)), x, y, paint);
            canvas.restore();
        }
        paint.setStrokeWidth(2);
        // Four noise lines at random positions, drawn after the text so they cross it.
        for (int i = 0; i < 4; i++) {
            paint.setColor(Color.rgb(random.nextInt(200), random.nextInt(200), random.nextInt(200)));
            canvas.drawLine(random.nextInt(width), random.nextInt(height), random.nextInt(width), random.nextInt(height), paint);
        }
        return bitmap;
    }

    public boolean isCodeCorrect() {
        // Letter case and surrounding spaces are ignored, e.g. " ab3k " matches "AB3K".
        return code.equalsIgnoreCase(input.getText().toString().trim());
    }

    /**
     * Enables the target when no graphic code is needed, or when the typed code is correct.
     */
    public void setTargetEnabled(boolean needed, View target) {
        target.setEnabled(!needed || isCodeCorrect());
    }

    /**
     * Lets the screen re-check its buttons while the code is typed.
     */
    public void setTextWatcher(TextWatcher watcher) {
        input.addTextChangedListener(watcher);
    }
}
