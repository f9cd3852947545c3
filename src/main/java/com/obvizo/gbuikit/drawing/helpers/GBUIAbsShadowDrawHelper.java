package com.obvizo.gbuikit.drawing.helpers;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.obvizo.gbuikit.GBUIKit;
import com.obvizo.gbuikit.styles.GBUIShadow;
import com.obvizo.gbuikit.styles.GBUIShape;
import com.obvizo.gbuikit.utils.GBUiUtils;
import com.obvizo.gbuikit.utils.GBUiUtilsKt;

/**
 * Base of the helpers that draw a shadow around (external) or inside (internal) a shape
 */
public abstract class GBUIAbsShadowDrawHelper {

    /**
     * Anti-aliased so the rounded edges of the drawn path come out smooth.
     */
    protected final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Blur radius and offsets in px
    protected float shadowBlurRadius;
    protected float shadowDx;
    protected float shadowDy;
    /**
     * ARGB, its alpha taken from the shadow's opacity.
     */
    protected int shadowColor;
    /**
     * In px, from the shape's radius in dp and the app context's density.
     */
    protected float cornerRadius;
    /**
     * In px; the internal shadow insets its inner rounded rectangle by it.
     */
    protected int borderSize;

    // Bounds of the shape the shadow belongs to
    protected int mStartX;
    protected int mEndX;
    protected int mStartY;
    protected int mEndY;

    // Null until setShadowPosition has positioned the shadow
    protected Path drawingPath;

    public GBUIAbsShadowDrawHelper() {
        bgPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Copies the shadow's colour with its opacity, its blur and offsets, the shape's radius and the border size
     */
    public void setShadow(GBUIShadow shadow, GBUIShape shape, int borderSize) {
        shadowColor = GBUiUtils.INSTANCE.addOpacityOnColor(shadow.getColor(), shadow.getOpacity());
        // getDpToPx rounds, so blur and offsets are whole pixels: 3 dp at density 2.625 is 7.875,
        // so 8 px.
        shadowBlurRadius = GBUiUtilsKt.getDpToPx(shadow.getBlurRadius());
        shadowDx = GBUiUtilsKt.getDpToPx(shadow.getOffsetX());
        shadowDy = GBUiUtilsKt.getDpToPx(shadow.getOffsetY());
        // Reads GBUIKit.appContext, which the Application must already have set.
        cornerRadius = GBUiUtils.INSTANCE.getRadiusForShape(GBUIKit.getAppContext(), shape);
        this.borderSize = borderSize;
        // Subclasses rebuild the paint from the new colour, blur and offsets.
        updatePaintShadow();
    }

    public abstract GBUIShadow.ShadowPosition getShadowPosition();

    public abstract void setShadowPosition(int startX, int endX, int startY, int endY, float updatedRadius);

    public abstract void drawShadow(Canvas canvas);

    public abstract void updatePaintShadow();
}
