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

  private final Paint pieFill;
  private final Paint circleFill;
  private final Paint crossStroke;

  private final AtomicInteger remainingMs = new AtomicInteger(0);
  private final RectF pieBounds;
  private int skipSeconds;
  private com.facebook.ads.internal.view.n player;

  @SuppressWarnings("FieldCanBeLocal")
  private final com.facebook.ads.internal.view.d.a.o progressSubscriber = new com.facebook.ads.internal.view.d.a.o() {
    @Override
    public void a(com.facebook.ads.internal.view.d.a.n event) {
      // Remaining milliseconds before skip is allowed; for example, with skipSeconds = 5 and
      // position 2000 ms this gives 3000. It goes negative once playback passes the delay.
      i.this.remainingMs.set(i.this.skipSeconds * 1000 - i.this.player.getCurrentPosition());
      postInvalidate();
    }
  };

  @SuppressWarnings("FieldCanBeLocal")
  private final com.facebook.ads.internal.view.d.a.c completionSubscriber = new com.facebook.ads.internal.view.d.a.c() {
    @Override
    public void a(com.facebook.ads.internal.view.d.a.b event) {
      // A zero skipSeconds makes a() report skippable without waiting, provided a player is
      // attached.
      i.this.skipSeconds = 0;
    }
  };

  public i(Context context, int skipSecond, int fillColor) {
    super(context);
    final float density = getResources().getDisplayMetrics().density;
    skipSeconds = skipSecond;

    pieFill = new Paint();
    pieFill.setStyle(Paint.Style.FILL);
    pieFill.setColor(fillColor);

    circleFill = new Paint();
    circleFill.setColor(0xFFCCCCCC);
    circleFill.setStyle(Paint.Style.FILL);
    circleFill.setStrokeWidth(1 * density);
    circleFill.setAntiAlias(true);

    crossStroke = new Paint();
    crossStroke.setColor(0xFF666666);
    crossStroke.setStyle(Paint.Style.STROKE);
    crossStroke.setStrokeWidth(2 * density);
    crossStroke.setAntiAlias(true);

    pieBounds = new RectF();
  }

  @Override
  public void a(com.facebook.ads.internal.view.n player) {
    this.player = player;
    this.player.getEventBus().a(progressSubscriber);
    this.player.getEventBus().a(completionSubscriber);
  }

  // True once a player is attached and the skip delay (if any) has run out.
  public boolean a() {
    return
        (player != null) &&
            !(skipSeconds > 0 && remainingMs.get() >= 0);
  }

  public int getSkipSeconds() {
    return skipSeconds;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    // The side of the square is the smaller padded dimension, so the circle always fits.
    final int w = Math.min(
        getWidth() - getPaddingLeft() - getPaddingRight(),
        getHeight() - getPaddingTop() - getPaddingBottom());
    final int halfW = w / 2;
    final int offset = w / 2;

    canvas.drawCircle(getPaddingLeft() + halfW, offset + getPaddingTop(), halfW, circleFill);

    // A remaining time of zero or less draws the X; otherwise the countdown pie is drawn.
    if (remainingMs.get() <= 0) {
      final int third = w / 3;
      final int twoThirds = third * 2;
      canvas.drawLine(getPaddingLeft() + third, getPaddingTop() + third, getPaddingLeft() + twoThirds, getPaddingTop() + twoThirds, crossStroke);
      canvas.drawLine(getPaddingLeft() + twoThirds, getPaddingTop() + third, getPaddingLeft() + third, getPaddingTop() + twoThirds, crossStroke);
    } else {
      // The arc's bounds are the full padded rectangle, not the square used for the circle and the
      // X.
      pieBounds.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
      // The sweep is negative, so the pie runs counter-clockwise from the top. For example,
      // remainingMs = 2500 with skipSeconds = 5 sweeps -180 degrees.
      canvas.drawArc(pieBounds, -90, (float) -(remainingMs.get() * 360) / (skipSeconds * 1000), true, pieFill);
    }

    super.onDraw(canvas);
  }

}
