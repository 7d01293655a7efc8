/*
 * Multiplies each value given to scaleValue by scale, 1.0 by default: with scale 1.5, 100 becomes
 * 150.
 */
package com.renlatra.stackphotoeditor.stackmaker;

public class RescaleFilter extends ScaleFilterBase {

    private float scale = 1.0f;


    @Override
    protected float scaleValue(float value) {
        return value * scale;
    }

    public void setScale(float f) {
        scale = f;
        initialized = false;
    }

    @Override
    public String toString() {
        return "Colors/Rescale...";
    }


}
