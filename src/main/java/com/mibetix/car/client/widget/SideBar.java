/*
 * Vertical index strip of A to Z plus "#": onDraw splits the height into equal rows, one per
 * letter, and highlights the row held in choose. dispatchTouchEvent maps the touch's Y to a row,
 * tells the listener when the row changes and redraws. Lifting the finger clears the highlight and
 * the background. choose is the state both paths share.
 */
package com.mibetix.car.client.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.mibetix.car.client.R;

/**
 * 描述：右侧字母索引栏
 */
public class SideBar extends View {

    /**索引字母**/
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /**
     * Optional; when it is null, touches still move the highlight but nothing is notified.
     */
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    /**当前选中的字母**/
    private int choose = -1;
    /**
     * Reused for every letter and reset after each one, so colour, typeface, anti-aliasing and
     * size must be set again per letter.
     */
    private Paint paint = new Paint();

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division: a 540 px height over 27 letters gives 20 px rows, and any remainder is
        // left blank at the bottom.
        int singleHeight = height / letters.length;
        for (int i = 0; i < letters.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#3399ff") : Color.rgb(33, 65, 98));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            // Text is 70% of the row height, e.g. 14 px for a 20 px row, which leaves a gap
            // between letters.
            paint.setTextSize(singleHeight * 0.7f);
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of row i: with 20 px rows, letter 2 is drawn at y =
            // 60.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            paint.reset();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        // oldChoose makes the listener fire once per row entered, not on every move inside a row.
        // The row index scales Y by the letter count: y = 250 of 540 px gives 250 / 540 * 27 ≈
        // 12.5, which truncates to 12, "M".
        final int oldChoose = choose;
        // 点击位置对应的字母
        final int c = (int) (event.getY() / getHeight() * letters.length);

        // Lifting the finger clears the background and sets choose to -1, so no row is drawn
        // highlighted.
        if (action == MotionEvent.ACTION_UP) {
            setBackgroundColor(Color.TRANSPARENT);
            choose = -1;
            invalidate();
        } else {
            // Every non-up event sets the pressed background, even when the row under the finger
            // has not changed.
            setBackgroundResource(R.drawable.sidebar_background);
            // The range check drops positions outside the strip, e.g. a move dragged above the top
            // gives a negative index.
            if (oldChoose != c && c >= 0 && c < letters.length) {
                if (onTouchingLetterChangedListener != null) {
                    onTouchingLetterChangedListener.onTouchingLetterChanged(letters[c]);
                }
                choose = c;
                invalidate();
            }
        }
        // Returning true claims the whole gesture, so its later move and up events keep arriving
        // here.
        return true;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    /**
     * Receives the letter newly under the finger, such as "M" or "#".
     */
    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(String s);
    }
}
