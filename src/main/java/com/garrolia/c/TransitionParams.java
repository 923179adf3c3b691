/*
 * Mutable geometry and timing shared between the enter and exit animations of one view.
 */
package com.garrolia.c;

import android.view.View;

public class TransitionParams {

    public int translationX;
    public int translationY;
    public float scaleX;
    public float scaleY;
    public int duration = 1000;
    public View view;
}
