// Stand-in for Mojang's Uniform: keeps the last value set.
package com.mojang.blaze3d.shaders;

import org.joml.Matrix4f;

public class Uniform {
    private final String name;
    private Object value;

    public Uniform(String name) { this.name = name; }

    /** Host side: the last value set. */
    public Object value() { return value; }

    /** set(Matrix4f) */
    public void m_5679_(Matrix4f matrix) { value = new Matrix4f(matrix); }

    /** set(float) */
    public void m_5985_(float x) { value = x; }

    /** set(int) */
    public void m_142617_(int x) { value = x; }
}
