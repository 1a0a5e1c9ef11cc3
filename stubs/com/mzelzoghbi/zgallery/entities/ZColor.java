package com.mzelzoghbi.zgallery.entities;

import android.graphics.Color;

/** Stand-in for the gallery library's colour choices. */
public enum ZColor {
    WHITE(Color.WHITE), BLACK(Color.BLACK);

    public final int color;

    ZColor(int color) {
        this.color = color;
    }
}
