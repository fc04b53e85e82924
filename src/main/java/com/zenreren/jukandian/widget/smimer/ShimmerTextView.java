/*
 * Text view that paints its glyphs through a moving gradient while shimmer mode is on. setProgress
 * moves the highlight, and onDraw positions a gradient built on first use by that progress before
 * TextView draws the text. setShimmering(false) removes the shader so the text returns to its
 * plain colour.
 */
package com.zenreren.jukandian.widget.smimer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 加载提示文字: Shimmer 运行时一道亮光从左到右扫过文字.
 */
public class ShimmerTextView extends TextView {

    private boolean mShimmering;
    // 亮光位置, 0 在文字左侧外, 1 在右侧外
    private float mProgress;
    private LinearGradient mGradient;
    private final Matrix mMatrix = new Matrix();

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ShimmerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setShimmering(boolean shimmering) {
        mShimmering = shimmering;
        if (!shimmering) {
            getPaint().setShader(null);
        }
        invalidate();
    }

    public void setProgress(float progress) {
        mProgress = progress;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The gradient's span is built from the width, so a size change forces it to be rebuilt on
        // the next draw.
        mGradient = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mShimmering && getWidth() > 0) {
            if (mGradient == null) {
                int base = getCurrentTextColor();
                mGradient = new LinearGradient(-getWidth() / 2f, 0, 0, 0,
                        new int[]{base, Color.WHITE, base}, new float[]{0f, 0.5f, 1f}, Shader.TileMode.CLAMP);
            }
            // The gradient covers -w/2 to 0, so progress 0 puts the white peak at -w/4 and
            // progress 1 shifts it by 1.5w to 1.25w; CLAMP paints the text's own colour outside
            // the band.
            mMatrix.setTranslate(mProgress * getWidth() * 1.5f, 0);
            mGradient.setLocalMatrix(mMatrix);
            getPaint().setShader(mGradient);
        }
        super.onDraw(canvas);
    }
}
