// Stand-in for Lottie's RenderMode: how an animation view draws.
package com.airbnb.lottie;

public enum RenderMode {
    AUTOMATIC,
    HARDWARE,
    SOFTWARE
}
