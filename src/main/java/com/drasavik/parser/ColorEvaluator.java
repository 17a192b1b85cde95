/*
 * Blends two packed ARGB color integers for Android property animations, and getInstance() hands
 * out one shared evaluator. RGB channels are decoded to 0..1, raised to 2.2, mixed by fraction and
 * re-encoded, while alpha is mixed directly, and the four bytes are packed back into one int.
 */
package com.drasavik.parser;

import android.animation.TypeEvaluator;

public class ColorEvaluator implements TypeEvaluator {

    public static ColorEvaluator getInstance(){
        return instance;
    }
    /**
     * Built once during class initialization and returned by every getInstance() call. The class
     * has no instance fields, so one object can serve any number of animations at once.
     */
    private static final ColorEvaluator instance = new ColorEvaluator();

    // Interpolates ARGB colors; RGB channels are blended in linear space (gamma 2.2), alpha linearly.
    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        // Both values must be boxed Integers: another type fails the cast, and null fails on
        // unboxing.
        int startColor = (Integer) startValue;
        // The & 0xff mask strips the sign bits that >> 24 copies down from a negative (opaque)
        // color. This leaves alpha in 0..255 before scaling to 0..1.
        float startAlpha = (startColor >> 24 & 0xff) / 255.0F;
        int endColor = (Integer) endValue;
        float startRed = (float) Math.pow((startColor >> 16 & 0xff) / 255.0F, 2.2);
        float startGreen = (float) Math.pow((startColor >> 8 & 0xff) / 255.0F, 2.2);
        float startBlue = (float) Math.pow((startColor & 0xff) / 255.0F, 2.2);
        float endRed = (float) Math.pow((endColor >> 16 & 0xff) / 255.0F, 2.2);
        float endGreen = (float) Math.pow((endColor >> 8 & 0xff) / 255.0F, 2.2);
        float endBlue = (float) Math.pow((endColor & 0xff) / 255.0F, 2.2);
        // 0.45454545454545453 is 1/2.2, undoing the earlier power. Black to white at fraction 0.5
        // gives linear 0.5, then 0.5^(1/2.2) ≈ 0.73, times 255 is about 186 rather than 128.
        float red = (float) Math.pow(startRed + (endRed - startRed) * fraction, 0.45454545454545453) * 255.0F;
        float green = (float) Math.pow(startGreen + (endGreen - startGreen) * fraction, 0.45454545454545453) * 255.0F;
        float blue = (float) Math.pow(startBlue + fraction * (endBlue - startBlue), 0.45454545454545453) * 255.0F;
        // Alpha is mixed without the power step, rounded, and shifted straight into the top byte.
        int alpha = Math.round((startAlpha + ((endColor >> 24 & 0xff) / 255.0F - startAlpha) * fraction) * 255.0F) << 24;
        // The OR packs the channels correctly only while fraction stays in 0..1. In that range
        // each rounded channel fits 0..255 and stays in its own byte.
        return Math.round(red) << 16 | alpha | Math.round(green) << 8 | Math.round(blue);
    }
}
