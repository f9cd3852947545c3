/*
 * Draws GBUIBackgroundDrawHelper into bitmaps and checks single pixels for its fill, clipping,
 * image, gradient, shader, border, corner radius, shadows and view alpha. Native graphics mode
 * makes Robolectric really rasterise the canvas, so getPixel reads drawn colours. Each test builds
 * a helper, sets its style, and goes through render, which lays it out and then runs the draw
 * steps in the order a view would.
 */
package com.obvizo.gbuikit.drawing.helpers

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.obvizo.gbuikit.styles.GBUIColor
import com.obvizo.gbuikit.styles.GBUIGradient
import com.obvizo.gbuikit.styles.GBUIImage
import com.obvizo.gbuikit.styles.GBUIShadow
import com.obvizo.gbuikit.styles.GBUIShadow.ShadowPosition
import com.obvizo.gbuikit.styles.GBUIShape
import com.obvizo.gbuikit.styles.v2.GBUIBackgroundV2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The helper drawn into a bitmap, with its bounds from (20, 20) to (120, 120)
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class GBUIBackgroundDrawHelperTest {

    /**
     * onLayout must come before drawing so the helper knows its bounds. onDraw gets the optional
     * child drawing as a callback on the same canvas, and onDrawForeground runs last, after the
     * children.
     */
    private fun render(helper: GBUIBackgroundDrawHelper, superDraw: ((Canvas) -> Unit)? = null): Bitmap {
        val bitmap = Bitmap.createBitmap(140, 140, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        helper.onLayout(20, 20, 120, 120)
        helper.onDraw(canvas, superDraw?.let { { it(canvas) } })
        helper.onDrawForeground(canvas)
        return bitmap
    }

    private fun shadow(position: ShadowPosition, opacity: Float = 1f) =
        GBUIShadow(position, GBUIColor(Color.BLACK), opacity, 6, 0, 0)

    @Test
    fun backgroundFillsTheShapeAndErasesWhatSpillsPastIt() {
        val helper = GBUIBackgroundDrawHelper().apply {
            setBackground(GBUIBackgroundV2(GBUIColor(Color.RED), opacity = 0.5f))
            setShape(GBUIShape(20))
        }
        val bitmap = render(helper) { canvas -> canvas.drawRect(20f, 20f, 30f, 30f, Paint().apply { color = Color.BLUE }) }

        // Red at opacity 0.5 gives alpha 0.5 × 255 = 127.5, stored as 128.
        assertEquals(Color.argb(128, 255, 0, 0), bitmap.getPixel(70, 70))
        // The child's paint stays inside the rounded corner and is erased outside it
        assertEquals(Color.BLUE, bitmap.getPixel(29, 29))
        // With a radius of 20 the corner circle is centred on (40, 40). (29, 29) lies about 16 px
        // from that centre, inside the shape, and (21, 21) about 27 px, outside it.
        assertEquals(0, bitmap.getPixel(21, 21))
    }

    @Test
    fun backgroundShowsAnImageAGradientOrAShader() {
        val image = GBUIImage(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.GREEN) })
        val imageHelper = GBUIBackgroundDrawHelper().apply {
            backgroundScaleType = ImageView.ScaleType.FIT_XY
            setBackground(GBUIBackgroundV2(GBUIColor(Color.RED), image = image))
        }
        // FIT_XY stretches the 10 × 10 image over the whole 100 × 100 bounds, so even the bottom
        // right pixel is green and the red colour is covered.
        assertEquals(Color.GREEN, render(imageHelper).getPixel(118, 118))

        // From the background colour on the left to the gradient's colour on the right
        val gradient = render(GBUIBackgroundDrawHelper().apply {
            setBackground(GBUIBackgroundV2(GBUIColor(Color.RED), gradient = GBUIGradient(GBUIColor(Color.BLUE), 0)))
        })
        assertTrue(Color.red(gradient.getPixel(21, 70)) > 240 && Color.blue(gradient.getPixel(118, 70)) > 240)
        val invalidGradient = render(GBUIBackgroundDrawHelper().apply {
            setBackground(GBUIBackgroundV2(GBUIColor(Color.RED), gradient = GBUIGradient(GBUIColor(Color.BLUE), 30)))
        })
        // With 30 as the gradient's second value the right edge keeps the plain background colour,
        // so no gradient is drawn.
        assertEquals(Color.RED, invalidGradient.getPixel(118, 70))

        val shader = render(GBUIBackgroundDrawHelper().apply {
            // A shader with the same colour at both ends fills evenly, so any inside pixel is cyan
            // whatever the shader's geometry.
            setBackgroundShader(LinearGradient(0f, 0f, 0f, 1f, Color.CYAN, Color.CYAN, Shader.TileMode.CLAMP))
        })
        assertEquals(Color.CYAN, shader.getPixel(70, 70))
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun borderIsDrawnInsideTheBoundsOnTheChosenSides() {
        // At xhdpi the default border is 2 px wide
        val bitmap = render(GBUIBackgroundDrawHelper().apply {
            borderColor = Color.BLACK
            setShape(GBUIShape(10))
            borderInfo.drawTop = false
        })

        // The left side covers x 20 and 21, the right side ends at x 119 because the bounds end at
        // 120 exclusive, and nothing is drawn outside them.
        assertEquals(Color.BLACK, bitmap.getPixel(20, 70))
        assertEquals(Color.BLACK, bitmap.getPixel(21, 70))
        assertEquals(0, bitmap.getPixel(19, 70))
        assertEquals(Color.BLACK, bitmap.getPixel(119, 70))
        assertEquals(Color.BLACK, bitmap.getPixel(70, 119))
        assertEquals(0, bitmap.getPixel(70, 20))
        // An arc joins the left and bottom sides, none the left and the missing top
        assertTrue(Color.alpha(bitmap.getPixel(26, 113)) > 128)
        // At xhdpi the radius of 10 becomes 20 px, so the bottom left arc is centred on (40, 100).
        // (26, 113) lies about 19 px from that centre, on the 2 px stroke. With the top side off,
        // the top left corner gets no arc.
        assertEquals(0, bitmap.getPixel(26, 26))
    }

    @Test
    fun cornerRadiusIsCappedAtHalfTheShorterSide() {
        val helper = GBUIBackgroundDrawHelper().apply {
            borderColor = Color.BLACK
            borderSize = 2
            setShape(GBUIShape(30))
        }
        // Bounds of 100 × 40 at the default density cap the radius of 30 at 20, half of 40. (6, 6)
        // lies about 19.8 px from the centre (20, 20) of a 20 px arc, on its stroke, but about 34
        // px from the centre (30, 30) a 30 px arc would have.
        val bitmap = Bitmap.createBitmap(100, 40, Bitmap.Config.ARGB_8888)
        helper.onLayout(0, 0, 100, 40)
        // Only the foreground pass runs, and with no background set the border alone shows there.
        helper.onDrawForeground(Canvas(bitmap))

        // The top left arc has a radius of 20, not 30
        assertTrue(Color.alpha(bitmap.getPixel(6, 6)) > 128)
    }

    @Test
    fun shadowsDarkenOutsideOrInsideTheShape() {
        val helper = GBUIBackgroundDrawHelper().apply { setBackground(GBUIBackgroundV2(GBUIColor(Color.WHITE))) }

        // Each setShadow replaces the previous shadow on the same helper, so the three renders
        // show an external shadow, an internal shadow and then none.
        helper.setShadow(shadow(ShadowPosition.EXTERNAL), GBUIShape(0))
        var bitmap = render(helper)
        assertTrue(Color.alpha(bitmap.getPixel(17, 70)) > 0)
        assertEquals(Color.WHITE, bitmap.getPixel(23, 70))

        helper.setShadow(shadow(ShadowPosition.INTERNAL), GBUIShape(0))
        bitmap = render(helper)
        assertEquals(0, bitmap.getPixel(17, 70))
        // The internal shadow works the other way round: the outside stays clear, and the inside
        // near the edge loses red while the centre stays white.
        assertTrue(Color.red(bitmap.getPixel(23, 70)) < 200)
        assertEquals(Color.WHITE, bitmap.getPixel(70, 70))

        // After resetShadow both pixels read as if no shadow had been set.
        helper.resetShadow()
        bitmap = render(helper)
        assertEquals(0, bitmap.getPixel(17, 70))
        assertEquals(Color.WHITE, bitmap.getPixel(23, 70))
    }

    @Test
    fun setViewAlphaFadesBackgroundBorderShadowAndChildren() {
        val context = RuntimeEnvironment.getApplication()
        val view = FrameLayout(context).apply { addView(View(context)) }
        val helper = GBUIBackgroundDrawHelper().apply {
            setBackground(GBUIBackgroundV2(GBUIColor(Color.RED), opacity = 0.5f))
            borderColor = Color.argb(128, 0, 0, 0)
            borderSize = 4
            setShadow(shadow(ShadowPosition.EXTERNAL, opacity = 0.8f), GBUIShape(0))
        }

        // At 1 the colours keep their own opacity
        helper.setViewAlpha(view, 1f)
        // At view alpha 1 the half-transparent black border over the half-transparent red composes
        // to 0.5 + 0.5 × 0.5 = 0.75, about 191. The border is 4 px at the default density, so x 21
        // falls within it.
        var bitmap = render(helper)
        assertEquals(128, Color.alpha(bitmap.getPixel(70, 70)))
        assertEquals(191f, Color.alpha(bitmap.getPixel(21, 70)).toFloat(), 2f)
        val shadowAlpha = Color.alpha(bitmap.getPixel(17, 70))

        // At view alpha 0.5 every layer halves: the background drops to 64, and the border
        // composes to 0.25 + 0.25 × 0.75 ≈ 0.44, about 112. The shadow's alpha halves too, and the
        // child view's own alpha becomes 0.5.
        helper.setViewAlpha(view, 0.5f)
        bitmap = render(helper)
        assertEquals(64, Color.alpha(bitmap.getPixel(70, 70)))
        assertEquals(112f, Color.alpha(bitmap.getPixel(21, 70)).toFloat(), 2f)
        assertEquals(shadowAlpha / 2f, Color.alpha(bitmap.getPixel(17, 70)).toFloat(), 2f)
        assertEquals(0.5f, view.getChildAt(0).alpha)
    }
}
