/*
 * Lists the movie maker's transitions, each constant holding exactly one transition object in an
 * immutable one-element list. That one instance serves every use of its constant, along with any
 * pictures set on it through setImages.
 */
package com.renlatra.createdservice;

import java.util.Collections;
import java.util.List;

/**
 * The movie maker's transitions; the service cycles through a theme's transitions, one a pair of
 * pictures.
 */
public enum ThemeType {
    Shine(new TransitionEffects.Shine()),
    CROSS_IN(new TransitionEffects.CrossIn()),
    FOURCORNERCIRCLE(new TransitionEffects.FourCornerCircle()),
    FOUR_TRIANGLE(new TransitionEffects.FourTriangle()),
    /**
     * PIN_WHEEL and WIND_MILL are the same wheel with four and eight blades.
     */
    PIN_WHEEL(new TransitionEffects.Wheel(4)),
    RECT_RANDOM(new TransitionEffects.RectRandom()),
    OPEN_DOOR(new TransitionEffects.OpenDoor()),
    HORIZONTAL_COLUMN_DOWNMASK(new TransitionEffects.ColumnDown()),
    WIND_MILL(new TransitionEffects.Wheel(8)),
    Jalousie_BT(new TransitionEffects.Jalousie()),
    Whole3D_TB(new TransitionEffects.Whole3D()),
    Roll2D_TB(new TransitionEffects.Roll2D()),
    RollInTurn_TB(new TransitionEffects.RollInTurn()),
    SepartConbine_TB(new TransitionEffects.SeparateCombine()),
    SKEW_LEFT_MEARGE(new TransitionEffects.SkewLeftMerge());

    private final List<TransitionEffects.Transition> transitions;

    ThemeType(TransitionEffects.Transition transition) {
        // A singleton list cannot be changed, so getTransitions hands out the same fixed list each
        // time.
        transitions = Collections.singletonList(transition);
    }

    public List<TransitionEffects.Transition> getTransitions() {
        return transitions;
    }
}
