/*
 * Holds one shared quad render type, ENERGY, built once when the class loads. Extending RenderType
 * gives access to its protected factory and state constants, and the private constructor stops any
 * instance from being made.
 */
package com.mirarel.enhancedcore.client.renderer;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.client.renderer.RenderType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public abstract class NeutronStarRenderTypes extends RenderType {

	private NeutronStarRenderTypes() {
		super("gtl_enhancedcore_neutron_star_unused", DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, 0, false,
				false, () -> {
				}, () -> {
				});
	}

	/**
	 * Sized with a 2 * 1024 * 1024 byte buffer, and both boolean flags are true; the composite
	 * state chains six shards and passes false to its final call.
	 */
	public static final RenderType ENERGY = m_173215_("gtl_enhancedcore_neutron_star_energy",
			DefaultVertexFormat.f_85811_, VertexFormat.Mode.QUADS, 2 * 1024 * 1024, true, true,
			CompositeState.m_110628_().m_173292_(f_173108_)
					.m_173290_(f_110145_).m_110685_(f_110136_)
					.m_110687_(f_110115_).m_110661_(f_110110_).m_110671_(f_110152_).m_110675_(f_110125_).m_110691_(false));
}
