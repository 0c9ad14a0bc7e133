package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Circular skip control that shows a shrinking pie until the skip delay runs out, then an X.
 */
public class i extends View implements m {

  private final Paint a;
  private final Paint b;
  private final Paint c;

  private final AtomicInteger g = new AtomicInteger(0);
  private final RectF d;
  private int f;
  private com.facebook.ads.internal.view.n e;

  @SuppressWarnings("FieldCanBeLocal")
  private final com.facebook.ads.internal.view.d.a.o h = new com.facebook.ads.internal.view.d.a.o() {
    @Override
    public void a(com.facebook.ads.internal.view.d.a.n event) {
      // Remaining milliseconds before skip is allowed; for example, with f = 5 and position 2000
      // ms this gives 3000. It goes negative once playback passes the delay.
      i.this.g.set(i.this.f * 1000 - i.this.e.getCurrentPosition());
      postInvalidate();
    }
  };

  @SuppressWarnings("FieldCanBeLocal")
  private final com.facebook.ads.internal.view.d.a.c i_2 = new com.facebook.ads.internal.view.d.a.c() {
    @Override
    public void a(com.facebook.ads.internal.view.d.a.b event) {
      // A zero f makes a() report skippable without waiting, provided a player is attached.
      i.this.f = 0;
    }
  };

  public i(Context context, int skipSecond, int fillColor) {
    super(context);
    final float density = getResources().getDisplayMetrics().density;
    f = skipSecond;

    a = new Paint();
    a.setStyle(Paint.Style.FILL);
    a.setColor(fillColor);

    b = new Paint();
    b.setColor(0xFFCCCCCC);
    b.setStyle(Paint.Style.FILL);
    b.setStrokeWidth(1 * density);
    b.setAntiAlias(true);

    c = new Paint();
    c.setColor(0xFF666666);
    c.setStyle(Paint.Style.STROKE);
    c.setStrokeWidth(2 * density);
    c.setAntiAlias(true);

    d = new RectF();
  }

  @Override
  public void a(com.facebook.ads.internal.view.n player) {
    e = player;
    e.getEventBus().a(h);
    e.getEventBus().a(i_2);
  }

  // True once a player is attached and the skip delay (if any) has run out.
  public boolean a() {
    return
        (e != null) &&
            !(f > 0 && g.get() >= 0);
  }

  public int getSkipSeconds() {
    return f;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The side of the square is the smaller padded dimension, so the circle always fits.
    final int w = Math.min(
        getWidth() - getPaddingLeft() - getPaddingRight(),
        getHeight() - getPaddingTop() - getPaddingBottom());
    final int halfW = w / 2;
    final int offset = w / 2;

    canvas.drawCircle(getPaddingLeft() + halfW, offset + getPaddingTop(), halfW, b);

    // A remaining time of zero or less draws the X; otherwise the countdown pie is drawn.
    if (g.get() <= 0) {
      final int third = w / 3;
      final int twoThirds = third * 2;
      canvas.drawLine(getPaddingLeft() + third, getPaddingTop() + third, getPaddingLeft() + twoThirds, getPaddingTop() + twoThirds, c);
      canvas.drawLine(getPaddingLeft() + twoThirds, getPaddingTop() + third, getPaddingLeft() + third, getPaddingTop() + twoThirds, c);
    } else {
      // The arc's bounds are the full padded rectangle, not the square used for the circle and the
      // X.
      d.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
      // The sweep is negative, so the pie runs counter-clockwise from the top. For example, g =
      // 2500 with f = 5 sweeps -180 degrees.
      canvas.drawArc(d, -90, (float) -(g.get() * 360) / (f * 1000), true, a);
    }

    super.onDraw(canvas);
  }

}
