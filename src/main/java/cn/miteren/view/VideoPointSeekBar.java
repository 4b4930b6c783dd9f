/*
 * Draws a yellow dot over the normal bar for each time point given to setTimePointData. The bar's
 * max counts milliseconds, while each point's Time is in seconds. Setting new points invalidates
 * the view so the dots are redrawn.
 */
package cn.miteren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import cn.miteren.bean.VideoPointBean;

import java.util.List;

/**
 * A seek bar in milliseconds that marks the video's time points.
 */
public class VideoPointSeekBar extends SeekBar {

    private List<VideoPointBean.Data> timePoints;
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VideoPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        pointPaint.setColor(Color.YELLOW);
    }

    public void setTimePointData(List<VideoPointBean.Data> timePoints) {
        this.timePoints = timePoints;
        invalidate();
    }

    /**
     * The x of the second on the bar, within the view.
     */
    public float getTimePointX(int second) {
        int track = getWidth() - getPaddingLeft() - getPaddingRight();
        // Seconds are turned into milliseconds and clamped to the end of the track. With max
        // 60000, left padding 10 and a 200 px track, second 30 gives 10 + 200 * 0.5 = 110, and
        // second 90 gives 210.
        return getPaddingLeft() + track * Math.min(1f, second * 1000f / getMax());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (timePoints == null) return;
        for (VideoPointBean.Data point : timePoints) {
            // Each dot is centred vertically, with a radius of one eighth of the bar's height.
            canvas.drawCircle(getTimePointX(point.Time), getHeight() / 2f, getHeight() / 8f, pointPaint);
        }
    }
}
