/*
 * Builds and animates a procedural glowing field as a list of coloured, textured quads: tilted
 * spinning rings around a core, vertical flux loops, spiral jets, expanding ground waves and a
 * flat source ring. A Mesh preallocates its arrays for the exact quad count of its variant. update
 * clears and rewrites every vertex for a given time in seconds, and emit streams the result to a
 * VertexSink. The mv flag selects the larger variant with more rings, loops, jets and waves, while
 * lowDetail only lowers segment counts.
 */
package com.mirarel.enhancedcore.client.renderer.machine;

public final class WirelessChargerField {
    private static final double TAU = Math.PI * 2.0;

    private WirelessChargerField() {}

    @FunctionalInterface public interface VertexSink {
        void vertex(float x, float y, float z, float u, float v, int r, int g, int b, int a);
    }

    public static double coreCenterHeight(boolean mv) { return mv ? 2.8 : 1.9; }
    public static double maxRadius(boolean mv) { return mv ? 2.15 : 1.55; }
    public static double maxHeight(boolean mv) { return mv ? 4.8 : 3.3; }

    public static Mesh create(boolean mv, boolean lowDetail) {
        Mesh mesh = new Mesh(mv, lowDetail);
        // Filling at time 0 means a new mesh already holds a full frame before the first update.
        update(mesh, 0.0);
        return mesh;
    }

    public static void update(Mesh mesh, double seconds) {
        // Rejects NaN and infinite times before they reach phase and the trigonometric calls.
        if (!Double.isFinite(seconds)) throw new IllegalArgumentException("Finite animation time required");
        // Resetting size rewrites the mesh from the start. The number of quads written below
        // always equals the count Mesh reserved, so the arrays are filled exactly.
        mesh.size = 0;
        boolean mv = mesh.mv;
        double coreY = coreCenterHeight(mv);
        int ringCount = mv ? 3 : 2;
        for (int i = 0; i < ringCount; i++) {
            // Each ring turns with its own period (420, 520 or 620 s). Even-indexed rings turn one
            // way and odd ones the other, and each is offset by i * 1.9 rad.
            double spin = TAU * phase(seconds, 420 + i * 100) * (i % 2 == 0 ? 1 : -1) + i * 1.9;
            double inclination = i == 0 ? 0.43 : i == 1 ? -0.55 : 0.72;
            double radius = mv ? 1.50 : 1.05;
            // Spreads the rings evenly around coreY with 0.13 spacing: three rings sit at -0.13, 0
            // and +0.13, and two sit at -0.065 and +0.065.
            double y = coreY + (i - (ringCount - 1) * 0.5) * 0.13;
            annulus(mesh, mesh.circle, radius, y, mv ? 0.066 : 0.050, spin, inclination, 0.65,
                phase(seconds, 160 + i * 33), mv ? 138 : 124, mv ? 116 : 128, mv ? 3 : 2);
        }

        int loops = mv ? 6 : 4;
        double precession = TAU * phase(seconds, 1400);
        double energyFront = phase(seconds, mv ? 150 : 190);
        double breathing = 1.0 + 0.025 * Math.sin(TAU * phase(seconds, 270));
        for (int i = 0; i < loops; i++) {
            // Loop planes cover only half a turn because each flux profile's radial value changes
            // sign along u, so one loop already spans both sides of the axis.
            double plane = precession + Math.PI * i / loops;
            double c = Math.cos(plane), s = Math.sin(plane);
            for (int j = 0; j < mesh.fluxSegments; j++) {
                int a = j * 2, b = a + 2;
                // Breathing scales radii by up to 2.5% over a 270 s cycle; heights are not scaled.
                double radialA = mesh.flux[a] * breathing, radialB = mesh.flux[b] * breathing;
                double u0 = (double) j / mesh.fluxSegments;
                double u1 = (double) (j + 1) / mesh.fluxSegments;
                // Each loop's bright band is shifted by i / loops, so with 4 loops the fronts sit
                // a quarter cycle apart.
                double brightA = pulse(u0, energyFront + (double) i / loops, 0.13);
                double brightB = pulse(u1, energyFront + (double) i / loops, 0.13);
                mesh.ribbon(radialA * c, mesh.flux[a + 1], radialA * s,
                    radialB * c, mesh.flux[b + 1], radialB * s, mv ? 0.042 : 0.030, u0, u1,
                    (int) (62 + brightA * (mv ? 165 : 130)), (int) (62 + brightB * (mv ? 165 : 130)), 0.35);
            }
        }

        int jets = mv ? 3 : 2;
        double rotor = TAU * phase(seconds, mv ? 310.0 : 380.0);
        for (int i = 0; i < jets; i++) {
            double a = rotor + TAU * i / jets;
            double c = Math.cos(a), s = Math.sin(a);
            double offset = phase(seconds, mv ? 115.0 : 145.0) + (double) i / jets;
            for (int j = 0; j < mesh.streamSegments; j++) {
                int k0 = j * 3, k1 = k0 + 3;
                double pulse0 = pulse((double) j / mesh.streamSegments, offset, 0.20);
                double pulse1 = pulse((double) (j + 1) / mesh.streamSegments, offset, 0.20);
                double u0 = (double) j / mesh.streamSegments;
                double u1 = (double) (j + 1) / mesh.streamSegments;
                double x0 = mesh.stream[k0], z0 = mesh.stream[k0 + 2];
                double x1 = mesh.stream[k1], z1 = mesh.stream[k1 + 2];
                // Rotates the shared spiral profile about the vertical axis by angle a, so the
                // jets are copies spaced evenly around it.
                mesh.ribbon(x0 * c - z0 * s, mesh.stream[k0 + 1], x0 * s + z0 * c,
                    x1 * c - z1 * s, mesh.stream[k1 + 1], x1 * s + z1 * c,
                    mv ? 0.052 : 0.038, u0, u1,
                    (int) ((72 + 166 * pulse0) * Math.min(1.0, (1.0 - u0) * 5.0)),
                    (int) ((72 + 166 * pulse1) * Math.min(1.0, (1.0 - u1) * 5.0)), 0.80);
            }
        }

        int waves = mv ? 2 : 1;
        for (int i = 0; i < waves; i++) {
            // Adding i * 95 staggers the second wave by half of the 190 s period.
            double local = phase(seconds + i * 95, 190.0);
            // Rises from 0 at the start and end of a wave to 1 at local = 0.5, so each wave fades
            // in and out as it expands.
            double ease = 16.0 * local * local * (1.0 - local) * (1.0 - local);
            // These are flat rings with peak 0, so alpha comes only from the ease factor and
            // packets play no part.
            annulus(mesh, mesh.waveCircle, 0.25 + local * (mv ? 1.82 : 1.22), 0.11 + local * 0.1,
                mv ? 0.075 : 0.060, 0.0, 0.0, 0.15, 0.0, (int) (ease * (mv ? 84 : 62)), 0, 0);
        }
        annulus(mesh, mesh.sourceCircle, mv ? 0.31 : 0.27, 0.018, mv ? 0.052 : 0.040,
            0.0, 0.0, 0.80, phase(seconds, 200.0), 97, 90, 2);
    }

    /**
     * Returns the position in [0, 1) within a cycle, including for negative times: seconds = -30
     * with period 420 gives v = -30, then 390 / 420 ≈ 0.929.
     */
    private static double phase(double seconds, double period) {
        double v = seconds % period;
        return (v < 0.0 ? v + period : v) / period;
    }
    /**
     * A cyclic bump with period 1: the distance from center is wrapped into [-0.5, 0.5) and mapped
     * through (1 - t²)². For x = 0.95, center = 0.05, width = 0.13, x becomes 0.9 - 1 = -0.1, t ≈
     * -0.769, smooth ≈ 0.408 and the result ≈ 0.167.
     */
    private static double pulse(double x, double center, double width) {
        x -= center; x -= Math.floor(x + 0.5);
        double t = x / width; if (Math.abs(t) >= 1.0) return 0.0;
        double smooth = 1.0 - t * t; return smooth * smooth;
    }
    /**
     * Holds segments + 1 points, with the last repeating the first, so segment j can always read
     * point j + 1.
     */
    private static float[] circle(int segments) {
        float[] out = new float[(segments + 1) * 2];
        for (int i = 0; i <= segments; i++) {
            out[i * 2] = (float) Math.cos(TAU * i / segments);
            out[i * 2 + 1] = (float) Math.sin(TAU * i / segments);
        }
        return out;
    }
    private static void annulus(Mesh mesh, float[] circle, double r, double y, double thickness,
        double spin, double inclination, double brightness, double energy, int alpha, int peak, int packets) {
        // Inclination tilts the unit circle about the z axis (x shrinks by its cosine and y grows
        // by its sine), then spin turns it about the vertical axis.
        double c = Math.cos(spin), s = Math.sin(spin), ti = Math.cos(inclination), si = Math.sin(inclination);
        int count = circle.length / 2 - 1;
        for (int j = 0; j < count; j++) {
            double u0 = (double) j / count, u1 = (double) (j + 1) / count;
            // Scaling u by packets puts that many brightness packets around the ring, all moving
            // together with energy.
            int a0 = alpha + (int) (peak * pulse(u0 * packets, energy, 0.17));
            int a1 = alpha + (int) (peak * pulse(u1 * packets, energy, 0.17));
            double ax=circle[j*2]*ti, az=circle[j*2+1];
            double bx=circle[j*2+2]*ti, bz=circle[j*2+3];
            double ay=circle[j*2]*si, by=circle[j*2+2]*si;
            double rax=ax*c-az*s, raz=ax*s+az*c, rbx=bx*c-bz*s, rbz=bx*s+bz*c;
            // Each segment becomes one quad from radius r - thickness (v = 0) to r + thickness (v
            // = 1), with u running from 0 to 1 along the segment.
            mesh.vertex(rax*(r-thickness), y+ay*(r-thickness), raz*(r-thickness), 0, 0, a0, brightness);
            mesh.vertex(rbx*(r-thickness), y+by*(r-thickness), rbz*(r-thickness), 1, 0, a1, brightness);
            mesh.vertex(rbx*(r+thickness), y+by*(r+thickness), rbz*(r+thickness), 1, 1, a1, brightness);
            mesh.vertex(rax*(r+thickness), y+ay*(r+thickness), raz*(r+thickness), 0, 1, a0, brightness);
        }
    }

    public static final class Mesh {
        private final boolean mv;
        /**
         * Five floats per vertex (x, y, z, u, v); colors holds one packed value per vertex at the
         * same index.
         */
        private final float[] positionsUv;
        private final int[] colors;
        private final float[] circle, waveCircle, sourceCircle, flux, stream;
        private final int fluxSegments, streamSegments;
        private int size;

        private Mesh(boolean mv, boolean low) {
            this.mv = mv;
            int rings = mv ? 3 : 2, loops = mv ? 6 : 4, jets = mv ? 3 : 2;
            int ringN = low ? 16 : 48, waveN = low ? 12 : 40, srcN = low ? 12 : 32;
            fluxSegments = low ? 7 : 20; streamSegments = low ? 4 : 12;
            // Counts quads per part, times four vertices, matching update exactly; a ribbon counts
            // as two strips. For mv false at full detail this is 4 * (96 + 160 + 48 + 40 + 32) =
            // 1504 vertices.
            int max = 4 * (rings * ringN + loops * fluxSegments * 2 + jets * streamSegments * 2 + (mv ? 2 : 1) * waveN + srcN);
            positionsUv = new float[max * 5]; colors = new int[max];
            circle = WirelessChargerField.circle(ringN); waveCircle = WirelessChargerField.circle(waveN);
            sourceCircle = WirelessChargerField.circle(srcN);
            flux = new float[(fluxSegments + 1) * 2];
            for (int i = 0; i <= fluxSegments; i++) {
                double u = (double) i / fluxSegments;
                // The radial value goes from 0.24 at u = 0, through a positive and a negative
                // lobe, to -0.24 at u = 1. Height rises from 0 to its peak at u = 0.5 and back to
                // 0.
                flux[i * 2] = (float) (((mv ? 1.62 : 1.12) * Math.sin(TAU * u)) + 0.24 * Math.cos(Math.PI * u));
                flux[i * 2 + 1] = (float) ((mv ? 4.50 : 3.14) * Math.sin(Math.PI * u));
            }
            stream = new float[(streamSegments + 1) * 3];
            for (int i = 0; i <= streamSegments; i++) {
                double u = (double) i / streamSegments;
                // The spiral widens from 0.13 to 0.33, or to 0.43 for mv, over three quarters of a
                // turn while climbing to 0.40 above the core centre height.
                double r = 0.13 + u * (mv ? 0.30 : 0.20);
                stream[i * 3] = (float) (r * Math.cos(TAU * u * 0.75));
                stream[i * 3 + 1] = (float) (u * (coreCenterHeight(mv) + 0.40));
                stream[i * 3 + 2] = (float) (r * Math.sin(TAU * u * 0.75));
            }
        }

        public int vertexCount() { return size; }
        public int capacity() { return colors.length; }
        public void emit(VertexSink sink) {
            // Packed bytes are read in the order red, green, blue, alpha, which matches how vertex
            // packs them.
            for (int i = 0, p = 0; i < size; i++, p += 5) {
                int rgba = colors[i];
                sink.vertex(positionsUv[p], positionsUv[p + 1], positionsUv[p + 2],
                    positionsUv[p + 3], positionsUv[p + 4], rgba >>> 24, (rgba >>> 16) & 255,
                    (rgba >>> 8) & 255, rgba & 255);
            }
        }

        private void vertex(double x, double y, double z, double u, double v, int alpha, double brightness) {
            // Heights are clamped at 0, so no geometry, such as a tilted ring's lower edge, goes
            // below the base plane.
            int p = size * 5; positionsUv[p] = (float) x; positionsUv[p+1] = (float) Math.max(0, y);
            positionsUv[p+2] = (float) z; positionsUv[p+3] = (float) u; positionsUv[p+4] = (float) v;
            int red = (int) ((mv ? 38 : 116) + brightness * (mv ? 150 : 104));
            int green = (int) ((mv ? 113 : 189) + brightness * (mv ? 108 : 51));
            // Blue is always 255 and alpha is capped at 255. There is no bounds check; writing
            // past the reserved capacity would throw ArrayIndexOutOfBoundsException.
            colors[size++] = (red << 24) | (green << 16) | (255 << 8) | Math.min(255, alpha);
        }
        /**
         * Builds two crossed strips, giving a plus-shaped cross section that stays visible from
         * any side.
         */
        private void ribbon(double ax, double ay, double az, double bx, double by, double bz,
            double width, double u0, double u1, int a0, int a1, double brightness) {
            double dx = bx - ax, dy = by - ay, dz = bz - az;
            double horizontal = Math.sqrt(dx * dx + dz * dz);
            // The first offset is horizontal and perpendicular to the segment. A vertical segment
            // has no horizontal direction, so the x axis is used instead.
            double ox = horizontal < 1.0e-9 ? width : -dz / horizontal * width;
            double oz = horizontal < 1.0e-9 ? 0.0 : dx / horizontal * width;
            strip(ax, ay, az, bx, by, bz, ox, 0.0, oz, u0, u1, a0, a1, brightness);
            // This is the cross product of the segment direction and the first offset,
            // perpendicular to both, rescaled to width. The max guards against a zero length when
            // A and B coincide.
            double cx = dy * oz, cy = dz * ox - dx * oz, cz = -dy * ox;
            double length = Math.sqrt(cx * cx + cy * cy + cz * cz);
            double scale = width / Math.max(1.0e-12, length);
            double nx = cx * scale,
                ny = cy * scale,
                nz = cz * scale;
            strip(ax, ay, az, bx, by, bz, nx, ny, nz, u0, u1, a0, a1, brightness);
        }
        private void strip(double ax, double ay, double az, double bx, double by, double bz,
            double ox, double oy, double oz, double u0, double u1, int a0, int a1, double brightness) {
            // Quad corners are A - o, B - o, B + o and A + o, with v = 0 on the minus edge and v =
            // 1 on the plus edge.
            vertex(ax - ox, ay - oy, az - oz, u0, 0.0, a0, brightness);
            vertex(bx - ox, by - oy, bz - oz, u1, 0.0, a1, brightness);
            vertex(bx + ox, by + oy, bz + oz, u1, 1.0, a1, brightness);
            vertex(ax + ox, ay + oy, az + oz, u0, 1.0, a0, brightness);
        }
    }
}
