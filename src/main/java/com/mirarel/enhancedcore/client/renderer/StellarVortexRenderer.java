/*
 * Draws an animated disc effect on the client with a custom shader that is registered on the mod
 * bus into a static field. render sets uniforms and the FIELD state, then fills one shared
 * BufferBuilder in four begin/end batches, each tagged by the "Kind" uniform: cloud rings, star
 * and port billboards, ribbons (spiral arms, rim arcs, port vortices, beams, polar jets, a
 * travelling pulse ring), and polar plumes. Star positions are computed once, from a fixed seed.
 * The scratch vectors P and Q and the single buffer are shared by all calls, so rendering must
 * stay on one thread.
 */
package com.mirarel.enhancedcore.client.renderer;

import com.mirarel.enhancedcore.GTLEnhancedcore;
import com.mirarel.enhancedcore.client.config.GalaxyEffectSettings;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.io.IOException;
import java.util.Random;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;
import org.joml.Vector3f;

@Mod.EventBusSubscriber(modid = "gtl_enhancedcore", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class StellarVortexRenderer extends RenderType {

	/**
	 * Stays null until the registration callback runs, and render draws nothing while it is null.
	 */
	private static ShaderInstance shader;
	/**
	 * One 4 MiB buffer is reused for every batch; begin must come before any vertex call and end
	 * before the next begin.
	 */
	private static final BufferBuilder VERTICES = new BufferBuilder(4 * 1024 * 1024);
	/**
	 * The shader shard reads the field through a supplier, so this type can be built before the
	 * shader exists.
	 */
	private static final RenderType FIELD = m_173215_("stellar_vortex_field", DefaultVertexFormat.f_85818_,
			VertexFormat.Mode.QUADS, 256 * 1024, false, false,
			CompositeState.m_110628_().m_173292_(new ShaderStateShard(() -> shader)).m_110685_(f_110135_)
					.m_110663_(f_110113_).m_110661_(f_110110_).m_110687_(f_110115_).m_110691_(false));
	/**
	 * Scratch outputs: galaxy, spiral, beam and jet write into them and return them, so a result
	 * holds only until the next call with the same vector. Ribbons take P and Q as their two
	 * endpoints.
	 */
	private static final Vector3f P = new Vector3f(), Q = new Vector3f();
	/**
	 * Each entry holds x, y and z in disc-local space, a size, and a random value in [0,1) used
	 * for brightness and colour.
	 */
	private static final float[][] STARS = new float[12_000][];

	static {
		// The fixed seed gives the same star field on every run.
		var rng = new Random(357895852627L);
		for (int i = 0; i < STARS.length; i++) {
			double t = rng.nextDouble();
			// Radius 126 to 214 and angle arm*π/2 + 2.65t use the same curve as spiral(), so stars
			// scatter around the four arms.
			double r = 126 + 88 * t;
			double angle = i % 4 * Math.PI / 2 + 2.65 * t;
			// Scatter is widest mid-arm: at t=0.5 it is 1.4+5.8=7.2, and at either end it is 1.4.
			double spread = 1.4 + Math.sin(t * Math.PI) * 5.8;
			r += rng.nextGaussian() * spread;
			angle += rng.nextGaussian() * 0.025;
			// Every 179th star gets size 1, and the rest get 0.1 to 0.35.
			STARS[i] = new float[] { (float) (r * Math.cos(angle)), (float) (rng.nextGaussian() * 2.7),
					(float) (r * Math.sin(angle)), (float) (i % 179 == 0 ? 1 : 0.1 + rng.nextDouble() * 0.25),
					(float) rng.nextDouble() };
			// The last 480 stars move onto a thin rim at radius 221. Integer division makes 12
			// groups of 40, spaced π/6 apart; for example, i=11,600 gives group 2 at angle
			// π/3+0.15. The first star of each group gets size 0.8.
			if (i >= 11_520) {
				double a = (i - 11_520) / 40 * Math.PI / 6 + 0.15;
				STARS[i][0] = (float) (Math.cos(a) * 221 + rng.nextGaussian() * 2);
				STARS[i][1] = (float) (rng.nextGaussian() * 0.65);
				STARS[i][2] = (float) (Math.sin(a) * 221 + rng.nextGaussian() * 2);
				if (i % 40 == 0)
					STARS[i][3] = 0.8F;
			}
		}
	}

	private StellarVortexRenderer() {
		super("unused_galaxy", DefaultVertexFormat.f_85818_, VertexFormat.Mode.QUADS, 256, false, false,
				() -> {
				}, () -> {
				});
	}

	@SubscribeEvent
	public static void register(RegisterShadersEvent event) throws IOException {
		// Loads the "stellar_vortex" program with the same vertex format as FIELD; the callback
		// stores it, and an IOException propagates to the event.
		event.registerShader(
				new ShaderInstance(event.getResourceProvider(), GTLEnhancedcore.id("stellar_vortex"),
						DefaultVertexFormat.f_85818_),
				s -> shader = s);
	}

	/**
	 * view maps disc-local space to the camera, seconds drives every animation, distance selects
	 * detail, and opacity feeds Visibility.
	 */
	public static void render(Matrix4f view, double seconds, double distance, float opacity) {
		int quality = GalaxyEffectSettings.quality();
		// Quality 0 turns the effect off.
		if (shader == null || quality == 0)
			return;
		// The previous shader is captured so the finally block can restore it even if drawing
		// throws.
		var old = RenderSystem.getShader();
		shader.m_173356_("FieldViewMat").m_5679_(view);
		// PhaseTime wraps every 24,000 seconds, so the float passed to the shader stays small.
		shader.m_173356_("PhaseTime").m_5985_((float) (seconds % 24000.0));
		shader.m_173356_("Visibility").m_5985_(opacity);
		FIELD.m_110185_();
		try {
			double rotation = StellarVortexMotion.rotationAngle(seconds);
			shader.m_173356_("Kind").m_142617_(0);
			begin();
			// Three layers at quality 1 or beyond 500, otherwise five, stacked around y=0; five
			// layers sit at -4.6, -2.3, 0, 2.3 and 4.6.
			int layers = quality == 1 || distance > 500 ? 3 : 5;
			for (int layer = 0; layer < layers; layer++) {
				float y = (layer - (layers - 1) * 0.5F) * 2.3F;
				// 192 steps of π/96 make a full annulus from radius 120 to 230. cloudVertex gives
				// its UV as unrotated disc coordinates.
				for (int j = 0; j < 192; j++) {
					double a = j * Math.PI / 96, b = (j + 1) * Math.PI / 96;
					cloudVertex(120, (float) a, y, rotation, layer);
					cloudVertex(230, (float) a, y, rotation, layer);
					cloudVertex(230, (float) b, y, rotation, layer);
					cloudVertex(120, (float) b, y, rotation, layer);
				}
			}
			end();

			shader.m_173356_("Kind").m_142617_(1);
			begin();
			// Star stride: every 12th star beyond 500 (1,000 stars), every 8th at quality 1
			// (1,500), every 3rd at quality 2 (4,000), otherwise all 12,000.
			int stride = distance > 500 ? 12 : quality == 1 ? 8 : quality == 2 ? 3 : 1;
			// The inverse view yields the camera position and screen axes in disc-local space, for
			// billboards and ribbon facing.
			Matrix4f inverse = new Matrix4f(view).invert();
			Vector3f eye = inverse.transformPosition(new Vector3f());
			Vector3f right = inverse.transformDirection(new Vector3f(1, 0, 0)).normalize();
			Vector3f up = inverse.transformDirection(new Vector3f(0, 1, 0)).normalize();
			for (int i = 0; i < STARS.length; i += stride) {
				float[] s = STARS[i];
				Vector3f p = galaxy(s[0], s[1], s[2], rotation, P);
				float brightness = 0.4F + 0.6F * s[4];
				// Stars with a random value above 0.985 get red 1 instead of 0.48, and brightness
				// spans 0.4 to 1.0.
				billboard(p, right, up, s[3], s[4] > 0.985F ? 1 : 0.48F, 0.64F, 1, brightness);
			}
			// Eight ports at 45° steps, at radius 100.5 or 116.5 in turn, placed without galaxy()
			// and so neither tilted nor rotated. Each gets a wide dim halo and a small bright
			// core.
			for (int port = 0; port < 8; port++) {
				double angle = port * Math.PI / 4;
				double radius = (port % 2 == 0 ? 98 : 114) + 2.5;
				Vector3f center = P.set((float) (radius * Math.cos(angle)), 0.5F, (float) (radius * Math.sin(angle)));
				billboard(center, right, up, 2.5F, 0.36F, 0.66F, 1, 0.22F);
				billboard(center, right, up, 0.95F, 0.82F, 0.94F, 1, 0.9F);
			}
			end();

			shader.m_173356_("Kind").m_142617_(2);
			begin();
			for (int arm = 0; arm < 4; arm++)
				for (int branch = 0; branch < 3; branch++)
					for (int j = 0; j < 160; j++) {
						// 4 arms × 3 branches × 160 segments; branch 1 uses the brighter red
						// channel.
						Vector3f a = spiral(arm, branch, j / 160.0, rotation, P), b = spiral(arm, branch,
								(j + 1) / 160.0, rotation, Q);
						ribbon(a, b, eye, 0.035F, branch == 1 ? 0.72F : 0.37F, 0.54F, 1, 0.36F, j * 0.6F);
					}
			for (int ring = 0; ring < 3; ring++)
				for (int arc = 0; arc < 4; arc++)
					for (int j = 0; j < 56; j++) {
						// Three rim rings at radius 222, 228 and 234, each with four arcs of
						// 56×0.014 ≈ 0.78 rad. They drift 0.001 rad/s and pass rotation 0, so they
						// do not turn with the arms.
						double a = arc * Math.PI / 2 + ring * 0.19 + j * 0.014 + seconds * 0.001;
						ribbon(galaxy((222 + ring * 6) * Math.cos(a), (ring - 1) * 2.5, (222 + ring * 6) * Math.sin(a),
								0, P),
								galaxy((222 + ring * 6) * Math.cos(a + 0.014), (ring - 1) * 2.5,
										(222 + ring * 6) * Math.sin(a + 0.014), 0, Q),
								eye, 0.035F, 0.35F, 0.48F, 0.85F, 0.28F, 0);
					}
			// Swirling rings and beams at each of the eight ports.
			double pulse = seconds % 8 / 8;
			for (int port = 0; port < 8; port++) {
				// The mouth radius alternates 98 and 114, and side is the horizontal tangent at
				// the port. Vortex rings lie in the side/vertical plane, 2.5 beyond the mouth.
				double a = port * Math.PI / 4, ca = Math.cos(a), sa = Math.sin(a), mouth = port % 2 == 0 ? 98 : 114;
				Vector3f side = new Vector3f((float) -sa, 0, (float) ca), vertical = new Vector3f(0, 1, 0);
				for (int ring = 0; ring < 3; ring++)
					for (int arc = 0; arc < 3; arc++)
						for (int j = 0; j < 52; j++) {
							// Even rings spin at +0.17 rad/s and odd rings at -0.23. Each of the
							// three arcs, 2π/3 apart, covers 52×0.028 ≈ 1.46 rad.
							double angle = arc * Math.PI * 2 / 3 + j * 0.028 + ring * 0.4 + seconds
									* (ring % 2 == 0 ? 0.17
											: -0.23)
									+ port * 0.4;
							float r = 4.8F + ring * 2.15F;
							Vector3f p = P.set((float) ((mouth + 2.5) * ca), 0.5F, (float) ((mouth + 2.5) * sa))
									.fma((float) Math.cos(angle) * r, side).fma((float) Math.sin(angle) * r, vertical);
							Vector3f q = Q.set((float) ((mouth + 2.5) * ca), 0.5F, (float) ((mouth + 2.5) * sa))
									.fma((float) Math.cos(angle + 0.028) * r, side)
									.fma((float) Math.sin(angle + 0.028) * r, vertical);
							ribbon(p, q, eye, 0.05F, 0.48F, 0.78F, 1, 0.55F, 0);
						}
				// Strand -1 is the thick central beam and strands 0 to 2 are thin helices; the
				// phase scrolls along the beam over time.
				for (int strand = -1; strand < 3; strand++)
					for (int j = 0; j < 96; j++) {
						double t = j / 96.0, u = (j + 1) / 96.0;
						ribbon(beam(ca, sa, mouth, t, strand, seconds, P), beam(ca, sa, mouth, u, strand, seconds, Q),
								eye, strand < 0 ? 0.17F : 0.055F, 0.5F, 0.76F, 1, strand < 0 ? 0.72F : 0.48F,
								(float) (t * 40 - seconds * 9 + port));
					}
			}
			// For each pole, one thick ribbon runs along the axis from ±106 to ±161.5, and six
			// helical strands follow it. Their alpha rises from 0 to 0.6 and falls back through
			// the sine.
			for (int sign = -1; sign <= 1; sign += 2) {
				ribbon(P.set(0, sign * 106, 0), Q.set(0, sign * 161.5F, 0), eye, 0.65F, 0.72F, 0.88F, 1, 0.8F,
						(float) -seconds * 8);
				for (int strand = 0; strand < 6; strand++)
					for (int j = 0; j < 120; j++)
						ribbon(jet(sign, strand, j / 120.0, seconds, P),
								jet(sign, strand, (j + 1) / 120.0, seconds, Q), eye, 0.06F, 0.47F, 0.62F, 1,
								(float) Math.sin(Math.PI * j / 120) * 0.6F, (float) (j * 0.3 - seconds * 5));
			}
			if (pulse > 0.36 && pulse < 0.8) {
				// pulse lies in [0,1) on an 8-second cycle; inside 0.36 to 0.8 the ring grows from
				// radius 120 to 240. At pulse 0.58 the radius is 180 and the alpha is 0.5.
				double r = 120 + 120 * (pulse - 0.36) / 0.44;
				for (int j = 0; j < 256; j++) {
					double a = j * Math.PI / 128, b = (j + 1) * Math.PI / 128;
					ribbon(galaxy(r * Math.cos(a), 0, r * Math.sin(a), 0, P),
							galaxy(r * Math.cos(b), 0, r * Math.sin(b), 0, Q), eye, 0.18F, 0.55F, 0.62F, 1,
							(float) (Math.sin((pulse - 0.36) / 0.44 * Math.PI) * 0.5), 0);
				}
			}
			end();

			shader.m_173356_("Kind").m_142617_(3);
			begin();
			// Two poles × two layers × a 40×64 grid of quads over a widening cone.
			for (int sign = -1; sign <= 1; sign += 2)
				for (int layer = 0; layer < 2; layer++)
					for (int j = 0; j < 40; j++)
						for (int k = 0; k < 64; k++) {
							double t = j / 40.0, u = (j + 1) / 40.0, a = k * Math.PI / 32, b = (k + 1) * Math.PI / 32;
							plume(sign, t, a, layer);
							plume(sign, u, a, layer);
							plume(sign, u, b, layer);
							plume(sign, t, b, layer);
						}
			end();
		} finally {
			// Clearing FIELD here pairs with the setup call above, even when drawing throws.
			FIELD.m_110188_();
			RenderSystem.setShader(() -> old);
		}
	}

	private static void begin() {
		VERTICES.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85818_);
	}

	private static void end() {
		// Only a finished buffer with a count above zero is uploaded; otherwise it is handed to
		// m_231200_ instead.
		BufferBuilder.RenderedBuffer data = VERTICES.m_231175_();
		if (data.m_231198_().f_85734_() > 0)
			BufferUploader.m_231202_(data);
		else
			data.m_231200_();
	}

	private static Vector3f galaxy(double x, double y, double z, double angle, Vector3f out) {
		// Rotates about y by angle, then tilts about x by π/10 and writes into out. With angle 0,
		// (0,0,100) becomes about (0, -30.9, 95.1).
		double c = Math.cos(angle), s = Math.sin(angle), xx = x * c - z * s, zz = x * s + z * c, tilt = Math.PI / 10;
		return out.set((float) xx, (float) (y * Math.cos(tilt) - zz * Math.sin(tilt)),
				(float) (y * Math.sin(tilt) + zz * Math.cos(tilt)));
	}

	private static void cloudVertex(float r, float a, float y, double rotation, int layer) {
		Vector3f p = galaxy(r * Math.cos(a), y, r * Math.sin(a), rotation, P);
		// Alpha rises 0.1 per layer, from 0.3 up.
		vertex(p, 1, 1, 1, 0.3F + layer * 0.1F, r * (float) Math.cos(a), r * (float) Math.sin(a));
	}

	private static Vector3f spiral(int arm, int branch, double t, double rotation, Vector3f out) {
		// Radius 126 to 214 over t, with branches offset 3 outward and 2.2 vertically. The ripple
		// pushes each point along the tangent, not the radius.
		double a = arm * Math.PI / 2 + t * 2.65, r = 126 + 88 * t + (branch - 1) * 3;
		double ripple = Math.sin(t * 17 + branch * 2) * 1.3 + Math.sin(t * 41 + branch) * 0.35;
		return galaxy(r * Math.cos(a) + Math.sin(a) * ripple, (branch - 1) * 2.2,
				r * Math.sin(a) - Math.cos(a) * ripple, rotation, out);
	}

	private static Vector3f beam(double ca, double sa, double r, double t, int strand, double seconds, Vector3f out) {
		// Runs from the mouth radius at t=0 to 148 at t=1, bending quadratically from the flat
		// plane at y=0.5 onto the π/10-tilted disc. The end point equals galaxy() of radius 148
		// with rotation 0.
		double radius = r + (148 - r) * t, dy = -sa * 148 * Math.sin(Math.PI / 10) * t * t;
		double y = 0.5 * (1 - t) + dy, z = radius * sa * (1 - (1 - Math.cos(Math.PI / 10)) * t * t), x = radius * ca;
		if (strand >= 0) {
			// Strands 0 to 2 wind 4.5 turns around the beam, with an amplitude of sin(tπ)×0.8 that
			// is zero at both ends.
			double a = t * Math.PI * 9 + strand * Math.PI * 2 / 3 - seconds * 0.5, w = Math.sin(t * Math.PI) * 0.8;
			x -= sa * Math.sin(a) * w;
			z += ca * Math.sin(a) * w;
			y += Math.cos(a) * w;
		}
		return out.set((float) x, (float) y, (float) z);
	}

	private static Vector3f jet(int sign, int strand, double t, double seconds, Vector3f out) {
		// The helix radius grows from 0.7 to 9.2 while y runs from ±106 to ±161.5. Even strands
		// turn at +0.25 rad/s and odd strands at -0.25.
		double r = 0.7 + Math.pow(t, 0.8) * 8.5, a = t * 10 + strand * Math.PI / 3
				+ seconds * 0.25 * (strand % 2 == 0 ? 1 : -1);
		return out.set((float) (Math.cos(a) * r), (float) (sign * (106 + t * 55.5)), (float) (Math.sin(a) * r));
	}

	private static void plume(int sign, double t, double a, int layer) {
		// The cone radius grows from 1.1 to 10.1 for layer 0 and to 12.1 for layer 1. UV u is the
		// fraction of a turn and v is t.
		double r = 1.1 + (9 + layer * 2) * t;
		vertex((float) (Math.cos(a) * r), (float) (sign * (106 + t * 55.5)), (float) (Math.sin(a) * r), 1, 1, 1, 1,
				(float) (a / Math.PI / 2), (float) t);
	}

	// Camera-facing quad of the given radius around p, spanned by the view's right and up axes.
	private static void billboard(Vector3f p, Vector3f right, Vector3f up, float radius, float r, float g, float b,
			float a) {
		float rx = right.x * radius, ry = right.y * radius, rz = right.z * radius;
		float ux = up.x * radius, uy = up.y * radius, uz = up.z * radius;
		// UVs run from -1 to 1 across the quad.
		vertex(p.x - rx - ux, p.y - ry - uy, p.z - rz - uz, r, g, b, a, -1, -1);
		vertex(p.x + rx - ux, p.y + ry - uy, p.z + rz - uz, r, g, b, a, 1, -1);
		vertex(p.x + rx + ux, p.y + ry + uy, p.z + rz + uz, r, g, b, a, 1, 1);
		vertex(p.x - rx + ux, p.y - ry + uy, p.z - rz + uz, r, g, b, a, -1, 1);
	}

	private static void ribbon(Vector3f a, Vector3f b, Vector3f eye, float width, float r, float g, float bl, float al,
			float phase) {
		float dx = b.x - a.x, dy = b.y - a.y, dz = b.z - a.z, ex = eye.x - a.x, ey = eye.y - a.y, ez = eye.z - a.z;
		// The side vector is the cross product of the segment and the eye direction, so the strip
		// lies across the view. If the segment has zero length or points at the eye, the squared
		// length falls under 1e-9 and the segment is skipped.
		float sx = dy * ez - dz * ey, sy = dz * ex - dx * ez, sz = dx * ey - dy * ex;
		float len = sx * sx + sy * sy + sz * sz;
		if (len < 1.0e-9F)
			return;
		float scale = width / (float) Math.sqrt(len);
		sx *= scale;
		sy *= scale;
		sz *= scale;
		// U runs from phase to phase plus the segment length, and V is ±1 across the width.
		float end = phase + (float) Math.sqrt(dx * dx + dy * dy + dz * dz);
		vertex(a.x - sx, a.y - sy, a.z - sz, r, g, bl, al, phase, -1);
		vertex(a.x + sx, a.y + sy, a.z + sz, r, g, bl, al, phase, 1);
		vertex(b.x + sx, b.y + sy, b.z + sz, r, g, bl, al, end, 1);
		vertex(b.x - sx, b.y - sy, b.z - sz, r, g, bl, al, end, -1);
	}

	private static void vertex(Vector3f p, float r, float g, float b, float a, float u, float v) {
		vertex(p.x, p.y, p.z, r, g, b, a, u, v);
	}

	private static void vertex(float x, float y, float z, float r, float g, float b, float a, float u, float v) {
		VERTICES.m_5483_(x, y, z).m_85950_(r, g, b, a).m_7421_(u, v).m_5752_();
	}
}
